/*
 * Carries the answer to a holiday schedule entry lookup as a Niagara BStruct: a holiday name, a
 * daily override name and a holiday date. The receiver fills it with the setters and returns it,
 * and the caller reads the fields with the getters. All three values are strings.
 */
package com.honeywell.cbus.ux.serversidecall;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * holidayName defaults to "Christmas", not empty, in both the annotation and the declaration. A
 * result whose name was never set still reports that name.
 */
@NiagaraType
@NiagaraProperties({ @NiagaraProperty(name = "holidayName", type = "String", defaultValue = "Christmas"),
		@NiagaraProperty(name = "dailyOverride", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "holidayDate", type = "String", defaultValue = "") })
public class BClCBusGetHolidayScheduleEntryResult extends BStruct
{
	/*-
	 /*+ ------------------------------------------------------------ BEGIN AUTOGEN ------------------------------------------------------------ +*/
	public static final Property holidayName = newProperty(0, "Christmas", null);

	// The getter returns whatever string sits in the slot, and the default stays there until
	// setHolidayName replaces it.
	public String getHolidayName()
	{
		return getString(holidayName);
	}

	public void setHolidayName(String v)
	{
		setString(holidayName, v, null);
	}

	public static final Property dailyOverride = newProperty(0, "", null);

	public String getDailyOverride()
	{
		return getString(dailyOverride);
	}

	public void setDailyOverride(String v)
	{
		setString(dailyOverride, v, null);
	}

	// holidayDate is a plain string, not a BDate. This struct neither parses nor checks its
	// format.
	public static final Property holidayDate = newProperty(0, "", null);

	public String getHolidayDate()
	{
		return getString(holidayDate);
	}

	public void setHolidayDate(String v)
	{
		setString(holidayDate, v, null);
	}

	//@formatter:off
	public Type getType() { return TYPE; }
	// TYPE is loaded once from the class. getType returns it so the framework can read the three
	// result slots.
	public static final Type TYPE = Sys.loadType(BClCBusGetHolidayScheduleEntryResult.class);
	/*-
	 /*+ ------------------------------------------------------------ END AUTOGEN ------------------------------------------------------------ +*/
}
