/*
 * Defines whether an LED works in alarm mode (ordinal 0) or status mode (ordinal 1) as a fixed
 * Baja frozen enum. The make factories map an ordinal or a tag back to the shared instance, and
 * Alarm is the default.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BCBusLedModeEnum class defines the LED mode of operation: alarm or status.
 *
 */
public final class BCBusLedModeEnum
        extends BFrozenEnum
{

    public final static int ALARM  = 0;
    public final static int STATUS = 1;

    /**
     * Alarm.
     */
    public final static BCBusLedModeEnum Alarm = new BCBusLedModeEnum(ALARM);

    /**
     * Status.
     */
    public final static BCBusLedModeEnum Status = new BCBusLedModeEnum(STATUS);

    // Construction
    private BCBusLedModeEnum(int ordinal)
    {
        // The private constructor leaves Alarm and Status as the only values.
        super(ordinal);
    }

    /**
     * Get the default.
     */
    public final static BCBusLedModeEnum DEFAULT = Alarm;

    /**
     * Get the type.
     */
    public Type getType() { return TYPE; }

    /**
     * Get the type.
     */
    public final static Type TYPE = Sys.loadType(BCBusLedModeEnum.class);

    /**
     * Factory method with ordinal.
     * @param ordinal possible ordinal value.
     */
    public static BCBusLedModeEnum make(int ordinal)
    {
        // Alarm serves only as the way into the range every instance shares. For example, make(1)
        // returns Status.
        return (BCBusLedModeEnum) Alarm.getRange().get(ordinal, false);
    }

    /**
     * Factory method with tag.
     */
    public static BCBusLedModeEnum make(String tag)
    {
        return (BCBusLedModeEnum) Alarm.getRange().get(tag);
    }
}
