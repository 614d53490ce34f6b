/*
 * Component whose BCBusHolidayDateListEntry children map holidays to dates; both methods scan
 * those children on every call.
 */
package com.honeywell.cbus.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.BDate;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Defines a collection of holiday dates
 * 
 */
public class BCBusHolidayDateList extends BComponent {

	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////
	public Type getType() { return TYPE; }

	public static final Type TYPE = Sys.loadType(BCBusHolidayDateList.class);

	/**
	 * Returns true if the list is empty or holds a date before the given date
	 */
	public boolean isReloadNeeded(BDate date){
		// The list is stale when it is empty or when any stored date has passed: given 5 March, an
		// entry dated 1 March makes this return true.
		BCBusHolidayDateListEntry[] holidays = (BCBusHolidayDateListEntry[])getChildren(BCBusHolidayDateListEntry.class);
		if(holidays.length == 0){
			return true;
		}
		else{
			for(int i = 0; i < holidays.length; i++){
				if(holidays[i].getHolidayDate().isBefore(date)){
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Finds the date of a specified holiday, or returns BDate.NULL if not found
	 * @return BDate
	 */
	public BDate getDate(BCBusHolidaysEnum holiday) {
		// Returns the date of the first entry whose holiday equals the argument; both an empty
		// list and a miss give BDate.NULL.
		BCBusHolidayDateListEntry[] holidays = (BCBusHolidayDateListEntry[])getChildren(BCBusHolidayDateListEntry.class);
		if(holidays.length == 0){
			return BDate.NULL;

		}else {
			for(int i=0; i < holidays.length; i++) {
				if(holidays[i].getHolidayEnum().equals(holiday)) {
					return holidays[i].getHolidayDate();
				}
			}
			return BDate.NULL;
		}
	}

}
