/*
 * Queries a controller's application run state and six feature flags. create_messages sends one
 * fixed request. commandFinished accepts only a single reply whose status byte is 0xff, with
 * length 0 and attribute 0x80, and decodes the following flags byte into six booleans and a
 * two-bit status. Anything else, including a reply too short to read, is reported as
 * ErrorInvalidResponseData. The results stay on the instance, and only m_Status is public.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.enums.BCBusAppStatus;
import com.honeywell.cbus.protocol.XCnapMessage;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BXCnapFunctionCodeEnum;
import com.honeywell.cbus.protocol.enums.BXCnapMessageTypeEnum;

import java.util.LinkedList;
import java.util.List;

import javax.baja.nre.util.ByteBuffer;

public class CmdReadStartStop extends CommandBase
{
    public CmdReadStartStop(int busNo, int targetDevice, String ipAdrTarget)
    {
        super(busNo, targetDevice, ipAdrTarget);
    }

    protected List create_messages(int maxdatalen)
    {
        List messages = new LinkedList();
        
        ByteBuffer data = new ByteBuffer();
        // Little-endian, so the message ID is written low byte first.
        data.setBigEndian(false);
        data.writeByte(1);
        data.writeShort(getMessageID());
        // -1 and -128 are sent as 0xff and 0x80, the same values commandFinished expects at the
        // status and attribute positions of the reply.
        data.writeByte(-1);
        data.writeByte(-128);
        
        XCnapMessage msg = new XCnapMessage(BXCnapMessageTypeEnum.commandMessage, BXCnapFunctionCodeEnum.pollResponse, data.toByteArray());        
        messages.add(msg);
        
        return messages;
    }
    
    public void commandFinished(List listResponses, BClientJobError result, int error_code)
    {
        if(result == BClientJobError.Success)
        {
            // The result starts as an error and is set back to Success only after a complete
            // decode. A wrong reply count, a wrong header or a short buffer therefore all end as
            // ErrorInvalidResponseData.
            result = BClientJobError.ErrorInvalidResponseData;
            error_code = 0;
            
            if(listResponses.size() == 1)
            try
            {
                XCnapMessage xresp = (XCnapMessage)listResponses.get(0);
                
                byte[] data = xresp.getData();
                
                ByteBuffer buffer = new ByteBuffer(data);
                buffer.setBigEndian(false);
                
                // command and message id
                buffer.readUnsignedByte();
                buffer.readUnsignedByte();
                int status = buffer.readUnsignedByte();
                if(status == 0xff)
                {
                    int length = buffer.readUnsignedByte();
                    int attribute = buffer.readUnsignedByte();
                    
                    // Both conditions must hold; otherwise the flags byte is not read and the
                    // fields keep their previous values.
                    if(attribute == 0x80 && length == 0)
                    {
                        int flags = buffer.readUnsignedByte();
                        
                        m_ASPECD      = (flags & 0x01) != 0;
                        m_RACL        = (flags & 0x02) != 0;
                        m_Timeprogram = (flags & 0x04) != 0;
                        m_FieldIO     = (flags & 0x08) != 0;
                        m_CommonValue = (flags & 0x10) != 0;
                        m_LogonActive = (flags & 0x20) != 0;
                        
                        // The top two bits select the status, and the four cases cover every
                        // value; for example, flags 0x85 gives running with m_ASPECD and
                        // m_Timeprogram set.
                        switch(flags & 0xc0)
                        {
                            case 0:
                                m_Status = BCBusAppStatus.halted;
                                break;
                            case 0x40:
                                m_Status = BCBusAppStatus.shutdown;
                                break;
                            case 0x80:
                                m_Status = BCBusAppStatus.running;
                                break;
                            case 0xc0:
                                m_Status = BCBusAppStatus.startup;
                                break;
                        }  
                        
                        result = BClientJobError.Success;
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
        
        // Always reached, with either Success or the error set above.
        super.commandFinished(listResponses, result, error_code);
    }
    
    /**
     * Stays halted until a successful decode.
     */
    public BCBusAppStatus m_Status = BCBusAppStatus.halted;
    private boolean     m_LogonActive = false;
    private boolean     m_CommonValue = false;
    private boolean     m_FieldIO     = false;
    private boolean     m_Timeprogram = false;
    private boolean     m_RACL        = false;
    private boolean     m_ASPECD      = false;
}
