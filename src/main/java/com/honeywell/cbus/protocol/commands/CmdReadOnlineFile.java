/*
 * Reads a file in online form, following the same flow as CmdReadFile: one request, a byte tally
 * per reply, joining the replies into m_FileData, then the dataComplete hook. It differs in the
 * request's leading byte and in having no trailing zero bytes. Replies have a seven-byte header
 * and no trailer. The class keeps its own m_FileType and m_Section fields, and it sends
 * pollDelayedResponse for DataPointDescription section 0x21. The four-argument constructor sets
 * DataPointDescription and leaves the section at 0.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.XCnapMessage;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BXCnapFunctionCodeEnum;
import com.honeywell.cbus.protocol.enums.BXCnapMessageTypeEnum;
import com.honeywell.cbus.protocol.enums.FileSectionId;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.baja.nre.util.ByteBuffer;

public class CmdReadOnlineFile extends CommandBase
{

    public CmdReadOnlineFile(int busNo, int targetDevice, String ipAdrTarget, boolean useExtAdr)
    {
        super(busNo, targetDevice, ipAdrTarget, useExtAdr);
        // m_Section keeps its Java default of 0 here.
        m_FileType = BFileTypeId.DataPointDescription;
    }

    public CmdReadOnlineFile(int busNo, int targetDevice, String ipAdrTarget, BFileTypeId fileType, int section)
    {
        super(busNo, targetDevice, ipAdrTarget);
        m_FileType = fileType;
        m_Section  = section;
        CBusConsts.trace("section :"+section,4);
    }

    public CmdReadOnlineFile(int busNo, int targetDevice, String ipAdrTarget, BFileTypeId fileType, FileSectionId section, byte []reqData)
    {
        super(busNo, targetDevice, ipAdrTarget);
        m_FileType = fileType;
        m_RequestData = reqData;
    }
    
    ////////////////////////////////////
    // CommandBase override
    ////////////////////////////////////

    protected List create_messages(int maxdatalen)
    {
        // Returns a list with one message, or an empty list if building it throws.
        List messages = new LinkedList();
        try
        {
            // Layout: leading byte -65, message ID, a two-byte 1, the file type ordinal, the
            // section, and the optional m_RequestData; unlike CmdReadFile, no zero bytes follow.
            ByteBuffer data = new ByteBuffer(maxdatalen);
            data.writeByte(-65);
            data.writeShort(getMessageID());
            data.writeShort(1);
            data.writeByte((byte)m_FileType.getOrdinal());
            data.writeByte((byte)m_Section);
            
            if(m_RequestData != null && m_RequestData.length > 0)
                data.write(m_RequestData);
            else
                CBusConsts.trace("req data is null",4);

            // An oversized request is cut to maxdatalen, which drops the tail of the request data,
            // and is sent anyway.
            if( data.getLength() > maxdatalen  )
            {
                data.setLength( maxdatalen );
                CBusConsts.trace("Maximum data length limit exceeded in CmdReadFile",4);
            }
            
            BXCnapFunctionCodeEnum fc = BXCnapFunctionCodeEnum.pollResponse;
            
            // Only DataPointDescription with section 0x21 uses pollDelayedResponse; every other
            // combination uses pollResponse.
            if( m_FileType == BFileTypeId.DataPointDescription && m_Section == 0x21 )
            {
               fc = BXCnapFunctionCodeEnum.pollDelayedResponse; 
            }
               
            XCnapMessage msg = new XCnapMessage(
                                            BXCnapMessageTypeEnum.commandMessage,
                                            fc,
                                            data.toByteArray());        
            messages.add(msg);
        }
        catch(Exception err)
        {
            err.printStackTrace();
        }

        return messages;
    }

    public void messagesReceived(int numreceived, int firstnumber, XCnapMessage msg)
    {
        byte[] mb = msg.getData();
        // Replies carry seven header bytes and no trailer; for example, a 40-byte reply adds 33 to
        // bytesProcessed.
        if( mb != null && mb.length > 7  )
            bytesProcessed += mb.length - 7;
        super.messagesReceived(numreceived, firstnumber, msg);
    }
    
    public void commandFinished(List listResponses, BClientJobError result, int error_code)
    {
        CBusConsts.trace("command finished.",4);
        
        if(result == BClientJobError.Success)
        {
            try
            {
                ByteArrayOutputStream file_buffer = new ByteArrayOutputStream();

                boolean firstsegment = true;

                Iterator iter = listResponses.iterator();
                while( iter.hasNext() )
                {
                    XCnapMessage msg = (XCnapMessage)iter.next();
                    byte[] mb = msg.getData();
                    if( mb != null && mb.length > 7 )
                    {
                        if( firstsegment  )
                        {
                            firstsegment = false;
                            // Bytes 4 and 5 of the first reply longer than seven bytes replace the
                            // file type and section.
                            m_FileType = BFileTypeId.make(mb[4] & 0xff);
                            m_Section = mb[5] & 0xff;
                            CBusConsts.trace("CmdReadOnline : CommandFinished : filetype :"+m_FileType.getOrdinal()+" --> Section : "+m_Section,4);
                        }   

                        // Copies everything from byte 7 to the end of the reply.
                        file_buffer.write( mb, 7, mb.length - 7 );
                        CBusConsts.trace("Length of data :"+(mb.length-7),4);
                    }
                }
                
                m_FileData = file_buffer.toByteArray();
                
                dataComplete(result, error_code);                
            }
            catch(Exception e)
            {
                // Unlike CmdReadFile, the exception is not logged here; only the result and error
                // code change.
                result = BClientJobError.ErrorInvalidResponseData;
                error_code = 0;
            }
        }

        super.commandFinished(listResponses, result, error_code);
    }

    
    protected void dataComplete(BClientJobError result, int error_code) throws Exception
    {
    }

    
    ///////////////////////////////////
    // Protected Data
    ///////////////////////////////////

    protected byte[]            m_RequestData           = null;
    protected byte[]            m_FileData              = null;
    protected BFileTypeId       m_FileType;
    /**
     * Zero unless a constructor or the first reply sets it.
     */
    protected int               m_Section;
}
