/* Stand-in for the host framework's driver-toolkit device folder, written from clCBus's callers
   (BCBusDeviceFolder extends it; see BDeviceFolder). */
package com.tridium.ndriver;

import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNDeviceFolder
  extends BDeviceFolder
{
  public static final Type TYPE = Sys.loadType(BNDeviceFolder.class);
  public Type getType() { return TYPE; }

  public BNDeviceFolder() { }
}
