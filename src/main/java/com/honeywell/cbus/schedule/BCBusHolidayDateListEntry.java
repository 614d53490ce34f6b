/*
 * Component pairing one BCBusHolidaysEnum value with its date, each held as a property with a
 * getter and setter. Both properties carry Flags.READONLY, which stops users from editing them
 * while the setters still change them from code. The defaults are BCBusHolidaysEnum.DEFAULT and
 * BDate.NULL, so an entry not yet filled in has no date. getIdentifier derives a name from the
 * holiday's ordinal.
 */
package com.honeywell.cbus.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.BDate;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Defines a date entry with a specified holiday enum
 * 
 */
public class BCBusHolidayDateListEntry extends BComponent {
    
	
	////////////////////////////////////////////////////////////////
	// Property "holidayEnum"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>holidayEnum</code> property.
	 * @see com.honeywell.cbus.schedule.BCBusHolidayDateListEntry#getHolidayEnum
	 * @see com.honeywell.cbus.schedule.BCBusHolidayDateListEntry#setHolidayEnum
	 */
	public static final Property holidayEnum = newProperty(Flags.READONLY, BCBusHolidaysEnum.DEFAULT, null);
	
	/**
	 * Get the <code>holidayEnum</code> property.
	 * @see com.honeywell.cbus.schedule.BCBusHolidayDateListEntry#holidayEnum
	 */
	public BCBusHolidaysEnum getHolidayEnum() { return (BCBusHolidaysEnum)get(holidayEnum); }
	
	/**
	 * Set the <code>holidayEnum</code> property.
	 * @see com.honeywell.cbus.schedule.BCBusHolidayDateListEntry#holidayEnum
	 */
	public void setHolidayEnum(BCBusHolidaysEnum v) { set(holidayEnum, v, null);}
	
	////////////////////////////////////////////////////////////////
	// Property "holidayDate"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>holidayDate</code> property.
	 * @see com.honeywell.cbus.schedule.BCBusHolidayDateListEntry#getHolidayDate
	 * @see com.honeywell.cbus.schedule.BCBusHolidayDateListEntry#setHolidayDate
	 */
	public static final Property holidayDate = newProperty(Flags.READONLY, BDate.NULL, null);
	
	/**
	 * Get the <code>holidayDate</code> property.
	 * @see com.honeywell.cbus.schedule.BCBusHolidayDateListEntry#holidayDate
	 */
	public BDate getHolidayDate() { return (BDate)get(holidayDate); }
	
	/**
	 * Set the <code>holidayDate</code> property.
	 * @see com.honeywell.cbus.schedule.BCBusHolidayDateListEntry#holidayDate
	 */
	public void setHolidayDate(BDate v) { set(holidayDate, v, null);}
	
	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////
	
	@Override
	public Type getType() { return TYPE; }
	
	/**
	 * A Run-Time Introspection API type instance. 
	 */
	public static final Type TYPE = Sys.loadType(BCBusHolidayDateListEntry.class);
	
	/**
	 * Returns slot identifier for the holiday enum of this entry
	 */
	public String getIdentifier() {
		// The identifier depends only on the holiday, so two entries for the same holiday get the
		// same identifier.
		return makeIdentifier(getHolidayEnum());
	}
	
	/**
	 * Returns slot identifier for a specified holiday enum 
	 * @param holidayEnum
	 */
	public static String makeIdentifier(BCBusHolidaysEnum holidayEnum) {
		// Prefix dle plus the ordinal, so a holiday at ordinal 3 gives dle3. The method is static
		// so callers can compute the name before any entry exists.
		return "dle" + holidayEnum.getOrdinal();
	}

}
