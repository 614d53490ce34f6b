/*
 * Defines the PD subtypes, a two-state binary kind and a multi-state kind, as a fixed Baja frozen
 * enum whose ordinals are 253 and 250 rather than 0 and 1. The make factories map one of those
 * ordinals or a tag to the shared instance, and State2 is the default.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BCBusPDsubtypeEnum class defines PD Sub Types.
 *
 */
public final class BCBusPDsubtypeEnum
        extends BFrozenEnum
{
    /**
     * In declaration order the ordinals run downward, and make(0) or make(1) matches no instance.
     */
    public final static int STATE_2   = 253;
    public final static int NSTATE    = 250;

    /**
     * Binary with two states.
     */
    public final static BCBusPDsubtypeEnum State2 = new BCBusPDsubtypeEnum(STATE_2);

    /**
     * Multi-state.
     */
    public final static BCBusPDsubtypeEnum NState = new BCBusPDsubtypeEnum(NSTATE);

    // Construction
    private BCBusPDsubtypeEnum(int ordinal)
    {
        super(ordinal);
    }

    /**
     * Get the default.
     */
    public final static BCBusPDsubtypeEnum DEFAULT = State2;

    /**
     * Get the type.
     */
    public Type getType() { return TYPE; }

    /**
     * Get the type.
     */
    public final static Type TYPE = Sys.loadType(BCBusPDsubtypeEnum.class);

    /**
     * Factory method with ordinal.
     * @param ordinal possible ordinal value.
     */
    public static BCBusPDsubtypeEnum make(int ordinal)
    {
        return (BCBusPDsubtypeEnum) State2.getRange().get(ordinal, false);
    }

    /**
     * Factory method with tag.
     */
    public static BCBusPDsubtypeEnum make(String tag)
    {
        return (BCBusPDsubtypeEnum) State2.getRange().get(tag);
    }
}
