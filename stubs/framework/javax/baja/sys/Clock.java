/* Stand-in for the host framework's clock and timer service, written from clCBus's callers. Tickets
   invoke a component's action (component.invoke(action, arg, null)) on a timer thread, once or
   periodically, until cancelled. */
package javax.baja.sys;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Clock
{
  private Clock() { }

  static final ScheduledThreadPoolExecutor TIMER = new ScheduledThreadPoolExecutor(4, new ThreadFactory()
  {
    public Thread newThread(Runnable r) { Thread t = new Thread(r, "Clock"); t.setDaemon(true); return t; }
  });

  private static volatile long offset;

  /** Wall clock millis, plus the time the station's clock was moved forward by {@link #advance}. */
  public static long millis() { return System.currentTimeMillis() + offset; }

  /** Moves the station's clock forward: how a shell user or a test lets minutes pass at once. */
  public static void advance(long millis) { offset += millis; }

  /** Monotonic millis, for measuring intervals. */
  public static long ticks() { return System.nanoTime() / 1000000L; }

  public static long nanoTicks() { return System.nanoTime(); }

  public static BAbsTime time() { return BAbsTime.now(); }

  /** Invokes the action once after the delay. */
  public static Ticket schedule(BComponent target, BRelTime delay, Action action, BValue arg)
  {
    Ticket t = new Ticket(target, action, arg);
    t.future = TIMER.schedule(t, delay.getMillis(), TimeUnit.MILLISECONDS);
    return t;
  }

  /** Invokes the action every period, the first time one period from now. */
  public static Ticket schedulePeriodically(BComponent target, BRelTime period, Action action, BValue arg)
  {
    Ticket t = new Ticket(target, action, arg);
    long ms = Math.max(1, period.getMillis());
    t.future = TIMER.scheduleAtFixedRate(t, ms, ms, TimeUnit.MILLISECONDS);
    return t;
  }

  public static class Ticket
    implements Runnable
  {
    final BComponent target;
    final Action action;
    final BValue arg;
    volatile ScheduledFuture<?> future;

    Ticket(BComponent target, Action action, BValue arg) { this.target = target; this.action = action; this.arg = arg; }

    public void run()
    {
      try { target.invoke(action, arg, null); }
      catch (Throwable e) { Logger.getLogger("baja.clock").log(Level.WARNING, "timer action " + action.getName() + " failed", e); }
    }

    public void cancel() { if (future != null) future.cancel(false); }
  }
}
