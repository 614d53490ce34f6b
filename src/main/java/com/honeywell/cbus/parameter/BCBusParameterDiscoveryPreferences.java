/*
 * Discovery preferences for the parameter discovery job; the only change from the base class is
 * that discovered rows are built as parameter leaves.
 */
package com.honeywell.cbus.parameter;

import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * C-Bus Parameter Discovery Preferences.
 */
@NiagaraType
public class BCBusParameterDiscoveryPreferences
  extends BNDiscoveryPreferences
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $com.honeywell.cbus.parameter.BCBusParameterDiscoveryPreferences(2979906276)1.0$ @*/

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusParameterDiscoveryPreferences.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


  public BCBusParameterDiscoveryPreferences() {
  }

  /**
   * Tells the discovery framework to create BCBusParameterDiscoveryLeaf rows, which matches what
   * getDiscoveryObjects returns.
   */
  @Override
  public Type getDiscoveryLeafType() {
    return BCBusParameterDiscoveryLeaf.TYPE;
  }
}
