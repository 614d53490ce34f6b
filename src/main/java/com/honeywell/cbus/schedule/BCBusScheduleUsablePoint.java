/*
 * Describes one point that can be scheduled, keyed by pointType and pointIndex, along with its
 * display name, its units and the default values a schedule starts from. Digital points carry an
 * enum range of states and an n-state flag, while analog points carry a unit string and a
 * precision. BCBusPointDaySchedule finds a usable point in a time program's usable points vector
 * by matching type and index. It then reads pointUnitDigital to turn a digital override value into
 * state text, or pointUnitAnalog for analog text. getIdentifier derives a text key from type and
 * index that becomes the identifier of the time schedules built for this point.
 */
package com.honeywell.cbus.schedule;

import com.honeywell.cbus.protocol.enums.BCBusPointType;

import javax.baja.sys.BComponent;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *
 * @description     The BCBusScheduleUsablePoint is used to define a point which can be used in the scheduling of cgate points.
 * A usable point is identified by its pointType and pointIndex.
 */
public class BCBusScheduleUsablePoint
  extends BComponent
{
  // /////////////////////////////////////////////////////////////
  // property accessors 
  // /////////////////////////////////////////////////////////////

  // <editor-fold defaultstate="collapsed" desc=" Generated accessors go here ">
//@formatter:off

  public static final Property pointType = newProperty(0, BCBusPointType.DEFAULT, null);
  
  
  /**
   * Get the {@code pointType} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.pointType
   */
  public BCBusPointType getPointType() { return (BCBusPointType)get(pointType); }
  
  /**
   * Set the {@code pointType} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.pointType
   */
  public void setPointType(BCBusPointType v) { set(pointType, v, null); }
  
  /**
   * Together with pointType, this forms the lookup key;
   * BCBusPointDaySchedule.getUsablePointByTypeAndIndex returns the first usable point whose type
   * and index both match.
   */
  public static final Property pointIndex = newProperty(0, 0, null);
  
  
  /**
   * Get the {@code pointIndex} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.pointIndex
   */
  public int getPointIndex() { return getInt(pointIndex); }
  
  /**
   * Set the {@code pointIndex} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.pointIndex
   */
  public void setPointIndex(int v) { setInt(pointIndex, v, null); }
  
  /**
   * A free-text name; it plays no part in matching or in the identifier.
   */
  public static final Property pointName = newProperty(0, "", null);
  
  
  /**
   * Get the {@code pointName} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.pointName
   */
  public String getPointName() { return getString(pointName); }
  
  /**
   * Set the {@code pointName} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.pointName
   */
  public void setPointName(String v) { setString(pointName, v, null); }
  
  /**
   * The enum range of a digital point's states. Its state texts are indexed by the truncated
   * override value, so the range must cover every value a digital override can carry.
   */
  public static final Property pointUnitDigital = newProperty(0, BEnumRange.DEFAULT, null);
  
  
  /**
   * Get the {@code pointUnitDigital} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.pointUnitDigital
   */
  public BEnumRange getPointUnitDigital() { return (BEnumRange)get(pointUnitDigital); }
  
  /**
   * Set the {@code pointUnitDigital} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.pointUnitDigital
   */
  public void setPointUnitDigital(BEnumRange v) { set(pointUnitDigital, v, null); }
  
  /**
   * Marks a digital point that has more than the usual states; nothing in this class reads it.
   */
  public static final Property isNstateDigital = newProperty(0, false, null);
  
  
  /**
   * Get the {@code isNstateDigital} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.isNstateDigital
   */
  public boolean getIsNstateDigital() { return getBoolean(isNstateDigital); }
  
  /**
   * Set the {@code isNstateDigital} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.isNstateDigital
   */
  public void setIsNstateDigital(boolean v) { setBoolean(isNstateDigital, v, null); }
  
  /**
   * The unit text for analog points; BCBusPointDaySchedule copies it into the analog text of
   * override time schedules.
   */
  public static final Property pointUnitAnalog = newProperty(0, "", null);
  
  
  /**
   * Get the {@code pointUnitAnalog} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.pointUnitAnalog
   */
  public String getPointUnitAnalog() { return getString(pointUnitAnalog); }
  
  /**
   * Set the {@code pointUnitAnalog} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.pointUnitAnalog
   */
  public void setPointUnitAnalog(String v) { setString(pointUnitAnalog, v, null); }
  
  /**
   * Precision is stored as an int alongside the analog unit; no code shown here reads it.
   */
  public static final Property pointUnitPrecisionAnalog = newProperty(0, 0, null);
  
  
  /**
   * Get the {@code pointUnitPrecisionAnalog} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.pointUnitPrecisionAnalog
   */
  public int getPointUnitPrecisionAnalog() { return getInt(pointUnitPrecisionAnalog); }
  
  /**
   * Set the {@code pointUnitPrecisionAnalog} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.pointUnitPrecisionAnalog
   */
  public void setPointUnitPrecisionAnalog(int v) { setInt(pointUnitPrecisionAnalog, v, null); }
  
  /**
   * The value offered for occupied periods; it is read through getFloat.
   */
  public static final Property defaultOccupiedValue = newProperty(0, 0f, null);
  
  
  /**
   * Get the {@code defaultOccupiedValue} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.defaultOccupiedValue
   */
  public float getDefaultOccupiedValue() { return getFloat(defaultOccupiedValue); }
  
  /**
   * Set the {@code defaultOccupiedValue} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.defaultOccupiedValue
   */
  public void setDefaultOccupiedValue(float v) { setFloat(defaultOccupiedValue, v, null); }
  
  /**
   * The value offered for unoccupied periods; it is paired with defaultOccupiedValue.
   */
  public static final Property defaultUnoccupiedValue = newProperty(0, 0f, null);
  
  
  /**
   * Get the {@code defaultUnoccupiedValue} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.defaultUnoccupiedValue
   */
  public float getDefaultUnoccupiedValue() { return getFloat(defaultUnoccupiedValue); }
  
  /**
   * Set the {@code defaultUnoccupiedValue} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.defaultUnoccupiedValue
   */
  public void setDefaultUnoccupiedValue(float v) { setFloat(defaultUnoccupiedValue, v, null); }
  
  /**
   * The optimization flag that new schedules for this point start with; it defaults to off.
   */
  public static final Property defaultOptimizationValue = newProperty(0, false, null);
  
  
  /**
   * Get the {@code defaultOptimizationValue} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.defaultOptimizationValue
   */
  public boolean getDefaultOptimizationValue() { return getBoolean(defaultOptimizationValue); }
  
  /**
   * Set the {@code defaultOptimizationValue} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.defaultOptimizationValue
   */
  public void setDefaultOptimizationValue(boolean v) { setBoolean(defaultOptimizationValue, v, null); }
  
  /**
   * Defaults to true, so a newly created usable point is shown until this is cleared.
   */
  public static final Property isDisplayed = newProperty(0, true, null);
  
  
  /**
   * Get the {@code isDisplayed} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.isDisplayed
   */
  public boolean getIsDisplayed() { return getBoolean(isDisplayed); }
  
  /**
   * Set the {@code isDisplayed} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.isDisplayed
   */
  public void setIsDisplayed(boolean v) { setBoolean(isDisplayed, v, null); }
  
  /**
   * Also defaults to true on a new instance; nothing in this class reads it.
   */
  public static final Property isActiveState = newProperty(0, true, null);
  
  
  /**
   * Get the {@code isActiveState} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.isActiveState
   */
  public boolean getIsActiveState() { return getBoolean(isActiveState); }
  
  /**
   * Set the {@code isActiveState} property.
   * @see com.honeywell.cbus.schedule.BCBusScheduleUsablePoint.isActiveState
   */
  public void setIsActiveState(boolean v) { setBoolean(isActiveState, v, null); }
//@formatter:on
  // </editor-fold>

  // /////////////////////////////////////////////////////////////
  // Type 
  // /////////////////////////////////////////////////////////////

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BCBusScheduleUsablePoint.class);

  // /////////////////////////////////////////////////////////////
  // constructor 
  // /////////////////////////////////////////////////////////////	

  /**
   * Default constructor.
   */
  public BCBusScheduleUsablePoint()
  {
  }

  /**
   *
   * @param pointType
   * @param pointIndex
   */
  public BCBusScheduleUsablePoint(BCBusPointType pointType, int pointIndex)
  {
    // Only the key fields are set here; every other property keeps its declared default until set.
    setPointType(pointType);
    setPointIndex(pointIndex);
  }

  // //////////////////////////////////////////////////////////////////////
  // methods
  // //////////////////////////////////////////////////////////////////////
  /**
   * @return The identifier of this usable point.
   */
  public String getIdentifier()
  {
    // The result is pointType.toString() followed directly by the index with no separator, so it
    // depends only on the two key fields.
    return this.getPointType().toString() + this.getPointIndex();
  }

}
