/*
 * Component acting as a directory of holiday schedule entries, one per holiday, each named from
 * BCBusHolidayScheduleEntry.makeIdentifier. On start it creates every missing entry, and
 * getHolidayScheduleEntry looks one up by the same escaped name. The active property switches
 * holiday schedule processing for the device.
 */
package com.honeywell.cbus.schedule;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Holiday schedule object
 * This object is a directory for all defined holidays
 * 
 */
public class BCBusHolidaySchedule extends BComponent
{	
	// ---------------------------------------------------------
	// Active
	// The property is utilized for enable/disable holiday schedule processing
	// at the device level.
	// ---------------------------------------------------------
	
	public static final Property active = newProperty(0, true, null);
	
	public boolean getActive() { return getBoolean(active); }
	
	public void setActive(boolean v) {	setBoolean(active, v, null); }
		
	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////
	public Type getType() { return TYPE; }
	
	public static final Type TYPE = Sys.loadType(BCBusHolidaySchedule.class);
	
	@Override
	public void started() {
		int[] holidayOrdinals = 
			BCBusHolidaysEnum.DEFAULT.getRange().getOrdinals();
		// The loop index serves as the ordinal, which assumes the range numbers holidays 0 to n-1
		// without gaps. Ordinal 26 is skipped, so that holiday never gets an entry here.
		for (int i = 0; i < holidayOrdinals.length; i++) {
			// ordinal 26 gets no schedule entry
			if (i == 26) {
				continue;
			}
			BCBusHolidaysEnum holidayEnum = BCBusHolidaysEnum.make(i);
			String slotName = SlotPath.escape(BCBusHolidayScheduleEntry.makeIdentifier(holidayEnum));
			// Existing entries are kept, so a restart neither duplicates nor resets them.
			if (get(slotName) == null) {
				add(slotName,new BCBusHolidayScheduleEntry(holidayEnum));
			}
		}
	}
	
	public BCBusHolidayScheduleEntry getHolidayScheduleEntry(BCBusHolidaysEnum holidayEnum) {
		String holidaySlotName = SlotPath.escape(BCBusHolidayScheduleEntry.makeIdentifier(holidayEnum));
		BValue schedEntry = get(holidaySlotName);
		// Null for a holiday without an entry, such as ordinal 26.
		if (schedEntry == null) {
			return null;
		} else {
			return (BCBusHolidayScheduleEntry)schedEntry;
		}
	}
}
