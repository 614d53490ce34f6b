/*
 * Holds the arguments for one call as a Niagara BStruct. It carries a handle and a time program
 * name, a day schedule name and a point name, a start and a finish time of day, an optimization
 * flag and a float value. A caller fills the properties through the setters and passes the struct
 * as one value. The receiver reads each value back with its getter. The class keeps no state
 * beyond these property slots.
 */
package com.honeywell.cbus.ux.serversidecall;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.BTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The annotation lists the same eight properties that are declared between the autogen markers.
 * Add or change a property in both places, so that slot names, types and defaults stay the same.
 */
@NiagaraType
@NiagaraProperties({@NiagaraProperty(name = "handle", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "timeProgram", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "dayScheduleName", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "pointName", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "start", type = "BTime", defaultValue = "BTime.DEFAULT"),
		@NiagaraProperty(name = "finish", type = "BTime", defaultValue = "BTime.DEFAULT"),
		@NiagaraProperty(name = "optimization", type = "boolean", defaultValue = "false"),
		@NiagaraProperty(name = "value", type = "float", defaultValue = "0.0f") })
public class BClCBusAddTimeScheduleArgs extends BStruct
{
	/*-
	 /*+ ------------------------------------------------------------ BEGIN AUTOGEN ------------------------------------------------------------ +*/
	public static final Property handle = newProperty(0, "", null);
	// Each accessor reads or writes its slot through the static Property field. Every setter
	// passes a null Context, so no extra context goes with a change.
	public String getHandle() { return getString(handle); }
	public void setHandle(String v) { setString(handle, v, null); }

	public static final Property timeProgram = newProperty(0, "", null);
	public String getTimeProgram() { return getString(timeProgram); }
	public void setTimeProgram(String v) { setString(timeProgram, v, null); }

	public static final Property dayScheduleName = newProperty(0, "", null);
	public String getDayScheduleName() { return getString(dayScheduleName); }
	public void setDayScheduleName(String v) { setString(dayScheduleName, v, null); }

	public static final Property pointName = newProperty(0, "", null);
	public String getPointName() { return getString(pointName); }
	public void setPointName(String v) { setString(pointName, v, null); }

	// start and finish are separate BTime values, and both default to BTime.DEFAULT. Nothing in
	// this struct checks that finish falls after start, so the receiving side must handle any
	// ordering.
	public static final Property start = newProperty(0, BTime.DEFAULT, null);
	public BTime getStart() { return (BTime)get(start); }
	public void setStart(BTime v) { set(start, v, null); }

	public static final Property finish = newProperty(0, BTime.DEFAULT, null);
	public BTime getFinish() { return (BTime)get(finish); }
	public void setFinish(BTime v) { set(finish, v, null); }

	public static final Property optimization = newProperty(0, false, null);
	public boolean getOptimization() { return getBoolean(optimization); }
	public void setOptimization(boolean v) { setBoolean(optimization, v, null); }

	// The float default 0.0f matches the getFloat and setFloat accessors, so reading the slot
	// before any set returns 0.0.
	public static final Property value = newProperty(0, 0.0f, null);
	public float getValue() { return getFloat(value); }
	public void setValue(float v) { setFloat(value, v, null); }

	//@formatter:off
	public Type getType() { return TYPE; }
	// TYPE is loaded once when the class initializes. getType returns it, and through it the
	// framework finds the slots declared above.
	public static final Type TYPE = Sys.loadType(BClCBusAddTimeScheduleArgs.class);
	/*-
	 /*+ ------------------------------------------------------------ END AUTOGEN ------------------------------------------------------------ +*/
}
