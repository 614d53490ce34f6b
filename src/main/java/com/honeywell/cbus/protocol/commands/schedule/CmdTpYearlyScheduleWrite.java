/*
 * Builds the payload of a yearly time program write as a little-endian byte record and passes it
 * to the inherited online-file writer, which splits it into messages. Callers set the sequence,
 * time program index, start and end dates and daily index first. create_messages reads those
 * fields only when it runs. Both dates default to the day the command object was created.
 */
package com.honeywell.cbus.protocol.commands.schedule;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.commands.CmdWriteOnlineFile;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

import java.util.List;

import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BDate;

public class CmdTpYearlyScheduleWrite extends CmdWriteOnlineFile
{
  public CmdTpYearlyScheduleWrite(int busNo, int targetDevice, String bnaIpAddress)
  {
    super(busNo, targetDevice, bnaIpAddress, BFileTypeId.TimeProgram, 0x61, null);
  }
  
  @Override
  protected List create_messages(int maxdatalen)
  {
	  try
    {
      // The record is 12 bytes: sequence (2), time program index, start day, start month, start
      // year (2), end day, end month, end year (2) and daily index.
      ByteBuffer buf = new ByteBuffer();
      // Little-endian, so each two-byte field goes out low byte first; a sequence of 0x0102
      // becomes 02 01.
      buf.setBigEndian(false);
      buf.writeShort(m_Sequence);
      buf.writeByte(m_TpIndex);
      buf.writeByte(m_StartDate.getDay());
      buf.writeByte(m_StartDate.getMonth().getMonthOfYear());
      buf.writeShort(m_StartDate.getYear());
      buf.writeByte(m_EndDate.getDay());
      buf.writeByte(m_EndDate.getMonth().getMonthOfYear());
      buf.writeShort(m_EndDate.getYear());
      buf.writeByte(m_DailyIndex);      
      // Assigned only after every write succeeds, so if a write throws, m_FileData keeps its
      // earlier contents and the base class still builds messages from them.
      m_FileData = buf.toByteArray();
    }
    catch (Exception e)
    {
      CBusConsts.exception("Unable to create message for Yearly schedule write command", e);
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

  public BDate getStartDate()
  {
    return m_StartDate;
  }

  public void setStartDate(BDate startDate)
  {
    this.m_StartDate = startDate;
  }

  public BDate getEndDate()
  {
    return m_EndDate;
  }

  public void setEndDate(BDate endDate)
  {
    this.m_EndDate = endDate;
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
  private BDate m_StartDate = BDate.today();
  private BDate m_EndDate = BDate.today();
  private int m_DailyIndex = 0x00;  
}
