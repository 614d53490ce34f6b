/*
 * Lists device status values as a Niagara frozen enum whose ordinals are each a single power of
 * two. Each ordinal is paired with one singleton instance, which the make methods resolve by
 * ordinal or tag.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDeviceStatusEnum
  extends BFrozenEnum
{
  public static final int FIRMWARE_RUNNIG      = 1;
  public static final int FIRMWARE_STOPPED     = 2;
  public static final int NO_FIRMWARE          = 4;
  public static final int DOWNLOAD_MODE        = 8;
  /**
   * 32768 is 1 shifted left by 15, far above the other bits 1, 2, 4 and 8. A combined value such
   * as 3 is not one of the ordinals, so make handles one status at a time.
   */
  public static final int FIRMWARE_UPDATABLE   = 32768;
  
 
  public static final BDeviceStatusEnum FirmwareRunnig             = new BDeviceStatusEnum(FIRMWARE_RUNNIG);
  public static final BDeviceStatusEnum FirmwareStopped            = new BDeviceStatusEnum(FIRMWARE_STOPPED);
  public static final BDeviceStatusEnum NoFirmware                 = new BDeviceStatusEnum(NO_FIRMWARE);
  public static final BDeviceStatusEnum DownloadMode               = new BDeviceStatusEnum(DOWNLOAD_MODE);
  public static final BDeviceStatusEnum FirmwareUpdatable          = new BDeviceStatusEnum(FIRMWARE_UPDATABLE);
   
  /**
   * The default is FirmwareRunnig, ordinal 1; the lookup goes through that instance to reach the
   * type's range.
   */
  public static BDeviceStatusEnum make(int ordinal)
  {
    return (BDeviceStatusEnum) FirmwareRunnig.getRange().get(ordinal, false);
  }
  
  public static BDeviceStatusEnum make(String tag)
  {
    return (BDeviceStatusEnum) FirmwareRunnig.getRange().get(tag);
  }

  private BDeviceStatusEnum(int ordinal) { super(ordinal); }

  /** @exclude Default value of the enum */
  public static final BDeviceStatusEnum DEFAULT = FirmwareRunnig;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceStatusEnum.class);

}
