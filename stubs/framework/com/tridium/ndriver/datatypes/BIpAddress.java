/* Stand-in for the host framework's IP address + port struct, written from clCBus's callers
   (BCBusNetwork.bnaIpAddress, message destinations, the TCP link's peer). */
package com.tridium.ndriver.datatypes;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BIpAddress
  extends BAddress
{
  public static final Property ipAddress = newProperty(0, "", null);
  public static final Property port = newProperty(0, 0, null);

  public BIpAddress() { }

  public BIpAddress(String ip, int p)
  {
    setIpAddress(ip);
    setPort(p);
  }

  public String getIpAddress() { return getString(ipAddress); }
  public void setIpAddress(String v) { setString(ipAddress, v, null); }
  public int getPort() { return getInt(port); }
  public void setPort(int v) { setInt(port, v, null); }

  /** "ip:port" */
  public String toString() { return getIpAddress() + ":" + getPort(); }

  public static final Type TYPE = Sys.loadType(BIpAddress.class);
  public Type getType() { return TYPE; }
}
