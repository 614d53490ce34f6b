/*
 * Carries the inputs for copying switch points as a Niagara BStruct. It holds a handle, a time
 * program name, a source daily schedule name (dsName), a copyToOther flag and a second schedule
 * name (dsOther). Setters fill the slots and getters read them back. Any choice between the two
 * names on the copyToOther flag is made by whoever reads the struct, not here.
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
 * The five properties in this annotation must match the declarations in the autogen block,
 * including their order, types and defaults.
 */
@NiagaraType
@NiagaraProperties({ @NiagaraProperty(name = "handle", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "timeProgram", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "dsName", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "copyToOther", type = "boolean", defaultValue = "false"),
		@NiagaraProperty(name = "dsOther", type = "String", defaultValue = "") })
public class BClCBusCopySwitchPointsArgs extends BStruct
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

	public static final Property dsName = newProperty(0, "", null);

	public String getDsName()
	{
		return getString(dsName);
	}

	public void setDsName(String v)
	{
		setString(dsName, v, null);
	}

	// copyToOther defaults to false, so an args object built without setting it reports false.
	public static final Property copyToOther = newProperty(0, false, null);

	public boolean getCopyToOther()
	{
		return getBoolean(copyToOther);
	}

	public void setCopyToOther(boolean v)
	{
		setBoolean(copyToOther, v, null);
	}

	// dsOther is stored whatever the value of copyToOther. It stays an empty string unless a
	// caller sets it, and the struct does not clear it when the flag is false.
	public static final Property dsOther = newProperty(0, "", null);

	public String getDsOther()
	{
		return getString(dsOther);
	}

	public void setDsOther(String v)
	{
		setString(dsOther, v, null);
	}

	//@formatter:off
	public Type getType() { return TYPE; }
	// TYPE is resolved from the class at load time. getType hands it out so the framework can walk
	// the slots declared above.
	public static final Type TYPE = Sys.loadType(BClCBusCopySwitchPointsArgs.class);
	/*-
	 /*+ ------------------------------------------------------------ END AUTOGEN ------------------------------------------------------------ +*/
}
