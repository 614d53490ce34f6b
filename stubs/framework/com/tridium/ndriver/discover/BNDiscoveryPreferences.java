/* Stand-in for the host framework's discovery preferences, written from clCBus's callers
   (subclasses name the leaf type their discovery makes; callers set doNotAskAgain on the base
   type and copy the preferences with newCopy()). */
package com.tridium.ndriver.discover;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNDiscoveryPreferences
  extends BStruct
{
  public static final Property doNotAskAgain = newProperty(0, false, null);

  public static final Type TYPE = Sys.loadType(BNDiscoveryPreferences.class);
  public Type getType() { return TYPE; }

  public BNDiscoveryPreferences() { }

  public boolean getDoNotAskAgain() { return getBoolean(doNotAskAgain); }
  public void setDoNotAskAgain(boolean v) { setBoolean(doNotAskAgain, v, null); }

  /** The type of the leaves a discovery with these preferences produces. */
  public Type getDiscoveryLeafType() { return BNDiscoveryLeaf.TYPE; }
}
