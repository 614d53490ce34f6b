/*
 * Names the validity bits of a controller info message as a frozen enumeration. Each instance's
 * ordinal is a single-bit mask, from 0x0001 up to 0x4000. Every instance stands for exactly one
 * flag, and a combined mask is not itself an instance, so a received bitfield is tested one flag
 * at a time, for example (mask & SwType.getOrdinal()) != 0. The make factories resolve a single
 * bit or a tag to the shared instance, and CtrlName serves as both the range handle and the
 * default.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This enumeration reflects the various valid flags present in a
 * controller info message.
 */

public final class BValidFlags
        extends BFrozenEnum
{
    /**
     * Flag indicating whether or not the ctrl_name in the message is valid.
     */
    public static final int CTRL_NAME = 0x0001;
    /**
     * Flag indicating whether or not the program_name in the message is valid.
     */
    public static final int PROGRAM_NAME = 0x0002;
    /**
     * Flag indicating whether or not the state in the message is valid.
     */
    public static final int STATE = 0x0004;
    /**
     * Flag indicating whether or not the ctrl_no in the message is valid.
     */
    public static final int CTRL_NO = 0x0008;
    /**
     * Flag indicating whether or not the sw_type in the message is valid.
     */
    public static final int SW_TYPE = 0x0010;
    /**
     * Flag indicating whether or not the sw_version in the message is valid.
     */
    public static final int SW_VERSION = 0x0020;
    /**
     * Flag indicating whether or not the download_time in the message is
     * valid.
     */
    public final static int DOWNLOAD_TIME = 0x0040;
    /**
     * Flag indicating whether or not the country_code in the message is
     * valid.
     */
    public static final int COUNTRY_CODE = 0x0080;
    /**
     * Flag indicating whether or not the language_code in the message is
     * valid.
     */
    public static final int LANGUAGE_CODE = 0x0100;
    /**
     * Flag indicating whether or not the bsl_version in the message is
     * valid.
     */
    public static final int BSL_VERSION = 0x0200;
    /**
     * Flag indicating whether or not the mainboard_type in the message is
     * valid.
     */
    public static final int MAINBOARD_TYPE = 0x0400;
    /**
     * Flag indicating whether or not the appl_board_type in the message is
     * valid.
     */
    public static final int APPL_BOARD_TYPE = 0x0800;
    /**
     * Flag indicating whether or not the trending in the message is
     * valid.
     */
    public static final int TRENDING = 0x1000;
    /**
     * Flag indicating whether or not the neuron_id in the message is
     * valid.
     */
    public static final int NEURON_ID = 0x2000;
    /**
     * Flag indicating whether or not the rel_product_line in the message
     * is valid.
     */
    public static final int PRODUCT_LINE = 0x4000;
    

    /**
     * CTRL_NAME is bit 0, value 1, and each following instance doubles the value, so ProductLine
     * ends up at bit 14, 0x4000 or 16384.
     */
    public final static BValidFlags CtrlName = new BValidFlags(CTRL_NAME);
    public final static BValidFlags ProgramName = new BValidFlags(PROGRAM_NAME);
    public final static BValidFlags State = new BValidFlags(STATE);
    public final static BValidFlags CtrlNo = new BValidFlags(CTRL_NO);
    public final static BValidFlags SwType = new BValidFlags(SW_TYPE);
    public final static BValidFlags SwVersion = new BValidFlags(SW_VERSION);
    /**
     * DOWNLOAD_TIME is bit 6, 0x0040 or 64.
     */
    public final static BValidFlags DownloadTime = new BValidFlags(DOWNLOAD_TIME);
    public final static BValidFlags CountryCode = new BValidFlags(COUNTRY_CODE);
    public final static BValidFlags LanguageCode = new BValidFlags(LANGUAGE_CODE);
    public final static BValidFlags BslVersion = new BValidFlags(BSL_VERSION);
    public final static BValidFlags MainboardType = new BValidFlags(MAINBOARD_TYPE);
    public final static BValidFlags ApplBoardType = new BValidFlags(APPL_BOARD_TYPE);
    public final static BValidFlags Trending = new BValidFlags(TRENDING);
    public final static BValidFlags NeuronId = new BValidFlags(NEURON_ID);
    /**
     * Bit 15, 0x8000, has no instance, so all fifteen flags fit in the low fifteen bits of a
     * 16-bit word.
     */
    public final static BValidFlags ProductLine = new BValidFlags(PRODUCT_LINE);
     

    public static BValidFlags make(int ordinal)
    {
        // Expects exactly one bit: make(0x0010) returns SwType, while a combined mask such as
        // 0x0003, CtrlName plus ProgramName, equals no declared ordinal.
        return(BValidFlags) (CtrlName.getRange().get(ordinal, false));
    }

    public static BValidFlags make(String tag)
    {
        return(BValidFlags) (CtrlName.getRange().get(tag));
    }


    /**
     * Private constructor.
     */
    private BValidFlags(int ordinal)
    {
        super(ordinal);
    }

    /**
     * The default is an ordinary flag rather than an empty value, because no instance has ordinal
     * zero.
     */
    public final static BValidFlags DEFAULT = CtrlName;

    /**
     * @see javax.baja.sys.BFrozenEnum#getType()
     */
    public Type getType() { return TYPE; }

    /**
     * Declared after the instance fields, so by Java's textual static initialization order they
     * exist before Sys.loadType runs.
     */
    public static final Type TYPE = Sys.loadType(BValidFlags.class);
}
