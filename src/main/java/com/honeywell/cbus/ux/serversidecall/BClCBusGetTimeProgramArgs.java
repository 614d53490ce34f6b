/*
 * Carries the two arguments of a server-side request that fetches a time program: the host device
 * handle and the time program name. Both are String slots that default to the empty string and are
 * read and written with a null Context.
 */
package com.honeywell.cbus.ux.serversidecall;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The request for the host device to obtain the time program.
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
                           defaultValue = "")
                   })
public class BClCBusGetTimeProgramArgs
    extends BStruct
{
    /**
     * Slot for the <code>handle</code> property.
     * handle of the host device.
     */
    @SuppressWarnings("PMD.ShortMethodName")
    public String getHandle()
    {
        // Returns the empty string when no handle has been set.
        return getString(handle);
    }   

    public void setHandle(String v)
    {
        setString(handle, v, null);
    }
    
    
    // Flags 0 and an empty-string default, so an unset handle reads as "" rather than null.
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

    //region Type
    @Override
    public Type getType()
    {
        return TYPE;
    }

    // Loaded once at class initialization and returned by getType for every instance.
    public static final Type TYPE = Sys.loadType(BClCBusGetTimeProgramArgs.class);
    //endregion
}
