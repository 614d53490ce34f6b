/* Stand-in for the host framework's workstation view of a component, written from clCBus's callers
   (BCBusTimeProgramView, the managers, BCBusParameterModelTable): registerForComponentEvents(comp,
   depth) subscribes the component and its descendants down to depth - 1 levels (depth 1 = only it)
   and passes their events to the attached widgets (Attachable.handleComponentEvent);
   unregisterForAllComponentEvents(); attach(widget) calls its attached(view). */
package javax.baja.workbench.view;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BWbComponentView
  extends BWbView
{
  public static final Type TYPE = Sys.loadType(BWbComponentView.class);
  public Type getType() { return TYPE; }

  /** A widget inside the view that follows the component events the view registered for. */
  public interface Attachable
  {
    void attached(BWbComponentView view);
    void detached(BWbComponentView view);
    void handleComponentEvent(BComponentEvent event);
  }

  public void attach(Attachable a)
  {
    if (!attached.contains(a)) attached.add(a);
    a.attached(this);
  }

  public void registerForComponentEvents(BComponent comp, int depth)
  {
    if (comp == null || depth < 1) return;
    subscriber.subscribe(comp);
    for (BComponent c : comp.getChildComponents()) registerForComponentEvents(c, depth - 1);
  }

  public void unregisterForAllComponentEvents() { subscriber.unsubscribeAll(); }

  /** Stops the event registrations and detaches the attached widgets. */
  public void deactivated()
  {
    unregisterForAllComponentEvents();
    for (Attachable a : attached) a.detached(this);
    attached.clear();
  }

  private final List<Attachable> attached = new CopyOnWriteArrayList<Attachable>();

  private final Subscriber subscriber = new Subscriber()
  {
    public void event(BComponentEvent event)
    {
      for (Attachable a : attached) a.handleComponentEvent(event);
    }
  };
}
