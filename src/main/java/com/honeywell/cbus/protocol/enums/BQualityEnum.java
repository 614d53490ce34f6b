/*
 * Defines a frozen enumeration of data quality states with contiguous ordinals 0 through 7,
 * running from no update attempted yet up to end of trend. Each state is built once, and the make
 * factories return these shared instances from their common range.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This enum describes the different Quality
 * states implemented by the protocol.
 */
public final class BQualityEnum extends BFrozenEnum
{
    /** The control hasn't attempted an update yet. */
    public final static int UNKNOWN = 0;
    /** The controller is no value (disconnected). */
    public final static int NO_VALUE = 1;
    /** The data is live. */
    public final static int LIVE = 2;
    /** The data is currently in override sate. */
    public final static int OVERRIDE = 3;
    /** There are updates pending for this data. */
    public final static int UPDATES_PENDING = 4;
    /** Data is Stale. */
    public final static int STALE = 5;
    /** A device backing the data is not communicating. */
    public final static int DEVICE_FAILURE = 6;
    /** The point has reached the end of trend. */
    public final static int ENDOF_TREND = 7;

    /**
     * Each instance wraps the int constant of the same name, so make(5) returns Stale and make(7)
     * returns the instance held in the lower-case field endofTrend.
     */
    public final static BQualityEnum Unknown = new BQualityEnum(UNKNOWN);
    public final static BQualityEnum NoValue = new BQualityEnum(NO_VALUE);
    public final static BQualityEnum Live = new BQualityEnum(LIVE);
    public final static BQualityEnum Override = new BQualityEnum(OVERRIDE);
    public final static BQualityEnum UpdatesPending = new BQualityEnum(UPDATES_PENDING);
    public final static BQualityEnum Stale = new BQualityEnum(STALE);
    public final static BQualityEnum DeviceFailure = new BQualityEnum(DEVICE_FAILURE);
    public final static BQualityEnum endofTrend = new BQualityEnum(ENDOF_TREND);

    public static BQualityEnum make(int ordinal)
    {
        // The range reached through Unknown holds all eight instances, so an ordinal outside 0 to
        // 7 matches none of them.
        return(BQualityEnum) (Unknown.getRange().get(ordinal, false));
    }

    public static BQualityEnum make(String tag)
    {
        return(BQualityEnum) (Unknown.getRange().get(tag));
    }

    /**
     * Private constructor.
     */
    private BQualityEnum(int ordinal)
    {
        super(ordinal);
    }


    /**
     * Unknown, ordinal 0, is the starting quality before any update has been attempted.
     */
    public final static BQualityEnum DEFAULT = Unknown;

    /**
     * @see javax.baja.sys.BFrozenEnum#getType()
     */
    public Type getType() { return TYPE; }

    /**
     * Declared after the instance fields, so by Java's textual static initialization order they
     * exist before Sys.loadType runs.
     */
    public static final Type TYPE = Sys.loadType(BQualityEnum.class);
}
