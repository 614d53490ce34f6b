/* Stand-in for the host framework's discovery leaf (one discovered item, kept on the discovery
   job), written from clCBus's callers: the device, point and parameter leaves extend it and
   override updateTarget (copy the leaf onto a database component), isExisting (does the component
   already stand for this leaf) and getValidDatabaseTypes (what the leaf may be added as), getDiscoveryName (the added component's name). */
package com.tridium.ndriver.discover;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNDiscoveryLeaf
  extends BComponent
  implements BINDiscoveryObject
{
  public static final Type TYPE = Sys.loadType(BNDiscoveryLeaf.class);
  public Type getType() { return TYPE; }

  public BNDiscoveryLeaf() { }

  public void updateTarget(BComponent target) { }

  public boolean isExisting(BComponent target) { return false; }

  public TypeInfo[] getValidDatabaseTypes() { return new TypeInfo[0]; }

  /** The name a component added from this leaf gets (the workstation's learn asks it). */
  public String getDiscoveryName() { return getDisplayName(null); }
}
