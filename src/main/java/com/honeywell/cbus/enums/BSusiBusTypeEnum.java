/*
 * Defines the fixed set of bus kinds as a frozen enumeration. Each int ordinal constant has one
 * singleton instance, and make resolves an ordinal or a tag to that singleton through the range
 * the instances share.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This enumeration represents the type of the C-BUS.
 *
 */
 public final class BSusiBusTypeEnum
   extends BFrozenEnum
{

//specific members

  public final static int C_BUS = 1;  
  public final static int S_BUS = 2;
  public final static int L1_BUS = 3;
  public final static int FS_BUS = 4;
  public final static int RICM_BUS = 5;
  public final static int LON_BUS = 6;
  public final static int BACNET_BUS = 7;
  public final static int ABB_MICRO_SCADA_BUS = 8;
  public final static int XFI_SYSTEM = 9;
  public final static int L2_BUS = 10;

  /**
   * Each instance is built once here from its int constant, so ordinals run from 1 to 10 and no
   * member sits at 0.
   */
  public static final BSusiBusTypeEnum C_bus = new BSusiBusTypeEnum(C_BUS);
  public static final BSusiBusTypeEnum S_bus = new BSusiBusTypeEnum(S_BUS);
  public static final BSusiBusTypeEnum L1_bus = new BSusiBusTypeEnum(L1_BUS);
  public static final BSusiBusTypeEnum FS_bus = new BSusiBusTypeEnum(FS_BUS);
  public static final BSusiBusTypeEnum RICM_bus = new BSusiBusTypeEnum(RICM_BUS);
  public static final BSusiBusTypeEnum LON_bus = new BSusiBusTypeEnum(LON_BUS);
  public static final BSusiBusTypeEnum BACnet_bus = new BSusiBusTypeEnum(BACNET_BUS);
  public static final BSusiBusTypeEnum ABB_MicroScada_bus = new BSusiBusTypeEnum(ABB_MICRO_SCADA_BUS);
  public static final BSusiBusTypeEnum XFI_system = new BSusiBusTypeEnum(XFI_SYSTEM);
  public static final BSusiBusTypeEnum L2_bus = new BSusiBusTypeEnum(L2_BUS);

  /**
   * Resolves through the range reached via C_bus, which all instances share. For example, make(7)
   * yields BACnet_bus.
   */
  public static BSusiBusTypeEnum make(int ordinal)
  {
    return (BSusiBusTypeEnum)C_bus.getRange().get(ordinal, false);
  }

  public static BSusiBusTypeEnum make(String tag)
  {
    return (BSusiBusTypeEnum)C_bus.getRange().get(tag);
  }

  private BSusiBusTypeEnum(int ordinal) { super(ordinal); }
  /**
   * An alias for C_bus, not an eleventh member. It must stay below C_bus, because static fields
   * initialize in textual order and a reference placed above would read null.
   */
  public static final BSusiBusTypeEnum DEFAULT = C_bus; 

//type definition

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSusiBusTypeEnum.class);
 }
