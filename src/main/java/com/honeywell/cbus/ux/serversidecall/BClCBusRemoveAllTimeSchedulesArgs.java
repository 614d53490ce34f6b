/*
 * Carries the four string arguments of one server-side call as a Niagara struct: a server handle,
 * a time program name, a daily schedule name and a point name. A caller sets each field through
 * its setter before the struct is sent, and the receiving side reads the same fields through the
 * getters. Every accessor pair goes through one public static Property slot, so those slot
 * constants are the shared state. No method here checks, trims or relates the values.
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
  // Each entry here must agree in name, type and default with the Property constant written out
  // below.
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
    name = "dayScheduleName",
    type = "String",
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "pointName",
    type = "String",
    defaultValue = ""
  ),
})
public class BClCBusRemoveAllTimeSchedulesArgs
    extends BStruct
{
  public String getHandle() { return getString(handle); }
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

  //Name of daily schedule
  public String getDayScheduleName() { return getString(dayScheduleName); }
  public void setDayScheduleName(String v) { setString(dayScheduleName, v, null); }

  /**
   * Slot for the {@code dayScheduleName} property.
   * Name of daily schedule
   */
  public static final Property dayScheduleName = newProperty(0, "", null);

  //Name of point Object
  public String getPointName() { return getString(pointName); }
  public void setPointName(String v) { setString(pointName, v, null); }

  /**
   * Slot for the {@code pointName} property.
   * Name of point Object
   */
  public static final Property pointName = newProperty(0, "", null);

  // Returns the shared TYPE, so the framework treats every instance as this registered struct
  // type.
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BClCBusRemoveAllTimeSchedulesArgs.class);
}
