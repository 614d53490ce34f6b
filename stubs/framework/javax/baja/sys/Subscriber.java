/* Stand-in for the host framework's component event subscriber, written from clCBus's callers.
   A subscribed component passes its change/add/remove/rename events and fired topics to event(). */
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

public class Subscriber
{
  private final List<BComponent> comps = new ArrayList<BComponent>();

  public Subscriber() { }

  /** Called with each event of a subscribed component. */
  public void event(BComponentEvent event) { }

  /** Hooks a subclass overrides to subscribe or unsubscribe what it watches. */
  public void subscribe() { }
  public void unsubscribe() { }

  public void subscribe(BComponent c)
  {
    synchronized (comps) { if (comps.contains(c)) return; comps.add(c); }
    boolean was = c.isSubscribed();
    c.subscribers.add(this);
    c.subscriptionChanged(was);
  }

  public void unsubscribe(BComponent c)
  {
    synchronized (comps) { if (!comps.remove(c)) return; }
    c.subscribers.remove(this);
    c.subscriptionChanged(true);
  }

  public void unsubscribeAll()
  {
    BComponent[] all;
    synchronized (comps) { all = comps.toArray(new BComponent[comps.size()]); }
    for (BComponent c : all) unsubscribe(c);
  }
}
