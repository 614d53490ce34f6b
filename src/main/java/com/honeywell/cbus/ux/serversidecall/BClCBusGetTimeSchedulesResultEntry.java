/*
 * Holds one entry of a time schedules result: a BCBusTimeSchedule together with a float value and
 * an override flag. Unlike the struct-based types beside it, it extends BComponent. Each of its
 * three slots is read and written through the usual slot accessors with a null Context.
 */
package com.honeywell.cbus.ux.serversidecall;

import com.honeywell.cbus.schedule.BCBusTimeSchedule;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Structure representing a time schedule for time program.
 *
 */
@NiagaraType
@NiagaraProperties({
                       @NiagaraProperty(
                           name = "timeSchedule",
                           type = "BCBusTimeSchedule",
                           defaultValue = "new BCBusTimeSchedule()",
                           flags = 0),
                       @NiagaraProperty(
                           name = "value",
                           type = "float",
                           defaultValue = "0.0f",
                           flags = 0),
                       @NiagaraProperty(
                           name = "isOverride",
                           type = "boolean",
                           defaultValue = "false",
                           flags = 0)
                   })
public class BClCBusGetTimeSchedulesResultEntry
    extends BComponent
{
    /**
     * Slot for the <code>timeSchedule</code> property.
     * a time schedule.
     */
    public BCBusTimeSchedule getTimeSchedule()
    {
        // The cast holds because setTimeSchedule only accepts BCBusTimeSchedule.
        return (BCBusTimeSchedule)get(timeSchedule);
    }

    public void setTimeSchedule(BCBusTimeSchedule v)
    {
        set(timeSchedule, v, null);
    }
    
    // The default BCBusTimeSchedule is built once, when the class initializes, and serves as this
    // slot's default.
    public static final Property timeSchedule = newProperty(0, new BCBusTimeSchedule(), null);
    
    
    /**
     * Slot for the <code>value</code> property
     */
    public float getValue()
    {
        return getFloat(value);
    }

    public void setValue(float v)
    {
        setFloat(value, v, null);
    }
    
    // Defaults to 0.0F, so an entry whose value was never set reads as zero.
    public static final Property value = newProperty(0, 0.0F, null);
    
    /**
     * Slot for the <code>isOverride</code> property
     */
    public boolean getIsOverride()
    {
        return getBoolean(isOverride);
    }

    public void setIsOverride(boolean v)
    {
        setBoolean(isOverride, v, null);
    }
    
    // Defaults to false, so only an explicit setIsOverride(true) marks the entry as an override.
    public static final Property isOverride = newProperty(0, false, null);
    
    
    
    //region Type
    @Override
    public Type getType()
    {
        return TYPE;
    }

    // Registered with Sys once, at class initialization.
    public static final Type TYPE = Sys.loadType(BClCBusGetTimeSchedulesResultEntry.class);
    //endregion
}
