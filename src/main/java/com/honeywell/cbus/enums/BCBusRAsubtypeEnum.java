/*
 * Defines the RA subtypes, input and output, as a fixed Baja frozen enum with ordinals 0x10 (16)
 * and 0x40 (64) rather than 0 and 1. The make factories map one of those ordinals or a tag back to
 * the shared instance, and Input is the default.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BCBusRAsubtypeEnum class defines RA Sub Types.
 *
 */
public final class BCBusRAsubtypeEnum extends BFrozenEnum {

    /**
     * Each ordinal is a single bit, so make(16) returns Input while make(0x50), both bits
     * together, matches no instance.
     */
    public final static int INPUT  = 0x10;
    public final static int OUTPUT = 0x40;

    /**
     * Input.
     */
    public final static BCBusRAsubtypeEnum Input = new BCBusRAsubtypeEnum(INPUT);

    /**
     * Output.
     */
    public final static BCBusRAsubtypeEnum Output = new BCBusRAsubtypeEnum(OUTPUT);

    // Construction
    private BCBusRAsubtypeEnum(int ordinal) {
        super(ordinal);
    }

    /**
     * Get the default.
     */
    public final static BCBusRAsubtypeEnum DEFAULT = Input;

    /**
     * Get the type.
     */
    public Type getType() { return TYPE; }

    /**
     * Get the type.
     */
    public final static Type TYPE = Sys.loadType(BCBusRAsubtypeEnum.class);

    /**
     * Factory method with ordinal.
     * @param ordinal possible ordinal value.
     */
    public static BCBusRAsubtypeEnum make(int ordinal) {
        return (BCBusRAsubtypeEnum) Input.getRange().get(ordinal, false);
    }

    /**
     * Factory method with tag.
     */
    public static BCBusRAsubtypeEnum make(String tag) {
        return (BCBusRAsubtypeEnum) Input.getRange().get(tag);
    }
}
