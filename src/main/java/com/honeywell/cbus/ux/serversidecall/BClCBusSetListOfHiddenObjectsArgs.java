/*
 * Carries the arguments for marking overview calendars of a time program as hidden: a server
 * handle and a time program name, a boolean that selects the global overview, and the list of
 * calendars to hide packed into one JSON string. Each accessor pair reads or writes one static
 * Property slot. The JSON text is stored as given and is neither parsed nor validated here.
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
    name = "globalOverview",
    type = "boolean",
    defaultValue = "false"
  ),
  @NiagaraProperty(
    name = "jsonString",
    type = "String",
    defaultValue = ""
  ),
})
public class BClCBusSetListOfHiddenObjectsArgs
    extends BStruct
{
  public String getHandle() { return getString(handle); }
  public void setHandle(String v) { setString(handle, v, null); }

  /**
   * Slot for the {@code handle} property.
   * Name of the server jace
   */
  public static final Property handle = newProperty(0, "", null);

  //Name of the timeProgram object
  public String getTimeProgram() { return getString(timeProgram); }
  public void setTimeProgram(String v) { setString(timeProgram, v, null); }

  /**
   * Slot for the {@code timeProgram} property.
   * Name of the timeProgram object
   */
  public static final Property timeProgram = newProperty(0, "", null);

  //if true get list of calendars (global overview)
  public boolean getGlobalOverview() { return getBoolean(globalOverview); }
  // Defaults to false, matching the newProperty call below.
  public void setGlobalOverview(boolean v) { setBoolean(globalOverview, v, null); }

  /**
   * Slot for the {@code globalOverview} property.
   * global overview calendar (overviewGlobal)
   */
  public static final Property globalOverview = newProperty(0, false, null);

  // list of overview calendars to hide
  public String getJsonString() { return getString(jsonString); }
  // The list travels as a single JSON string rather than as a structured slot, so building and
  // reading that JSON happens outside this struct.
  public void setJsonString(String v) { setString(jsonString, v, null); }

  /**
   * Slot for the {@code jsonString} property.
   * List of calendars taken by evaluating correspondent mask for 'hidden'
   */
  public static final Property jsonString = newProperty(0, "", null);

  public Type getType() { return TYPE; }

  // TYPE comes after all four Property constants, so they are assigned before Sys.loadType runs.
  public static final Type TYPE = Sys.loadType(BClCBusSetListOfHiddenObjectsArgs.class);
}
