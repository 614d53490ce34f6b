/* Stand-in for the host framework's bounded, coalescing queue, written from clCBus's callers
   (BCBusWorker: new CoalesceQueue(1000), enqueue). An item equal to one still waiting is dropped
   (the two coalesce into one run); enqueueing into a full queue throws. */
package javax.baja.util;

import javax.baja.sys.BajaRuntimeException;

public class CoalesceQueue
  extends Queue
{
  private final int maxSize;

  public CoalesceQueue(int maxSize) { this.maxSize = maxSize; }

  public synchronized void enqueue(Object o)
  {
    if (items.contains(o)) return;
    if (items.size() >= maxSize) throw new BajaRuntimeException("queue full (" + maxSize + ")");
    super.enqueue(o);
  }
}
