/*
 * Defines alarm status as a two-value Baja frozen enum, normal at ordinal 0 and in alarm at
 * ordinal 1. Its make factories return the shared instance for an ordinal or tag, and Normal is
 * the default.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BCBusAlarmStatusEnum class defines Alarm Status.
 *
 */
public final class BCBusAlarmStatusEnum
        extends BFrozenEnum
{

    public final static int NORMAL     = 0;
    public final static int IN_ALARM   = 1;

    /**
     * Normal
     */
    public final static BCBusAlarmStatusEnum Normal = new BCBusAlarmStatusEnum(NORMAL);

    /**
     * In Alarm
     */
    public final static BCBusAlarmStatusEnum InAlarm = new BCBusAlarmStatusEnum(IN_ALARM);

    // Construction
    private BCBusAlarmStatusEnum(int ordinal)
    {
        // Because the constructor is private, Normal and InAlarm are the only instances.
        super(ordinal);
    }

    /**
     * Get the default.
     */
    public final static BCBusAlarmStatusEnum DEFAULT = Normal;

    /**
     * Get the type.
     */
    public Type getType() { return TYPE; }

    /**
     * Get the type.
     */
    public final static Type TYPE = Sys.loadType(BCBusAlarmStatusEnum.class);

    /**
     * Factory method with ordinal.
     * @param ordinal possible ordinal value.
     */
    public static BCBusAlarmStatusEnum make(int ordinal)
    {
        // Any instance reaches the shared range; Normal is just the handle, and make(0) returns
        // Normal.
        return (BCBusAlarmStatusEnum) Normal.getRange().get(ordinal, false);
    }

    /**
     * Factory method with tag.
     */
    public static BCBusAlarmStatusEnum make(String tag)
    {
        return (BCBusAlarmStatusEnum) Normal.getRange().get(tag);
    }
}
