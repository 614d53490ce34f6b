/*
 * Builds the payload for a time program entry that pairs a start and end hour and minute with a
 * point and a value, and sends it through CmdWriteOnlineFile. The only constructor sets just the
 * addressing, so every payload field comes from the setters. create_messages writes the fields
 * little-endian into m_FileData and then calls the superclass.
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

public class CmdTpTempOverrideWrite extends CmdWriteOnlineFile {
	
	private int m_Sequence = 0;										// 0-65535
	private int m_TpIndex = 0;										// 0-255
	private int m_DailyIndex = 0;									// 0- 255
	private BCBusPointType m_PntType = BCBusPointType.Invalid;		// ByteOrdinal
	private int m_PntIndex = 0;										// 0-65535
	private float m_Value = 0f;										// Digital or float value
	private boolean m_Optimized = false;							// 0 or 1
	/**
	 * The start and end times have no range checks and each is written as one byte, so 300 would
	 * go out as 44.
	 */
	private int m_StartHour = 0;
	private int m_StartMinute = 0;
	private int m_EndHour = 0;
	private int m_EndMinute = 0;
	
	/**
	 * Leaves all payload fields at their defaults; set them before messages are created.
	 */
	public CmdTpTempOverrideWrite(int busNo, int targetDevice, String bnaIpAddress) {
		super(busNo ,targetDevice, bnaIpAddress, BFileTypeId.TimeProgram, 33, null);
	}

	@Override
	protected List create_messages(int maxdatalen) {
		CBusConsts.trace("Inside create messages of CmdTpTempOverrideWrite...", 1);
		
		try
		{
			
			ByteBuffer buf = new ByteBuffer();
			buf.setBigEndian(false);
			
			buf.writeShort(m_Sequence);
			buf.writeByte(m_TpIndex);
			// This 2-byte slot is always 0xFFFF, bytes FF FF; no field feeds it.
			buf.writeShort(0xFFFF);
			buf.writeByte(m_StartHour);
			buf.writeByte(m_StartMinute);
			buf.writeByte(m_EndHour);
			buf.writeByte(m_EndMinute);
			buf.writeByte(m_PntType.getOrdinal());
			CBusUtil.writePointIndex(buf, m_PntIndex);
			
			// Digital types send the value cast to int, so 0.9f becomes 0. Other types send a
			// 4-byte float. Each form follows its BValueType ordinal byte.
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

			m_FileData = buf.toByteArray();
			
		}
		catch (Exception e)
		{
			// The exception is logged and not rethrown; the superclass still builds messages from
			// the existing m_FileData.
			CBusConsts.exception("CmdTpTempOverrideWrite", e);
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

	/**
	 * @return the m_StartHour
	 */
	public int getStartHour() {
		return m_StartHour;
	}

	/**
	 * @param mStartHour the m_StartHour to set
	 */
	public void setStartHour(int m_StartHour) {
		this.m_StartHour = m_StartHour;
	}

	/**
	 * @return the m_StartMinute
	 */
	public int getStartMinute() {
		return m_StartMinute;
	}

	/**
	 * @param mStartMinute the m_StartMinute to set
	 */
	public void setStartMinute(int m_StartMinute) {
		this.m_StartMinute = m_StartMinute;
	}

	/**
	 * @return the m_EndHour
	 */
	public int getM_EndHour() {
		return m_EndHour;
	}

	/**
	 * @param mEndHour the m_EndHour to set
	 */
	public void setEndHour(int m_EndHour) {
		this.m_EndHour = m_EndHour;
	}

	/**
	 * @return the m_EndMinute
	 */
	public int getEndMinute() {
		return m_EndMinute;
	}

	/**
	 * @param mEndMinute the m_EndMinute to set
	 */
	public void setEndMinute(int m_EndMinute) {
		this.m_EndMinute = m_EndMinute;
	}
	

}
