/*
 * Builds and sends the payload that creates one switch point in a time program on a target device,
 * using the CmdWriteOnlineFile base class. Field values come from the full constructor or from the
 * setters. create_messages writes them little-endian into m_FileData and then calls the
 * superclass, so every field must be set before messages are created. The value is encoded as an
 * integer for digital point types and as a float for all other types.
 */
package com.honeywell.cbus.protocol.commands.schedule;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.commands.CmdWriteOnlineFile;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BValueType;
import com.honeywell.cbus.util.CBusUtil;

import java.util.List;

import javax.baja.nre.util.ByteBuffer;

public class CmdTpSwitchPointCreate extends CmdWriteOnlineFile
{
	private int m_Sequence = 0;										// 0-65535
	private int m_TpIndex = 0;										// 0-255
	/**
	 * Neither constructor sets this field, so it stays 0 unless setDailyIndex is called before
	 * create_messages.
	 */
	private int m_DailyIndex = 0;									// 0- 255
	private int m_Hour = 0;											// 0-23
	private int m_Minute = 0;										// 0-59
	private BCBusPointType m_PntType = BCBusPointType.Invalid;		// ByteOrdinal
	private int m_PntIndex = 0;										// 0-65535
	private float m_Value = 0f;										// Digital or float value
	private boolean m_Optimized = false;							// 0 or 1
	
	/**
	 * Leaves every payload field at its default, so the payload carries those defaults unless the
	 * setters are used first.
	 */
	public CmdTpSwitchPointCreate(int busNo, int targetDevice, 
			String bnaIpAddress)
	{
		super(busNo ,targetDevice, bnaIpAddress, BFileTypeId.TimeProgram, 66, null);
	}
	
	public CmdTpSwitchPointCreate(
			int busNo, 
			int targetDevice, 
			String bnaIpAddress,
			int sequence,
			int tpIndex,
			int hour,
			int minute,
			BCBusPointType pointType,
			int pntIndex,
			float value,
			boolean optimized)
	{
		super(busNo ,targetDevice, bnaIpAddress, BFileTypeId.TimeProgram, 66, null);
		m_Sequence = sequence;
		m_TpIndex = tpIndex;
		m_Hour = hour;
		m_Minute = minute;
		m_PntType = pointType;
		m_PntIndex = pntIndex;
		m_Value = value;
		m_Optimized = optimized;
	}

	@Override
	protected List create_messages(int maxdatalen) {
		CBusConsts.trace("Inside create messages of CmdTpSwitchPointCreate...", 1);
		try
		{
			ByteBuffer buf = new ByteBuffer();
			// Little-endian order, so a sequence of 0x1234 goes out as 0x34 then 0x12.
			buf.setBigEndian(false);
			
			buf.writeShort(m_Sequence);
			buf.writeByte(m_TpIndex);
			buf.writeByte(m_DailyIndex);
			buf.writeByte(m_Hour);
			buf.writeByte(m_Minute);
			buf.writeByte((byte)m_PntType.getOrdinal());
			CBusUtil.writePointIndex(buf, m_PntIndex);
			
			// Digital types send the value cast to a 32-bit int, so 1.7f becomes 1. Other types
			// send the 4-byte float unchanged. Each branch first writes the matching BValueType
			// ordinal, which tells the reader which form follows.
			if (CBusUtil.isDigitalPntType(m_PntType) == true)
			{
				buf.writeByte((byte)BValueType.Digital.getOrdinal());
				buf.writeInt((int)m_Value);
			}
			else
			{
				buf.writeByte((byte)BValueType.Float.getOrdinal());
				buf.writeFloat(m_Value);
			}
			// The flag takes one byte, 1 for true and 0 for false.
			buf.writeByte((byte) (m_Optimized == true ? 1 : 0));

			// The superclass builds its messages from the inherited m_FileData, so it must be
			// assigned before the super call below.
			m_FileData = buf.toByteArray();
		}
		catch (Exception e)
		{
			// The exception is logged and not rethrown, so message creation continues with
			// whatever m_FileData already held.
			CBusConsts.exception("Unable to create switch point", e);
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

	/**
	 * @return the value
	 */
	public float getValue() {
		return m_Value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(float m_Value) {
		this.m_Value = m_Value;
	}

	/**
	 * @return the optimized
	 */
	public boolean isOptimized() {
		return m_Optimized;
	}

	/**
	 * @param optimized the optimized to set
	 */
	public void setOptimized(boolean m_Optimized) {
		this.m_Optimized = m_Optimized;
	}

}
