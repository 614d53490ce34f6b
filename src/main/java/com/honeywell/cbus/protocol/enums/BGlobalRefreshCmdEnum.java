/*
 * Gives the add and delete command codes, 0 and 1, as a frozen enum; make turns a code or a tag
 * back into the shared instance.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BGlobalRefreshCmdEnum
  extends BFrozenEnum
{

  public static final int ADD = 0;
  public static final int DELETE = 1;

  public static final BGlobalRefreshCmdEnum add = new BGlobalRefreshCmdEnum(ADD);
  public static final BGlobalRefreshCmdEnum delete = new BGlobalRefreshCmdEnum(DELETE);

  public static BGlobalRefreshCmdEnum make(int ordinal)
  {
    // make(1) yields delete; codes other than 0 and 1 have no instance.
    return (BGlobalRefreshCmdEnum)add.getRange().get(ordinal, false);
  }

  public static BGlobalRefreshCmdEnum make(String tag)
  {
    return (BGlobalRefreshCmdEnum)add.getRange().get(tag);
  }

  private BGlobalRefreshCmdEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * Defaults to add, code 0.
   */
  public static final BGlobalRefreshCmdEnum DEFAULT = add;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGlobalRefreshCmdEnum.class);
}
