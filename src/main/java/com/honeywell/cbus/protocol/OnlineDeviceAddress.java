/*
 * Holds a channel and controller number pair, readable only within the package.
 */
package com.honeywell.cbus.protocol;

public class OnlineDeviceAddress {

  public OnlineDeviceAddress(int ChannelNo, int ControllerNo) {
    channelNumber = ChannelNo;
    controllerNumber = ControllerNo;
  }
  
  int channelNumber;
  int controllerNumber;
}
