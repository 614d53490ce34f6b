/*
 * Represents one row of a yearly schedule table: a weekday label, a date, the assigned schedule,
 * its source and free-text details. It extends BVector and declares five slots with flags 0. Rows
 * are built through the static make factory, which passes its five arguments to a private
 * constructor that stores each one through its setter. Getters read the slots back as stored.
 */
package com.honeywell.cbus.ux.serversidecall;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BDate;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Result table containing yearly schedule information
 *
 */
@NiagaraType
@NiagaraProperties({
                       @NiagaraProperty(
                           name = "weekDay",
                           type = "String",
                           defaultValue = ""),
                       @NiagaraProperty(
                           name = "date",
                           type = "BDate",
                           defaultValue = "BDate.make()"),
                       @NiagaraProperty(
                           name = "assignedSchedule",
                           type = "String",
                           defaultValue = ""),
                       @NiagaraProperty(
                           name = "source",
                           type = "String",
                           defaultValue = ""),
                       @NiagaraProperty(
                           name = "details",
                           type = "String",
                           defaultValue = "")
})
public class BClCBusGetYearlySchedulesTableResult
    extends BVector
{
    public String getWeekDay()
    {
        return getString(weekDay);
    }

    public void setWeekDay(String v)
    {
        setString(weekDay, v, null);
    }
    
    public static final Property weekDay = newProperty(0, "", null);
    
    public BDate getDate()
    {
        // The cast holds because setDate only accepts BDate and the slot default comes from
        // BDate.make().
        return (BDate)get(date);
    }

    public void setDate(BDate v)
    {
        set(date, v, null);
    }
    
    // BDate.make() is evaluated once at class initialization, so every row starts with that date
    // as its default until the constructor or setDate replaces it.
    public static final Property date = newProperty(0, BDate.make(), null);
    
    public String getAssignedSchedule()
    {
        return getString(assignedSchedule);
    }

    public void setAssignedSchedule(String v)
    {
        setString(assignedSchedule, v, null);
    }
    
    public static final Property assignedSchedule = newProperty(0, "", null);
    
    public String getSource()
    {
        return getString(source);
    }

    public void setSource(String v)
    {
        setString(source, v, null);
    }
    
    public static final Property source = newProperty(0, "", null);
    
    public String getDetails()
    {
        return getString(details);
    }

    public void setDetails(String v)
    {
        setString(details, v, null);
    }
    
    public static final Property details = newProperty(0, "", null);



    //region Type
    @Override
    public Type getType()
    {
        return TYPE;
    }

    // Registered once with Sys at class initialization.
    public static final Type TYPE = Sys.loadType(BClCBusGetYearlySchedulesTableResult.class);

    public BClCBusGetYearlySchedulesTableResult()
    {
    }
    
    // Private, so make is the only way to build a row with values; the setters run in slot order
    // and each uses a null Context.
    private BClCBusGetYearlySchedulesTableResult(String weekDay, BDate date, String assignedSchedule, String source, String details)
    {
        setWeekDay(weekDay);
        setDate(date);
        setAssignedSchedule(assignedSchedule);
        setSource(source);
        setDetails(details);
    }
    
    
    // Example: make("Mon", d, "Day1", "Weekly", "") yields a row whose getWeekDay returns "Mon"
    // and getSource returns "Weekly"; the arguments are stored without any checks.
    public static BClCBusGetYearlySchedulesTableResult make(
            String weekDay, BDate date, String assignedSchedule, String source, String details)
    {
        return new BClCBusGetYearlySchedulesTableResult(weekDay, date, assignedSchedule, source, details);
    }
    //endregion
}
