/*
 * Carries one transparent uplink frame to the listener: its raw bytes, the message sequence as
 * msgId and the source bus.
 */
package com.honeywell.cbus.protocol.cbus;

public class TransparentMsgUplinkArgs {

	public TransparentMsgUplinkArgs(byte[] msg, int msgId, int busId) {
		_msg=msg;
		_msgId=msgId;
		_busId = busId;
	}

	public byte[] getMessage() { return _msg; }
	public int getMsgId() { return _msgId; }
	public int getBusId() { return _busId; }

	byte[] _msg;
	int _msgId;
	int _busId;

}
