/*
 * Names the alarm data fields that can be marked valid. Each value is a single bit, so the
 * ordinals can also be read as flags in a mask. The instances are the frozen enum's fixed set, and
 * make resolves an ordinal or tag to one of them. No instance has a combined ordinal such as
 * 0x0003 (PointName plus PointValue).
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BCBusAlarmDataValidEnum class defines Alarm Data Valid.
 *
 */
public final class BCBusAlarmDataValidEnum
        extends BFrozenEnum
{

    /**
     * Each constant sets one bit, and 0x0001 through 0x0080 fill the low byte in order. OR-ing
     * PointName and TimeStamp gives 0x0005.
     */
    public final static int POINT_NAME       = 0x0001;
    public final static int POINT_VALUE      = 0x0002;
    public final static int TIME_STAMP       = 0x0004;
    public final static int CONDITION_TEXT   = 0x0008;
    public final static int USER_TEXT        = 0x0010;
    public final static int CONTROLLER_NAME  = 0x0020;
    public final static int POINT_VALUE_2    = 0x0040;
    public final static int LEGACY_NAME      = 0x0080;
    /**
     * ControllerNo sits at the top bit of a 16-bit word, 0x8000, which leaves bits 0x0100 to
     * 0x4000 without a named value.
     */
    public final static int CONTROLLER_NO    = 0x8000;

    /**
     * Point Name is Valid.
     */
    public final static BCBusAlarmDataValidEnum PointName = new BCBusAlarmDataValidEnum(POINT_NAME);

    /**
     * Point Value string is Valid.
     */
    public final static BCBusAlarmDataValidEnum PointValue = new BCBusAlarmDataValidEnum(POINT_VALUE);

    /**
     * Time Stamp string is Valid.
     */
    public final static BCBusAlarmDataValidEnum TimeStamp = new BCBusAlarmDataValidEnum(TIME_STAMP);

    /**
     * Condition Text string is Valid.
     */
    public final static BCBusAlarmDataValidEnum ConditionText = new BCBusAlarmDataValidEnum(CONDITION_TEXT);

    /**
     * User Text string is Valid.
     */
    public final static BCBusAlarmDataValidEnum UserText = new BCBusAlarmDataValidEnum(USER_TEXT);

    /**
     * Controller Name is Valid.
     */
    public final static BCBusAlarmDataValidEnum ControllerName = new BCBusAlarmDataValidEnum(CONTROLLER_NAME);

    /**
     * Point Value 2 (POINT_VALUE_2) is Valid.
     */
    public final static BCBusAlarmDataValidEnum PointValue2 = new BCBusAlarmDataValidEnum(POINT_VALUE_2);

    /**
     * Legacy Data is Valid.
     */
    public final static BCBusAlarmDataValidEnum LegacyName = new BCBusAlarmDataValidEnum(LEGACY_NAME);

    /**
     * Controller number is Valid.
     */
    public final static BCBusAlarmDataValidEnum ControllerNo = new BCBusAlarmDataValidEnum(CONTROLLER_NO);

    ////////////////////////////////////////////////////////////////
    // Construction
    ////////////////////////////////////////////////////////////////

  private BCBusAlarmDataValidEnum(int ordinal)
    {
      // The constructor is private, so the nine instances above are the only values of this type.
      super(ordinal);
    }

    ////////////////////////////////////////////////////////////////
    // Factories
    ////////////////////////////////////////////////////////////////

    /**
     * Get the default.
     */
    public final static BCBusAlarmDataValidEnum DEFAULT = PointName;

    /**
     * Get the type.
     */
    public Type getType() { return TYPE; }

    /**
     * Get the type.
     */
    public final static Type TYPE = Sys.loadType(BCBusAlarmDataValidEnum.class);

    /**
     * Factory method with ordinal.
     */
  public static BCBusAlarmDataValidEnum make(int ordinal)
    {
      // The range is shared by every instance, so PointName is only the entry point. An ordinal
      // such as 0x0005, which joins two flags, matches no instance declared here.
      return (BCBusAlarmDataValidEnum)PointName.getRange().get(ordinal, false);
    }

    /**
     * Factory method with tag.
     */
  public static BCBusAlarmDataValidEnum make(String tag)
    {
      // Tag lookup goes through the same shared range as the ordinal lookup above.
      return (BCBusAlarmDataValidEnum)PointName.getRange().get(tag);
    }
}
