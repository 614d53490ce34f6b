/* Stand-in for the host framework's discovery group (a discovery result holding leaves as child
   components), written from clCBus's callers (BCBusParameterDeviceExt: new group, setDescription,
   add(name, leaf)). */
package com.tridium.ndriver.discover;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNDiscoveryGroup
  extends BComponent
  implements BINDiscoveryObject
{
  public static final Property description = newProperty(0, "", null);

  public static final Type TYPE = Sys.loadType(BNDiscoveryGroup.class);
  public Type getType() { return TYPE; }

  public BNDiscoveryGroup() { }

  public String getDescription() { return getString(description); }
  public void setDescription(String v) { setString(description, v, null); }
}
