/*
 * Defines four application states, halted, shutdown, running and startup, at ordinals 0 to 3, as a
 * fixed Baja frozen enum. The make factories turn an ordinal or a tag back into one of the shared
 * instances, and halted is the default.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCBusAppStatus
        extends BFrozenEnum
{

    /**
     * These ints are the ordinals the instances wrap and make(int) looks up, so make(2) returns
     * running.
     */
    public final static int HALTED   = 0;
    public final static int SHUTDOWN = 1;
    public final static int RUNNING  = 2;
    public final static int STARTUP  = 3;

    /**
     * halted.
     */
    public final static BCBusAppStatus halted = new BCBusAppStatus(HALTED);

    /**
     * shutdown.
     */
    public final static BCBusAppStatus shutdown = new BCBusAppStatus(SHUTDOWN);

    /**
     * running.
     */
    public final static BCBusAppStatus running = new BCBusAppStatus(RUNNING);

    /**
     * startup.
     */
    public final static BCBusAppStatus startup = new BCBusAppStatus(STARTUP);

    // Construction
    private BCBusAppStatus(int ordinal)
    {
        super(ordinal);
    }

    /**
     * Get the default.
     */
    public final static BCBusAppStatus DEFAULT = halted;

    /**
     * Get the type.
     */
    public Type getType() { return TYPE; }

    /**
     * Get the type.
     */
    public final static Type TYPE = Sys.loadType(BCBusAppStatus.class);

    /**
     * Factory method with ordinal.
     * @param ordinal possible ordinal value.
     */
    public static BCBusAppStatus make(int ordinal)
    {
        // The halted instance serves only as the entry to the range all instances share.
        return (BCBusAppStatus) halted.getRange().get(ordinal, false);
    }

    /**
     * Factory method with tag.
     */
    public static BCBusAppStatus make(String tag)
    {
        return (BCBusAppStatus) halted.getRange().get(tag);
    }
}
