/*
 * Tells the discovery framework which leaf type to build for each discovered CBus point;
 * everything else about these preferences comes from BNDiscoveryPreferences.
 */
package com.honeywell.cbus.point;

import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Discovery preferences used when discovering CBus data points.
 */
public class BCBusPointDiscoveryPreferences
    extends BNDiscoveryPreferences
{

////////////////////////////////////////////////////////////////
// Discovery Job Support Methods
////////////////////////////////////////////////////////////////

  /**
   * Returns the type used to create the leaf objects holding
   * the discovered points.
   */
  public Type getDiscoveryLeafType()
  {
    // Returns the type constant rather than an instance, so leaves are created from this type each
    // time a discovery result is built.
    return BCBusPointDiscoveryLeaf.TYPE;
  }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * The Type for this Object.
   **/
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusPointDiscoveryPreferences.class);

}
