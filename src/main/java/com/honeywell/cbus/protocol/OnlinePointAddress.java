/*
 * Names one data point by channel, controller, point type and point index. The constructor takes
 * type before index, and only type and index have getters.
 */
package com.honeywell.cbus.protocol;

public class OnlinePointAddress {

  public OnlinePointAddress(int ChannelNo, int ControllerNo, int PtType, int PtIndex) {
     channelNumber = ChannelNo;
     controllerNumber = ControllerNo;
     pointIndex = PtIndex;
     pointType = PtType;
  }
  
  public int getPointType () {
     return pointType;
  }
  
  public int getPointIndex() {
     return pointIndex;
  }
  
  int channelNumber;
  int controllerNumber;
  int pointType;
  int pointIndex;
}
