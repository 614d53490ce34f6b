/*
 * Defines the frozen Niagara enum of application board kinds, each ordinal from 0 to 6 given both
 * as an int constant and as an instance built from it. make(int) and make(String) look values up
 * through the range of the Eprom instance, which covers every instance declared here.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BApplBoardType
  extends BFrozenEnum
{
  public static final int EPROM = 0;
  public static final int FLASH = 1;
  public static final int FLASH_LON = 2;
  public static final int FLASH_CBUS = 3;
  public static final int FLASH_CBUS_LON = 4;
  public static final int FLASH_CBUS_MBUS = 5;
  public static final int FLASH_LON_MBUS = 6;
  public static final BApplBoardType Eprom = new BApplBoardType(EPROM);
  public static final BApplBoardType Flash = new BApplBoardType(FLASH);
  public static final BApplBoardType FlashLon = new BApplBoardType(FLASH_LON);
  public static final BApplBoardType FlashCBus = new BApplBoardType(FLASH_CBUS);
  public static final BApplBoardType FlashCBusLon = new BApplBoardType(FLASH_CBUS_LON);
  public static final BApplBoardType FlashCBusMBus = new BApplBoardType(FLASH_CBUS_MBUS);
  public static final BApplBoardType FlashLonMBus = new BApplBoardType(FLASH_LON_MBUS);

  /**
   * Only ordinals 0 to 6 have a declared instance; any other number has no matching field.
   */
  public static BApplBoardType make(int ordinal)
  {
    return (BApplBoardType)Eprom.getRange().get(ordinal,
        false);
  }

  public static BApplBoardType make(String tag)
  {
    return (BApplBoardType)Eprom.getRange().get(tag);
  }

  private BApplBoardType(int ordinal)
  {
    super(ordinal);
  }

  /**
   * DEFAULT is the existing Eprom instance, not a new one, so it adds no ordinal.
   */
  public static final BApplBoardType DEFAULT = Eprom;

  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BApplBoardType.class);
}
