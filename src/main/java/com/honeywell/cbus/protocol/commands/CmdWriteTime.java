/*
 * Sends the device one fixed-size message that sets its clock from a BAbsTime, which defaults to
 * the moment the command object was created; setTime replaces it before create_messages reads it.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.XCnapMessage;
import com.honeywell.cbus.protocol.enums.BXCnapFunctionCodeEnum;
import com.honeywell.cbus.protocol.enums.BXCnapMessageTypeEnum;

import java.util.LinkedList;
import java.util.List;

import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BAbsTime;

public class CmdWriteTime extends CommandBase
{

  public CmdWriteTime(int busNo,int targetDevice,String bnaIpAddress)
  {
    super(busNo,targetDevice,bnaIpAddress);
  }

  @Override
  protected List create_messages(int maxdatalen)
  {
    CBusConsts.trace("Inside create messages of CmdWriteTime...",4);
    ByteBuffer buf = new ByteBuffer();
    List messages = new LinkedList();

    // Type 0x4B followed by two zero words; no message ID is taken from getMessageID for this
    // command.
    buf.writeByte(0x4B); 
    buf.writeShort(0x0); 
    buf.writeShort(0x0); 

    buf.writeByte((byte)m_Time.getHour());// hh

    buf.writeByte((byte)m_Time.getMinute());  // mm

    buf.writeByte((byte)m_Time.getSecond());  // ss

    buf.writeByte((byte)m_Time.getMonth().getOrdinal()+1);  // M (0..11 --> 1..12)

    buf.writeByte((byte)(int)m_Time.getDay());  // D


    // Two-digit year: years before 2000 count from 1990 and later ones from 2000, so 1995 sends 5
    // and 2024 sends 24.
    buf.writeByte((byte) (m_Time.getYear()< 2000 ? (m_Time.getYear()-1990) : (m_Time.getYear()-2000)) ); // J

    // Map the weekday ordinal to the device's day-of-week code
    byte dow = 1;
    // Ordinal 0 (Sunday) becomes 7 and ordinals 1 to 6 stay 1 to 6, so ordinal 2 sends 2; any other
    // ordinal keeps the default 1.
    switch (m_Time.getWeekday().getOrdinal() + 1)
    {
      case 1:
        dow = 7;
        break;
      case 2:
        dow = 1;
        break;
      case 3:
        dow = 2;
        break;
      case 4:
        dow = 3;
        break;
      case 5:
        dow = 4;
        break;
      case 6:
        dow = 5;
        break;
      case 7:
        dow = 6;
        break;
    }

    buf.writeByte(dow);  //wd
    buf.writeByte(0); 

    XCnapMessage msg = new XCnapMessage(BXCnapMessageTypeEnum.commandMessage, BXCnapFunctionCodeEnum.pollResponse, buf.toByteArray());
    messages.add(msg);
    return messages;
  }

  public BAbsTime getTime()
  {
    return m_Time;
  }

  public void setTime(BAbsTime time)
  {
    m_Time = time;
  }

  private BAbsTime m_Time = BAbsTime.now();

}
