/*
 * Lists controller and gateway device kinds as a frozen enumeration whose ordinals run from 0 to
 * 20. Each int constant is paired with one singleton instance, and the make methods map an ordinal
 * or tag back to it through the shared range. DEFAULT is invalid at ordinal 0, unlike the bus,
 * destination and endian enumerations, which start at 1.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This enumeration represents the device type.
 *
 */
 public final class BSusiDeviceTypeEnum
   extends BFrozenEnum
{

//specific members

  public final static int INVALID = 0;
  public final static int HPEP = 1;
  public final static int XL_PLUS = 2;
  public final static int XL_IRC = 3;
  public final static int XL_CLASSIC = 4;
  public final static int FS_90 = 5;
  public final static int DELTA_1000 = 6;
  public final static int DELTA_2000 = 7;
  public final static int LION_DI = 8;
  public final static int LION_DO = 9;
  public final static int BACNET_NODE = 10;
  public final static int ABB_MICROSCADA = 11;
  public final static int XL_500 = 12;
  public final static int XM_100 = 13;
  public final static int C_BUS_CENTRAL = 14;
  public final static int XL_EMC = 15;
  public final static int XL_EMC_DIAL = 16;
  public final static int XFI = 17;
  public final static int DELTANET_GW = 18;
  public final static int CSS = 19;
  public final static int RICM = 20;

  /**
   * Unlike the bus and destination kinds, this enumeration has a member at ordinal 0, and it is
   * built here first.
   */
  public static final BSusiDeviceTypeEnum invalid = new BSusiDeviceTypeEnum(INVALID);
  public static final BSusiDeviceTypeEnum hpep = new BSusiDeviceTypeEnum(HPEP);
  public static final BSusiDeviceTypeEnum xl_plus = new BSusiDeviceTypeEnum(XL_PLUS);
  public static final BSusiDeviceTypeEnum xl_irc = new BSusiDeviceTypeEnum(XL_IRC);
  public static final BSusiDeviceTypeEnum xl_classic = new BSusiDeviceTypeEnum(XL_CLASSIC);
  public static final BSusiDeviceTypeEnum fs_90 = new BSusiDeviceTypeEnum(FS_90);
  public static final BSusiDeviceTypeEnum delta_1000 = new BSusiDeviceTypeEnum(DELTA_1000);
  public static final BSusiDeviceTypeEnum delta_2000 = new BSusiDeviceTypeEnum(DELTA_2000);
  public static final BSusiDeviceTypeEnum lion_di = new BSusiDeviceTypeEnum(LION_DI);
  public static final BSusiDeviceTypeEnum lion_do = new BSusiDeviceTypeEnum(LION_DO);
  public static final BSusiDeviceTypeEnum bacnet_node = new BSusiDeviceTypeEnum(BACNET_NODE);
  public static final BSusiDeviceTypeEnum abb_microscada = new BSusiDeviceTypeEnum(ABB_MICROSCADA);
  /**
   * The field is named xl500 while its constant is XL_500. Code referring to the instance must use
   * the field name as written.
   */
  public static final BSusiDeviceTypeEnum xl500 = new BSusiDeviceTypeEnum(XL_500);
  public static final BSusiDeviceTypeEnum xm100 = new BSusiDeviceTypeEnum(XM_100);
  public static final BSusiDeviceTypeEnum c_bus_central = new BSusiDeviceTypeEnum(C_BUS_CENTRAL);
  public static final BSusiDeviceTypeEnum xl_emc = new BSusiDeviceTypeEnum(XL_EMC);
  public static final BSusiDeviceTypeEnum xl_emc_dial = new BSusiDeviceTypeEnum(XL_EMC_DIAL);
  public static final BSusiDeviceTypeEnum xfi = new BSusiDeviceTypeEnum(XFI);
  public static final BSusiDeviceTypeEnum deltanet_gw = new BSusiDeviceTypeEnum(DELTANET_GW);
  public static final BSusiDeviceTypeEnum css = new BSusiDeviceTypeEnum(CSS);
  public static final BSusiDeviceTypeEnum ricm = new BSusiDeviceTypeEnum(RICM);

  /**
   * Resolves through invalid's range, which all instances share. make(12) yields xl500, and
   * make(0) yields invalid, the same object as DEFAULT.
   */
  public static BSusiDeviceTypeEnum make(int ordinal)
  {
    return (BSusiDeviceTypeEnum)invalid.getRange().get(ordinal, false);
  }

  /**
   * Uses the same shared range as make(int), keyed by tag instead of ordinal.
   */
  public static BSusiDeviceTypeEnum make(String tag)
  {
    return (BSusiDeviceTypeEnum)invalid.getRange().get(tag);
  }

  private BSusiDeviceTypeEnum(int ordinal) { super(ordinal); }
  /**
   * An alias for invalid, not a twenty-second member. It is declared after invalid, since a static
   * field read before its initializer runs would be null.
   */
  public static final BSusiDeviceTypeEnum DEFAULT = invalid; 

//type definition

  public Type getType() { return TYPE; }
  /**
   * Set last among the statics, after all twenty-one instances exist. getType returns it for every
   * member.
   */
  public static final Type TYPE = Sys.loadType(BSusiDeviceTypeEnum.class);
 }
