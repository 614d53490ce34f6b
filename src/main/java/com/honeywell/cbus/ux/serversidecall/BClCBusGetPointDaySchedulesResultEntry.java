/*
 * Describes one row of a point day schedules result, pairing a day schedule name with the data
 * point assigned to it. The BStruct holds the point's name, type and index, plus two further
 * strings kept alongside them: a usable point name and an escaped point type. Every slot is
 * declared with flags 0 and defaults to the empty string, BCBusPointType.DEFAULT or -1. An entry
 * whose point fields were never set can therefore be recognised by those defaults. Accessors only
 * read or write their own slot, with a null Context.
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
 * Structure representing a day schedule of a point,
 * with information about the point that is assigned to that schedule.
 *
 */
@NiagaraType
@NiagaraProperties({
                       @NiagaraProperty(
                           name = "dayScheduleName",
                           type = "String",
                           defaultValue = "",
                           flags = 0),
                       @NiagaraProperty(
                           name = "dataPointName",
                           type = "String",
                           defaultValue = "",
                           flags = 0),
                       @NiagaraProperty(
                           name = "dataPointType",
                           type = "BCBusPointType",
                           defaultValue = "BCBusPointType.DEFAULT",
                           flags = 0),
                       @NiagaraProperty(
                           name = "dataPointIndex",
                           type = "int",
                           defaultValue = "-1",
                           flags = 0),
                       @NiagaraProperty(
                           name = "usablePointName",
                           type = "String",
                           defaultValue = "",
                           flags = 0),
                       @NiagaraProperty(
                           name = "escapedPointType",
                           type = "String",
                           defaultValue = "",
                           flags = 0)
                   })
public class BClCBusGetPointDaySchedulesResultEntry
    extends BStruct
{
    /**
     * Slot for the <code>dayScheduleName</code> property.
     * A name of day schedule.
     */
    @SuppressWarnings("PMD.ShortMethodName")
    public String getDayScheduleName()
    {
        // Returns the empty string until a day schedule name has been set.
        return getString(dayScheduleName);
    }

    public void setDayScheduleName(String v)
    {
        // A null Context is passed, so the write carries no user or session information.
        setString(dayScheduleName, v, null);
    }
    
    public static final Property dayScheduleName = newProperty(0, "", null);    
    

    /**
     * Slot for the <code>dataPointName</code> property.
     * A name of data point that is assigned to that schedule.
     */
    public String getDataPointName()
    {
        return getString(dataPointName);
    }

    public void setDataPointName(String v)
    {
        setString(dataPointName, v, null);
    }
    
    public static final Property dataPointName = newProperty(0, "", null);    
    

    /**
     * Slot for the <code>dataPointType</code> property.
     * A point type of data point that is assigned to that schedule.
     */
    public BCBusPointType getDataPointType()
    {
        // The cast holds because setDataPointType only accepts BCBusPointType and the slot default
        // is BCBusPointType.DEFAULT.
        return (BCBusPointType)get(dataPointType);
    }

    public void setDataPointType(BCBusPointType v)
    {
        set(dataPointType, v, null);
    }
    
    public static final Property dataPointType = newProperty(0, BCBusPointType.DEFAULT, null);    
    
    /**
     * Slot for the <code>dataPointIndex</code> property.
     * An instance number of data point that is assigned to that schedule.
     */
    public int getDataPointIndex()
    {
        return getInt(dataPointIndex);
    }

    public void setDataPointIndex(int v)
    {
        setInt(dataPointIndex, v, null);
    }
    
    // A default of -1 keeps an entry with no assigned point apart from one assigned to instance 0.
    public static final Property dataPointIndex = newProperty(0, -1, null);    
    
    
    /**
     * Slot for the <code>usablePointName</code> property.
     * Fully qualified point name URL.
     */
    public String getUsablePointName()
    {
        return getString(usablePointName);
    }

    public void setUsablePointName(String v)
    {
        setString(usablePointName, v, null);
    }
    
    // Stored separately from dataPointName, so changing one never updates the other; the two must
    // be set independently.
    public static final Property usablePointName = newProperty(0, "", null);    
    
    /**
     * Slot for the <code>escapedPointType</code> property.
     * Escaped point type name.
     */
    public String getEscapedPointType()
    {
        return getString(escapedPointType);
    }

    public void setEscapedPointType(String v)
    {
        setString(escapedPointType, v, null);
    }
    
    // This is a plain String, independent of the BCBusPointType in dataPointType, so setting one
    // leaves the other unchanged.
    public static final Property escapedPointType = newProperty(0, "", null);    
    

    //region Type
    @Override
    public Type getType()
    {
        return TYPE;
    }

    // Registers the type with Sys at class initialization, and all instances share it through
    // getType.
    public static final Type TYPE = Sys.loadType(BClCBusGetPointDaySchedulesResultEntry.class);
    //endregion
}
