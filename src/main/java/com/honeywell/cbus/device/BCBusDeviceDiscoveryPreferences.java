/*
 * Holds the options for a device discovery run and names BCBusDeviceDiscoveryLeaf as the type of
 * result the run produces.
 */
package com.honeywell.cbus.device;

import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The discovery preferences class that are used on the device
 * discovery view.
 *
 * @see #doNotAskAgain
 * @see #timeout
 *
 */
public class BCBusDeviceDiscoveryPreferences
  extends BNDiscoveryPreferences
{
  
  public boolean getDoNotAskAgain() { return getBoolean(doNotAskAgain); }
  public void setDoNotAskAgain(boolean v) { setBoolean(doNotAskAgain, v, null); }

  
  public BRelTime getTimeout() { return (BRelTime)get(timeout); }
  public void setTimeout(BRelTime v) { set(timeout, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusDeviceDiscoveryPreferences.class);


  public Type getDiscoveryLeafType() { return BCBusDeviceDiscoveryLeaf.TYPE; }


  public static final Property doNotAskAgain =
  newProperty(0, false, null);

  /**
   * The timeout defaults to ten seconds and doNotAskAgain defaults to false, so the preferences
   * are asked for again unless the user turns that off.
   */
  public static final Property timeout =
  newProperty(0, BRelTime.makeSeconds(10), null);
}
