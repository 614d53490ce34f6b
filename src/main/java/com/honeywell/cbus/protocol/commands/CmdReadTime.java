/*
 * Reads a controller's clock. It sends one fixed request, then takes the six bytes that follow the
 * two-byte header of the single reply and builds a BAbsTime that getTime returns. Any reply count
 * other than exactly one, or a reply that is short or holds an invalid date, turns a success into
 * ErrorInvalidResponseData, and getTime then stays null.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.XCnapMessage;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BXCnapFunctionCodeEnum;
import com.honeywell.cbus.protocol.enums.BXCnapMessageTypeEnum;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BMonth;

public class CmdReadTime extends CommandBase
{
    public CmdReadTime(int busNo, int targetDevice, String ipAdrTarget)
    {
        super(busNo, targetDevice, ipAdrTarget);
    }
    
    protected List create_messages(int maxdatalen)
    {
        CBusConsts.trace("Inside create messages of CmdReadTime...",4);

        ByteBuffer data = new ByteBuffer();
        List messages = new LinkedList();
        
        // A leading byte 5 followed by a zero short; unlike the other commands, no message ID is
        // written.
        data.writeByte(5);
        data.writeShort(0);
        
        XCnapMessage msg = new XCnapMessage(BXCnapMessageTypeEnum.commandMessage, BXCnapFunctionCodeEnum.pollResponse, data.toByteArray());        
        messages.add(msg);
        
        return messages;
    }

    public void commandFinished(List response, BClientJobError result, int error_code)
    {
        if(result == BClientJobError.Success)
        {
            if(response.size() == 1)
            {
                try
                {
                    ByteBuffer buf = new ByteBuffer( ((XCnapMessage)response.get(0)).getData() );

                    @SuppressWarnings("unused")
                    int command = buf.readUnsignedByte();
                    @SuppressWarnings("unused")
                    int cmd_id = buf.readUnsignedByte();
                 
                    // Same field order as the download stamp in CmdReadControllerInfo: hour,
                    // minute, second, month, day, two-digit year.
                    int hour  = buf.readUnsignedByte();
                    int min   = buf.readUnsignedByte();
                    int sec   = buf.readUnsignedByte();
                    int mon   = buf.readUnsignedByte();
                    int day   = buf.readUnsignedByte();
                    int year  = buf.readUnsignedByte();
                    
                    // Years 0–89 become 2000–2089 and 90 and above become 19xx; for example, 5
                    // gives 2005 and 99 gives 1999.
                    year += ((year >= 0) && (year < 90)) ? 2000 : 1900;
                    
                    // The month is 1-based in the reply, so mon 12 passes 11 to BMonth.make, which
                    // is December.
                    m_Time = BAbsTime.make(year, BMonth.make(mon - 1), day, hour, min, sec, 0);
                    
                }
                catch(Exception e)
                {
                    // Both a buffer that is too short and an invalid date end here, and m_Time
                    // keeps its earlier value.
                    result = BClientJobError.ErrorInvalidResponseData;
                    error_code = 0;
                    LOGGER.log(Level.SEVERE,e.getMessage()+e);
                }
            }
            else
            {
            	result = BClientJobError.ErrorInvalidResponseData;
                error_code = 0;
            }
        }
        
        super.commandFinished(response, result, error_code);
    }

    
    /**
     * Returns null until a reply has been decoded successfully.
     */
    public BAbsTime getTime()
    {
        return m_Time;
    }
    
    private BAbsTime        m_Time;
    
    private static final Logger LOGGER = Logger.getLogger("ClCbus.CmdReadTime");
}
