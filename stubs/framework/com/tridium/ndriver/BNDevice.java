/* Stand-in for the host framework's driver-toolkit device, written from clCBus's callers
   (BCBusDevice extends it; see BDevice for the device behaviour). */
package com.tridium.ndriver;

import javax.baja.driver.BDevice;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BNDevice
  extends BDevice
{
  public static final Type TYPE = Sys.loadType(BNDevice.class);
  public Type getType() { return TYPE; }
}
