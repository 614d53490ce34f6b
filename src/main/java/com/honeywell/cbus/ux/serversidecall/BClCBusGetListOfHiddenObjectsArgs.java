/*
 * Holds the arguments for requesting a list of hidden objects as a Niagara BStruct: a handle, a
 * time program name and a globalOverview flag. A caller sets these and sends the struct, and the
 * receiver reads them with the getters. The struct only stores the values.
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
 * The annotation lists the three properties that are declared again in the autogen block. Both
 * lists must stay the same.
 */
@NiagaraType
@NiagaraProperties({ @NiagaraProperty(name = "handle", type = "String", defaultValue = ""), @NiagaraProperty(name = "timeProgram", type = "String", defaultValue = ""),
    @NiagaraProperty(name = "globalOverview", type = "boolean", defaultValue = "false") })
public class BClCBusGetListOfHiddenObjectsArgs extends BStruct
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

	// globalOverview defaults to false, so an args object that never sets it requests with the
	// flag off. Whether timeProgram is still used when the flag is true is decided by the
	// receiver.
	public static final Property globalOverview = newProperty(0, false, null);

	public boolean getGlobalOverview()
	{
		return getBoolean(globalOverview);
	}

	public void setGlobalOverview(boolean v)
	{
		setBoolean(globalOverview, v, null);
	}

	//@formatter:off
	public Type getType() { return TYPE; }
	// getType returns this TYPE, loaded once at class init, and the framework finds the handle,
	// timeProgram and globalOverview slots through it.
	public static final Type TYPE = Sys.loadType(BClCBusGetListOfHiddenObjectsArgs.class);
	/*-
	 /*+ ------------------------------------------------------------ END AUTOGEN ------------------------------------------------------------ +*/
}
