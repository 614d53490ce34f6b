/*
 * Frozen Baja enum naming the source of a time program schedule, weekly, yearly or holiday, at
 * ordinals 1 to 3, with Illegal at 0. make(int) and make(String) resolve a member through the
 * range reached via Illegal.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCBusTimeProgramScheduleSourceEnum extends BFrozenEnum
{
	/**
	 * Ordinal 0 is held by Illegal, which is also DEFAULT, so a zero ordinal maps to Illegal
	 * rather than to Weekly, Yearly or Holiday.
	 */
	public static final int ILLEGAL = 0;
	public static final int WEEKLY = 1;
	public static final int YEARLY = 2;
	public static final int HOLIDAY = 3;

	public static final BCBusTimeProgramScheduleSourceEnum Illegal = new BCBusTimeProgramScheduleSourceEnum(ILLEGAL);
	public static final BCBusTimeProgramScheduleSourceEnum Weekly = new BCBusTimeProgramScheduleSourceEnum(WEEKLY);
	public static final BCBusTimeProgramScheduleSourceEnum Yearly = new BCBusTimeProgramScheduleSourceEnum(YEARLY);
	public static final BCBusTimeProgramScheduleSourceEnum Holiday = new BCBusTimeProgramScheduleSourceEnum(HOLIDAY);

	private BCBusTimeProgramScheduleSourceEnum(int ordinal)
	{
		super(ordinal);
	}

	public static BCBusTimeProgramScheduleSourceEnum make(int ordinal)
	{
		return (BCBusTimeProgramScheduleSourceEnum) Illegal.getRange().get(ordinal, false);
	}

	public static BCBusTimeProgramScheduleSourceEnum make(String tag)
	{
		return (BCBusTimeProgramScheduleSourceEnum) Illegal.getRange().get(tag);
	}

	public Type getType()
	{
		return TYPE;
	}

	public static final BCBusTimeProgramScheduleSourceEnum DEFAULT = Illegal;
	/**
	 * Initialized last, after every member exists.
	 */
	public static final Type TYPE = Sys.loadType(BCBusTimeProgramScheduleSourceEnum.class);
}
