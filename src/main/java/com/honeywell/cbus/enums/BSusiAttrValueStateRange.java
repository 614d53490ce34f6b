/*
 * Frozen Baja enum for the state of an attribute value: offline, online or device_inaccessible, at
 * ordinals 0, 1 and 2.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSusiAttrValueStateRange extends BFrozenEnum
{
	public static final int OFFLINE = 0; 
	public static final int ONLINE = 1;
	/**
	 * device_inaccessible has its own ordinal, 2, separate from offline at 0, so callers can tell
	 * the two apart.
	 */
	public static final int DEVICE_INACCESSIBLE = 2;
	
	public static final BSusiAttrValueStateRange offline = new BSusiAttrValueStateRange(OFFLINE);
	public static final BSusiAttrValueStateRange online = new BSusiAttrValueStateRange(ONLINE);
	public static final BSusiAttrValueStateRange device_inaccessible = new BSusiAttrValueStateRange(DEVICE_INACCESSIBLE);


	private BSusiAttrValueStateRange(int ordinal)
	{
		super(ordinal);
	}

	public static BSusiAttrValueStateRange make(int ordinal)
	{
		return (BSusiAttrValueStateRange) offline.getRange().get(ordinal, false);
	}

	public static BSusiAttrValueStateRange make(String tag)
	{
		return (BSusiAttrValueStateRange) offline.getRange().get(tag);
	}

	public Type getType()
	{
		return TYPE;
	}

	/**
	 * Defaults to offline, ordinal 0; declared after the members so offline is already built.
	 */
	public static final BSusiAttrValueStateRange DEFAULT = offline;
	public static final Type TYPE = Sys.loadType(BSusiAttrValueStateRange.class);
}
