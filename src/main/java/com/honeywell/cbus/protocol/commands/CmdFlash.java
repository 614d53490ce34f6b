/*
 * Sends a flash command to the controller by writing a three-byte FlashRom file whose middle byte
 * is the command's ordinal.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BFlashCommandEnum;

import java.util.List;

import javax.baja.nre.util.ByteBuffer;

/**
 * Command that sends a flash command to the controller by writing the flash ROM file
**/
public class CmdFlash extends CmdWriteFile
{

	public CmdFlash(int busNo, int targetdevice, String bnaIpAddress,
			BFlashCommandEnum cmd)
	{
		// The file data is null here; create_messages supplies it.
		super(busNo, targetdevice, bnaIpAddress, BFileTypeId.FlashRom, 0, null);
		m_Cmd = cmd;
	}

	@Override
	protected List create_messages(int maxdatalen)
	{
		ByteBuffer wr = new ByteBuffer();
		wr.setBigEndian(false);
		wr.writeByte(0);
		wr.writeByte(m_Cmd.getOrdinal());
		wr.writeByte(0);
		// m_FileData must be set before the base class builds its write messages from it. The
		// command ordinal sits between two zero bytes.
		m_FileData = wr.toByteArray();

		return super.create_messages(maxdatalen);
	}

	private BFlashCommandEnum m_Cmd;
}
