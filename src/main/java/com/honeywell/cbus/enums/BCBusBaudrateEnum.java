/*
 * Lists the serial baud rates as a fixed Baja frozen enum in which each ordinal equals the baud
 * rate itself, so an ordinal reads directly as bits per second. The make factories resolve an
 * ordinal or a tag to the shared instance, and 9600 is the default.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BCBusBaudrateEnum class defines Serial Port Baud Rates.
 *
 */
public final class BCBusBaudrateEnum
        extends BFrozenEnum
{

    /**
     * The hex values are the rates written in hex: 0x2580 is 9600 and 0x12C00 is 76800. The
     * ordinals are therefore not 0, 1, 2, 3.
     */
    public final static int BAUDRATE_9600  = 0x2580;
    public final static int BAUDRATE_19200 = 0x4B00;
    public final static int BAUDRATE_38400 = 0x9600;
    public final static int BAUDRATE_76800 = 0x12C00;

    /**
     * 9600 Baud.
     */
    public final static BCBusBaudrateEnum Baudrate_9600 = new BCBusBaudrateEnum(BAUDRATE_9600);

    /**
     * 19200 Baud.
     */
    public final static BCBusBaudrateEnum Baudrate_19200 = new BCBusBaudrateEnum(BAUDRATE_19200);

    /**
     * 38400 Baud.
     */
    public final static BCBusBaudrateEnum Baudrate_38400 = new BCBusBaudrateEnum(BAUDRATE_38400);

    /**
     * 76800 Baud.
     */
    public final static BCBusBaudrateEnum Baudrate_76800 = new BCBusBaudrateEnum(BAUDRATE_76800);

    // Construction
    private BCBusBaudrateEnum(int ordinal)
    {
        super(ordinal);
    }

    /**
     * Get the default.
     */
    public final static BCBusBaudrateEnum DEFAULT = Baudrate_9600;

    /**
     * Get the type.
     */
    public Type getType() { return TYPE; }

    /**
     * Get the type.
     */
    public final static Type TYPE = Sys.loadType(BCBusBaudrateEnum.class);

    /**
     * Factory method with ordinal.
     * @param ordinal possible ordinal value.
     */
    public static BCBusBaudrateEnum make(int ordinal)
    {
        // Because the ordinals are rates, make(19200) returns Baudrate_19200, while make(1)
        // matches no instance here.
        return (BCBusBaudrateEnum) Baudrate_9600.getRange().get(ordinal, false);
    }

    /**
     * Factory method with tag.
     */
    public static BCBusBaudrateEnum make(String tag)
    {
        return (BCBusBaudrateEnum) Baudrate_9600.getRange().get(tag);
    }
}
