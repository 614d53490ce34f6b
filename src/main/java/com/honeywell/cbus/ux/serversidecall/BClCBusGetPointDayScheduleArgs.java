/*
 * Carries the arguments of a server-side request that fetches one day schedule tied to a specific
 * control point on a host device. As a BStruct it holds six property slots: the device handle, the
 * time program, the day schedule name, and the point's name, type and index. Each static Property
 * is created by newProperty with flags 0 and the default shown in the annotation. Every getter and
 * setter reads or writes its slot through the inherited accessors. Nothing here validates the
 * values, so the caller must fill in the fields it needs before sending.
 */
package com.honeywell.cbus.ux.serversidecall;

import com.honeywell.cbus.protocol.enums.BCBusPointType;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The request for the host device to obtain the day schedule for a point.
 *
 */
@NiagaraType
@NiagaraProperties({
                       @NiagaraProperty(
                           name = "handle",
                           type = "String",
                           defaultValue = ""),
                       @NiagaraProperty(
                           name = "timeProgram",
                           type = "String",
                           defaultValue = ""),
                       @NiagaraProperty(
                           name = "dayScheduleName",
                           type = "String",
                           defaultValue = ""),
                       @NiagaraProperty(
                           name = "pointName",
                           type = "String",
                           defaultValue = ""),
                       @NiagaraProperty(
                           name = "pointType",
                           type = "BCBusPointType",
                           defaultValue = "BCBusPointType.DEFAULT"),
                       @NiagaraProperty(
                           name = "pointIndex",
                           type = "int",
                           defaultValue = "-1")
                   })
public class BClCBusGetPointDayScheduleArgs
    extends BStruct
{
    /**
     * Slot for the <code>handle</code> property.
     * handle of the host device.
     */
    @SuppressWarnings("PMD.ShortMethodName")
    public String getHandle()
    {
        // Reads the slot through its Property handle, so it returns the empty-string default when
        // the caller never set a handle.
        return getString(handle);
    }

    public void setHandle(String v)
    {
        // A null Context is passed, so the write carries no user or session context.
        setString(handle, v, null);
    }

    // Flags 0 means the slot carries none of the special slot flags, and its default is the empty
    // string rather than null.
    public static final Property handle = newProperty(0, "", null);    
    

    /**
     * Slot for the <code>timeProgram</code> property.
     * timeProgram of the host device.
     */
    public String getTimeProgram()
    {
        return getString(timeProgram);
    }

    public void setTimeProgram(String v)
    {
        setString(timeProgram, v, null);
    }
    
    public static final Property timeProgram = newProperty(0, "", null);    
    

    /**
     * Slot for the <code>dayScheduleName</code> property.
     * dayScheduleName of day schedule header.
     */
    public String getDayScheduleName()
    {
        return getString(dayScheduleName);
    }

    public void setDayScheduleName(String v)
    {
        setString(dayScheduleName, v, null);
    }
    
    public static final Property dayScheduleName = newProperty(0, "", null);    
    

    /**
     * Slot for the <code>pointName</code> property.
     * Name of the Control Point this day schedule is assigned to.
     */
    public String getPointName()
    {
        return getString(pointName);
    }

    public void setPointName(String v)
    {
        setString(pointName, v, null);
    }
    
    public static final Property pointName = newProperty(0, "", null);    
    

    /**
     * Slot for the <code>pointType</code> property.
     * The type of the Control Point this day schedule is assigned to.
     */
    public BCBusPointType getPointType()
    {
        // The cast holds because setPointType only accepts BCBusPointType and the slot default is
        // BCBusPointType.DEFAULT.
        return (BCBusPointType)get(pointType);
    }

    public void setPointType(BCBusPointType v)
    {
        set(pointType, v, null);
    }
    
    public static final Property pointType = newProperty(0, BCBusPointType.DEFAULT, null);    
    

    /**
     * Slot for the <code>pointIndex</code> property.
     * The index of the Control Point this day schedule is assigned to.
     */
    public int getPointIndex()
    {
        return getInt(pointIndex);
    }

    public void setPointIndex(int v)
    {
        setInt(pointIndex, v, null);
    }
    
    // Defaults to -1, so an index that was never set can be told apart from an index set to 0.
    public static final Property pointIndex = newProperty(0, -1, null);    
    

    //region Type
    @Override
    public Type getType()
    {
        return TYPE;
    }

    // Sys.loadType registers this class with the type system once, at class initialization, and
    // getType returns this same object for every instance.
    public static final Type TYPE = Sys.loadType(BClCBusGetPointDayScheduleArgs.class);
    //endregion
}
