/*
 * Maps board mode numbers 1 to 4 to a fixed set of BFrozenEnum instances, so a mode number or tag
 * can be turned into one of the four shared instances by make; DEFAULT is running.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSusiBoardModeEnum extends BFrozenEnum   
{
	public static final int RUNNING = 1;
	public static final int CONFIGURATION = 2;
	public static final int SHUTDOWN = 3;
	public static final int READ_CURRENT_MODE = 4;
    
	
	public static final BSusiBoardModeEnum running = new BSusiBoardModeEnum(RUNNING);
	public static final BSusiBoardModeEnum configuration = new BSusiBoardModeEnum(CONFIGURATION);
	public static final BSusiBoardModeEnum shutdown = new BSusiBoardModeEnum(SHUTDOWN);
	/**
	 * The tag follows this field's camel-case name, readCurrentMode, unlike the underscore style
	 * of the other entries; make(4) returns it.
	 */
	public static final BSusiBoardModeEnum readCurrentMode = new BSusiBoardModeEnum(READ_CURRENT_MODE);
  
  
  public static BSusiBoardModeEnum make(int ordinal)
  {
    return (BSusiBoardModeEnum)running.getRange().get(ordinal, false);
  }

  public static BSusiBoardModeEnum make(String tag)
  {
    return (BSusiBoardModeEnum)running.getRange().get(tag);
  }

  private BSusiBoardModeEnum(int ordinal)
  {
    super(ordinal);
  }
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSusiBoardModeEnum.class);
  public static final BSusiBoardModeEnum DEFAULT = running; 
}
