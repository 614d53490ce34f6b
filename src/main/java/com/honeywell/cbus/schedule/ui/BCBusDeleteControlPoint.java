/*
 * Declares a Baja component type with no slots or behavior of its own; beyond registering TYPE
 * through Sys.loadType, it adds nothing to BComponent.
 */
package com.honeywell.cbus.schedule.ui;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCBusDeleteControlPoint
  extends BComponent
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  
  /** 
   * Get the BComponent type
   */
  public static final Type TYPE = Sys.loadType(BCBusDeleteControlPoint.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
