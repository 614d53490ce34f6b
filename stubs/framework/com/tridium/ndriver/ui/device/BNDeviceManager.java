/* Stand-in for the host framework's ndriver device manager, written from clCBus's callers
   (BCBusDeviceManager extends it; its learn is an NMgrLearn). */
package com.tridium.ndriver.ui.device;

import com.tridium.ndriver.ui.NMgrLearn;

import javax.baja.driver.ui.device.BDeviceManager;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrLearn;

public abstract class BNDeviceManager
  extends BDeviceManager
{
  public static final Type TYPE = Sys.loadType(BNDeviceManager.class);
  public Type getType() { return TYPE; }

  protected MgrLearn makeLearn() { return new NMgrLearn(this); }
}
