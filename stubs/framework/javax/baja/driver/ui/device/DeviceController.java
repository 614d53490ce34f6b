/* Stand-in for the host framework's device manager controller, written from clCBus's callers
   (BCBusDeviceManager.Controller: super(mgr), super.doDiscover(cx), which only shows the discovery
   side; the subclass submits the job). */
package javax.baja.driver.ui.device;

import javax.baja.workbench.mgr.MgrController;

public class DeviceController
  extends MgrController
{
  public DeviceController(BDeviceManager manager) { super(manager); }
}
