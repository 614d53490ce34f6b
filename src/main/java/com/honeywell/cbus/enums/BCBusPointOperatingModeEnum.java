/*
 * Defines the point operating mode as a two-value Baja frozen enum, auto at ordinal 0 and manual
 * at ordinal 1. The make factories map an ordinal or a tag back to the shared instance, and Auto
 * is the default.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BCBusPointOperatingModeEnum defines Point Operating Modes
 *
 */
public final class BCBusPointOperatingModeEnum
        extends BFrozenEnum
{

    public final static int AUTO   = 0;
    public final static int MANUAL = 1;

    /**
     * Auto Mode.
     */
    public final static BCBusPointOperatingModeEnum Auto = new BCBusPointOperatingModeEnum(AUTO);

    /**
     * Manual Mode.
     */
    public final static BCBusPointOperatingModeEnum Manual = new BCBusPointOperatingModeEnum(MANUAL);

    // Construction
    private BCBusPointOperatingModeEnum(int ordinal)
    {
        // The private constructor keeps Auto and Manual as the only values of this type.
        super(ordinal);
    }

    /**
     * Get the default.
     */
    public final static BCBusPointOperatingModeEnum DEFAULT = Auto;

    /**
     * Get the type.
     */
    public Type getType() { return TYPE; }

    /**
     * Get the type.
     */
    public final static Type TYPE = Sys.loadType(BCBusPointOperatingModeEnum.class);

    /**
     * Factory method with ordinal.
     * @param ordinal possible ordinal value.
     */
    public static BCBusPointOperatingModeEnum make(int ordinal)
    {
        // Auto serves only as the handle to the range every instance shares. For example, make(1)
        // returns Manual.
        return (BCBusPointOperatingModeEnum) Auto.getRange().get(ordinal, false);
    }

    /**
     * Factory method with tag.
     */
    public static BCBusPointOperatingModeEnum make(String tag)
    {
        return (BCBusPointOperatingModeEnum) Auto.getRange().get(tag);
    }
}
