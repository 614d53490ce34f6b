/*
 * Declares the callbacks an IProtocol makes to its registered listener for status changes,
 * received and sent messages, device list changes and controller alarms; each call passes the
 * issuing protocol first.
 */
package com.honeywell.cbus.protocol;

import com.honeywell.cbus.device.BCBusDeviceDiscoveryLeaf;
import com.honeywell.cbus.protocol.alarms.IDriverAlarmInfo;
import com.honeywell.cbus.protocol.enums.BProtocolStatus;

import java.util.List;

public interface IProtocolClient {

   void onProtocolStatusChanged(IProtocol obj, BProtocolStatus info);
   void onMessageReceived(IProtocol obj, XCnapMessage msg);
   void onMessageSent(IProtocol obj, XCnapMessage msg, int sender, boolean ok);
   void onDeviceListChanged(IProtocol obj, List deviceList, boolean newDevice, BCBusDeviceDiscoveryLeaf device);
   void onControllerAlarmReceived(IProtocol obj, IDriverAlarmInfo info);
   
}
