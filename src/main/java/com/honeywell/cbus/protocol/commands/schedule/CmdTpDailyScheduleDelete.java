/*
 * Deletes one daily schedule from a device's time program through an online-file write. The
 * sequence, time program index and daily index come either from the full constructor or from the
 * setters. They must be in place before create_messages packs them into a four-byte request.
 */
package com.honeywell.cbus.protocol.commands.schedule;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.commands.CmdWriteOnlineFile;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

import java.util.List;

public class CmdTpDailyScheduleDelete extends CmdWriteOnlineFile {

	/**
	 * Leaves all three values at zero until the setters are used.
	 */
	public CmdTpDailyScheduleDelete(int busNo, int targetDevice, String bnaIpAddress)
	{
		super( busNo, targetDevice,bnaIpAddress,BFileTypeId.TimeProgram, (byte)0x33, null );
	}
	
	public CmdTpDailyScheduleDelete(int busNo, int targetDevice, String bnaIpAddress, int sequence, int tpIndex, int dailyIndex)
	{
		super( busNo, targetDevice,bnaIpAddress,BFileTypeId.TimeProgram, (byte)0x33, null );
		m_Sequence = sequence;
		m_TpIndex = tpIndex;
		m_DailyIndex = dailyIndex;
	}

	protected List create_messages(int maxdatalen)
	{
		CBusConsts.trace("Inside create messages of CmdTpDailyScheduleDelete...", 1);
		
		// The layout is sequence low byte, sequence high byte, time program index, daily index.
		// Each int is truncated to its byte width, so a daily index of 300 is sent as 44.
		m_FileData = new byte[4];
		m_FileData[0] = (byte)m_Sequence;
		m_FileData[1] = (byte)(m_Sequence >> 8);
		m_FileData[2] = (byte)m_TpIndex;
		m_FileData[3] = (byte)m_DailyIndex;

		return super.create_messages(maxdatalen);
	}

	public int getSequence() {
		return m_Sequence;
	}

	public void setSequence(int m_Sequence) {
		this.m_Sequence = m_Sequence;
	}

	public int getTpIndex() {
		return m_TpIndex;
	}

	public void setTpIndex(int m_TpIndex) {
		this.m_TpIndex = m_TpIndex;
	}

	public int getDailyIndex() {
		return m_DailyIndex;
	}

	public void setDailyIndex(int m_DailyIndex) {
		this.m_DailyIndex = m_DailyIndex;
	}

	private int m_Sequence = 0;
	private int m_TpIndex = 0;
	private int	m_DailyIndex = 0;
}
