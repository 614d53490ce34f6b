/*
 * Wraps the flash command byte, 0 or 1, as a frozen enum, so the two commands travel as typed
 * values and convert back from a number or a tag through make.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This byte can have the following values:
 * 0 Erase all application
 * 1 Save application
 */
public final class BFlashCommandEnum
  extends BFrozenEnum
{

  public static final int ERASE_ALL = 0;
  public static final int SAVE_APP = 1;

  public static final BFlashCommandEnum eraseAll = new BFlashCommandEnum(ERASE_ALL);
  public static final BFlashCommandEnum saveApp = new BFlashCommandEnum(SAVE_APP);

  /**
   * make(1) yields saveApp; any value other than 0 or 1 has no instance.
   */
  public static BFlashCommandEnum make(int ordinal)
  {
    return (BFlashCommandEnum)eraseAll.getRange().get(ordinal, false);
  }

  public static BFlashCommandEnum make(String tag)
  {
    return (BFlashCommandEnum)eraseAll.getRange().get(tag);
  }

  private BFlashCommandEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * The default is eraseAll, code 0, not the save command.
   */
  public static final BFlashCommandEnum DEFAULT = eraseAll;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFlashCommandEnum.class);
}
