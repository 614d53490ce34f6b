/*
 * Defines a frozen seven-value enum for the days of the week, numbered Monday first from 0 to 6.
 * Matching int constants are provided for use in switch statements. Instances come from the enum's
 * range by ordinal or tag. convert maps the platform's BWeekday onto these values by comparing
 * each day in turn, so this numbering does not depend on BWeekday's own ordinals.
 */
package com.honeywell.cbus.schedule;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCBusWeekDaysEnum extends BFrozenEnum
{
    /**
     * Slot for the <code>monday</code> singleton Enum instance.
     * @see #monday
     */
    public static final BCBusWeekDaysEnum monday = new BCBusWeekDaysEnum(0);

    /**
     * Slot for the <code>tuesday</code> singleton Enum instance.
     * @see #tuesday
     */
    public static final BCBusWeekDaysEnum tuesday = new BCBusWeekDaysEnum(1);

    /**
     * Slot for the <code>wednesday</code> singleton Enum instance.
     * @see #wednesday
     */
    public static final BCBusWeekDaysEnum wednesday = new BCBusWeekDaysEnum(2);

    /**
     * Slot for the <code>thursday</code> singleton Enum instance.
     * @see #thursday
     */
    public static final BCBusWeekDaysEnum thursday = new BCBusWeekDaysEnum(3);

    /**
     * Slot for the <code>friday</code> singleton Enum instance.
     * @see #friday
     */
    public static final BCBusWeekDaysEnum friday = new BCBusWeekDaysEnum(4);

    /**
     * Slot for the <code>saturday</code> singleton Enum instance.
     * @see #saturday
     */
    public static final BCBusWeekDaysEnum saturday = new BCBusWeekDaysEnum(5);

    /**
     * Slot for the <code>sunday</code> singleton Enum instance.
     * @see #sunday
     */
    public static final BCBusWeekDaysEnum sunday = new BCBusWeekDaysEnum(6);

    /**
     * These ints must stay equal to the ordinals passed to the constructors above.
     * BCBusWeeklySchedule switches on them after calling getOrdinal(), and a mismatch would pick
     * the wrong day's schedule name.
     */
    public static final int MONDAY = 0;
    public static final int TUESDAY = 1;
    public static final int WEDNESDAY = 2;
    public static final int THURSDAY = 3;
    public static final int FRIDAY = 4;
    public static final int SATURDAY = 5;
    public static final int SUNDAY = 6;


    /**
     * Factory method with ordinal.
     * @see #monday
     * @see #tuesday
     * @see #wednesday
     * @see #thursday
     * @see #friday
     * @see #saturday
     * @see #sunday
     */
    public static BCBusWeekDaysEnum make(int ordinal)
    {
        // Looks the ordinal up in the range shared by all values, so make(0) returns the monday
        // singleton and make(6) returns sunday.
        return (BCBusWeekDaysEnum)monday.getRange().get(ordinal, false);
    }

    /**
     * Factory method with tag.
     * @see #monday
     * @see #tuesday
     * @see #wednesday
     * @see #thursday
     * @see #friday
     * @see #saturday
     * @see #sunday
     */
    public static BCBusWeekDaysEnum make(String tag)
    {
        // Looks the tag up in the same shared range that make(int) uses.
        return (BCBusWeekDaysEnum)monday.getRange().get(tag);
    }

    /**
     * Private, so the seven static instances above are the only values of this enum.
     */
    private BCBusWeekDaysEnum(int ordinal)
    {
        super(ordinal);
    }

    public static final BCBusWeekDaysEnum DEFAULT = monday;

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BCBusWeekDaysEnum.class);

    public static BCBusWeekDaysEnum convert(BWeekday weekday)
    {
        if (weekday.equals(BWeekday.monday)) return monday;
        if (weekday.equals(BWeekday.tuesday)) return tuesday;
        if (weekday.equals(BWeekday.wednesday)) return wednesday;
        if (weekday.equals(BWeekday.thursday)) return thursday;
        if (weekday.equals(BWeekday.friday)) return friday;
        if (weekday.equals(BWeekday.saturday)) return saturday;
        if (weekday.equals(BWeekday.sunday)) return sunday;
        // Returned when weekday equals none of the seven days.
        return null;
    }

}
