/*
 * Frozen Baja enum with three schedule states, unchanged, created and modified, at ordinals 0, 1
 * and 2, with unchanged as the default.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCBusScheduleStatusEnum extends BFrozenEnum
{
	public static final int UNCHANGED = 0;
	public static final int CREATED = 1;
	public static final int MODIFIED = 2;

	public static final BCBusScheduleStatusEnum unchanged = new BCBusScheduleStatusEnum(UNCHANGED);
	public static final BCBusScheduleStatusEnum created = new BCBusScheduleStatusEnum(CREATED);
	public static final BCBusScheduleStatusEnum modified = new BCBusScheduleStatusEnum(MODIFIED);

	/**
	 * Private and the class is final, so the three constants above are the only instances this
	 * class creates.
	 */
	private BCBusScheduleStatusEnum(int ordinal)
	{
		super(ordinal);
	}

	public static BCBusScheduleStatusEnum make(int ordinal)
	{
		// Any member would do as receiver, since getRange() belongs to the type; make(2) returns
		// modified.
		return (BCBusScheduleStatusEnum) unchanged.getRange().get(ordinal, false);
	}

	public static BCBusScheduleStatusEnum make(String tag)
	{
		return (BCBusScheduleStatusEnum) unchanged.getRange().get(tag);
	}

	public Type getType()
	{
		return TYPE;
	}

	public static final BCBusScheduleStatusEnum DEFAULT = unchanged;
	public static final Type TYPE = Sys.loadType(BCBusScheduleStatusEnum.class);
}
