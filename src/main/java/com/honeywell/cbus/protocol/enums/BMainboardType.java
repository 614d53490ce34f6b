/*
 * Identifies the mainboard model as a frozen enum: six models with codes 0 to 5, plus undefined at
 * 9999, far outside that run; make turns a code or a tag into the shared instance.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BMainboardType
  extends BFrozenEnum
{

  public static final int XL_500 = 0;
  public static final int XL_50 = 1;
  public static final int XL_SMART = 2;
  public static final int XL_100 = 3;
  public static final int XL_40 = 4;
  public static final int XL_800 = 5;
  /**
   * This is the only code outside 0 to 5; codes 6 to 9998 have no instance.
   */
  public static final int UNDEFINED = 9999;

  public static final BMainboardType Xl500 = new BMainboardType(XL_500);
  public static final BMainboardType Xl50 = new BMainboardType(XL_50);
  public static final BMainboardType XlSmart = new BMainboardType(XL_SMART);
  public static final BMainboardType Xl100 = new BMainboardType(XL_100);
  public static final BMainboardType Xl40 = new BMainboardType(XL_40);
  public static final BMainboardType Xl800 = new BMainboardType(XL_800);
  public static final BMainboardType undefined = new BMainboardType(UNDEFINED);

  /**
   * make(3) yields Xl100 and make(9999) yields undefined.
   */
  public static BMainboardType make(int ordinal)
  {
    return (BMainboardType)Xl500.getRange().get(ordinal, false);
  }

  public static BMainboardType make(String tag)
  {
    return (BMainboardType)Xl500.getRange().get(tag);
  }

  private BMainboardType(int ordinal)
  {
    super(ordinal);
  }

  /**
   * The default is Xl500, code 0, not undefined, so an unset value reads as a real model.
   */
  public static final BMainboardType DEFAULT = Xl500;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMainboardType.class);
}
