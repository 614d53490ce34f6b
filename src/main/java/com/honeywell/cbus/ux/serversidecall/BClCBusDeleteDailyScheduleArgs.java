/*
 * Holds the arguments for deleting a daily schedule as a Niagara BStruct: a handle, a time program
 * name and the schedule name (dsName). All three are strings that default to empty. A caller sets
 * them and sends the struct, and the receiver reads them with the getters.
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
 * These three annotated properties must match the declarations in the autogen block, by name, type
 * and default.
 */
@NiagaraType
@NiagaraProperties({ @NiagaraProperty(name = "handle", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "timeProgram", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "dsName", type = "String", defaultValue = "") })
public class BClCBusDeleteDailyScheduleArgs extends BStruct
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

	// dsName is passed on as given. No check that it exists or is non-empty happens in this
	// struct.
	public static final Property dsName = newProperty(0, "", null);

	public String getDsName()
	{
		return getString(dsName);
	}

	public void setDsName(String v)
	{
		setString(dsName, v, null);
	}

	//@formatter:off
	public Type getType() { return TYPE; }
	// TYPE is loaded once at class init. getType returns it so the framework can resolve the three
	// slots.
	public static final Type TYPE = Sys.loadType(BClCBusDeleteDailyScheduleArgs.class);
	/*-
	 /*+ ------------------------------------------------------------ END AUTOGEN ------------------------------------------------------------ +*/
}
