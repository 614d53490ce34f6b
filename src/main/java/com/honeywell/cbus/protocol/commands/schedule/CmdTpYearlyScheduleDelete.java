/*
 * Builds the payload that deletes a yearly schedule entry, given by a start and end date, from a
 * time program, and sends it through CmdWriteOnlineFile. Both dates default to the current time
 * when the object is created. create_messages writes the sequence, the time program index, then
 * each date as day, month and a 2-byte year, all little-endian.
 */
package com.honeywell.cbus.protocol.commands.schedule;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.commands.CmdWriteOnlineFile;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

import java.util.List;

import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BAbsTime;

/**
 * This is the command to delete the yearly schedule
 */
public class CmdTpYearlyScheduleDelete extends CmdWriteOnlineFile {

	private int m_Sequence = 0;			// 0-65535
	private int m_TpIndex = 0;			// 0-255
	/**
	 * BAbsTime.now() runs when the object is created, so without setStartDate or setEndDate both
	 * dates are the construction day.
	 */
	private BAbsTime m_StartDate = BAbsTime.now();		// year 4 digits, month 1 byte, day 1 byte
	private BAbsTime m_EndDate = BAbsTime.now();			// year 4 digits, month 1 byte, day 1 byte

	public CmdTpYearlyScheduleDelete(int busNo, int targetDevice, String bnaIpAddress) {
		super(busNo ,targetDevice, bnaIpAddress, BFileTypeId.TimeProgram, 98, null);
	}
	
	@Override
	protected List create_messages(int maxdatalen) 
	{
		try
		{
			ByteBuffer buf = new ByteBuffer();
			buf.setBigEndian(false);
			
			buf.writeShort(m_Sequence);
			buf.writeByte(m_TpIndex);
			
			// Each date takes four bytes: day, month, then year. A year of 0x07D0 goes out as D0
			// then 07.
			buf.writeByte((byte) m_StartDate.getDay());
			buf.writeByte((byte) m_StartDate.getMonth().getMonthOfYear());
			buf.writeShort(m_StartDate.getYear());
			
			buf.writeByte((byte) m_EndDate.getDay());
			buf.writeByte((byte) m_EndDate.getMonth().getMonthOfYear());
			buf.writeShort(m_EndDate.getYear());
			
			m_FileData = buf.toByteArray();
			
		}
		catch (Exception e)
		{
			// The exception is logged and not rethrown; the superclass still builds messages from
			// the existing m_FileData.
			CBusConsts.exception("Unable to create message for Yearly schedule delete command", e);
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
	 * @return the startDate
	 */
	public BAbsTime getStartDate() {
		return m_StartDate;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(BAbsTime m_StartDate) {
		this.m_StartDate = m_StartDate;
	}

	/**
	 * @return the endDate
	 */
	public BAbsTime getEndDate() {
		return m_EndDate;
	}

	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(BAbsTime m_EndDate) {
		this.m_EndDate = m_EndDate;
	}
	

}
