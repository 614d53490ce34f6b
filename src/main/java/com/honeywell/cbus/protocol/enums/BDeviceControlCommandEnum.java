/*
 * Lists device control commands as a Niagara frozen enum. Each int constant is a command code with
 * one singleton instance, and that instance is what gets stored or compared. The make methods
 * resolve a code or tag back to the instance through the range shared by all values. DEFAULT is
 * RestartWithTotalReset.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDeviceControlCommandEnum
  extends BFrozenEnum
{
  /**
   * Codes start at 1 and no command uses 0, so DEFAULT is the code-1 total reset rather than an
   * empty value.
   */
  public static final int RESTART_WITH_TOTAL_RESET          = 1;
  public static final int RESTART_WITH_COLD_BOOT            = 2;
  public static final int RESTART_WITH_NEW_FIRMWARE         = 3;
  public static final int RESTART_WITH_WARM_BOOT            = 4;
  public static final int RESTART_BOOTSTRAP_LOADER          = 5;
  public static final int RESTART_WITH_NEW_DEVICE_NO        = 6;
  public static final int ERASE_FIRMWARE                    = 7;
  public static final int ERASE_APPLICATION                 = 8;
  public static final int UNLOCK_DEVICE                     = 9;
  public static final int RESTART_IN_DIAGNOSTIC_MODE        = 10;
  /**
   * Codes jump from 10 to 16, leaving 11 to 15 unused; a new command placed in that gap keeps
   * existing codes unchanged.
   */
  public static final int CHANGE_CONTROLLER_NO              = 16;
  public static final int CHANGE_BPORT_BAUDRATE             = 17;
  public static final int CHANGE_CBUS_ID                    = 18;
  public static final int CHANGE_CBUS_BAUDRATE              = 19;
  /**
   * Code 20 is the highest; restart variants appear both in the 1-to-10 block and here.
   */
  public static final int RESTART_WITH_OTHER_APPLICATION    = 20;
    
     
  public static final BDeviceControlCommandEnum RestartWithTotalReset      = new BDeviceControlCommandEnum(RESTART_WITH_TOTAL_RESET);
  public static final BDeviceControlCommandEnum RestartWithColdBoot        = new BDeviceControlCommandEnum(RESTART_WITH_COLD_BOOT);
  public static final BDeviceControlCommandEnum RestartWithNewFirmware     = new BDeviceControlCommandEnum(RESTART_WITH_NEW_FIRMWARE);
  public static final BDeviceControlCommandEnum RestartWithWarmBoot        = new BDeviceControlCommandEnum(RESTART_WITH_WARM_BOOT);
  public static final BDeviceControlCommandEnum RestartBootstrapLoader     = new BDeviceControlCommandEnum(RESTART_BOOTSTRAP_LOADER);
  public static final BDeviceControlCommandEnum RestartWithNewDeviceNo     = new BDeviceControlCommandEnum(RESTART_WITH_NEW_DEVICE_NO);
  public static final BDeviceControlCommandEnum EraseFirmware              = new BDeviceControlCommandEnum(ERASE_FIRMWARE);
  public static final BDeviceControlCommandEnum EraseApplication           = new BDeviceControlCommandEnum(ERASE_APPLICATION);
  public static final BDeviceControlCommandEnum UnlockDevice               = new BDeviceControlCommandEnum(UNLOCK_DEVICE);
  public static final BDeviceControlCommandEnum RestartInDiagnosticMode    = new BDeviceControlCommandEnum(RESTART_IN_DIAGNOSTIC_MODE);
  public static final BDeviceControlCommandEnum ChangeControllerNo         = new BDeviceControlCommandEnum(CHANGE_CONTROLLER_NO);
  public static final BDeviceControlCommandEnum ChangeBPortBaudrate        = new BDeviceControlCommandEnum(CHANGE_BPORT_BAUDRATE);
  public static final BDeviceControlCommandEnum ChangeCBusId         = new BDeviceControlCommandEnum(CHANGE_CBUS_ID);
  public static final BDeviceControlCommandEnum ChangeCBusBaudrate         = new BDeviceControlCommandEnum(CHANGE_CBUS_BAUDRATE);
  public static final BDeviceControlCommandEnum RestartWithOtherApplication         = new BDeviceControlCommandEnum(RESTART_WITH_OTHER_APPLICATION);

  
  /**
   * make(17) returns ChangeBPortBaudrate; 13 lies in the gap and matches none of the instances.
   */
  public static BDeviceControlCommandEnum make(int ordinal)
  {
    return (BDeviceControlCommandEnum) RestartWithTotalReset.getRange().get(ordinal, false);
  }
  
  /**
   * Resolves by tag through the same range that make(int) uses.
   */
  public static BDeviceControlCommandEnum make(String tag)
  {
    return (BDeviceControlCommandEnum) RestartWithTotalReset.getRange().get(tag);
  }

  private BDeviceControlCommandEnum(int ordinal) 
  { 
    super(ordinal); 
  }

  /** @exclude Default value of the enum */
  public static final BDeviceControlCommandEnum DEFAULT = RestartWithTotalReset;

  public Type getType() { return TYPE; }
  /**
   * TYPE registers this class with the Niagara type system, and getType returns it for every
   * instance.
   */
  public static final Type TYPE = Sys.loadType(BDeviceControlCommandEnum.class);

}
