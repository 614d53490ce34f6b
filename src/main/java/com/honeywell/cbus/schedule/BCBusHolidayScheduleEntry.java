/*
 * Holds one holiday entry as a component with two properties: the holiday, as a BCBusHolidaysEnum
 * member, and the name of the daily schedule it links to. Only the holiday drives the derived
 * values. getDisplayName looks up the holiday's tag in the network lexicon, and getIdentifier
 * builds a slot name from its ordinal through the static makeIdentifier. Because makeIdentifier is
 * static, a caller can compute the slot name for a holiday before any entry exists.
 */
package com.honeywell.cbus.schedule;

import com.honeywell.cbus.BCBusNetwork;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * @description     The BCBusHolidayScheduleEntry class defines a holiday entry
 *                  which is linked to a Daily Schedule by its name.
 */
public class BCBusHolidayScheduleEntry
  extends BComponent
{
  // /////////////////////////////////////////////////////////////
  // property accessors 
  // /////////////////////////////////////////////////////////////

  // <editor-fold defaultstate="collapsed" desc=" Generated accessors go here ">
//@formatter:off

  public static final Property holidayEnum = newProperty(0, BCBusHolidaysEnum.DEFAULT, null);
  
  
  /**
   * Get the {@code holidayEnum} property.
   * @see com.honeywell.cbus.schedule.BCBusHolidayScheduleEntry.holidayEnum
   */
  public BCBusHolidaysEnum getHolidayEnum() { return (BCBusHolidaysEnum)get(holidayEnum); }
  
  /**
   * Set the {@code holidayEnum} property.
   * @see com.honeywell.cbus.schedule.BCBusHolidayScheduleEntry.holidayEnum
   */
  public void setHolidayEnum(BCBusHolidaysEnum v) { set(holidayEnum, v, null); }
  
  /**
   * A plain string link to a daily schedule by name; nothing in this class resolves it or checks
   * that such a schedule exists.
   */
  public static final Property dailyScheduleName = newProperty(0, "", null);
  
  
  /**
   * Get the {@code dailyScheduleName} property.
   * @see com.honeywell.cbus.schedule.BCBusHolidayScheduleEntry.dailyScheduleName
   */
  public String getDailyScheduleName() { return getString(dailyScheduleName); }
  
  /**
   * Set the {@code dailyScheduleName} property.
   * @see com.honeywell.cbus.schedule.BCBusHolidayScheduleEntry.dailyScheduleName
   */
  public void setDailyScheduleName(String v) { setString(dailyScheduleName, v, null); }
//@formatter:on
  // </editor-fold>

  // /////////////////////////////////////////////////////////////
  // Type 
  // /////////////////////////////////////////////////////////////

  @Override
  public Type getType()
  {
    return TYPE;
  }

  /*
   *  Loads the Holiday Schedule Entry's type.
   */
  public static final Type TYPE = Sys.loadType(BCBusHolidayScheduleEntry.class);

  // /////////////////////////////////////////////////////////////
  // constructor 
  // /////////////////////////////////////////////////////////////	

  /**
   * Empty constructor.
   */
  public BCBusHolidayScheduleEntry()
  {
  }

  /**
   * Construct a new holiday schedule entry for the given holiday.
   *
   * @param holidayEnum
   */
  public BCBusHolidayScheduleEntry(BCBusHolidaysEnum holidayEnum)
  {
    // Only the holiday is set here; dailyScheduleName keeps its default until setDailyScheduleName
    // is called.
    setHolidayEnum(holidayEnum);
  }

  // //////////////////////////////////////////////////////////////////////
  // methods
  // //////////////////////////////////////////////////////////////////////  
  public String getDisplayName()
  {

    // The text comes from the shared lexicon in BCBusNetwork, keyed by the holiday's tag, so it
    // follows the lexicon entry rather than the tag text itself.
    return BCBusNetwork._lex.getText(getHolidayEnum().getTag());
  }

  /**
   * @return The identifier of this holiday schedule entry.
   */
  public String getIdentifier()
  {
    return makeIdentifier(getHolidayEnum());
  }

  /**
   * Returns an identifier for the scheduleEntry slot.
   * e.g. New Year's Day = hse0. . . easterMonday = hse7
   *
   * @param holidayEnum
   */
  public static String makeIdentifier(BCBusHolidaysEnum holidayEnum)
  {
    // The prefix is followed by the ordinal with no padding. NewYearsDay (ordinal 0) gives hse0,
    // EasterMonday (7) gives hse7 and LangerSamstag (26) gives hse26. A null holidayEnum throws
    // here.
    return "hse" + holidayEnum.getOrdinal();
  }

}
