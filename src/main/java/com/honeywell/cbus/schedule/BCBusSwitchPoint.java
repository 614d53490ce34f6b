/*
 * Describes one switch time, a moment at which a value is sent to a point, with a finish time and
 * an optimization flag. The target point is named by pointType and pointIndex, the same pair used
 * to match usable points elsewhere in this package. The full constructor sets time, point,
 * optimization and value but leaves finishTime at its default of 23:59. getIdentifier combines the
 * encoded start time with the escaped point type and index into an sp_ key, so the value, the
 * finish time and the flag do not affect identity.
 */
package com.honeywell.cbus.schedule;

import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.util.CBusUtil;

import javax.baja.sys.BComponent;
import javax.baja.sys.BTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * @description     The BCBusSwitchPoint is used for defining a switch time.
 *                  At a predetermined time a value is sent to the point.
 */
public class BCBusSwitchPoint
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
   * @see com.honeywell.cbus.schedule.BCBusSwitchPoint.pointType
   */
  public BCBusPointType getPointType() { return (BCBusPointType)get(pointType); }
  
  /**
   * Set the {@code pointType} property.
   * @see com.honeywell.cbus.schedule.BCBusSwitchPoint.pointType
   */
  public void setPointType(BCBusPointType v) { set(pointType, v, null); }
  
  /**
   * Together with pointType, this names the target point; both are part of the identifier.
   */
  public static final Property pointIndex = newProperty(0, 0, null);
  
  
  /**
   * Get the {@code pointIndex} property.
   * @see com.honeywell.cbus.schedule.BCBusSwitchPoint.pointIndex
   */
  public int getPointIndex() { return getInt(pointIndex); }
  
  /**
   * Set the {@code pointIndex} property.
   * @see com.honeywell.cbus.schedule.BCBusSwitchPoint.pointIndex
   */
  public void setPointIndex(int v) { setInt(pointIndex, v, null); }
  
  /**
   * Defaults to midnight; this time, not finishTime, is the one encoded into the identifier.
   */
  public static final Property time = newProperty(0, BTime.make(0,0,0), null);
  
  
  /**
   * Get the {@code time} property.
   * @see com.honeywell.cbus.schedule.BCBusSwitchPoint.time
   */
  public BTime getTime() { return (BTime)get(time); }
  
  /**
   * Set the {@code time} property.
   * @see com.honeywell.cbus.schedule.BCBusSwitchPoint.time
   */
  public void setTime(BTime v) { set(time, v, null); }
  
  /**
   * Defaults to 23:59 and is not set by the full constructor, so it stays at that value unless
   * setFinishTime is called.
   */
  public static final Property finishTime = newProperty(0, BTime.make(23,59,0), null);
  
  
  /**
   * Get the {@code finishTime} property.
   * @see com.honeywell.cbus.schedule.BCBusSwitchPoint.finishTime
   */
  public BTime getFinishTime() { return (BTime)get(finishTime); }
  
  /**
   * Set the {@code finishTime} property.
   * @see com.honeywell.cbus.schedule.BCBusSwitchPoint.finishTime
   */
  public void setFinishTime(BTime v) { set(finishTime, v, null); }
  
  /**
   * Defaults to off; it is stored only and not used when building the identifier.
   */
  public static final Property optimized = newProperty(0, false, null);
  
  
  /**
   * Get the {@code optimized} property.
   * @see com.honeywell.cbus.schedule.BCBusSwitchPoint.optimized
   */
  public boolean getOptimized() { return getBoolean(optimized); }
  
  /**
   * Set the {@code optimized} property.
   * @see com.honeywell.cbus.schedule.BCBusSwitchPoint.optimized
   */
  public void setOptimized(boolean v) { setBoolean(optimized, v, null); }
  
  /**
   * The value is stored as a float for both digital and analog points.
   */
  public static final Property value = newProperty(0, 0.0f, null);
  
  
  /**
   * Get the {@code value} property.
   * @see com.honeywell.cbus.schedule.BCBusSwitchPoint.value
   */
  public float getValue() { return getFloat(value); }
  
  /**
   * Set the {@code value} property.
   * @see com.honeywell.cbus.schedule.BCBusSwitchPoint.value
   */
  public void setValue(float v) { setFloat(value, v, null); }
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

  public static final Type TYPE = Sys.loadType(BCBusSwitchPoint.class);

  // /////////////////////////////////////////////////////////////
  // constructor 
  // /////////////////////////////////////////////////////////////	

  /**
   * Default constructor.
   */
  public BCBusSwitchPoint()
  {
  }

  /**
   *
   * @param time
   * @param pointType
   * @param pointIndex
   * @param optimized
   * @param value
   */
  public BCBusSwitchPoint(BTime time, BCBusPointType pointType, int pointIndex, boolean optimized, float value)
  {
    // finishTime is not among the values set here.
    setTime(time);
    setPointType(pointType);
    setPointIndex(pointIndex);
    setOptimized(optimized);
    setValue(value);
  }

  // //////////////////////////////////////////////////////////////////////
  // methods
  // //////////////////////////////////////////////////////////////////////

  public String getIdentifier()
  {
    // format: sp_<encoded time>_<escaped point type and index>
    String id = "sp_"+CBusUtil.encodeTimeToString(getTime()) + "_" + CBusUtil.pointTypeToEscapedString(getPointType(), getPointIndex());
    // The identifier is sp_, then the encoded time, an underscore and the escaped point type and
    // index, all encoded by CBusUtil. Two switch points with the same time and point share an
    // identifier even when their values, finish times or optimization flags differ.
    return id;
  }
}
