/*
 * Defines a fixed set of 27 holiday members, ordinals 0 to 26, as a frozen Baja enum. Each int
 * constant supplies an ordinal, and each static instance wraps one of them through the private
 * constructor, so the range is made only of these statics. The two make methods resolve an ordinal
 * or a tag against the range reached through NewYearsDay. DEFAULT is NewYearsDay and serves as the
 * holiday property's default in BCBusHolidayScheduleEntry. The ordinals also end up in holiday
 * entry identifiers, hse0 to hse26.
 */
package com.honeywell.cbus.schedule;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *
 * @description     Defines all possible holidays defined in the cBus protocol
 */
/*
 The Holidays events
 */
public final class BCBusHolidaysEnum
  extends BFrozenEnum
{ // NOTE: enum members start at ZERO

  /**
   * Ordinals must stay unique and contiguous from zero. They are the stored value of the enum and
   * appear in holiday entry slot names, so renumbering one changes both stored data and existing
   * identifiers.
   */
  public static final int NEW_YEARS_DAY          = 0;
  public static final int EPIPHANY               = 1;
  public static final int MODAY_BEFORE_LENT      = 2;
  public static final int SHROVE_TUESDAY         = 3;
  public static final int ASH_WEDNESDAY          = 4;
  public static final int GOOD_FRIDAY            = 5;
  public static final int EASTER_SUNDAY          = 6;
  public static final int EASTER_MONDAY          = 7;
  public static final int MAY_DAY                = 8;
  public static final int ASCENSION_DAY          = 9;
  public static final int WHIT_SUNDAY            = 10;
  public static final int WHIT_MONDAY            = 11;
  public static final int CORPUS_CHRISTI         = 12;
  public static final int DEUTSCHE_EINHEIT       = 13;
  public static final int ASSUMPTION_DAY         = 14;
  public static final int REFORMATION_DAY        = 15;
  public static final int ALL_SAINTS_DAY         = 16;
  public static final int DAY_OF_PRAYER          = 17;
  public static final int FIRST_SUNDAY_ADVENT    = 18;
  public static final int SECOND_SUNDAY_ADVENT   = 19;
  public static final int THIRD_SUNDAY_ADVENT    = 20;
  public static final int FOURTH_SUNDAY_ADVENT   = 21;
  public static final int CHRISTMAS_EVE          = 22;
  public static final int CHRISTMAS_DAY          = 23;
  public static final int BOXING_DAY             = 24;
  public static final int NEW_YEARS_EVE          = 25;
  public static final int LANGER_SAMSTAG         = 26;

  /**
   * There is one instance per ordinal constant. Adding a holiday needs both a new int constant,
   * using the next free ordinal, and a matching instance here.
   */
  public static final BCBusHolidaysEnum NewYearsDay        = new BCBusHolidaysEnum(NEW_YEARS_DAY);
  public static final BCBusHolidaysEnum Epiphany           = new BCBusHolidaysEnum(EPIPHANY);
  public static final BCBusHolidaysEnum ModayBeforeLent    = new BCBusHolidaysEnum(MODAY_BEFORE_LENT);
  public static final BCBusHolidaysEnum ShroveTuesday      = new BCBusHolidaysEnum(SHROVE_TUESDAY);
  public static final BCBusHolidaysEnum AshWednesday       = new BCBusHolidaysEnum(ASH_WEDNESDAY);
  public static final BCBusHolidaysEnum GoodFriday         = new BCBusHolidaysEnum(GOOD_FRIDAY);

  public static final BCBusHolidaysEnum EasterSunday       = new BCBusHolidaysEnum(EASTER_SUNDAY);
  public static final BCBusHolidaysEnum EasterMonday       = new BCBusHolidaysEnum(EASTER_MONDAY);
  public static final BCBusHolidaysEnum MayDay             = new BCBusHolidaysEnum(MAY_DAY);
  public static final BCBusHolidaysEnum AscensionDay       = new BCBusHolidaysEnum(ASCENSION_DAY);

  public static final BCBusHolidaysEnum WhitSunday         = new BCBusHolidaysEnum(WHIT_SUNDAY);
  public static final BCBusHolidaysEnum WhitMonday         = new BCBusHolidaysEnum(WHIT_MONDAY);
  public static final BCBusHolidaysEnum CorpusChristi      = new BCBusHolidaysEnum(CORPUS_CHRISTI);
  public static final BCBusHolidaysEnum DeutscheEinheit    = new BCBusHolidaysEnum(DEUTSCHE_EINHEIT);

  public static final BCBusHolidaysEnum AssumptionDay      = new BCBusHolidaysEnum(ASSUMPTION_DAY);
  public static final BCBusHolidaysEnum ReformationDay     = new BCBusHolidaysEnum(REFORMATION_DAY);
  public static final BCBusHolidaysEnum AllSaintsDay       = new BCBusHolidaysEnum(ALL_SAINTS_DAY);
  public static final BCBusHolidaysEnum DayOfPrayer        = new BCBusHolidaysEnum(DAY_OF_PRAYER);

  public static final BCBusHolidaysEnum FirstSundayAdvent  = new BCBusHolidaysEnum(FIRST_SUNDAY_ADVENT);
  public static final BCBusHolidaysEnum SecondSundayAdvent = new BCBusHolidaysEnum(SECOND_SUNDAY_ADVENT);
  public static final BCBusHolidaysEnum ThirdSundayAdvent  = new BCBusHolidaysEnum(THIRD_SUNDAY_ADVENT);
  public static final BCBusHolidaysEnum FourthSundayAdvent = new BCBusHolidaysEnum(FOURTH_SUNDAY_ADVENT);

  public static final BCBusHolidaysEnum ChristmasEve       = new BCBusHolidaysEnum(CHRISTMAS_EVE);
  public static final BCBusHolidaysEnum ChristmasDay       = new BCBusHolidaysEnum(CHRISTMAS_DAY);
  public static final BCBusHolidaysEnum BoxingDay          = new BCBusHolidaysEnum(BOXING_DAY);
  public static final BCBusHolidaysEnum NewYearsEve        = new BCBusHolidaysEnum(NEW_YEARS_EVE);
  public static final BCBusHolidaysEnum LangerSamstag      = new BCBusHolidaysEnum(LANGER_SAMSTAG);


  // Looks up a member of the range by ordinal or by tag.
  public static BCBusHolidaysEnum make(int ordinal)
  {
    // Looks the member up in the range that NewYearsDay belongs to, which holds every instance
    // declared above; any member would reach the same range.
    return (BCBusHolidaysEnum)NewYearsDay.getRange().get(ordinal,false);
  }
  
    public static BCBusHolidaysEnum make(String tag)
  {
    // A tag lookup on the same shared range; the cast assumes the range yields a member of this
    // class.
    return (BCBusHolidaysEnum)NewYearsDay.getRange().get(tag);
  }


  /**
   * The constructor is private so no member can exist besides the fixed statics above.
   */
  private BCBusHolidaysEnum(int ordinal) {  super(ordinal); }


  /**
   * Default member.
   */
  public static final BCBusHolidaysEnum DEFAULT = NewYearsDay;



  /*
   *  Loads the Holidays' type.
   */
  public static final Type TYPE = Sys.loadType(BCBusHolidaysEnum.class);

  public Type getType() { return TYPE; }
}
