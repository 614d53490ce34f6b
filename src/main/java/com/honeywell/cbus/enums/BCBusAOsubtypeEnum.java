/*
 * Defines the analog-output subtypes, continuous and three-position, as a fixed Baja frozen enum.
 * Ordinals start at 1, not 0, so 0 names no value here. The make factories resolve an ordinal or a
 * tag to one of the two shared instances.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BCBusAOsubtypeEnum class defines Analog Output (AO) Sub Types.
 *
 */
public final class BCBusAOsubtypeEnum
        extends BFrozenEnum
{

    /**
     * These ints are the ordinals passed to the constructor and matched by the ordinal lookup, so
     * make(2) yields AnalogOutput3Position.
     */
    public final static int CONTINUOUS            = 1;
    public final static int ANALOG_OUTPUT_3POSITION   = 2;

    /**
     * Output is continuously variable across its entire range.
     */
    public final static BCBusAOsubtypeEnum Continuous = new BCBusAOsubtypeEnum(CONTINUOUS);

    /**
     * Three-position analog output.
     */
    public final static BCBusAOsubtypeEnum AnalogOutput3Position = new BCBusAOsubtypeEnum(ANALOG_OUTPUT_3POSITION);

    // Construction
    private BCBusAOsubtypeEnum(int ordinal)
    {
        super(ordinal);
    }

    /**
     * Get the default.
     */
    public final static BCBusAOsubtypeEnum DEFAULT = Continuous;

    /**
     * Get the type.
     */
    public Type getType() { return TYPE; }

    /**
     * Get the type.
     */
    public final static Type TYPE = Sys.loadType(BCBusAOsubtypeEnum.class);

    /**
     * Factory method with ordinal.
     * @param ordinal possible ordinal value.
     */
    public static BCBusAOsubtypeEnum make(int ordinal)
    {
        // The range is shared by every instance of the type, so Continuous serves only as the way
        // in to it.
        return (BCBusAOsubtypeEnum) Continuous.getRange().get(ordinal, false);
    }

    /**
     * Factory method with tag.
     */
    public static BCBusAOsubtypeEnum make(String tag)
    {
        return (BCBusAOsubtypeEnum) Continuous.getRange().get(tag);
    }
}
