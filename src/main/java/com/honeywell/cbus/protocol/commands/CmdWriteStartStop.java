/*
 * Sends a single message that switches a device between run and stop and selects which data parts
 * the switch covers. The part flags all default to true and nothing here changes them, so only the
 * start/stop choice from the constructor varies the payload.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.protocol.XCnapMessage;
import com.honeywell.cbus.protocol.enums.BXCnapFunctionCodeEnum;
import com.honeywell.cbus.protocol.enums.BXCnapMessageTypeEnum;

import java.util.LinkedList;
import java.util.List;

import javax.baja.nre.util.ByteBuffer;

/**
 * Class for writing the Start/Stop Information to the device.
 * The parts affected are given by the flags below (all by default).
 */
public class CmdWriteStartStop extends CommandBase
{
    /**
     * Ctor CmdWriteStartStop
     * @param busNo: bus no of the device
     * @param targetDevice: dev instance of the device on bus
     * @param bnaIpAddress
     */
    public CmdWriteStartStop(int busNo,int targetDevice, String bnaIpAddress)
    {
        // m_Start keeps its default of true, so this constructor builds a start command.
        super(busNo,targetDevice, bnaIpAddress);
    }

    /**
     * Ctor CmdWriteStartStop
     * @param busNo: bus no of the device
     * @param targetDevice: dev instance of the device on bus
     * @param bnaIpAddress
     * @param start: true to start, false to stop
     */
    public CmdWriteStartStop(int busNo, int targetDevice,String bnaIpAddress, boolean start)
    {
        super(busNo, targetDevice,bnaIpAddress);
        m_Start=start;
    }

    /// <summary>
    /// Create messages from the command
    /// </summary>
    /// <param name="maxdatalen">Maxmimum data length per message</param>
    /// <returns>A list of XCnapMessages. Messages can also be of zero length.</returns>
    protected List create_messages(int maxdatalen)
    {
        List messages = new LinkedList();

        // send side
        ByteBuffer writer = new ByteBuffer();
        // Fixed 10-byte payload: type 64, little-endian message ID, a zero word, 0xFF, 0, 0x80,
        // the flag byte and a reserved 0; maxdatalen is ignored because the message never grows.
        writer.setBigEndian(false);
        writer.writeByte(64);
        writer.writeShort(getMessageID()); // Message-ID
        writer.writeShort(0);  //...until sending Acknowledge (0.. ignore)
        writer.writeByte(0xFF); //..start/stop information
        writer.writeByte(0);   //Bit 0..7
        writer.writeByte(0x80); //...Bitcode Stow&Go program/projectfiles
        // Bit 7 carries run when set and stop when clear, and bits 0 to 4 select the parts, so
        // with every part flag true a start sends 0x9F and a stop sends 0x1F.
        byte v=(byte)(m_Start?0x80:0x00); //... master switch run/Stop
        if (m_ASPECD) v |= 0x01; //...projectfiles of CD
        if (m_RACL)  v |= 0x02; //...projectfiles of RACL
        if (m_Timeprogram) v |= 0x04; //...timeprograms
        if (m_FieldIO)  v |= 0x08; //...field-IO list data
        if (m_CommonValue)  v |= 0x10; //...common values
        writer.writeByte(v);  // master switch run/Stop and part flags
        writer.writeByte(0); // Reserved

        XCnapMessage msg = new XCnapMessage(BXCnapMessageTypeEnum.commandMessage, BXCnapFunctionCodeEnum.pollResponse, writer.toByteArray());
        messages.add(msg);

        return messages;
    }
    private boolean m_Start=true; //do you want to start?
    private boolean m_CommonValue=true; //do you want to start/stop common values?
    private boolean m_FieldIO=true; //do you want to start/stop field-io lists?
    private boolean m_Timeprogram=true; //do you want to start/stop timeprograms?
    private boolean m_RACL=true; //do you want to start/stop RACL
    private boolean m_ASPECD=true; //do you want to start/stop AspectD?
}
