/*
 * Defines the fixed set of value-type codes as a Niagara frozen enum. Each int constant gives an
 * ordinal and has one matching singleton instance. The two make methods map an ordinal or a tag
 * back to that singleton through the enum range that the whole type shares. Invalid, at -1, serves
 * as the default.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BCbusValueTypeEnum defines the CBus Value Types. 
 */
public final class BCbusValueTypeEnum
  extends BFrozenEnum
{
  /**
   * Invalid uses -1, which lies outside the non-negative codes below.
   */
  public static final int INVALID       = -1;
  public static final int DIGITAL       = 0;
  public static final int TIME          = 1;
  /**
   * Ordinals are sparse, so an ordinal is a code and not a position: Float is 128, not 7.
   */
  public static final int STRING        = 32;
  public static final int TECH_ADDR     = 34;
  public static final int SYS_PARAM     = 64;
  public static final int INT_32        = 96;
  public static final int FLOAT         = 128;
  public static final int UINT_8        = 192;
  public static final int UINT_16       = 224;
  
  public static final BCbusValueTypeEnum Invalid   = new BCbusValueTypeEnum(INVALID);
  public static final BCbusValueTypeEnum Digital   = new BCbusValueTypeEnum(DIGITAL);
  public static final BCbusValueTypeEnum Time      = new BCbusValueTypeEnum(TIME);
  public static final BCbusValueTypeEnum String    = new BCbusValueTypeEnum(STRING);
  public static final BCbusValueTypeEnum TechAddr  = new BCbusValueTypeEnum(TECH_ADDR);
  public static final BCbusValueTypeEnum SysParam  = new BCbusValueTypeEnum(SYS_PARAM);
  public static final BCbusValueTypeEnum Int32     = new BCbusValueTypeEnum(INT_32);
  public static final BCbusValueTypeEnum Float     = new BCbusValueTypeEnum(FLOAT);
  public static final BCbusValueTypeEnum UInt8     = new BCbusValueTypeEnum(UINT_8);
  public static final BCbusValueTypeEnum UInt16    = new BCbusValueTypeEnum(UINT_16);
  
  
  /**
   * Reaches the type-wide range through Invalid; any instance would return the same range. The
   * cast holds because that range contains only these singletons.
   */
  public static BCbusValueTypeEnum make(int ordinal)
  {
    return (BCbusValueTypeEnum) Invalid.getRange().get(ordinal, false);
  }
  
  public static BCbusValueTypeEnum make(String tag)
  {
    return (BCbusValueTypeEnum) Invalid.getRange().get(tag);
  }

  /**
   * The constructor is private, so the static instances above are the only ones this code creates,
   * and they can be compared with ==.
   */
  private BCbusValueTypeEnum(int ordinal) 
  { 
    super(ordinal); 
  }

  /** @exclude Default value of the enum */
  public static final BCbusValueTypeEnum DEFAULT = Invalid;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCbusValueTypeEnum.class);

}
