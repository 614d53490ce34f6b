/*
 * Packs a handle, a time program name and a daily schedule name into one Niagara BStruct, so they
 * can travel as a single argument. All three are strings that default to empty. The caller sets
 * them before sending, and the receiver reads them with the getters.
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
 * The annotation and the autogen block below describe the same three properties. Keep their names
 * and defaults in step when editing either one.
 */
@NiagaraType
@NiagaraProperties({ @NiagaraProperty(name = "handle", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "timeProgram", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "dailyScheduleName", type = "String", defaultValue = "") })
public class BClCBusCheckReferencesSchedulesArgs extends BStruct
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

	// This property is spelled dailyScheduleName, while sibling argument structs use
	// dayScheduleName or dsName. Callers must use this exact accessor name.
	public static final Property dailyScheduleName = newProperty(0, "", null);

	public String getDailyScheduleName()
	{
		return getString(dailyScheduleName);
	}

	public void setDailyScheduleName(String v)
	{
		setString(dailyScheduleName, v, null);
	}

	//@formatter:off
	public Type getType() { return TYPE; }
	// getType returns this one loaded TYPE, and the framework resolves the struct's three slots
	// from it.
	public static final Type TYPE = Sys.loadType(BClCBusCheckReferencesSchedulesArgs.class);
	/*-
	 /*+ ------------------------------------------------------------ END AUTOGEN ------------------------------------------------------------ +*/
}
