/*
 * Maps device-control baud-rate selections to small codes as a Niagara frozen enum. Each code has
 * one singleton instance, and the make methods turn an ordinal or tag back into that instance
 * through the shared range. Baudrate_9600 is the default.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDeviceControlBaudrateEnum
  extends BFrozenEnum
{
  /**
   * The ordinal is a code, not the rate: Baudrate_19200 carries 8, so make(8), not make(19200),
   * yields it.
   */
  public static final int BAUDRATE_9600        = 7;
  public static final int BAUDRATE_19200       = 8;
  public static final int BAUDRATE_38400       = 9;
  public static final int BAUDRATE_76800       = 10;
  /**
   * Both constants set to 255 lie well outside the rate codes 7 to 10.
   */
  public static final int BAUDRATE_CBUS_READ   = 255;
  public static final int BAUDRATE_BPORT_DEFAULT    = 255;

  public static final BDeviceControlBaudrateEnum Baudrate_9600            = new BDeviceControlBaudrateEnum(BAUDRATE_9600);
  public static final BDeviceControlBaudrateEnum Baudrate_19200           = new BDeviceControlBaudrateEnum(BAUDRATE_19200);
  public static final BDeviceControlBaudrateEnum Baudrate_38400           = new BDeviceControlBaudrateEnum(BAUDRATE_38400);
  public static final BDeviceControlBaudrateEnum Baudrate_76800           = new BDeviceControlBaudrateEnum(BAUDRATE_76800);
  public static final BDeviceControlBaudrateEnum Baudrate_CBusRead        = new BDeviceControlBaudrateEnum(BAUDRATE_CBUS_READ);
  // shares code 255 with Baudrate_CBusRead, so it is the same singleton
  public static final BDeviceControlBaudrateEnum Baudrate_BPortDefault    = Baudrate_CBusRead;
  
  
  /**
   * Looks up the ordinal in the range reached through Baudrate_9600; make(10) returns
   * Baudrate_76800.
   */
  public static BDeviceControlBaudrateEnum make(int ordinal)
  {
    return (BDeviceControlBaudrateEnum) Baudrate_9600.getRange().get(ordinal, false);
  }
  
  public static BDeviceControlBaudrateEnum make(String tag)
  {
    return (BDeviceControlBaudrateEnum) Baudrate_9600.getRange().get(tag);
  }

  private BDeviceControlBaudrateEnum(int ordinal) 
  { 
    super(ordinal); 
  }

  /** @exclude Default value of the enum */
  public static final BDeviceControlBaudrateEnum DEFAULT = Baudrate_9600;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceControlBaudrateEnum.class);

}
