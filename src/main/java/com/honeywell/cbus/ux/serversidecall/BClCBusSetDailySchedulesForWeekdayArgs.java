/*
 * Carries the arguments for assigning a daily schedule to a weekday: a server handle, a time
 * program name and a daily schedule name as strings, and a weekday index as an int. Each getter
 * and setter works on one static Property slot, and the struct stores whatever it is given.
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
    name = "dsName",
    type = "String",
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "weekdayIndex",
    type = "int",
    defaultValue = "0"
  ),
})
public class BClCBusSetDailySchedulesForWeekdayArgs
    extends BStruct
{
  public String getHandle() { return getString(handle); }
  // The null third argument passes no Context with the write.
  public void setHandle(String v) { setString(handle, v, null); }

  /**
   * Slot for the {@code handle} property.
   * Name of the server jace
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
  public String getDsName() { return getString(dsName); }
  public void setDsName(String v) { setString(dsName, v, null); }

  /**
   * Slot for the {@code dsName} property.
   * Name of daily schedule
   */
  public static final Property dsName = newProperty(0, "", null);

  //Index of the weekday
  public int getWeekdayIndex() { return getInt(weekdayIndex); }
  // Any int is stored as given, with no range check here, and the value stays 0 when the setter is
  // never called.
  public void setWeekdayIndex(int v) { setInt(weekdayIndex, v, null); }

  /**
   * Slot for the {@code weekdayIndex} property.
   * Index of the weekday
   */
  public static final Property weekdayIndex = newProperty(0, 0, null);

  public Type getType() { return TYPE; }

  // TYPE is declared after every Property constant, so those slots are already assigned by Java's
  // class initialization when Sys.loadType runs.
  public static final Type TYPE = Sys.loadType(BClCBusSetDailySchedulesForWeekdayArgs.class);
}
