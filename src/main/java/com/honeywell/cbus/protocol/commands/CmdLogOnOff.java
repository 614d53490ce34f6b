/*
 * Builds a single command message that logs on or off, choosing the first payload byte from the
 * m_LogOn flag.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.XCnapMessage;
import com.honeywell.cbus.protocol.enums.BXCnapFunctionCodeEnum;
import com.honeywell.cbus.protocol.enums.BXCnapMessageTypeEnum;

import java.util.LinkedList;
import java.util.List;

import javax.baja.nre.util.ByteBuffer;

/** 
 * Generic command to log on or log off
**/
public class CmdLogOnOff extends CommandBase
{

	public CmdLogOnOff(int busNo, int targetdevice, String bnaIpAddress,boolean logon)
	{
		super(busNo, targetdevice, bnaIpAddress);
		m_LogOn=logon;
	}

	@Override
	protected List create_messages(int maxdatalen)
	{
		CBusConsts.trace("Inside create messages of CmdDpPointAttributesRead...",7);
		ByteBuffer buf = new ByteBuffer();
		List messages = new LinkedList();
		// The payload is five bytes: the opcode picked by the flag, then two 16-bit zeros, so byte
		// order does not affect it.
		if (m_LogOn)
			buf.write(0x49);
		else 
			buf.write(0x4A);
		buf.writeShort(0);
		buf.writeShort(0);	
		// Exactly one message is returned whatever maxdatalen is.
		XCnapMessage msg = new XCnapMessage(BXCnapMessageTypeEnum.commandMessage, BXCnapFunctionCodeEnum.pollResponse, buf.toByteArray());
		messages.add(msg);
		return messages;
	}
	public boolean isLogOn()
	{
		return m_LogOn;
	}

	/**
	 * Only messages built after this call use the new value.
	 */
	public void setLogOn(boolean m_LogOn)
	{
		this.m_LogOn = m_LogOn;
	}	
	private boolean m_LogOn;
}
