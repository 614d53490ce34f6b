/* Stand-in for the host framework's control point, written from clCBus's callers: a point holds its
   output value with status (the "out" property each kind declares), its facets and a proxy ext
   that binds it to a driver. When the point becomes subscribed (watched, see Subscriber) it tells
   its proxy ext, whose readSubscribed() then runs; unsubscribed -> readUnsubscribed(). execute()
   brings out up to date: from the proxy ext's read value and status, else from the point's own
   active input level. */
package javax.baja.control;

import javax.baja.agent.AgentList;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.status.BIStatus;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BControlPoint
  extends BComponent
  implements BIStatus
{
  public static final Property facets = newProperty(0, BFacets.NULL, null);
  public static final Property proxyExt = newProperty(0, new BNullProxyExt(), null);
  public static final Type TYPE = Sys.loadType(BControlPoint.class);
  public Type getType() { return TYPE; }

  public BFacets getFacets() { return (BFacets)get(facets); }
  public void setFacets(BFacets v) { set(facets, v, null); }

  public BAbstractProxyExt getProxyExt() { return (BAbstractProxyExt)get(proxyExt); }
  public void setProxyExt(BAbstractProxyExt v) { set(proxyExt, v, null); }

  public BStatusValue getOutStatusValue() { return (BStatusValue)get("out"); }

  public BStatus getStatus() { return getOutStatusValue().getStatus(); }

  /** The agents (views) registered on this point's type and its super types. */
  public AgentList getAgents(Context cx) { return new AgentList(getType().getTypeInfo().getAgents()); }

  public void started() throws Exception { execute(); }

  public void subscribed() { getProxyExt().pointSubscribed(); }
  public void unsubscribed() { getProxyExt().pointUnsubscribed(); }

  /** Sets out from the proxy ext, or else from the active input level (writables); a released
      (null) level leaves out's value and gives it null status. */
  public void execute()
  {
    BStatusValue v = getProxyExt().getOutValue();
    if (v == null)
    {
      if (!(this instanceof BIWritablePoint)) return;
      BIWritablePoint w = (BIWritablePoint)this;
      v = (BStatusValue)w.getInStatusValue(w.getActiveLevel()).newCopy();
      if (v.getStatus().isNull())
      {
        v = (BStatusValue)getOutStatusValue().newCopy();
        v.setStatus(BStatus.nullStatus);
      }
    }
    if (!v.equivalent(getOutStatusValue())) set("out", v, null);
  }
}
