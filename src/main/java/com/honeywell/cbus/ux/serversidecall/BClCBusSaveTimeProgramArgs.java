/*
 * Carries the arguments for saving a time program: a server handle and a time program name as
 * strings. Two boolean switches ask for a check for changes since the last retrieval and for a
 * changed version sequence. The struct only stores the values. Each getter and setter reads or
 * writes one static Property slot, and the receiver decides what the switches do.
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
    name = "checkModified",
    type = "boolean",
    defaultValue = "false"
  ),
  @NiagaraProperty(
    name = "checkVersionSequence",
    type = "boolean",
    defaultValue = "true"
  ),
})
public class BClCBusSaveTimeProgramArgs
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
  public void setTimeProgram(String v) { setString(timeProgram, v, null); }

  /**
   * Slot for the {@code timeProgram} property.
   * Name of the timeProgram object that contains the schedules
   */
  public static final Property timeProgram = newProperty(0, "", null);

  // check if the timeprogram has been modified since the last retrieval
  public boolean getCheckModified() { return getBoolean(checkModified); }
  // Defaults to false, so a caller must set it explicitly to request this check.
  public void setCheckModified(boolean v) { setBoolean(checkModified, v, null); }

  /**
   * Slot for the {@code checkModified} property.
   * check if the timeprogram has been modified since the last retrieval
   */
  public static final Property checkModified = newProperty(0, false, null);

  // check if connection is lost and version sequence has changed.
  public boolean getCheckVersionSequence() { return getBoolean(checkVersionSequence); }
  // Unlike checkModified, this switch starts as true, matching the true passed to newProperty
  // below. A caller that never sets it still requests the check.
  public void setCheckVersionSequence(boolean v) { setBoolean(checkVersionSequence, v, null); }

  /**
   * Slot for the {@code checkVersionSequence} property.
   * check if connection is lost and version sequence has changed.
   */
  public static final Property checkVersionSequence = newProperty(0, true, null);

  public Type getType() { return TYPE; }

  // TYPE is declared after every Property constant, so those slots are already assigned when
  // Sys.loadType runs during class initialization.
  public static final Type TYPE = Sys.loadType(BClCBusSaveTimeProgramArgs.class);
}
