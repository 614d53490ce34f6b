/*
 * Packs a handle, a date and a time program name into one Niagara BStruct for a single call.
 * Callers set the three slots and the receiver reads them by getter. The struct itself does no
 * work with them.
 */
package com.honeywell.cbus.ux.serversidecall;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BDate;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The annotation and the autogen block list the same three properties. Here date comes before
 * timeProgram, and the declarations follow that same order.
 */
@NiagaraType
@NiagaraProperties({ @NiagaraProperty(name = "handle", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "date", type = "BDate", defaultValue = "BDate.DEFAULT"),
		@NiagaraProperty(name = "timeProgram", type = "String", defaultValue = ""), })
public class BClCBusExamineSourceFromArgs extends BStruct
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

	// date is a BDate that defaults to BDate.DEFAULT. An args object sent without setDate carries
	// that default date.
	public static final Property date = newProperty(0, BDate.DEFAULT, null);

	public BDate getDate()
	{
		return (BDate) get(date);
	}

	public void setDate(BDate v)
	{
		set(date, v, null);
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

	//@formatter:off
	public Type getType() { return TYPE; }
	// TYPE is loaded from the class once. getType exposes it so the framework can find the handle,
	// date and timeProgram slots.
	public static final Type TYPE = Sys.loadType(BClCBusExamineSourceFromArgs.class);
	/*-
	 /*+ ------------------------------------------------------------ END AUTOGEN ------------------------------------------------------------ +*/
}
