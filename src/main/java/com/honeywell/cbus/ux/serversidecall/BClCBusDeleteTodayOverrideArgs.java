/*
 * Carries the arguments that pick out one today override to delete, as a Niagara BStruct. It holds
 * a handle, a time program name, an overview date, and a point type with a point index. A caller
 * fills the properties and sends the struct, and the receiver reads them back. No logic lives here
 * beyond slot storage.
 */
package com.honeywell.cbus.ux.serversidecall;

import com.honeywell.cbus.protocol.enums.BCBusPointType;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BDate;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The annotation's five properties are also declared in the autogen block. Changes to either one
 * must be mirrored in the other.
 */
@NiagaraType
@NiagaraProperties({ @NiagaraProperty(name = "handle", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "timeProgram", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "overviewDate", type = "BDate", defaultValue = "BDate.DEFAULT"),
		@NiagaraProperty(name = "pointType", type = "BCBusPointType", defaultValue = "BCBusPointType.DEFAULT"),
		@NiagaraProperty(name = "pointIndex", type = "int", defaultValue = "0"), })
public class BClCBusDeleteTodayOverrideArgs extends BStruct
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

	// overviewDate is a BDate holding only a date, unlike the BAbsTime start date in the
	// create-override arguments. A caller moving a value between the two must convert it.
	public static final Property overviewDate = newProperty(0, BDate.DEFAULT, null);

	public BDate getOverviewDate()
	{
		return (BDate) get(overviewDate);
	}

	public void setOverviewDate(BDate v)
	{
		set(overviewDate, v, null);
	}

	// pointType defaults to BCBusPointType.DEFAULT. With pointIndex it names the single point
	// whose override is addressed.
	public static final Property pointType = newProperty(0, BCBusPointType.DEFAULT, null);

	public BCBusPointType getPointType()
	{
		return (BCBusPointType) get(pointType);
	}

	public void setPointType(BCBusPointType v)
	{
		set(pointType, v, null);
	}

	// pointIndex defaults to 0 and is not range-checked here.
	public static final Property pointIndex = newProperty(0, 0, null);

	public int getPointIndex()
	{
		return getInt(pointIndex);
	}

	public void setPointIndex(int v)
	{
		setInt(pointIndex, v, null);
	}

	//@formatter:off
	public Type getType() { return TYPE; }
	// getType returns this TYPE, loaded once from the class, and the framework reads the slots
	// from it.
	public static final Type TYPE = Sys.loadType(BClCBusDeleteTodayOverrideArgs.class);
	/*-
	 /*+ ------------------------------------------------------------ END AUTOGEN ------------------------------------------------------------ +*/
}
