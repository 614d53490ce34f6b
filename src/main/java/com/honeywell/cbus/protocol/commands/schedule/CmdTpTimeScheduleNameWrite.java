/*
 * Writes a new name for one time program. The constructor converts the name into an OEMString with
 * the given code page. create_messages writes the 2-byte little-endian sequence, the time program
 * index and the name bytes into m_FileData before handing off to CmdWriteOnlineFile. There are no
 * setters, so all values are fixed at construction.
 */
package com.honeywell.cbus.protocol.commands.schedule;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.OEMString;
import com.honeywell.cbus.protocol.commands.CmdWriteOnlineFile;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

import java.util.List;

import javax.baja.nre.util.ByteBuffer;

public class CmdTpTimeScheduleNameWrite extends CmdWriteOnlineFile {

	private int m_Sequence;
	private int m_TpIndex;
	private OEMString m_Name;
	
	public CmdTpTimeScheduleNameWrite(int busNo, int targetDevice, String bnaIpAddress, 
			String tpName, 
			int codepage,
			int tpIdx,
			int tpSequence) 
	{
		super(busNo, targetDevice, bnaIpAddress, BFileTypeId.TimeProgram, 17, null);
		// The name bytes written later come from this OEMString, so the conversion happens once,
		// here.
		m_Name = new OEMString(tpName, codepage, 18, (byte) ' ');
		m_TpIndex = tpIdx;
		m_Sequence = tpSequence;
	}

	@Override
	protected List create_messages(int maxdatalen) {
		CBusConsts.trace("Inside create messages of CmdTpTimeScheduleNameWrite...", 1);
		try
		{
			
			ByteBuffer buf = new ByteBuffer();
			buf.setBigEndian(false);
			
			buf.writeShort(m_Sequence);
			buf.writeByte(m_TpIndex);
			buf.write(m_Name.getBytes());
			
			m_FileData = buf.toByteArray();
			
		}
		catch (Exception e)
		{
			// The exception is logged and not rethrown; the superclass is still called.
			CBusConsts.exception("unable to CmdTpTimeScheduleNameWrite", e);
		}
		
		return super.create_messages(maxdatalen);
	}
	
	
}
