/*
 * Writes a five-byte payload of sequence, time program index, week day and daily index to a time
 * program on the target device, then hands it to CmdWriteOnlineFile. The constructor sets only the
 * addressing, so every payload value comes from the setters.
 */
package com.honeywell.cbus.protocol.commands.schedule;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.commands.CmdWriteOnlineFile;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

import java.util.List;

/**
 * This is the command to write the weekly schedule
 */
public class CmdTpWeeklyScheduleWrite extends CmdWriteOnlineFile {

	private int m_Sequence = 0;		// 0-65535
	private int m_TpIndex = 0;		// 0-255
	private int m_WeekDay = 0;		// 0-255
	private int m_DailyIndex = 0;	// 0-255
	
	public CmdTpWeeklyScheduleWrite(int busNo, int targetDevice, String bnaIpAddress) {
		super(busNo ,targetDevice, bnaIpAddress, BFileTypeId.TimeProgram, 81, null);
	}

	@Override
	protected List create_messages(int maxdatalen) {
		CBusConsts.trace("Inside create messages of CmdTpWeeklyScheduleWrite...", 1);
		// Builds the bytes by hand in a fixed five-byte layout: sequence low, sequence high, time
		// program index, week day, daily index. No ByteBuffer is used, so this method has no
		// exception path.
		m_FileData = new byte[5];
		m_FileData[0] = (byte)(m_Sequence & 0xFF);
		// For example, a sequence of 300 (0x012C) gives 0x2C in byte 0 and 0x01 here.
		m_FileData[1] = (byte)((int)m_Sequence >> 8);
		m_FileData[2] = (byte)m_TpIndex;
		// The byte casts keep only the low 8 bits, so a week day or daily index above 255 wraps.
		m_FileData[3] = (byte)m_WeekDay;
		m_FileData[4] = (byte)m_DailyIndex;
		return super.create_messages(maxdatalen);
	}

	/**
	 * @return the sequence
	 */
	public int getSequence() {
		return m_Sequence;
	}

	/**
	 * @param sequence the sequence to set
	 */
	public void setSequence(int m_Sequence) {
		this.m_Sequence = m_Sequence;
	}

	/**
	 * @return the tpIndex
	 */
	public int getTpIndex() {
		return m_TpIndex;
	}

	/**
	 * @param tpIndex the tpIndex to set
	 */
	public void setTpIndex(int m_TpIndex) {
		this.m_TpIndex = m_TpIndex;
	}

	/**
	 * @return the dailyIndex
	 */
	public int getDailyIndex() {
		return m_DailyIndex;
	}

	/**
	 * @param dailyIndex the dailyIndex to set
	 */
	public void setDailyIndex(int m_DailyIndex) {
		this.m_DailyIndex = m_DailyIndex;
	}

	/**
	 * @return the WeekDay
	 */
	public int getWeekDay() {
		return m_WeekDay;
	}

	/**
	 * @param WeekDay the WeekDay to set
	 */
	public void setWeekDay(int m_WeekDay) {
		this.m_WeekDay = m_WeekDay;
	}

}
