package com.honeywell.cbus.protocol.listeners;

import com.honeywell.cbus.protocol.IProtocol;
import com.honeywell.cbus.protocol.enums.BProtocolStatus;

/**
 * Implemented by classes which need to know when the driver's protocol status
 * changes.
 *
 * @see BProtocolStatus
 * 
 */
public interface IProtocolStatusChangedListener
{
	/**
	 * @param protocol the calling protocol
	 * @param status the new status
	 */
	public void OnProtocolStatusChanged(IProtocol protocol, BProtocolStatus status);
}
