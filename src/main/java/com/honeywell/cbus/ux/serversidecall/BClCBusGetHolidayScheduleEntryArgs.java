/*
 * Holds the arguments for looking up one holiday schedule entry as a Niagara BStruct: a handle, a
 * time program name and an entry name. All three are strings that default to empty. A caller sets
 * them and sends the struct, and the receiver reads them back with the getters.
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
 * These three properties are declared again in the autogen block. Keep names and defaults
 * identical in both places.
 */
@NiagaraType
@NiagaraProperties({ @NiagaraProperty(name = "handle", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "timeProgram", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "entryName", type = "String", defaultValue = "") })
public class BClCBusGetHolidayScheduleEntryArgs extends BStruct
{
	/*-
 /*+ ------------------------------------------------------------ BEGIN AUTOGEN ------------------------------------------------------------ +*/
	public static final Property handle = newProperty(0, "", null);

	public String getHandle()
	{
		return getString(handle);
	}

	public void setHandle(String v)
	{
		setString(handle, v, null);
	}

	public static final Property timeProgram = newProperty(0, "", null);

	public String getTimeProgram()
	{
		return getString(timeProgram);
	}

	public void setTimeProgram(String v)
	{
		setString(timeProgram, v, null);
	}

	// entryName is stored as given. Matching it against existing entries is left to the receiver.
	public static final Property entryName = newProperty(0, "", null);

	public String getEntryName()
	{
		return getString(entryName);
	}

	public void setEntryName(String v)
	{
		setString(entryName, v, null);
	}

	//@formatter:off
	public Type getType() { return TYPE; }
	// getType returns this TYPE, loaded once at class init, and the framework resolves the three
	// slots through it.
	public static final Type TYPE = Sys.loadType(BClCBusGetHolidayScheduleEntryArgs.class);
	/*-
	 /*+ ------------------------------------------------------------ END AUTOGEN ------------------------------------------------------------ +*/
}
