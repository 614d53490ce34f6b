/*
 * Carries one change to a control point as framework component properties. These hold two indexes,
 * the old and new start and end times as separate hour and minute ints, and the point's type,
 * index and format info. They also hold a float control value, an optimization int and an analog
 * flag. Every property is declared with flags 0, a default and null facets. Each getter and setter
 * reaches its slot through the component's typed accessors and passes a null context. Each value
 * is an independent slot, so nothing here keeps old and new times consistent or checks hour and
 * minute ranges.
 */
package com.honeywell.cbus.schedule.ui;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFloat;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Holds the values describing a modification of a control point.
 * 
 *
 */
public class BCBusModifyControlPoint extends BComponent {           
      
      //TimeScheduleIndex
          public static final Property timeScheduleIndex = newProperty(0,0,null);
          /**
           * Both indexes default to 0 and are stored exactly as given, with no bounds check.
           */
          public int getTimeScheduleIndex(){ return getInt(timeScheduleIndex); }
          public void setTimeScheduleIndex(int v) { setInt(timeScheduleIndex, v, null); }
          
      //DailyScheduleIndex
          public static final Property dailyScheduleIndex = newProperty(0,0,null);
          public int getDailyScheduleIndex(){ return getInt(dailyScheduleIndex); }
          public void setDailyScheduleIndex(int v) { setInt(dailyScheduleIndex, v, null); }
          
      //OldStartHour
          public static final Property oldStartHour = newProperty(0,0,null);
          /**
           * Start and end are each split into an hour slot and a minute slot. Moving a time to
           * 07:30 therefore takes two setter calls, setting 7 and then 30, and a reader between
           * the calls sees a mixed time.
           */
          public int getOldStartHour(){ return getInt(oldStartHour); }
          public void setOldStartHour(int v) { setInt(oldStartHour, v, null); }
          
      //OldStartMinute
          public static final Property oldStartMinute = newProperty(0,0,null);
          public int getOldStartMinute(){ return getInt(oldStartMinute); }
          public void setOldStartMinute(int v) { setInt(oldStartMinute, v, null); }
          
      //NewStartHour
          public static final Property newStartHour = newProperty(0,0,null);
          /**
           * The new start time defaults to 0 hours and 0 minutes until a caller sets it, so an
           * unset pair reads as midnight rather than as absent.
           */
          public int getNewStartHour(){ return getInt(newStartHour); }
          public void setNewStartHour(int v) { setInt(newStartHour, v, null); }
          
      //NewStartMinute
          public static final Property newStartMinute = newProperty(0,0,null);
          public int getNewStartMinute(){ return getInt(newStartMinute); }
          public void setNewStartMinute(int v) { setInt(newStartMinute, v, null); }
          
      //OldEndHour
          public static final Property oldEndHour = newProperty(0,0,null);
          public int getOldEndHour(){ return getInt(oldEndHour); }
          public void setOldEndHour(int v) { setInt(oldEndHour, v, null); }
          
      //OldEndMinute
          public static final Property oldEndMinute = newProperty(0,0,null);
          public int getOldEndMinute(){ return getInt(oldEndMinute); }
          public void setOldEndMinute(int v) { setInt(oldEndMinute, v, null); }
          
      //NewEndHour
          public static final Property newEndHour = newProperty(0,0,null);
          public int getNewEndHour(){ return getInt(newEndHour); }
          public void setNewEndHour(int v) { setInt(newEndHour, v, null); }
          
      //NewEndMinute
          public static final Property newEndMinute = newProperty(0,0,null);
          public int getNewEndMinute(){ return getInt(newEndMinute); }
          public void setNewEndMinute(int v) { setInt(newEndMinute, v, null); }
          
      //PointType
          public static final Property pointType = newProperty(0,0,null);
          /**
           * pointType, pointIndex and formatInfo are plain ints defaulting to 0, and no meaning is
           * given to their values here.
           */
          public int getPointType(){ return getInt(pointType); }
          public void setPointType(int v) { setInt(pointType, v, null); }
          
      //PointIndex
          public static final Property pointIndex = newProperty(0,0,null);
          public int getPointIndex(){ return getInt(pointIndex); }
          public void setPointIndex(int v) { setInt(pointIndex, v, null); }
          
      //FormatInfo
          public static final Property formatInfo = newProperty(0,0,null);
          public int getFormatInfo(){ return getInt(formatInfo); }
          public void setFormatInfo(int v) { setInt(formatInfo, v, null); }
          
      //ControlValue
          public static final Property controlValue = newProperty(0,BFloat.make("0"),null);
          /**
           * The default comes from BFloat.make("0"), and the value is stored and returned as a
           * float.
           */
          public float getControlValue(){ return getFloat(controlValue); }
          public void setControlValue(float v) { setFloat(controlValue, v, null); }
          
      //Optimization
          public static final Property optimization = newProperty(0,0,null);
          public int getOptimization(){ return getInt(optimization); }
          /**
           * The optimization setting is an int defaulting to 0 and is stored without checks.
           */
          public void setOptimization(int v) { setInt(optimization, v, null); }
          
      //IsAnalog
          public static final Property isAnalog = newProperty(0,false,null);
          /**
           * Defaults to false until a caller sets it.
           */
          public boolean getIsAnalog(){ return getBoolean(isAnalog); }
          public void setIsAnalog(boolean v) { setBoolean(isAnalog, v, null); }
          
          /**
           * Returns the shared TYPE registered through Sys.loadType for this class.
           */
          public Type getType() { return TYPE; }
          public static final Type TYPE = Sys.loadType(BCBusModifyControlPoint.class);
}
