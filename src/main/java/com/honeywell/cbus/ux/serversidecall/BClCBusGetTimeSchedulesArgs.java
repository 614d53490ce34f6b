/*
 * Carries the arguments of a server-side request for the time schedules of a time program on a
 * host device. Besides the handle and time program, it holds a day schedule name, a point name and
 * a date. A boolean marks whether the request belongs to the overview tab. All six slots are
 * declared with flags 0: the strings default to empty, the date to BDate.DEFAULT and the flag to
 * false. Accessors read or write a single slot with a null Context.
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
 * The request for the host device to obtain the time schedules for time program.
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
                           name = "date",
                           type = "BDate",
                           defaultValue = "BDate.DEFAULT"),
                       @NiagaraProperty(
                           name = "isOverviewTab",
                           type = "boolean",
                           defaultValue = "false")
                   })
public class BClCBusGetTimeSchedulesArgs
    extends BStruct
{
    
    @SuppressWarnings("PMD.ShortMethodName")
    public String getHandle() {
        return this.getString(handle);
    }

    public void setHandle(String v) {
        this.setString(handle, v, null);
    }
    
    
    // Like the other slots, handle uses flags 0 and an empty-string default.
    public static final Property handle = newProperty(0, "", null);
    
    /**
     * Slot for the <code>timeProgram</code> property.
     * Valid time program name.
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
    
    
    // Returns the empty string if the caller left the day schedule name unset.
    public String getDayScheduleName()
    {
        return getString(dayScheduleName);
    }

    public void setDayScheduleName(String v)
    {
        setString(dayScheduleName, v, null);
    }
    
    public static final Property dayScheduleName = newProperty(0, "", null);
    
    public String getPointName()
    {
        return getString(pointName); 
    }

    public void setPointName(String v)
    {
        setString(pointName, v, null);
    }
    
    public static final Property pointName = newProperty(0, "", null);
    
    
    public BDate getDate()
    {
        // The cast holds since setDate only stores BDate values and the slot default is
        // BDate.DEFAULT.
        return (BDate)get(date);
    }

    public void setDate(BDate v)
    {
        set(date, v, null);
    }
    
    public static final Property date = newProperty(0, BDate.DEFAULT, null);
    

    public boolean getIsOverviewTab()
    {
        return getBoolean(isOverviewTab);
    }

    public void setIsOverviewTab(boolean v)
    {
        setBoolean(isOverviewTab, v, null);
    }
    
    // Defaults to false, so only a caller that explicitly calls setIsOverviewTab(true) marks the
    // request as coming from the overview tab.
    public static final Property isOverviewTab = newProperty(0, false, null);
    
    
    //region Type
    @Override
    public Type getType()
    {
        return TYPE;
    }

    // Registered once at class initialization, and getType returns it for every instance.
    public static final Type TYPE = Sys.loadType(BClCBusGetTimeSchedulesArgs.class);
    //endregion
}
