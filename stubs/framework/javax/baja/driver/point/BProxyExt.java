/* Stand-in for the host framework's driver proxy ext, written from clCBus's callers (BCBusProxyExt):
   binds a control point to a driver. While the parent point is subscribed (and this ext runs and is
   enabled) readSubscribed() has run, and readUnsubscribed() runs when that ends; isSubscribed()
   tells which. readOk/readFail report reads, which the point's out follows (value of the last good
   read, status of this ext). A changed write value or an action on a writable parent asks for a
   write: write(Context) then runs shortly after on the "ProxyExtWrite" thread. The ext's status
   starts stale and carries the device's down bit and the disabled bit (enabled false).
   The properties tuningPolicyName, deviceFacets, conversion, readValue and writeValue are shown by the
   workstation's point manager (readValue / writeValue mirror the last good read and the last write). */
package javax.baja.driver.point;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.BControlPoint;
import javax.baja.control.BIWritablePoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BProxyExt
  extends BAbstractProxyExt
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property tuningPolicyName = newProperty(0, "defaultPolicy", BITunable.TUNING_POLICY_NAME_FACETS);
  public static final Property deviceFacets = newProperty(0, BFacets.NULL, null);
  public static final Property conversion = newProperty(0, "default", null);
  public static final Property readValue = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusString(), null);
  public static final Property writeValue = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusString(), null);
  public static final Type TYPE = Sys.loadType(BProxyExt.class);
  public Type getType() { return TYPE; }

  private static final Logger LOG = Logger.getLogger("driver.point");
  private static final ScheduledThreadPoolExecutor WRITER = new ScheduledThreadPoolExecutor(1, new ThreadFactory()
  {
    public Thread newThread(Runnable r) { Thread t = new Thread(r, "ProxyExtWrite"); t.setDaemon(true); return t; }
  });

  private volatile BStatusValue lastRead;
  private volatile boolean readSubscribedDone;
  private boolean writePending;

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

//////////////////////////////////////////////////////////////// driver side

  public abstract Type getDeviceExtType();
  public abstract BReadWriteMode getMode();
  public abstract void readSubscribed(Context cx) throws Exception;
  public abstract void readUnsubscribed(Context cx) throws Exception;
  /** Writes getWriteValue() to the device; true when handled. */
  public abstract boolean write(Context cx) throws Exception;

  public BPointDeviceExt getDeviceExt()
  {
    for (BComplex c = getParent(); c != null; c = c.getParent())
      if (c instanceof BPointDeviceExt) return (BPointDeviceExt)c;
    return null;
  }

  public BDevice getDevice() { BPointDeviceExt x = getDeviceExt(); return x == null ? null : x.getDevice(); }

  public BDeviceNetwork getNetwork() { BDevice d = getDevice(); return d == null ? null : d.getNetwork(); }

  /** True while readSubscribed() has run for the subscribed parent point. */
  public boolean isSubscribed() { return readSubscribedDone; }

  public boolean isFault() { return getStatus().isFault(); }
  public boolean isDown() { return getStatus().isDown(); }
  /** Not under a point device ext of getDeviceExtType(). */
  public boolean isFatalFault() { BPointDeviceExt x = getDeviceExt(); return x == null || !x.getType().is(getDeviceExtType()); }

  /** The last good read (or the point's out before any), of the parent point's kind. */
  public BStatusValue getReadValue()
  {
    BStatusValue v = lastRead;
    BStatusValue out = getParentPoint().getOutStatusValue();
    return v != null && v.getClass() == out.getClass() ? v : (BStatusValue)out.newCopy();
  }

  /** The value of the writable parent's active level (null status when no level is set). */
  public BStatusValue getWriteValue()
  {
    BControlPoint p = getParentPoint();
    if (p instanceof BIWritablePoint)
      return (BStatusValue)((BIWritablePoint)p).getInStatusValue(((BIWritablePoint)p).getActiveLevel()).newCopy();
    BStatusValue v = (BStatusValue)p.getOutStatusValue().newCopy();
    v.setStatus(BStatus.nullStatus);
    return v;
  }

  /** A good read: its value and status (less stale/null, with down/disabled) become the ext's and the point's. */
  public void readOk(BStatusValue v)
  {
    BStatus s = deviceBits(BStatus.makeNull(BStatus.makeStale(v.getStatus(), false), false));
    BStatusValue r = (BStatusValue)v.newCopy();
    r.setStatus(s);
    lastRead = r;
    set(readValue, r.newCopy());
    if (!s.equals(getStatus())) setStatus(s);
    execute();
  }

  public void readFail(String cause)
  {
    setFaultCause(cause);
    setStatus(BStatus.makeFault(getStatus(), true));
  }

  public void writeOk(BStatusValue v) { execute(); }

//////////////////////////////////////////////////////////////// point side

  public void pointSubscribed() { subscribeRead(); }
  public void pointUnsubscribed() { unsubscribeRead(); }

  public void writablePointActionInvoked() { requestWrite(); }
  public void writeValueChanged() { requestWrite(); }

  public BStatusValue getOutValue()
  {
    BStatusValue v = (BStatusValue)(lastRead != null ? getReadValue() : getParentPoint().getOutStatusValue()).newCopy();
    v.setStatus(getStatus());
    return v;
  }

  public void started() throws Exception
  {
    setStatus(deviceBits(BStatus.makeStale(getStatus(), true)));
    BControlPoint p = getParentPoint();
    if (p != null && p.isSubscribed()) subscribeRead();
  }

  public void stopped() throws Exception { unsubscribeRead(); }

  public void changed(Property p, Context cx)
  {
    if (p.getName().equals("status")) execute();
    else if (p.getName().equals("enabled") && isRunning())
    {
      updateDeviceStatus();
      BControlPoint pt = getParentPoint();
      if (getEnabled() && pt != null && pt.isSubscribed()) subscribeRead();
    }
  }

  /** Takes over the device's down and disabled bits (called by BPointDeviceExt on device status changes). */
  void updateDeviceStatus()
  {
    BStatus s = deviceBits(getStatus());
    if (!s.equals(getStatus())) setStatus(s);
  }

  private BStatus deviceBits(BStatus s)
  {
    BDevice d = getDevice();
    s = BStatus.makeDown(s, d != null && d.getStatus().isDown());
    return BStatus.makeDisabled(s, !getEnabled() || (d != null && d.getStatus().isDisabled()));
  }

  private void execute() { BControlPoint p = getParentPoint(); if (p != null) p.execute(); }

  private void subscribeRead()
  {
    synchronized (this) { if (!isRunning() || !getEnabled() || readSubscribedDone) return; readSubscribedDone = true; }
    try { readSubscribed(null); }
    catch (Exception e) { LOG.log(Level.WARNING, "readSubscribed failed in " + getSlotPath(), e); }
  }

  private void unsubscribeRead()
  {
    synchronized (this) { if (!readSubscribedDone) return; readSubscribedDone = false; }
    try { readUnsubscribed(null); }
    catch (Exception e) { LOG.log(Level.WARNING, "readUnsubscribed failed in " + getSlotPath(), e); }
  }

  private void requestWrite()
  {
    synchronized (this) { if (!isRunning() || !getEnabled() || writePending) return; writePending = true; }
    WRITER.schedule(new Runnable() { public void run()
    {
      synchronized (BProxyExt.this) { writePending = false; }
      try { set(writeValue, getWriteValue()); write(null); }
      catch (Exception e) { LOG.log(Level.WARNING, "write failed in " + getSlotPath(), e); }
    }}, 50, TimeUnit.MILLISECONDS);
  }
}
