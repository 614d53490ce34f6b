/*
 * Bundles the arguments for creating a daily schedule into one Niagara BStruct: a handle, a time
 * program name, the name for the new schedule and a switchPointSource string. All four default to
 * empty strings. A caller sets them and sends the struct, and the receiver reads them back by
 * getter.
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
 * The annotation and the autogen declarations list the same four properties. Keep them matched
 * when a property is added or renamed.
 */
@NiagaraType
@NiagaraProperties({ @NiagaraProperty(name = "handle", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "timeProgram", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "newName", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "switchPointSource", type = "String", defaultValue = "") })
public class BClCBusCreateDailyScheduleArgs extends BStruct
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

	// newName is stored as given. This struct does not check it against existing names or test it
	// for being empty.
	public static final Property newName = newProperty(0, "", null);

	public String getNewName()
	{
		return getString(newName);
	}

	public void setNewName(String v)
	{
		setString(newName, v, null);
	}

	// switchPointSource is an independent string slot. Leaving it at its default sends an empty
	// string, and the receiver decides what that means.
	public static final Property switchPointSource = newProperty(0, "", null);

	public String getSwitchPointSource()
	{
		return getString(switchPointSource);
	}

	public void setSwitchPointSource(String v)
	{
		setString(switchPointSource, v, null);
	}

	//@formatter:off
	public Type getType() { return TYPE; }
	// getType returns this TYPE, which is loaded once from the class so the framework can read the
	// slots.
	public static final Type TYPE = Sys.loadType(BClCBusCreateDailyScheduleArgs.class);
	/*-
	 /*+ ------------------------------------------------------------ END AUTOGEN ------------------------------------------------------------ +*/

}
