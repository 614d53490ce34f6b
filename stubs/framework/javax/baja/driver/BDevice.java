/* Stand-in for the host framework's driver device, written from clCBus's callers (BCBusDevice
   through BNDevice; CBusNetworkSubscriber, DuplicatePointEnabler, BCBusNetwork): getNetwork(),
   getNetworkType(), the `enabled` and `status` properties, isDown/isFault/isFatalFault/isDisabled,
   and the `ping` action (async; handler doPing) with pingOk()/pingFail(cause), which set the
   status's down bit and the `health` record. A device is disabled when it or its network is; on
   start it has a fatal fault (status fault bit, faultCause says why) unless it sits under a network
   of its getNetworkType(). */
package javax.baja.driver;

import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDevice
  extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property health = newProperty(Flags.READONLY, new BPingHealth(), null);
  public static final Action ping = newAction(Flags.ASYNC, null);

  public static final Type TYPE = Sys.loadType(BDevice.class);
  public Type getType() { return TYPE; }

  private volatile boolean fatalFault;

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  /** The nearest network above this device, or null. */
  public BDeviceNetwork getNetwork()
  {
    for (BComplex c = getParent(); c != null; c = c.getParent())
      if (c instanceof BDeviceNetwork) return (BDeviceNetwork)c;
    return null;
  }

  /** The type of network this device belongs under. */
  public Type getNetworkType() { return BDeviceNetwork.TYPE; }

  public boolean isDown() { return getStatus().isDown(); }
  public boolean isFault() { return getStatus().isFault(); }
  public boolean isFatalFault() { return fatalFault; }

  public boolean isDisabled()
  {
    BDeviceNetwork net = getNetwork();
    return !getEnabled() || (net != null && net.isDisabled());
  }

  public void ping() { invoke(ping, null, null); }

  /** Handler of the ping action; a device checks it is reachable here and calls pingOk or pingFail. */
  public void doPing() { pingOk(); }

  public void pingOk()
  {
    ((BPingHealth)get(health)).ok();
    setDown(false);
  }

  public void pingFail(String cause)
  {
    ((BPingHealth)get(health)).fail(cause);
    setDown(true);
  }

  public void started() throws Exception
  {
    BDeviceNetwork net = getNetwork();
    fatalFault = net == null || !net.getType().is(getNetworkType());
    if (fatalFault) setFaultCause("device is not under a " + getNetworkType() + " network");
    updateStatus();
  }

  public void changed(Property p, Context cx)
  {
    if (p.getName().equals("enabled") && isRunning()) updateStatus();
  }

  private synchronized void setDown(boolean down)
  {
    BStatus s = getStatus();
    if (s.isDown() != down) setStatus(BStatus.makeDown(s, down));
  }

  synchronized void updateStatus()
  {
    BStatus s = getStatus();
    BStatus n = BStatus.makeFault(BStatus.makeDisabled(s, isDisabled()), fatalFault);
    if (!n.equals(s)) setStatus(n);
  }
}
