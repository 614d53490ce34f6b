/*
 * Describes one override for today: the point (type and index), the time it becomes active, start
 * and end times of day, the value to apply and an optimization flag, all stored as component
 * properties. getIdentifier builds a key from the point alone, so two entries for the same point
 * give the same key.
 */
package com.honeywell.cbus.schedule;

import com.honeywell.cbus.protocol.enums.BCBusPointType;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCBusTodayOverrideScheduleEntry extends BComponent
{

    public static final Property pointType = newProperty(0,BCBusPointType.DEFAULT,null);
    public BCBusPointType getPointType() { return (BCBusPointType)get(pointType); }
    public void setPointType(BCBusPointType v) { set(pointType,v,null); }


    public static final Property pointIndex = newProperty(0,0,null);
    public int getPointIndex() { return getInt(pointIndex); }
    public void setPointIndex(int v) { setInt(pointIndex,v,null); }


    /**
     * BAbsTime.now() runs once, when the static property is created. The default is therefore the
     * moment the class was initialised, not the moment each entry is created.
     */
    public static final Property activeStartDate = newProperty(0,BAbsTime.now(),null);
    public BAbsTime getActiveStartDate() { return (BAbsTime)get(activeStartDate); }
    public void setActiveStartDate(BAbsTime v) { set(activeStartDate,v,null); }

    public static final Property  startTime = newProperty(0, BTime.make(0, 0, 0),null);
    public BTime getStartTime() { return (BTime)get(startTime); }
    public void setStartTime(BTime v) { set(startTime,v,null); }

    public static final Property endTime = newProperty(0, BTime.make(0, 0, 0),null);
    public BTime getEndTime() { return (BTime)get(endTime); }
    public void setEndTime(BTime v) { set(endTime,v,null); }

    public static final Property value = newProperty(0,0f,null);
    public float getValue() { return getFloat(value); }
    public void setValue(float v) { setFloat(value,v,null); }

    public static final Property optimization = newProperty(0,false,null);
    public boolean getOptimization() { return getBoolean(optimization); }
    public void setOptimization(boolean v) { setBoolean(optimization,v,null); }



    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BCBusTodayOverrideScheduleEntry.class);

    public String getIdentifier() {
        // The key is "TO_", then the point type's string form, then the index with no separator.
        // For index 12 the key ends in "12".
        return "TO_"+getPointType().toString()+getPointIndex();
    }


}
