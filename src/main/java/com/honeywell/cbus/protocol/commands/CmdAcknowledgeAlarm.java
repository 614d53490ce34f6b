/*
 * Builds the single message that acknowledges one alarm. The constructor keeps the alarm message
 * id, and create_messages packs it with this command's message id into one command-message payload
 * sent under the poll-response function code.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.protocol.XCnapMessage;
import com.honeywell.cbus.protocol.enums.BXCnapFunctionCodeEnum;
import com.honeywell.cbus.protocol.enums.BXCnapMessageTypeEnum;

import java.util.LinkedList;
import java.util.List;

import javax.baja.nre.util.ByteBuffer;

public class CmdAcknowledgeAlarm extends CommandBase
{
	public CmdAcknowledgeAlarm(int busNo, int targetDevice, String bnaIpAddress, int alarmMsgId)
	{
		super(busNo, targetDevice, bnaIpAddress);
		this.alarmMsgId = alarmMsgId;
	}

	@Override
	protected List create_messages(int maxdatalen)
	{
		// The list always holds exactly one message, whose payload is a fixed seven bytes laid out
		// as byte, short, short, byte, byte.
		LinkedList messages = new LinkedList<>();
		ByteBuffer writer = new ByteBuffer();
		writer.writeByte(68);
		writer.writeShort(getMessageID());
		writer.writeShort(0);
		writer.writeByte(1);
		writer.writeByte(this.alarmMsgId);
		
		XCnapMessage msg = new XCnapMessage(BXCnapMessageTypeEnum.commandMessage, BXCnapFunctionCodeEnum.pollResponse, writer.toByteArray());
		messages.add(msg);
		
		return messages;
	}
	
	int alarmMsgId;
}
