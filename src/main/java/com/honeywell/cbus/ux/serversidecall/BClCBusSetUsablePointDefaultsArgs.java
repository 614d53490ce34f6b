/*
 * Carries the arguments for setting a point's default values within a time program: a server
 * handle, the time program name and the point name as strings. It also holds float values for the
 * occupied and unoccupied states and a boolean optimization setting. Every getter and setter goes
 * through one static Property slot. The struct stores the values as given, with no range or
 * consistency checks between them.
 */
package com.honeywell.cbus.ux.serversidecall;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties
({
  @NiagaraProperty(
    name = "handle",
    type = "String",
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "timeProgram",
    type = "String",
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "pointName",
    type = "String",
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "occValue",
    type = "float",
    defaultValue = "0.0f"
  ),
  @NiagaraProperty(
    name = "unoccValue",
    type = "float",
    defaultValue = "0.0f"
  ),
  @NiagaraProperty(
    name = "optimizationValue",
    type = "boolean",
    defaultValue = "false"
  ),
})
public class BClCBusSetUsablePointDefaultsArgs
    extends BStruct
{
  public String getHandle() { return getString(handle); }
  // The null third argument passes no Context with the write.
  public void setHandle(String v) { setString(handle, v, null); }

  /**
   * Slot for the {@code handle} property.
   * Server handle
   */
  public static final Property handle = newProperty(0, "", null);

  //Name of the timeProgram object that contains the schedules
  public String getTimeProgram() { return getString(timeProgram); }
  public void setTimeProgram(String v) { setString(timeProgram, v, null); }

  /**
   * Slot for the {@code timeProgram} property.
   * Name of the timeProgram object that contains the schedules
   */
  public static final Property timeProgram = newProperty(0, "", null);

  //Name of point Object
  public String getPointName() { return getString(pointName); }
  public void setPointName(String v) { setString(pointName, v, null); }

  /**
   * Slot for the {@code pointName} property.
   * Name of point Object
   */
  public static final Property pointName = newProperty(0, "", null);

  //Occupied value
  public float getOccValue() { return getFloat(occValue); }
  // Stored as a float, so a value such as 21.5 survives, but very large or very precise numbers
  // are rounded to single precision.
  public void setOccValue(float v) { setFloat(occValue, v, null); }

  /**
   * Slot for the {@code occValue} property.
   * Occupied value
   */
  public static final Property occValue = newProperty(0, 0.0F, null);

  //Unoccupied value
  public float getUnoccValue() { return getFloat(unoccValue); }
  // Defaults to 0.0f like occValue, so an unset pair sends two equal values.
  public void setUnoccValue(float v) { setFloat(unoccValue, v, null); }

  /**
   * Slot for the {@code unoccValue} property.
   * Unoccupied value
   */
  public static final Property unoccValue = newProperty(0, 0.0F, null);

  //Optimization value
  public boolean getOptimizationValue() { return getBoolean(optimizationValue); }
  // A boolean flag that defaults to false in both the annotation and the newProperty call below.
  public void setOptimizationValue(boolean v) { setBoolean(optimizationValue, v, null); }

  /**
   * Slot for the {@code optimizationValue} property.
   * Optimization value
   */
  public static final Property optimizationValue = newProperty(0, false, null);

  public Type getType() { return TYPE; }

  // TYPE is declared after all six Property constants, so they are already assigned when
  // Sys.loadType runs during class initialization.
  public static final Type TYPE = Sys.loadType(BClCBusSetUsablePointDefaultsArgs.class);
}
