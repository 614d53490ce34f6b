/*
 * Maps a two-valued bus mode, enabled at 1 and disabled at 2, to a fixed set of BFrozenEnum
 * instances with enabled as DEFAULT. make turns an ordinal or tag back into one of the two shared
 * instances.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSusiBusModeEnum extends BFrozenEnum   
{
	public static final int ENABLED = 1;
	public static final int DISABLED = 2;

	public static final BSusiBusModeEnum enabled = new BSusiBusModeEnum(ENABLED);
	public static final BSusiBusModeEnum disabled = new BSusiBusModeEnum(DISABLED);
  
    
  public static BSusiBusModeEnum make(int ordinal)
  {
    // Ordinal 0 matches neither entry; make(2) returns disabled.
    return (BSusiBusModeEnum)enabled.getRange().get(ordinal, false);
  }

  public static BSusiBusModeEnum make(String tag)
  {
    return (BSusiBusModeEnum)enabled.getRange().get(tag);
  }

  private BSusiBusModeEnum(int ordinal)
  {
    super(ordinal);
  }
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSusiBusModeEnum.class);
  public static final BSusiBusModeEnum DEFAULT = enabled; 
}
