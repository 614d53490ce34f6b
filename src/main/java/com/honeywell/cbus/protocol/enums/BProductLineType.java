/*
 * Names three product line codes, 0 to 2, as a frozen enum, with 0 standing for all lines; make
 * recovers a value from its code or its tag.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BProductLineType
  extends BFrozenEnum
{
  /**
   * All protocol types are valid
   */
  public static final int ALL = 0;

  /**
   * For HBS products
   */
  public static final int HONEYWELL_HBS = 1;

  /**
   * This is the third and last code, so any number above 2 has no instance.
   */
  public static final int CENTRA_LINE = 2;

  /**
   * All protocol types are valid
   */
  public static final BProductLineType All = new BProductLineType(ALL);

  /**
   * For HBS products
   */
  public static final BProductLineType HoneywellHBS = new BProductLineType(HONEYWELL_HBS);

  public static final BProductLineType CentraLine = new BProductLineType(CENTRA_LINE);

  /**
   * make(1) yields HoneywellHBS, and make(0) yields All, which is also the default.
   */
  public static BProductLineType make(int ordinal)
  {
    return (BProductLineType)All.getRange().get(ordinal, false);
  }

  public static BProductLineType make(String tag)
  {
    return (BProductLineType)All.getRange().get(tag);
  }

  private BProductLineType(int ordinal)
  {
    super(ordinal);
  }

  /**
   * Defaults to All, code 0, the value under which every protocol type counts as valid.
   */
  public static final BProductLineType DEFAULT = All;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProductLineType.class);

}
