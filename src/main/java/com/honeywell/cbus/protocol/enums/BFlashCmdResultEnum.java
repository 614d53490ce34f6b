/*
 * Names the result codes 0 to 4 of a flash operation as a frozen enum, with 0 for success and 1 to
 * 4 as distinct failures; make turns a received code or a tag back into the single shared
 * instance.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFlashCmdResultEnum
  extends BFrozenEnum
{

  public static final int SUCCESS = 0;
  public static final int NO_FLASH_ROM = 1;
  public static final int APPLICATION_TOO_BIG = 2;
  public static final int NOT_ERASABLE = 3;
  public static final int BURNING_FAILED = 4;

  public static final BFlashCmdResultEnum Success = new BFlashCmdResultEnum(SUCCESS);
  public static final BFlashCmdResultEnum NoFlashRom = new BFlashCmdResultEnum(NO_FLASH_ROM);
  public static final BFlashCmdResultEnum ApplicationTooBig = new BFlashCmdResultEnum(APPLICATION_TOO_BIG);
  public static final BFlashCmdResultEnum NotErasable = new BFlashCmdResultEnum(NOT_ERASABLE);
  public static final BFlashCmdResultEnum BurningFailed = new BFlashCmdResultEnum(BURNING_FAILED);

  /**
   * The codes run without gaps from 0 to 4, so make(2) yields ApplicationTooBig, and any code
   * above 4 has no instance.
   */
  public static BFlashCmdResultEnum make(int ordinal)
  {
    return (BFlashCmdResultEnum)Success.getRange().get(ordinal, false);
  }

  public static BFlashCmdResultEnum make(String tag)
  {
    return (BFlashCmdResultEnum)Success.getRange().get(tag);
  }

  private BFlashCmdResultEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * Defaults to Success, code 0, the only non-failure value.
   */
  public static final BFlashCmdResultEnum DEFAULT = Success;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFlashCmdResultEnum.class);
}
