/*
 * Single callback that receives the listener's data object and
 * ProtocolClient.PointRefreshEventArgs when points refresh.
 */
package com.honeywell.cbus.protocol.listeners;

import com.honeywell.cbus.protocol.ProtocolClient;

/**
 * Called when a set of points is refreshed.
 *
 */
public interface IPointRefreshListener
{
	public void onPointRefresh(Object listenerDataObj, ProtocolClient.PointRefreshEventArgs eventArgs);
}
