/*
 * Carries one data point's live value with its quality, timestamp, override and alarm flags, and
 * attribute. The address text joins index and type, so point 12 of type 3 gets "12_3".
 */
package com.honeywell.cbus.protocol;

import com.honeywell.cbus.protocol.enums.BCBusPointAttributeType;
import com.honeywell.cbus.protocol.enums.BQualityEnum;

import javax.baja.sys.BAbsTime;

public class OnlineAddressValue {
  public String address = null;
  public BQualityEnum quality = BQualityEnum.NoValue;
  /**
   * Defaults to the creation time unless the full constructor supplies a time.
   */
  public BAbsTime       timeStamp = BAbsTime.now();
  public boolean overrideActive = false;
  public boolean inAlarm = false;
  public Object value  = null;
  public BCBusPointAttributeType attribute = null;
  int ptIndex =  -1;
  int ptType  =  -1; 

  /**
   * Leaves the address null and the index and type at -1.
   */
  public OnlineAddressValue() {
  }
  
  public OnlineAddressValue(int pt, int type) {
    address = pt + "_" + type;
    ptIndex = pt;
    ptType = type;
  }

  public OnlineAddressValue(int pt, int type, Object val, BAbsTime time, BQualityEnum q, boolean override, BCBusPointAttributeType attrib ) {
    address = pt + "_" + type;
    ptIndex = pt;
    ptType = type;
    timeStamp = time;
    quality = q;
    overrideActive = override;
    value = val;
    attribute = attrib;
  }

  public int getDataPointType () {
     return ptType;
  }
  
  public int getDataPointIndex() {
     return ptIndex;
  }
}
