/*
 * Defines the two alarm severity levels, non-critical at ordinal 0 and critical at ordinal 1, as a
 * fixed Baja frozen enum. Its make factories resolve an ordinal or a tag to one of the two shared
 * instances, and Noncritical is the default.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BCBusAlarmSeverityEnum class defines Alarm Severity Levels
 *
 */
public final class BCBusAlarmSeverityEnum
        extends BFrozenEnum
{
	public final static int NONCRITICAL = 0;
	public final static int CRITICAL    = 1;

	/**
	 * Non-Critical Alarm
	 */
	public final static BCBusAlarmSeverityEnum Noncritical = new BCBusAlarmSeverityEnum(NONCRITICAL);
	
	/**
	 * Critical Alarm
	 */
	public final static BCBusAlarmSeverityEnum Critical = new BCBusAlarmSeverityEnum(CRITICAL);
	
	// Construction
	private BCBusAlarmSeverityEnum(int ordinal)
    {
		// The private constructor keeps these two instances as the only values.
		super(ordinal);
    }

	/**
	 * Get the default.
	 */
	public final static BCBusAlarmSeverityEnum DEFAULT = Noncritical;
	
	/**
	 * Get the type.
	 */
	public Type getType() { return TYPE; }
	
	/**
	 * Get the type.
	 */
	public final static Type TYPE = Sys.loadType(BCBusAlarmSeverityEnum.class);
	
    /**
     * Factory method with ordinal.
     * @param ordinal possible ordinal value.
     */
	public static BCBusAlarmSeverityEnum make(int ordinal)
	{
		// Noncritical serves only as the way into the range that all instances share. For example,
		// make(1) returns Critical.
		return (BCBusAlarmSeverityEnum)Noncritical.getRange().get(ordinal, false);
	}

	/**
	 * Factory method with tag.
	 */
	public static BCBusAlarmSeverityEnum make(String tag)
	{
		return (BCBusAlarmSeverityEnum)Noncritical.getRange().get(tag);
	}
}
