/*
 * Builds the five-byte little-endian payload of a holiday time program write and passes it to the
 * inherited online-file writer, which splits it into messages. The sequence, time program index,
 * holiday index and daily index come from setters and are read only when create_messages runs, so
 * they must be set before that.
 */
package com.honeywell.cbus.protocol.commands.schedule;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.commands.CmdWriteOnlineFile;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

import java.util.List;

import javax.baja.nre.util.ByteBuffer;

public class CmpTpHolidayScheduleWrite extends CmdWriteOnlineFile
{
  public CmpTpHolidayScheduleWrite(int busNo, int targetDevice, String bnaIpAddress)
  {
    super(busNo, targetDevice, bnaIpAddress, BFileTypeId.TimeProgram, 0x71, null);
  }
  
  @Override
  protected List create_messages(int maxdatalen)
  {
	  try
    {
      ByteBuffer buf = new ByteBuffer();
      // Layout is the sequence as two bytes, low byte first (0x0102 becomes 02 01), then one byte
      // each for time program index, holiday index and daily index.
      buf.setBigEndian(false);
      buf.writeShort(m_Sequence);
      buf.writeByte(m_TpIndex);
      buf.writeByte(m_HolidayIndex);
      buf.writeByte(m_DailyIndex);
      // Assigned only after all writes succeed; on failure the catch logs the error, m_FileData
      // keeps its earlier contents and super.create_messages still runs on them.
      m_FileData = buf.toByteArray();
    }
    catch (Exception e)
    {
      CBusConsts.exception("Unable to create message for Holiday schedule write command", e);
    }
		return super.create_messages(maxdatalen);
  }

  public int getSequence()
  {
    return m_Sequence;
  }

  public void setSequence(int sequence)
  {
    this.m_Sequence = sequence;
  }

  public int getTpIndex()
  {
    return m_TpIndex;
  }

  public void setTpIndex(int tpIndex)
  {
    this.m_TpIndex = tpIndex;
  }

  public int getHolidayIndex()
  {
    return m_HolidayIndex;
  }

  public void setHolidayIndex(int holidayIndex)
  {
    this.m_HolidayIndex = holidayIndex;
  }

  public int getDailyIndex()
  {
    return m_DailyIndex;
  }

  public void setDailyIndex(int dailyIndex)
  {
    this.m_DailyIndex = dailyIndex;
  }

  private int m_Sequence = 0x00;
  private int m_TpIndex = 0x00;
  private int m_HolidayIndex = 0x00;
  private int m_DailyIndex = 0x00;
}
