/* Stand-in for the host framework's proxy extension base of a control point, written from clCBus's
   callers (point.getProxyExt(), instanceof checks, getParentPoint()). The point calls the hooks
   below; the driver's proxy ext (javax.baja.driver.point.BProxyExt) gives them their work. */
package javax.baja.control.ext;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAbstractProxyExt
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BAbstractProxyExt.class);
  public Type getType() { return TYPE; }

  /** The point this ext sits on, or null. */
  public BControlPoint getParentPoint()
  {
    return getParent() instanceof BControlPoint ? (BControlPoint)getParent() : null;
  }

  /** The parent point became subscribed (watched) or unsubscribed. */
  public void pointSubscribed() { }
  public void pointUnsubscribed() { }

  /** An action (set, override, auto, emergency...) was invoked on the parent writable point. */
  public void writablePointActionInvoked() { }

  /** An input level of the parent writable changed other than by an action. */
  public void writeValueChanged() { }

  /** The value and status the parent's out should show, or null when the ext has none (out then
      follows the point's own write value). */
  public BStatusValue getOutValue() { return null; }
}
