/* Stand-in for the host framework's device monitor of a network, written from clCBus's callers
   (BCBusNetwork: getMonitor().setPingFrequency(BRelTime.makeMinutes(2)), getPingFrequency()).
   While it runs (it is the network's `monitor` property, started with the network) its thread
   "PingMonitor" wakes every second: it refreshes the disabled bit of the network's and every
   device's status, and invokes the `ping` action of the network and of each device that is running
   and not disabled once pingFrequency has passed since its last ping (the first one pingFrequency
   after the monitor first sees it; devices also ping themselves when they start). */
package javax.baja.driver;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPingMonitor
  extends BComponent
{
  public static final Property pingFrequency = newProperty(0, BRelTime.makeMinutes(5), null);

  public static final Type TYPE = Sys.loadType(BPingMonitor.class);
  public Type getType() { return TYPE; }

  private final Map<BComponent, Long> lastPing = new WeakHashMap<BComponent, Long>();
  private volatile Thread thread;

  public BPingMonitor() { }

  public BRelTime getPingFrequency() { return (BRelTime)get(pingFrequency); }
  public void setPingFrequency(BRelTime v) { set(pingFrequency, v, null); }

  public synchronized void started() throws Exception
  {
    thread = new Thread(new Runnable() { public void run() { loop(); } }, "PingMonitor");
    thread.setDaemon(true);
    thread.start();
  }

  public synchronized void stopped() throws Exception
  {
    if (thread != null) thread.interrupt();
    thread = null;
  }

  private void loop()
  {
    Thread me = Thread.currentThread();
    while (thread == me)
    {
      try { Thread.sleep(1000); }
      catch (InterruptedException e) { return; }
      if (!(getParent() instanceof BDeviceNetwork)) continue;
      BDeviceNetwork net = (BDeviceNetwork)getParent();
      net.updateStatus();
      check(net, net.isDisabled());
      for (BDevice d : net.getDevices())
      {
        d.updateStatus();
        check(d, d.isDisabled());
      }
    }
  }

  private void check(BComponent c, boolean disabled)
  {
    long now = Clock.ticks();
    Long last = lastPing.get(c);
    if (last == null) { lastPing.put(c, now); return; }
    if (!c.isRunning() || disabled || now - last < getPingFrequency().getMillis()) return;
    lastPing.put(c, now);
    try
    {
      if (c instanceof BDevice) ((BDevice)c).ping();
      else ((BDeviceNetwork)c).ping();
    }
    catch (Exception e) { Logger.getLogger("driver.ping").log(Level.WARNING, "ping failed on " + c.getSlotPath(), e); }
  }
}
