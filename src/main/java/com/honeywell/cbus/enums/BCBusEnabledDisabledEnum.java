/*
 * Provides a shared two-value enabled/disabled setting as a fixed Baja frozen enum, disabled at
 * ordinal 0 and enabled at ordinal 1. The ordinal therefore matches a boolean read as 0 or 1. The
 * make factories return the shared instance for an ordinal or tag, and Disabled is the default.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BCBusEnabledDisabledEnum class defines common Enabled / Disabled
 *
 */
public final class BCBusEnabledDisabledEnum
        extends BFrozenEnum
{

    public final static int DISABLED = 0;
    public final static int ENABLED  = 1;

    /**
     * Disabled
     */
    public final static BCBusEnabledDisabledEnum Disabled = new BCBusEnabledDisabledEnum(DISABLED);

    /**
     * Enabled
     */
    public final static BCBusEnabledDisabledEnum Enabled = new BCBusEnabledDisabledEnum(ENABLED);

    // Construction
    private BCBusEnabledDisabledEnum(int ordinal)
    {
        // Private construction leaves Disabled and Enabled as the only instances.
        super(ordinal);
    }

    /**
     * Get the default.
     */
    public final static BCBusEnabledDisabledEnum DEFAULT = Disabled;

    /**
     * Get the type.
     */
    public Type getType() { return TYPE; }

    /**
     * Get the type.
     */
    public final static Type TYPE = Sys.loadType(BCBusEnabledDisabledEnum.class);

    /**
     * Factory method with ordinal.
     * @param ordinal possible ordinal value.
     */
    public static BCBusEnabledDisabledEnum make(int ordinal)
    {
        // Disabled is only the handle to the shared range, so make(1) returns Enabled.
        return (BCBusEnabledDisabledEnum) Disabled.getRange().get(ordinal, false);
    }

    /**
     * Factory method with tag.
     */
    public static BCBusEnabledDisabledEnum make(String tag)
    {
        return (BCBusEnabledDisabledEnum) Disabled.getRange().get(tag);
    }
}
