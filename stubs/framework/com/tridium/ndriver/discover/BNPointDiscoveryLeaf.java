/* Stand-in for the host framework's point discovery leaf, written from clCBus's callers
   (BCBusPointDiscoveryLeaf extends it). */
package com.tridium.ndriver.discover;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNPointDiscoveryLeaf
  extends BNDiscoveryLeaf
{
  public static final Type TYPE = Sys.loadType(BNPointDiscoveryLeaf.class);
  public Type getType() { return TYPE; }

  public BNPointDiscoveryLeaf() { }
}
