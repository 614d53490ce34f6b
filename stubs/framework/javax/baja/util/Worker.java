/* Stand-in for the host framework's worker (a thread draining a queue of Runnables), written from
   clCBus's callers (BCBusWorker: new Worker(queue)) and BWorker, which starts it when the component
   starts and stops it when it stops. Each Runnable runs in turn on one ContextThread; an exception
   is logged and the next one runs. */
package javax.baja.util;

import com.tridium.util.ContextThread;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Worker
{
  private static final Logger LOG = Logger.getLogger("baja.worker");

  private final Queue queue;
  private volatile Thread thread;

  public Worker(Queue queue) { this.queue = queue; }

  public synchronized void start(String name)
  {
    if (thread != null) return;
    thread = new ContextThread(new Runnable() { public void run() { loop(); } }, name);
    thread.start();
  }

  public synchronized void stop()
  {
    Thread t = thread;
    thread = null;
    if (t != null) t.interrupt();
  }

  private void loop()
  {
    Thread me = Thread.currentThread();
    while (thread == me)
    {
      Object item;
      try { item = queue.dequeue(1000); }
      catch (InterruptedException e) { continue; }
      if (item == null) continue;
      try { ((Runnable)item).run(); }
      catch (Throwable e) { LOG.log(Level.WARNING, me.getName() + ": work item failed", e); }
    }
  }
}
