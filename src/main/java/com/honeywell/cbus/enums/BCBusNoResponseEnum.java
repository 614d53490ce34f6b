/*
 * Defines online status as a two-value Baja frozen enum in which ordinal 0 means online and 1
 * means not online, so 1 marks the no-response case. The make factories return the shared instance
 * for an ordinal or tag, and Online is the default.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BCBusNoResponseEnum class defines Online / Not Online status.
 *
 */
public final class BCBusNoResponseEnum
        extends BFrozenEnum
{

    public final static int ONLINE     = 0;
    public final static int NOT_ONLINE = 1;

    /**
     * Online
     */
    public final static BCBusNoResponseEnum Online = new BCBusNoResponseEnum(ONLINE);

    /**
     * Not Online
     */
    public final static BCBusNoResponseEnum NotOnline = new BCBusNoResponseEnum(NOT_ONLINE);

    // Construction
    private BCBusNoResponseEnum(int ordinal)
    {
        // Private construction keeps Online and NotOnline as the only instances.
        super(ordinal);
    }

    /**
     * Get the default.
     */
    public final static BCBusNoResponseEnum DEFAULT = Online;

    /**
     * Get the type.
     */
    public Type getType() { return TYPE; }

    /**
     * Get the type.
     */
    public final static Type TYPE = Sys.loadType(BCBusNoResponseEnum.class);

    /**
     * Factory method with ordinal.
     * @param ordinal possible ordinal value.
     */
    public static BCBusNoResponseEnum make(int ordinal)
    {
        // Online is only the handle to the shared range, so make(1) returns NotOnline.
        return (BCBusNoResponseEnum) Online.getRange().get(ordinal, false);
    }

    /**
     * Factory method with tag.
     */
    public static BCBusNoResponseEnum make(String tag)
    {
        return (BCBusNoResponseEnum) Online.getRange().get(tag);
    }
}
