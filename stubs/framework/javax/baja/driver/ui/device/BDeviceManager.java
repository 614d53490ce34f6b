/* Stand-in for the host framework's driver device manager, written from clCBus's callers
   (BNDeviceManager -> BCBusDeviceManager; DeviceController(BDeviceManager)). Its database rows are
   the devices and device folders under the network or folder it shows. */
package javax.baja.driver.ui.device;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrModel;

public abstract class BDeviceManager
  extends BAbstractManager
{
  public static final Type TYPE = Sys.loadType(BDeviceManager.class);
  public Type getType() { return TYPE; }

  protected MgrModel makeModel()
  {
    return new MgrModel(this)
    {
      protected boolean include(BComponent c) { return c instanceof BDevice || c instanceof BDeviceFolder; }
    };
  }

  protected MgrController makeController() { return new DeviceController(this); }
}
