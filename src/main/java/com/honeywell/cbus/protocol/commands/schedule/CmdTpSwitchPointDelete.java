/*
 * Builds the payload that deletes a switch point from a time program and passes it to the
 * CmdWriteOnlineFile base class. The constructor sets only the time program and day index.
 * Sequence, hour, minute, point type and point index come from setters, or keep their defaults,
 * when create_messages writes them little-endian into m_FileData. Unlike the create command, it
 * writes no value, value type or optimized flag.
 */
package com.honeywell.cbus.protocol.commands.schedule;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.commands.CmdWriteOnlineFile;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.util.CBusUtil;

import java.util.List;

import javax.baja.nre.util.ByteBuffer;

public class CmdTpSwitchPointDelete extends CmdWriteOnlineFile {

	private int m_Sequence = 0;										// 0-65535
	private int m_TpIndex = 0;										// 0-255
	private int m_DailyIndex = 0;									// 0- 255
	private int m_Hour = 0;											// 0-23
	private int m_Minute = 0;										// 0-59
	private BCBusPointType m_PntType = BCBusPointType.Invalid;		// ByteOrdinal
	private int m_PntIndex = 0;										// 0-65535
	/**
	 * Only the time program and day index are taken here; the other fields stay at 0 or Invalid
	 * unless set before sending.
	 */
	public CmdTpSwitchPointDelete(
			int busNo, 
			int targetDevice, 
			String bnaIpAddress,
			int TpIndex,
			int DayIndex) 
	{
		super(busNo, targetDevice, bnaIpAddress, BFileTypeId.TimeProgram, 67, null);
		
		m_TpIndex = TpIndex;
		m_DailyIndex = DayIndex;
	}
	
	@Override
	protected List create_messages(int maxdatalen) {
		CBusConsts.trace("Inside create messages of CmdTpSwitchPointDelete...", 1);
		try
		{
			ByteBuffer buf = new ByteBuffer();
			buf.setBigEndian(false);
			
			buf.writeShort(m_Sequence);
			buf.writeByte(m_TpIndex);
			buf.writeByte(m_DailyIndex);
			buf.writeByte(m_Hour);
			buf.writeByte(m_Minute);
			// Without a setPntType call, this writes the ordinal of BCBusPointType.Invalid.
			buf.writeByte(m_PntType.getOrdinal());
			CBusUtil.writePointIndex(buf, m_PntIndex);

			m_FileData = buf.toByteArray();
		}
		catch (Exception e)
		{
			// The exception is logged and not rethrown; the superclass is still called afterwards.
			CBusConsts.exception("Unable to do CmdTpSwitchPointDelete", e);
		}
		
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
	 * @return the hour
	 */
	public int getHour() {
		return m_Hour;
	}

	/**
	 * @param hour the hour to set
	 */
	public void setHour(int m_Hour) {
		this.m_Hour = m_Hour;
	}

	/**
	 * @return the minute
	 */
	public int getMinute() {
		return m_Minute;
	}

	/**
	 * @param minute the minute to set
	 */
	public void setMinute(int m_Minute) {
		this.m_Minute = m_Minute;
	}

	/**
	 * @return the pntType
	 */
	public BCBusPointType getPntType() {
		return m_PntType;
	}

	/**
	 * @param pntType the pntType to set
	 */
	public void setPntType(BCBusPointType m_PntType) {
		this.m_PntType = m_PntType;
	}

	/**
	 * @return the pntIndex
	 */
	public int getPntIndex() {
		return m_PntIndex;
	}

	/**
	 * @param pntIndex the pntIndex to set
	 */
	public void setPntIndex(int m_PntIndex) {
		this.m_PntIndex = m_PntIndex;
	}

}
