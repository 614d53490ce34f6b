/*
 * Frozen Baja enum choosing between two address formats, centralFormat at ordinal 0 and
 * subsystemFormat at 1, with centralFormat as the default.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSusiAddressFormatEnum extends BFrozenEnum
{
	public static final int CENTRAL_FORMAT = 0;
	public static final int SUBSYSTEM_FORMAT = 1;
	
	public static final BSusiAddressFormatEnum centralFormat = new BSusiAddressFormatEnum(CENTRAL_FORMAT);
	public static final BSusiAddressFormatEnum subsystemFormat = new BSusiAddressFormatEnum(SUBSYSTEM_FORMAT);

	private BSusiAddressFormatEnum(int ordinal)
	{
		super(ordinal);
	}

	public static BSusiAddressFormatEnum make(int ordinal)
	{
		// Resolves by ordinal through the range reached via centralFormat; make(1) returns
		// subsystemFormat.
		return (BSusiAddressFormatEnum) centralFormat.getRange().get(ordinal, false);
	}

	public static BSusiAddressFormatEnum make(String tag)
	{
		return (BSusiAddressFormatEnum) centralFormat.getRange().get(tag);
	}

	public Type getType()
	{
		return TYPE;
	}

	/**
	 * centralFormat must be declared above this line, or DEFAULT would be null under textual
	 * static initialization.
	 */
	public static final BSusiAddressFormatEnum DEFAULT = centralFormat;
	public static final Type TYPE = Sys.loadType(BSusiAddressFormatEnum.class);
}
