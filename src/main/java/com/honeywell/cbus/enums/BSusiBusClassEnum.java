/*
 * Maps bus class numbers 1 to 3 to a fixed set of BFrozenEnum instances. make(int) and
 * make(String) search the type's range, reached through direct, and return one of the three shared
 * instances.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSusiBusClassEnum extends BFrozenEnum   
{
	public static final int DIRECT = 1;
	public static final int DIAL = 2;
	public static final int LEASED_LINE = 3;
    

  public static final BSusiBusClassEnum direct = new BSusiBusClassEnum(DIRECT);
  public static final BSusiBusClassEnum dial = new BSusiBusClassEnum(DIAL);
  public static final BSusiBusClassEnum leased_line = new BSusiBusClassEnum(LEASED_LINE);
    
  /**
   * No entry has ordinal 0, so the smallest matching input is 1; make(3) yields leased_line.
   */
  public static BSusiBusClassEnum make(int ordinal)
  {
    return (BSusiBusClassEnum)direct.getRange().get(ordinal, false);
  }

  public static BSusiBusClassEnum make(String tag)
  {
    return (BSusiBusClassEnum)direct.getRange().get(tag);
  }

  private BSusiBusClassEnum(int ordinal)
  {
    super(ordinal);
  }
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSusiBusClassEnum.class);
  public static final BSusiBusClassEnum DEFAULT = direct; 
}
