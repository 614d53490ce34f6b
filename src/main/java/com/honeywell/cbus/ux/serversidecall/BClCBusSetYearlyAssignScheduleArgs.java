/*
 * Carries the arguments for writing daily schedule assignments into a yearly scheduler: a server
 * handle, a time program name, and the assignment list as one string. Each accessor pair reads or
 * writes one static Property slot, and the list text is stored as given.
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
    defaultValue = "none"
  ),
  @NiagaraProperty(
    name = "list",
    type = "BString",
    defaultValue = ""
  ),
})
public class BClCBusSetYearlyAssignScheduleArgs
    extends BStruct
{
  public String getHandle() { return getString(handle); }
  public void setHandle(String v) { setString(handle, v, null); }

  /**
   * Slot for the {@code handle} property.
   * Name of the server jace
   */
  public static final Property handle = newProperty(0, "", null);

  //Name of the timeProgram object that contains the schedules
  public String getTimeProgram() { return getString(timeProgram); }
  // Unlike the other argument structs here, timeProgram defaults to the string none, both in the
  // annotation and in the newProperty call below, so the two must be changed together.
  public void setTimeProgram(String v) { setString(timeProgram, v, null); }

  /**
   * Slot for the {@code timeProgram} property.
   * Name of the timeProgram object that contains the schedules
   */
  public static final Property timeProgram = newProperty(0, "none", null);

  //List with Setpoint/Daily Scheduler Assignment in Yearly Scheduler
  public String getList() { return getString(list); }
  // The annotation declares this slot as BString, while the accessors read and write it as a plain
  // Java String through getString and setString.
  public void setList(String v) { setString(list, v, null); }

  /**
   * Slot for the {@code list} property.
   * Assign Daily Scheduler in Yearly Scheduler Data (list of static data)
   */
  public static final Property list = newProperty(0, "", null);

  public Type getType() { return TYPE; }

  // TYPE follows the three Property constants, so they are assigned before Sys.loadType runs.
  public static final Type TYPE = Sys.loadType(BClCBusSetYearlyAssignScheduleArgs.class);
}
