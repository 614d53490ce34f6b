/*
 * Carries the arguments of a server-side request for a host device's yearly schedule table. It
 * identifies the device by handle, names the time program, and gives a start date and a week
 * range. All four slots are declared with flags 0 and accessed with a null Context. The defaults
 * differ from the sibling argument types: the time program starts as "none" and the start date
 * comes from BDate.make().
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
 * Server-side call
 * The request for the Host Device to obtain the yearly schedule.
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
                           defaultValue = "none"),
                       @NiagaraProperty(
                           name = "startDate",
                           type = "BDate",
                           defaultValue = "BDate.make()"),
                       @NiagaraProperty(
                           name = "weekRange",
                           type = "int",
                           defaultValue = "1")
})
public class BClCBusGetYearlySchedulesTableArgs
    extends BStruct
{
    /**
     * Slot for the <code>handle</code> property.
     * handle of the device.
     */
    @SuppressWarnings("PMD.ShortMethodName")
    public String getHandle()
    {
        return getString(handle);
    }

    public void setHandle(String v)
    {
        setString(handle, v, null);
    }
    
    public static final Property handle = newProperty(0, "", null);
    

    /**
     * Slot for the <code>timeProgram</code> property.
     * timeProgram of the device.
     */
    public String getTimeProgram()
    {
        return getString(timeProgram);
    }

    public void setTimeProgram(String v)
    {
        setString(timeProgram, v, null);
    }
    
    // The default is the literal text "none", not the empty string the other argument types use
    // for timeProgram.
    public static final Property timeProgram = newProperty(0, "none", null);
    

    /**
     * Slot for the <code>startDate</code> property.
     * start date.
     */
    public BDate getStartDate()
    {
        return (BDate)get(startDate);
    }

    public void setStartDate(BDate v)
    {
        set(startDate, v, null);
    }
    
    // BDate.make() runs once, during class initialization, so the default date is fixed at that
    // moment rather than recomputed for each new instance.
    public static final Property startDate = newProperty(0, BDate.make(), null);
    

    /**
     * Slot for the <code>weekRange</code> property.
     * week range.
     */
    public int getWeekRange()
    {
        return getInt(weekRange);
    }

    public void setWeekRange(int v)
    {
        setInt(weekRange, v, null);
    }
    
    // Defaults to 1, so a request that sets only the start date still carries a weekRange of 1
    // rather than 0.
    public static final Property weekRange = newProperty(0, 1, null);
    
    

    //region Type
    @Override
    public Type getType()
    {
        return TYPE;
    }
    // TYPE is registered with Sys once at class initialization; the annotation only silences the
    // PMD rule on field ordering.
    @SuppressWarnings("PMD.FieldDeclarationsShouldBeAtStartOfClass")
    public static final Type TYPE = Sys.loadType(BClCBusGetYearlySchedulesTableArgs.class);
    //endregion

}
