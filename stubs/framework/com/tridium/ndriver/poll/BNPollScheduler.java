/* Stand-in for the host framework's poll scheduler, written from clCBus's callers (BCBusNetwork's
   `pollScheduler` property: get/setFastRate, get/setNormalRate, get/setSlowRate; BCBusDevice:
   subscribe(pollable)). While the scheduler runs, one thread per bucket ("NPoll fast", "NPoll normal",
   "NPoll slow") waits the bucket's current rate, then calls doPoll() on each subscribed pollable whose
   getPollFrequency() is that bucket, one after the other; a pollable that is a component is polled
   only while it is running. Subscribing a pollable twice keeps one entry; an exception from doPoll
   is logged. */
package com.tridium.ndriver.poll;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.driver.util.BPollFrequency;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNPollScheduler
  extends BComponent
{
  public static final Property fastRate = newProperty(0, BRelTime.makeSeconds(1), null);
  public static final Property normalRate = newProperty(0, BRelTime.makeSeconds(5), null);
  public static final Property slowRate = newProperty(0, BRelTime.makeSeconds(30), null);

  public static final Type TYPE = Sys.loadType(BNPollScheduler.class);
  public Type getType() { return TYPE; }

  private static final Logger LOG = Logger.getLogger("ndriver.poll");

  private final CopyOnWriteArraySet<BINPollable> pollables = new CopyOnWriteArraySet<BINPollable>();
  private final List<Thread> threads = new ArrayList<Thread>();

  public BNPollScheduler() { }

  public BRelTime getFastRate() { return (BRelTime)get(fastRate); }
  public void setFastRate(BRelTime v) { set(fastRate, v, null); }
  public BRelTime getNormalRate() { return (BRelTime)get(normalRate); }
  public void setNormalRate(BRelTime v) { set(normalRate, v, null); }
  public BRelTime getSlowRate() { return (BRelTime)get(slowRate); }
  public void setSlowRate(BRelTime v) { set(slowRate, v, null); }

  public void subscribe(BINPollable p) { pollables.add(p); }

  public synchronized void started() throws Exception
  {
    BPollFrequency[] buckets = { BPollFrequency.fast, BPollFrequency.normal, BPollFrequency.slow };
    for (final BPollFrequency f : buckets)
    {
      Thread t = new Thread(new Runnable() { public void run() { loop(f); } }, "NPoll " + f.getTag());
      t.setDaemon(true);
      threads.add(t);
      t.start();
    }
  }

  public synchronized void stopped() throws Exception
  {
    for (Thread t : threads) t.interrupt();
    threads.clear();
  }

  private BRelTime rate(BPollFrequency f)
  {
    return f == BPollFrequency.fast ? getFastRate() : f == BPollFrequency.normal ? getNormalRate() : getSlowRate();
  }

  private void loop(BPollFrequency f)
  {
    Thread me = Thread.currentThread();
    while (isRunning() && !me.isInterrupted())
    {
      try { Thread.sleep(Math.max(100, rate(f).getMillis())); }
      catch (InterruptedException e) { return; }
      for (BINPollable p : pollables)
      {
        if (me.isInterrupted()) return;
        if (p.getPollFrequency() != f) continue;
        if (p instanceof BComponent && !((BComponent)p).isRunning()) continue;
        try { p.doPoll(); }
        catch (Throwable e) { LOG.log(Level.WARNING, "doPoll failed on " + p, e); }
      }
    }
  }
}
