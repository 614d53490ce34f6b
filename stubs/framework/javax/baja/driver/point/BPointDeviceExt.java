/* Stand-in for the host framework's point device ext (the "points" of a device), written from
   clCBus's callers: getPoints() (every control point below, also inside point folders),
   getNetwork(), and the types it works with. It passes device status changes on to the proxy
   exts of its points (down and disabled bits). */
package javax.baja.driver.point;

import java.util.ArrayList;
import java.util.List;

import javax.baja.control.BControlPoint;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceExt;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BPointDeviceExt
  extends BDeviceExt
{
  public static final Type TYPE = Sys.loadType(BPointDeviceExt.class);
  public Type getType() { return TYPE; }

  public abstract Type getDeviceType();
  public abstract Type getPointFolderType();
  public abstract Type getProxyExtType();

  public BDeviceNetwork getNetwork() { BDevice d = getDevice(); return d == null ? null : d.getNetwork(); }

  /** The control points below this ext, point folders included, in slot order. */
  public BControlPoint[] getPoints()
  {
    List<BControlPoint> l = new ArrayList<BControlPoint>();
    collect(this, l);
    return l.toArray(new BControlPoint[l.size()]);
  }

  private static void collect(BComponent c, List<BControlPoint> l)
  {
    for (BComponent k : c.getChildComponents())
    {
      if (k instanceof BControlPoint) l.add((BControlPoint)k);
      else if (k instanceof BPointFolder) collect(k, l);
    }
  }

  /** The device's status changed. */
  public void deviceStatusChanged()
  {
    for (BControlPoint p : getPoints())
      if (p.getProxyExt() instanceof BProxyExt) ((BProxyExt)p.getProxyExt()).updateDeviceStatus();
  }
}
