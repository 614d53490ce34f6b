/*
 * Carries the arguments for a today override as a Niagara BStruct. It holds a handle and a time
 * program name, a start date, a start and an end time of day, a point type and point index, a
 * float value and an optimization flag. Callers fill it through the setters. toString(Context)
 * flattens every property into one bracketed line in declaration order.
 */
package com.honeywell.cbus.ux.serversidecall;

import com.honeywell.cbus.protocol.enums.BCBusPointType;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.BTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The annotation describes the nine properties declared in the autogen block. Both must agree on
 * name, type and default; the trailing comma in the list is accepted by Java.
 */
@NiagaraType
@NiagaraProperties({ @NiagaraProperty(name = "handle", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "timeProgram", type = "String", defaultValue = ""),
		@NiagaraProperty(name = "startDate", type = "BAbsTime", defaultValue = "BAbsTime.DEFAULT"),
		@NiagaraProperty(name = "startTime", type = "BTime", defaultValue = "BTime.DEFAULT"),
		@NiagaraProperty(name = "endTime", type = "BTime", defaultValue = "BTime.DEFAULT"),
		@NiagaraProperty(name = "pointType", type = "BCBusPointType", defaultValue = "BCBusPointType.DEFAULT"),
		@NiagaraProperty(name = "pointIndex", type = "int", defaultValue = "0"),
		@NiagaraProperty(name = "value", type = "float", defaultValue = "0"),
		@NiagaraProperty(name = "optimization", type = "boolean", defaultValue = "false"), })
public class BClCBusCreateTodayOverrideArgs extends BStruct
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

	// startDate is a BAbsTime, a full timestamp, not a BDate, so the struct carries a time of day
	// and time zone along with the date. Only the date part may matter to the receiver.
	public static final Property startDate = newProperty(0, BAbsTime.DEFAULT, null);

	public BAbsTime getStartDate()
	{
		return (BAbsTime) get(startDate);
	}

	public void setStartDate(BAbsTime v)
	{
		set(startDate, v, null);
	}

	// startTime and endTime are separate BTime slots that both default to BTime.DEFAULT. No
	// ordering between them is enforced here.
	public static final Property startTime = newProperty(0, BTime.DEFAULT, null);

	public BTime getStartTime()
	{
		return (BTime) get(startTime);
	}

	public void setStartTime(BTime v)
	{
		set(startTime, v, null);
	}

	public static final Property endTime = newProperty(0, BTime.DEFAULT, null);

	public BTime getEndTime()
	{
		return (BTime) get(endTime);
	}

	public void setEndTime(BTime v)
	{
		set(endTime, v, null);
	}

	// pointType holds a BCBusPointType enum value that defaults to BCBusPointType.DEFAULT.
	// Together with pointIndex it picks out one point.
	public static final Property pointType = newProperty(0, BCBusPointType.DEFAULT, null);

	public BCBusPointType getPointType()
	{
		return (BCBusPointType) get(pointType);
	}

	public void setPointType(BCBusPointType v)
	{
		set(pointType, v, null);
	}

	// pointIndex is a plain int that defaults to 0. It is not range-checked here, so negative or
	// large values pass through unchanged.
	public static final Property pointIndex = newProperty(0, 0, null);

	public int getPointIndex()
	{
		return getInt(pointIndex);
	}

	public void setPointIndex(int v)
	{
		setInt(pointIndex, v, null);
	}

	public static final Property value = newProperty(0, 0.0f, null);

	public float getValue()
	{
		return getFloat(value);
	}

	public void setValue(float v)
	{
		setFloat(value, v, null);
	}

	// optimization defaults to false, so callers that never set it send false.
	public static final Property optimization = newProperty(0, false, null);

	public boolean getOptimization()
	{
		return getBoolean(optimization);
	}

	public void setOptimization(boolean v)
	{
		setBoolean(optimization, v, null);
	}

	//@formatter:off
	public Type getType() { return TYPE; }
	// getType returns this TYPE, loaded once from the class. toString below reads every slot
	// through the getters, so it reflects the current values.
	public static final Type TYPE = Sys.loadType(BClCBusCreateTodayOverrideArgs.class);
	/*-
	 /*+ ------------------------------------------------------------ END AUTOGEN ------------------------------------------------------------ +*/

	public String toString(Context cx)
	{
		// The Context argument is ignored. The text is built the same way under any context.
		StringBuilder sb = new StringBuilder();
		// Each value is wrapped as label[value], with one space before each later label. For
		// example, handle "h1" and timeProgram "tp" begin the text as handle[h1] timeProgram[tp].
		sb.append("handle[").append(getHandle()).append("]");
		sb.append(" timeProgram[").append(getTimeProgram()).append("]");
		// The BAbsTime, BTime and enum values are appended through their own toString, so their
		// format comes from those types.
		sb.append(" startDate[").append(getStartDate()).append("]");
		sb.append(" startTime[").append(getStartTime()).append("]");
		sb.append(" endTime[").append(getEndTime()).append("]");
		sb.append(" pointType[").append(getPointType()).append("]");
		sb.append(" pointIndex[").append(getPointIndex()).append("]");
		sb.append(" value[").append(getValue()).append("]");
		sb.append(" optimization[").append(getOptimization()).append("]");

		// The result is one line with all nine labels in a fixed order, even when some values are
		// still at their defaults.
		return sb.toString();
	}
}
