/*
 * Reads the switch points of one day of a time program from a target device. create_messages
 * clears earlier results and builds a six-byte little-endian request: sequence, time program, day
 * and start switch point index. Once the base class has the file data, dataComplete decodes it
 * into SwitchPoint objects and stores them in m_Switchpoints, keyed by running index. Read the map
 * with getSwitchpoints only after a successful job, because each new create_messages call empties
 * it.
 */
package com.honeywell.cbus.protocol.commands.schedule;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.commands.CmdReadOnlineFile;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BValueType;
import com.honeywell.cbus.util.ApplicationHelper;

import java.util.HashMap;
import java.util.List;

import javax.baja.nre.util.ByteBuffer;

public class CmdTpSwitchPointsReadShort extends CmdReadOnlineFile {
	
	/**
	 * Holds one decoded switch point; the field comments note how each field is sized on the wire.
	 */
	public class SwitchPoint
	{
		public BCBusPointType PntType = BCBusPointType.Invalid;					// writeByte
		public int PntIndex = 0;
		public int Hour = 0;														// writeByte
		public int Minute = 0;														// writeByte
		public float Value = 0f;													// write int and write float
		public int UnitIndex = 0;													// writeByte
		public boolean Optimized = false;											// writeByte
	}
	
	private int m_Sequence = 0;			// 0-65535
	private int m_TpIndex = 0;			// 0-255
	private int m_DayIndex = 0;			// 0-255
	/**
	 * No setter exists for this field, so every request carries 0xFFFF in bytes 4 and 5.
	 */
	private int m_SwpIndex = 0xFFFF;	// 0-65535
	/**
	 * Maps an Integer index to a SwitchPoint and is filled only by dataComplete.
	 */
	private HashMap m_Switchpoints = new HashMap();

	public CmdTpSwitchPointsReadShort(int busNo, int targetdevice,
			String bnaIpAddress) 
	{
		super(busNo, targetdevice, bnaIpAddress, BFileTypeId.TimeProgram, 64);
	}
	
	public CmdTpSwitchPointsReadShort(int busNo, int targetdevice,
			String bnaIpAddress, int tpIndex, int dayIndex) 
	{
		super(busNo, targetdevice, bnaIpAddress, BFileTypeId.TimeProgram, 64);
		m_TpIndex = tpIndex;
		m_DayIndex = dayIndex;
	}
	
	@Override
	protected List create_messages(int maxdatalen) {
		CBusConsts.trace("Inside create messages of CmdTpSwitchPointsReadShort...", 1);
		
		// Clearing here keeps points from an earlier run of the same command object out of this
		// response.
		m_Switchpoints.clear();
		m_RequestData = new byte[6];
		// Splits the value by hand into little-endian bytes: a sequence of 0x0102 gives byte 0 =
		// 0x02 and byte 1 = 0x01.
		m_RequestData[0] = (byte)(m_Sequence & 0xFF);
		m_RequestData[1] = (byte)((int)m_Sequence >> 8);
		m_RequestData[2] = (byte)m_TpIndex;
		m_RequestData[3] = (byte)m_DayIndex;
		m_RequestData[4] = (byte)(m_SwpIndex & 0xFF);
		m_RequestData[5] = (byte)((int)m_SwpIndex >> 8);
		
		return super.create_messages(maxdatalen);
	}

	@Override
	protected void dataComplete(BClientJobError jobError, int errorCode)
			throws Exception {
		
		if (jobError == BClientJobError.Success)
		{
			try
			{
				ByteBuffer buf = new ByteBuffer(m_FileData);
				buf.setBigEndian(false);
				
				int swpIndex;
				int index = 0;
				// A new block starts only while at least 6 bytes, enough for its header, remain; a
				// shorter tail is ignored.
				while (buf.getLength() - buf.getPosition() >= 6)
				{
					// skip the time program index and the day index
					buf.readUnsignedByte();
					buf.readUnsignedByte();
					
					swpIndex = buf.readUnsignedShort();
					int swpCount = buf.readUnsignedShort();
					// A start index of 0xFFFF keeps the running index, so numbering continues from
					// the previous block. For example, a block starting at 3 with 2 points stores
					// keys 3 and 4.
					if (swpIndex != 0xFFFF) index = swpIndex;
	
					while (swpCount-- > 0)
					{
						SwitchPoint pnt = new SwitchPoint();
						pnt.Hour = (int)buf.readUnsignedByte();
						pnt.Minute = (int)buf.readUnsignedByte();
						pnt.PntType = BCBusPointType.make((int)buf.readUnsignedByte());
						pnt.PntIndex = ApplicationHelper.readPointIndex(buf);
	
						int fmt = (int)buf.readUnsignedByte();
						// Any format byte other than the float ordinal is read as a 4-byte int and
						// only its low byte is kept, so an int of 257 becomes 1.0f.
						if (fmt == BValueType.Float.getOrdinal())
						{
							pnt.Value = buf.readFloat();
						}
						else
						{
							pnt.Value = (float)(buf.readInt() & 0xFF);
						}
						
						pnt.UnitIndex = (int)buf.readUnsignedByte();
						pnt.Optimized = ((int)buf.readUnsignedByte() != 0 ? true : false);
						
						// A key that repeats replaces the earlier point in the map.
						m_Switchpoints.put(new Integer(index++), pnt);
					}
				}
			}
			catch (Exception e)
			{
				// Logs the error and rethrows it so the job's caller sees the decoding failure.
				CBusConsts.exception("Unable to complete data", e);
				throw e;
			}
		}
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
	 * @return the switchpoints
	 */
	public HashMap getSwitchpoints() {
		return m_Switchpoints;
	}
	
	
}
