/* Stand-in for the host framework's driver network, written from clCBus's callers (BCBusNetwork
   through BNNetwork; CBusNetworkSubscriber): getDevices() (every device below, also inside device
   folders), the `enabled` and `status` properties, isDown/isFault/isDisabled, setFaultCause, the
   device monitor (getMonitor(): ping frequency), getTuningPolicies().getDefaultPolicy(), and the
   `ping` action (async; its handler doPing) with pingOk()/pingFail(cause), which set the status's
   down bit and the `health` record. The status's disabled bit follows `enabled` (refreshed on
   start, on a change of `enabled` and every second by the monitor). */
package javax.baja.driver;

import java.util.ArrayList;
import java.util.List;

import javax.baja.driver.point.BTuningPolicyMap;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDeviceNetwork
  extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property health = newProperty(Flags.READONLY, new BPingHealth(), null);
  public static final Property monitor = newProperty(0, new BPingMonitor(), null);
  public static final Property tuningPolicies = newProperty(0, new BTuningPolicyMap(), null);
  public static final Action ping = newAction(Flags.ASYNC, null);

  public static final Type TYPE = Sys.loadType(BDeviceNetwork.class);
  public Type getType() { return TYPE; }

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }
  public BPingMonitor getMonitor() { return (BPingMonitor)get(monitor); }
  public BTuningPolicyMap getTuningPolicies() { return (BTuningPolicyMap)get(tuningPolicies); }

  public boolean isDown() { return getStatus().isDown(); }
  public boolean isFault() { return getStatus().isFault(); }
  public boolean isDisabled() { return !getEnabled(); }

  /** Every device in this network, including those inside device folders. */
  public BDevice[] getDevices()
  {
    List<BDevice> list = new ArrayList<BDevice>();
    collect(this, list);
    return list.toArray(new BDevice[list.size()]);
  }

  private static void collect(BComponent c, List<BDevice> list)
  {
    for (BComponent k : c.getChildComponents())
    {
      if (k instanceof BDevice) list.add((BDevice)k);
      else if (k instanceof BDeviceFolder) collect(k, list);
    }
  }

  public void ping() { invoke(ping, null, null); }

  /** Handler of the ping action; a network checks its link here and calls pingOk or pingFail. */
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

  public void started() throws Exception { updateStatus(); }

  public void changed(Property p, Context cx)
  {
    if (p != enabled || !isRunning()) return;
    updateStatus();
    for (BDevice d : getDevices()) d.updateStatus();
  }

  private synchronized void setDown(boolean down)
  {
    BStatus s = getStatus();
    if (s.isDown() != down) setStatus(BStatus.makeDown(s, down));
  }

  synchronized void updateStatus()
  {
    BStatus s = getStatus();
    if (s.isDisabled() != isDisabled()) setStatus(BStatus.makeDisabled(s, isDisabled()));
  }
}
