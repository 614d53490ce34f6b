/*
 * Callback for device list changes. It receives the raising object, a device list that need not
 * have changed, a mobile flag and the discovered CBUS device.
 */
package com.honeywell.cbus.protocol.listeners;

import com.honeywell.cbus.device.BCBusDeviceDiscoveryLeaf;

import java.util.List;

public interface IDeviceEventListener
{
	/**
	 * 
	 * @param source - the object that is raising the event
	 * @param devices - a list of devices which may or may not have been
	 * changed
	 * @param mobile - flag passed along with the event
	 * @param discoveredDevice - the discovered CBUS device
	 */	
	public void onDeviceListChanged(Object source, List devices, boolean mobile,
			BCBusDeviceDiscoveryLeaf discoveredDevice); 
}
