/*
 * Reads the names of daily schedules in one time program, either all of them or one selected day
 * index, through an online-file read. create_messages clears the previous results and sends the
 * sequence, time program index and day index. dataComplete walks the reply as a series of blocks,
 * each a header followed by 18-byte names. It fills a map from Integer index to OEMString name,
 * which getDailySchedules returns directly.
 */
package com.honeywell.cbus.protocol.commands.schedule;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.OEMString;
import com.honeywell.cbus.protocol.commands.CmdReadOnlineFile;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

import java.util.HashMap;
import java.util.List;

import javax.baja.nre.util.ByteBuffer;

public class CmdTpDailyScheduleNamesRead extends CmdReadOnlineFile {
	
	public CmdTpDailyScheduleNamesRead(int busNo, int targetdevice, String bnaIpAddress)
	{
		super( busNo, targetdevice,bnaIpAddress,BFileTypeId.TimeProgram, (byte)0x30 );
	}
	
	/**
	 * Leaves the day index at its default of 255, which dataComplete treats as reading every name.
	 */
	public CmdTpDailyScheduleNamesRead(int busNo, int targetdevice, String bnaIpAddress, int tpindex)
	{
		super( busNo, targetdevice,bnaIpAddress,BFileTypeId.TimeProgram, (byte)0x30 );
		m_TpIndex = tpindex;
	}
	
	public CmdTpDailyScheduleNamesRead(int busNo, int targetdevice, String bnaIpAddress, int tpindex, int dayindex)
	{
		super( busNo, targetdevice,bnaIpAddress,BFileTypeId.TimeProgram, (byte)0x30 );
		m_TpIndex = tpindex;
		m_DayIndex = dayindex;
	}

	protected List create_messages(int maxdatalen)
	{
		CBusConsts.trace("Inside create messages of CmdTpDailyScheduleNamesRead...", 1);
		// Clearing here gives each run an empty map, so a reused command does not mix in old
		// names.
		m_DailySchedules.clear();

		m_RequestData = new byte[4];
		m_RequestData[0] = (byte)(m_Sequence & 0xff);
		m_RequestData[1] = (byte)(m_Sequence >> 8);
		m_RequestData[2] = (byte)m_TpIndex;
		m_RequestData[3] = (byte)m_DayIndex;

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

				int index = 0;

				// A block needs at least 21 bytes: one skipped byte, a day index, a count and one
				// 18-byte name. A shorter tail is ignored.
				while((buf.getLength() - buf.getPosition()) >= 21)
				{
					buf.readUnsignedByte();
					int dayindex = buf.readUnsignedByte();
					int count = buf.readUnsignedByte();

					// Set day index to read only if single
					if(m_DayIndex != 255)
					{
						// With 255 the map keys run on from 0 across blocks. Otherwise each block
						// restarts at its own day index, so a block for index 5 with count 2 fills
						// keys 5 and 6.
						index = dayindex;
					}

					while(count-- > 0)
					{
						// A later name with the same key replaces the earlier one.
						m_DailySchedules.put(new Integer(index++),new OEMString(buf,18));
					}
				}

				// An empty result is only logged, and the job still completes as a success.
				if(m_DailySchedules.size() == 0)
					CBusConsts.error("Invalid DailyScheduleIndex returned by the controller!!!");
			}
			catch (Exception e) 
			{
				CBusConsts.exception("Unable to read file data", e);
				throw e;
			}
		}
	}

	public int getSequence() {
		return m_Sequence;
	}

	public void setSequence(int sequence) {
		m_Sequence = sequence;
	}

	public int getTpIndex() {
		return m_TpIndex;
	}

	public int getDayIndex() {
		return m_DayIndex;
	}

	public HashMap getDailySchedules() {
		return m_DailySchedules;
	}

	private int m_Sequence = 0;
	private int m_TpIndex = 0;
	private int m_DayIndex = 255;
	private HashMap m_DailySchedules = new HashMap();
}
