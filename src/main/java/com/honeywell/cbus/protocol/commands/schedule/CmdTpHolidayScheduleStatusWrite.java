/*
 * Turns the holiday schedule of one time program on or off through an online-file write. The
 * sequence, time program index and enabled flag are set through the setters. create_messages packs
 * them into a four-byte little-endian request: a 2-byte sequence, the index byte, then 1 for
 * enabled or 0 for disabled.
 */
package com.honeywell.cbus.protocol.commands.schedule;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.commands.CmdWriteOnlineFile;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

import java.util.List;

import javax.baja.nre.util.ByteBuffer;

public class CmdTpHolidayScheduleStatusWrite extends CmdWriteOnlineFile {

	/**
	 * All fields start at zero or false, so without the setters the request disables time program
	 * 0 with sequence 0.
	 */
	public CmdTpHolidayScheduleStatusWrite(int busNo, int targetDevice, String bnaIpAddress)
	{
		super( busNo, targetDevice,bnaIpAddress,BFileTypeId.TimeProgram, (byte)0x72, null );
	}
	
	protected List create_messages(int maxdatalen)
	{
		try
		{
			ByteBuffer buf = new ByteBuffer();
			buf.setBigEndian(false);

			buf.writeShort( m_Sequence );
			buf.writeByte( m_TpIndex );
			buf.writeByte( (byte) ( m_Enabled ? 0x01 : 0x00 ) );

			m_FileData = buf.toByteArray();
		}
		catch (Exception e) 
		{
			// Only logged, and message building still runs with the current m_FileData.
			CBusConsts.exception("Unable to write sequence and index", e);
		}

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

	public boolean isEnabled() {
		return m_Enabled;
	}

	public void setEnabled(boolean m_Enabled) {
		this.m_Enabled = m_Enabled;
	}

	private int m_Sequence = 0;
	private int m_TpIndex = 0;
	private boolean m_Enabled = false;
}
