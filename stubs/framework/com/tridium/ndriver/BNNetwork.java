/* Stand-in for the host framework's driver-toolkit network, written from clCBus's callers
   (BCBusNetwork extends it; see BDeviceNetwork for the network behaviour). tcomm() is the NComm of
   the network's TCP comm configuration (its first BTcpCommConfig property); BCBusNetwork gives its
   own. */
package com.tridium.ndriver;

import com.tridium.ndriver.comm.NComm;
import com.tridium.ndriver.datatypes.BTcpCommConfig;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BNNetwork
  extends BDeviceNetwork
{
  public static final Type TYPE = Sys.loadType(BNNetwork.class);
  public Type getType() { return TYPE; }

  public NComm tcomm()
  {
    for (Property p : getPropertiesArray())
      if (get(p) instanceof BTcpCommConfig) return ((BTcpCommConfig)get(p)).comm();
    return null;
  }
}
