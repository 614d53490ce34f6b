/*
 * Defines manual override status as a two-value Baja frozen enum, automatic at ordinal 0 and
 * manual override at ordinal 1. The make factories map an ordinal or a tag back to the shared
 * instance, and Automatic is the default.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BCBusOverrideStatusEnum class defines Manual Override Status.
 *
 */
public final class BCBusOverrideStatusEnum
        extends BFrozenEnum
{

    public final static int AUTOMATIC       = 0;
    public final static int MANUAL_OVERRIDE = 1;

    /**
     * Automatic.
     */
    public final static BCBusOverrideStatusEnum Automatic = new BCBusOverrideStatusEnum(AUTOMATIC);

    /**
     * Manual Override.
     */
    public final static BCBusOverrideStatusEnum ManualOverride = new BCBusOverrideStatusEnum(MANUAL_OVERRIDE);

    // Construction
    private BCBusOverrideStatusEnum(int ordinal)
    {
        // The private constructor leaves Automatic and ManualOverride as the only values.
        super(ordinal);
    }

    /**
     * Get the default.
     */
    public final static BCBusOverrideStatusEnum DEFAULT = Automatic;

    /**
     * Get the type.
     */
    public Type getType() { return TYPE; }

    /**
     * Get the type.
     */
    public final static Type TYPE = Sys.loadType(BCBusOverrideStatusEnum.class);

    /**
     * Factory method with ordinal.
     * @param ordinal possible ordinal value.
     */
    public static BCBusOverrideStatusEnum make(int ordinal)
    {
        // Automatic serves only as the way into the range all instances share. For example,
        // make(1) returns ManualOverride, and any ordinal other than 0 or 1 matches no instance
        // here.
        return (BCBusOverrideStatusEnum) Automatic.getRange().get(ordinal, false);
    }

    /**
     * Factory method with tag.
     */
    public static BCBusOverrideStatusEnum make(String tag)
    {
        return (BCBusOverrideStatusEnum) Automatic.getRange().get(tag);
    }
}
