/* Stand-in for the host framework's FIFO queue, written from clCBus's callers (CBusBNAProtocol:
   new Queue(), enqueue, dequeue (null when empty), size, clear; callers also lock on the queue) and
   the stand-in's Worker (dequeue with a timeout). */
package javax.baja.util;

import java.util.LinkedList;

public class Queue
{
  protected final LinkedList<Object> items = new LinkedList<Object>();

  public Queue() { }

  public synchronized void enqueue(Object o)
  {
    items.addLast(o);
    notifyAll();
  }

  /** The oldest item, or null when the queue is empty. */
  public synchronized Object dequeue()
  {
    return items.isEmpty() ? null : items.removeFirst();
  }

  /** The oldest item, waiting up to timeout ms for one; null when none came. */
  public synchronized Object dequeue(long timeout)
    throws InterruptedException
  {
    long end = System.currentTimeMillis() + timeout;
    while (items.isEmpty())
    {
      long left = end - System.currentTimeMillis();
      if (left <= 0) return null;
      wait(left);
    }
    return items.removeFirst();
  }

  public synchronized int size() { return items.size(); }

  public synchronized void clear() { items.clear(); }
}
