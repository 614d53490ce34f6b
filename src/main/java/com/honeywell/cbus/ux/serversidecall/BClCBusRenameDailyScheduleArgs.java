/*
 * Carries the arguments for renaming a daily schedule inside a time program: a server handle, the
 * time program name, the current name and the replacement name, all strings. The caller fills the
 * struct through the setters and the receiver reads it through the getters. Each pair stores its
 * value in one static Property slot. Nothing here checks that the old and new names differ or are
 * present.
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
    name = "dsOldName",
    type = "String",
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "dsNewName",
    type = "String",
    defaultValue = ""
  ),
})
public class BClCBusRenameDailyScheduleArgs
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

  //Name of target daily schedule
  public String getDsOldName() { return getString(dsOldName); }
  public void setDsOldName(String v) { setString(dsOldName, v, null); }

  /**
   * Slot for the {@code dsOldName} property.
   * Name of target daily schedule
   */
  public static final Property dsOldName = newProperty(0, "", null);

  //Name of new daily schedule
  public String getDsNewName() { return getString(dsNewName); }
  public void setDsNewName(String v) { setString(dsNewName, v, null); }

  /**
   * Slot for the {@code dsNewName} property.
   * Name of new daily schedule
   */
  public static final Property dsNewName = newProperty(0, "", null);

  public Type getType() { return TYPE; }

  // TYPE is declared after every Property constant, so Java's class initialization has already
  // assigned those slots when Sys.loadType runs.
  public static final Type TYPE = Sys.loadType(BClCBusRenameDailyScheduleArgs.class);
}
