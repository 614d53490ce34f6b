/*
 * Carries the arguments of a server-side request for the day schedules shown on one tab for a host
 * device's time program. It is a BStruct of six slots: a device handle, a date, the time program
 * name, the schedule name, a day-of-week number and a tab resource id. The day-of-week slot
 * decides which form the request takes: 0 or more marks it cyclic, while -1 leaves the date as the
 * relevant selector. Every accessor reads or writes its slot with a null Context.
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
 * The request for the host device to obtain the day schedules for a point.
 *
 */
@NiagaraType
@NiagaraProperties({
                       @NiagaraProperty(
                           name = "handle",
                           type = "String",
                           defaultValue = ""),
                       @NiagaraProperty(
                           name = "date",
                           type = "BDate",
                           defaultValue = "BDate.DEFAULT"),
                       @NiagaraProperty(
                           name = "timeProgram",
                           type = "String",
                           defaultValue = ""),
                       @NiagaraProperty(
                           name = "scheduleName",
                           type = "String",
                           defaultValue = ""),
                       @NiagaraProperty(
                           name = "dayOfWeek",
                           type = "int",
                           defaultValue = "-1"),
                       @NiagaraProperty(
                           name = "idTab",
                           type = "String",
                           defaultValue = "empty")
                   })
public class BClCBusGetPointDaySchedulesArgs
    extends BStruct
{
    /**
     * Slot for the <code>handle</code> property.
     * A handle of the host device.
     */
    @SuppressWarnings("PMD.ShortMethodName")
    public String getHandle()
    {
        return getString(handle);
    }

    public void setHandle(String v)
    {
        // A null Context is passed, so the change is recorded without a user or session context.
        setString(handle, v, null);
    }
    
    public static final Property handle = newProperty(0, "", null);    
    

    /**
     * Slot for the <code>date</code> property.
     * date of day schedule for non-cyclic tab.
     */
    public BDate getDate()
    {
        // The cast holds because only BDate values reach this slot through setDate, and the slot
        // default is BDate.DEFAULT.
        return (BDate)get(date);
    }

    public void setDate(BDate v)
    {
        set(date, v, null);
    }
    
    // BDate.DEFAULT is the slot default, so a cyclic request that never sets a date still returns
    // a non-null BDate here.
    public static final Property date = newProperty(0, BDate.DEFAULT, null);    
    

    /**
     * Slot for the <code>timeProgram</code> property.
     * The timeProgram of the host device.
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
     * Slot for the <code>scheduleName</code> property.
     * The name of weekly or special schedule.
     */
    public String getScheduleName()
    {
        return getString(scheduleName);
    }

    public void setScheduleName(String v)
    {
        setString(scheduleName, v, null);
    }
    
    public static final Property scheduleName = newProperty(0, "", null);    
    

    /**
     * Slot for the <code>dayOfWeek</code> property.
     * The day of week for cyclic tabs
     * value greater or equal to 0 means cyclic, -1 means non-cyclic
     */
    public int getDayOfWeek()
    {
        // Example: a request built with setDayOfWeek(2) reads back 2 here and counts as cyclic,
        // while an untouched struct reads back -1.
        return getInt(dayOfWeek);
    }

    public void setDayOfWeek(int v)
    {
        setInt(dayOfWeek, v, null);
    }
    
    public static final Property dayOfWeek = newProperty(0, -1, null);    
    

    /**
     * Slot for the <code>idTab</code> property.
     * The resource id of tab.
     */
    public String getIdTab()
    {
        return getString(idTab);
    }

    public void setIdTab(String v)
    {
        setString(idTab, v, null);
    }
    
    // The default is the literal text "empty", not an empty string, so a check for an unset tab id
    // has to compare against that text.
    public static final Property idTab = newProperty(0, "empty", null);    
    

    //region Type
    @Override
    public Type getType()
    {
        return TYPE;
    }

    // Registers the type once, at class initialization, and getType hands out this shared
    // instance.
    public static final Type TYPE = Sys.loadType(BClCBusGetPointDaySchedulesArgs.class);
    //endregion
}
