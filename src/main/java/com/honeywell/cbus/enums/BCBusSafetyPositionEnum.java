/*
 * Frozen Baja enum for a safety position with four fixed members, three percentage levels and
 * Remain, at ordinals 0 to 3. Lookups by ordinal or tag go through the one range all members
 * share, reached via Percent0.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCBusSafetyPositionEnum extends BFrozenEnum
{
	public static final int PERCENT_0 = 0;
	/**
	 * The ordinal is a position in the list, not the percentage: Percent50 is make(1), while
	 * make(50) matches no member.
	 */
	public static final int PERCENT_50 = 1;
	public static final int PERCENT_100 = 2;
	public static final int REMAIN = 3;

	public static final BCBusSafetyPositionEnum Percent0 = new BCBusSafetyPositionEnum(PERCENT_0);
	public static final BCBusSafetyPositionEnum Percent50 = new BCBusSafetyPositionEnum(PERCENT_50);
	public static final BCBusSafetyPositionEnum Percent100 = new BCBusSafetyPositionEnum(PERCENT_100);
	public static final BCBusSafetyPositionEnum Remain = new BCBusSafetyPositionEnum(REMAIN);

	private BCBusSafetyPositionEnum(int ordinal)
	{
		super(ordinal);
	}

	public static BCBusSafetyPositionEnum make(int ordinal)
	{
		return (BCBusSafetyPositionEnum) Percent0.getRange().get(ordinal, false);
	}

	public static BCBusSafetyPositionEnum make(String tag)
	{
		return (BCBusSafetyPositionEnum) Percent0.getRange().get(tag);
	}

	public Type getType()
	{
		return TYPE;
	}

	public static final BCBusSafetyPositionEnum DEFAULT = Percent0;
	public static final Type TYPE = Sys.loadType(BCBusSafetyPositionEnum.class);
}
