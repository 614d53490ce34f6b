/*
 * Base command for reading a controller file. It builds a single request naming a file type and a
 * section mask, adds to bytesProcessed as replies arrive, and on success joins the payloads of all
 * replies into m_FileData before calling dataComplete, which subclasses override to parse the
 * data. The file type and section are overwritten from the first non-empty reply before
 * dataComplete runs, so subclasses parse against what the controller actually sent. Any exception
 * during joining or parsing turns a successful result into ErrorInvalidResponseData before the
 * base commandFinished is called.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.XCnapMessage;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BXCnapFunctionCodeEnum;
import com.honeywell.cbus.protocol.enums.BXCnapMessageTypeEnum;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.baja.nre.util.ByteBuffer;

public class CmdReadFile extends CommandBase
{
    protected BFileTypeId    m_FileType   = BFileTypeId.Apptt;
    /**
     * Stays 0xff (all sections) when the four-argument constructor is used.
     */
    protected int            m_Section    = 0xff;

    public CmdReadFile(int busNo, int targetDevice, String ipAdrTarget, boolean useExtAdr)
    {
        super(busNo, targetDevice, ipAdrTarget, useExtAdr);
    }

    public CmdReadFile(int busNo, int targetDevice, String ipAdrTarget, boolean useExtAdr, BFileTypeId fileType, int section)
    {
        super(busNo, targetDevice, ipAdrTarget, useExtAdr);
        m_FileType = fileType;
        m_Section  = section;
    }

    public CmdReadFile(int busNo, int targetDevice, String ipAdrTarget, BFileTypeId fileType, int section)
    {
        super(busNo, targetDevice, ipAdrTarget, false);
        m_FileType = fileType;
        m_Section  = section;
    }

    ////////////////////////////////////
    // CommandBase override
    ////////////////////////////////////

    /** Builds the read request for the configured file type and section. **/
    
    public List createMessages(int maxdatalen)
    {
        // Returns a list with one message; if building the message throws, the stack trace is
        // printed and an empty list is returned.
        List messages = new LinkedList();
        try
        {
            // Request layout: leading byte 33, two-byte message ID, a two-byte 1, the file type
            // ordinal, the section mask, the optional m_RequestData, then a zero byte and a zero
            // short.
            ByteBuffer data = new ByteBuffer();
            data.writeByte(33);
            data.writeShort(getMessageID());
            data.writeShort(1);
            data.writeByte(m_FileType.getOrdinal());
            data.writeByte(m_Section);
            if(m_RequestData != null && m_RequestData.length > 0)
                data.write(m_RequestData);
            data.writeByte(0);
            data.writeShort(0);
            
            // An oversized request is only reported; the message is still built and sent at full
            // length.
            if( data.getLength() > maxdatalen )
                CBusConsts.error("Maximum data length limit error in CmdReadFile..");
            
            XCnapMessage msg = new XCnapMessage(
                                                    BXCnapMessageTypeEnum.commandMessage,
                                                    BXCnapFunctionCodeEnum.pollResponse,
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
        // Each reply has six header bytes and three trailing bytes, so only length minus 9 counts
        // as payload; for example, a 40-byte reply adds 31, and replies of 9 bytes or fewer add
        // nothing.
        if( mb != null && mb.length > 9  )
            bytesProcessed += mb.length - 9;
        super.messagesReceived(numreceived, firstnumber, msg);
    }
    
    public void commandFinished(List listResponses, BClientJobError result, int error_code)
    {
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
                    if( mb != null && mb.length > 9 )
                    {
                        if( firstsegment  )
                        {
                            firstsegment = false;
                            // Bytes 4 and 5 of the first usable reply carry the file type and
                            // section mask; masking with 0xff reads them as unsigned.
                            m_FileType = BFileTypeId.make(mb[4] & 0xff);
                            m_Section  = mb[5] & 0xff;
                        }

                        // Copies from byte 6 and drops the three trailing bytes; for example, a
                        // 20-byte reply contributes bytes 6 to 16, which is 11 bytes.
                        file_buffer.write( mb, 6, mb.length - 9 );
                    }
                }
                
                m_FileData = file_buffer.toByteArray();
                
                // Runs only after every segment has been joined; an empty response list gives an
                // empty array, not null.
                dataComplete(result, error_code);                
            }
            catch(Exception e)
            {
                CBusConsts.exception("CmdReadFile-commandFinished: ", e);
                // Catches failures both in joining the replies and in the subclass parsing.
                result = BClientJobError.ErrorInvalidResponseData;
                error_code = 0;
            }
        }

        // Always reached, so the base class receives the final result whether or not parsing ran.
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
}
