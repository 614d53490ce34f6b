/*
 * Carries the outcome of reading a time program from the host device: the device handle, a status
 * from BClCBusReadTimeProgramsStatusEnum and whether write access was granted. All slots use flags
 * 0 and are set with a null Context.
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
 * This class defines the result of reading the time program from the Host Device.
 *
 */
@NiagaraType
@NiagaraProperties({
                       @NiagaraProperty(
                           name = "handle",
                           type = "String",
                           defaultValue = ""),
                       @NiagaraProperty(
                           name = "status",
                           type = "BClCBusReadTimeProgramsStatusEnum",
                           defaultValue = "BClCBusReadTimeProgramsStatusEnum.Error"),
                       @NiagaraProperty(
                           name = "writeGranted",
                           type = "boolean",
                           defaultValue = "false")
})
public class BClCBusReadTimeProgramResult
    extends BStruct

{
    @SuppressWarnings("PMD.ShortMethodName")
    public String getHandle() {
        return this.getString(handle);
    }

    public void setHandle(String v) {
        this.setString(handle, v, null);
    }
    
    
    public static final Property handle = newProperty(0, "", null);
    

    public BClCBusReadTimeProgramsStatusEnum getStatus()
    {
        // The cast holds because setStatus only accepts BClCBusReadTimeProgramsStatusEnum values.
        return (BClCBusReadTimeProgramsStatusEnum)get(status);
    }

    public void setStatus(BClCBusReadTimeProgramsStatusEnum v)
    {
        set(status, v, null);
    }
    
    // Defaults to Error, so a result whose status was never set reports failure rather than Ok.
    public static final Property status = newProperty(0, BClCBusReadTimeProgramsStatusEnum.Error, null);
    

    public boolean getWriteGranted()
    {
        return getBoolean(writeGranted);
    }

    public void setWriteGranted(boolean v)
    {
        setBoolean(writeGranted, v, null);
    }
    
    // Defaults to false, so write access is reported only when it is set to true explicitly.
    public static final Property writeGranted = newProperty(0, false, null);
    

    //region Type
    @Override
    public Type getType()
    {
        return TYPE;
    }

    // Registered once with Sys at class initialization.
    public static final Type TYPE = Sys.loadType(BClCBusReadTimeProgramResult.class);
    //endregion
}
