/*
 * Gives the two bus ID choices for device control, ordinal 0 and ordinal 255, as a Niagara frozen
 * enum with one singleton per value.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDeviceControlBusIdEnum
  extends BFrozenEnum
{
  public static final int CBUS_ID_PHYSICAL    = 0;
  /**
   * 255 is the only non-zero ordinal. make(255) returns CBusId_Read, and make(0) returns
   * CBusId_Physical, which is the DEFAULT.
   */
  public static final int CBUS_ID_READ        = 255;
  
  public static final BDeviceControlBusIdEnum CBusId_Physical      = new BDeviceControlBusIdEnum(CBUS_ID_PHYSICAL);
  public static final BDeviceControlBusIdEnum CBusId_Read          = new BDeviceControlBusIdEnum(CBUS_ID_READ);
  
  
  public static BDeviceControlBusIdEnum make(int ordinal)
  {
    return (BDeviceControlBusIdEnum) CBusId_Physical.getRange().get(ordinal, false);
  }
  
  public static BDeviceControlBusIdEnum make(String tag)
  {
    return (BDeviceControlBusIdEnum) CBusId_Physical.getRange().get(tag);
  }

  private BDeviceControlBusIdEnum(int ordinal) 
  { 
    super(ordinal); 
  }

  /** @exclude Default value of the enum */
  public static final BDeviceControlBusIdEnum DEFAULT = CBusId_Physical;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceControlBusIdEnum.class);

}
