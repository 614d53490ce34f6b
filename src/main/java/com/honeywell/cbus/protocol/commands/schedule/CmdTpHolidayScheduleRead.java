/*
 * Reads the holiday list of one time program through an online-file read and turns each entry into
 * a Holiday keyed by BCBusHolidaysEnum. create_messages clears the map and sends a three-byte
 * request holding the sequence and time program index. dataComplete walks the reply in blocks of
 * one skipped byte, a count, and that many entries. Each entry holds a holiday index and 18-byte
 * name, a daily schedule index and 18-byte name, and a day, month and year date.
 */
package com.honeywell.cbus.protocol.commands.schedule;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.OEMString;
import com.honeywell.cbus.protocol.commands.CmdReadOnlineFile;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.schedule.BCBusHolidaysEnum;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BDate;
import javax.baja.sys.BMonth;

public class CmdTpHolidayScheduleRead extends CmdReadOnlineFile {

	/**
	 * Holds one decoded holiday, and Date stays BDate.NULL when the device sends no usable date.
	 * As a non-static inner class, each instance belongs to a command object.
	 */
	public class Holiday
	{
		public int HolidayIndex = 0;
		public OEMString HolidayName = null;
		public int DailyScheduleIndex = 0;
		public OEMString DailyScheduleName = null;
		public BDate	Date = BDate.NULL;
	}

	public int getSequence() {
		return m_Sequence;
	}

	public void setSequence(int sequence) {
		this.m_Sequence = sequence;
	}

	public int getTpIndex() {
		return m_TpIndex;
	}

	public void setTpIndex(int tpIndex) {
		this.m_TpIndex = tpIndex;
	}

	public HashMap getHolidays()
	{
		return m_Holidays;
	}

	public CmdTpHolidayScheduleRead(int busNo, int targetdevice, String bnaIpAddress, int tpindex)
	{
		super( busNo, targetdevice,bnaIpAddress,BFileTypeId.TimeProgram, (byte)0x78 );
		m_TpIndex = tpindex;
	}


	protected List create_messages(int maxdatalen)
	{
		m_Holidays.clear();

		m_RequestData = new byte[3];
		m_RequestData[0] = (byte)(m_Sequence & 0xff);
		m_RequestData[1] = (byte)(m_Sequence >> 8);
		m_RequestData[2] = (byte)m_TpIndex;

		return super.create_messages(maxdatalen);
	}

	protected void dataComplete(BClientJobError jobError, int errorCode) throws Exception 
	{
		if (jobError == BClientJobError.Success)
		{
			try
			{
				ByteBuffer buf = new ByteBuffer(m_FileData);
				buf.setBigEndian(false);

				// Each block starts with one skipped byte and an entry count, and the loop runs
				// while at least those two bytes remain.
				while((buf.getLength() - buf.getPosition()) >= 2)
				{
					buf.readUnsignedByte();
					int count = buf.readUnsignedByte();

					while(count-- > 0)
					{
						Holiday day = new Holiday();
						// Each entry is 1 + 18 + 1 + 18 + 1 + 1 + 2 = 42 bytes, read in this fixed
						// order.
						day.HolidayIndex = buf.readUnsignedByte();
						day.HolidayName = new OEMString(buf, 18);
						day.DailyScheduleIndex = buf.readUnsignedByte();
						day.DailyScheduleName = new OEMString(buf, 18);

						int d=buf.readUnsignedByte();
						int m=buf.readUnsignedByte();
						// The year is an unsigned 16-bit little-endian value.
						int y=buf.readUnsignedShort();
						try {
							// A zero day, month or year means no date. The month byte is one-based
							// while BMonth.make takes a zero-based value, so m = 3 becomes
							// BMonth.make(2).
							day.Date=(d>0 && m>0 && y>0) ? BDate.make(y, BMonth.make(m-1), d) : BDate.NULL;
							// A later entry with the same holiday index replaces the earlier one.
							m_Holidays.put(BCBusHolidaysEnum.make(day.HolidayIndex),day);
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, e.getMessage() + e);
							// If the date values are rejected, the holiday is still stored with a
							// null date, so one bad date does not drop the entry.
							day.Date=BDate.NULL;
							m_Holidays.put(BCBusHolidaysEnum.make(day.HolidayIndex),day);
						}
					}
				}
			} 
			catch (Exception e) 
			{
				CBusConsts.exception("Unable to complete the data", e);
				throw e;
			}
		}
	}
	
	private int m_Sequence = 0;
	private int m_TpIndex = 0;
	private HashMap m_Holidays = new HashMap();
	private static final Logger LOGGER = Logger.getLogger("ClCbus.CmdTpHolidayScheduleRead");

}
