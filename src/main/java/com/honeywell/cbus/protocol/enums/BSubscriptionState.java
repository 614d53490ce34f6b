/*
 * Defines three subscription states, Idle, Reading and Obsolete, as a frozen enumeration with
 * ordinals 0 to 2. The make methods resolve an ordinal or tag to one of these shared instances,
 * and Idle is the default.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSubscriptionState extends BFrozenEnum
{
    public final static int IDLE = 0;
    public final static int READING = 1;
    public final static int OBSOLETE = 2;

    public final static BSubscriptionState Idle = new BSubscriptionState(IDLE);
    public final static BSubscriptionState Reading = new BSubscriptionState(READING);
    public final static BSubscriptionState Obsolete = new BSubscriptionState(OBSOLETE);

    public static BSubscriptionState make(int ordinal)
    {
        // Ordinals are contiguous, so make(1) returns Reading, while any value outside 0 to 2
        // matches no instance.
        return(BSubscriptionState) (Idle.getRange().get(ordinal, false));
    }

    public static BSubscriptionState make(String tag)
    {
        return(BSubscriptionState) (Idle.getRange().get(tag));
    }
    
    /**
     * Private constructor for subscription states.
     */
    private BSubscriptionState(int ordinal)
    {
        super(ordinal);
    }

    /**
     * Idle, ordinal 0, is the starting state.
     */
    public final static BSubscriptionState DEFAULT = Idle;

    /**
     * @see javax.baja.sys.BFrozenEnum#getType()
     */
    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BSubscriptionState.class);
}
