/* Stand-in for the host framework's widget event listener, written from clCBus's callers
   (anonymous subclasses overriding actionPerformed/modified/mouseEntered/mouseExited, subscribe(widget)).
   It is a component subscriber: a widget event fired on a subscribed widget's topic
   (widget.fire(topic, event, cx)) reaches the callback named by the event's kind. */
package javax.baja.ui.event;

import javax.baja.sys.BComponentEvent;
import javax.baja.sys.Subscriber;

public class WidgetSubscriber
  extends Subscriber
{
  public void event(BComponentEvent event)
  {
    if (event.getId() != BComponentEvent.TOPIC_FIRED || !(event.getValue() instanceof BWidgetEvent)) return;
    BWidgetEvent e = (BWidgetEvent)event.getValue();
    if (e.getId() == BWidgetEvent.ACTION_PERFORMED) actionPerformed(e);
    else if (e.getId() == BWidgetEvent.MODIFIED) modified(e);
  }

  public void actionPerformed(BWidgetEvent event) { }
  public void modified(BWidgetEvent event) { }
  /** Hover hooks; no stand-in widget fires hover events. */
  public void mouseEntered(BMouseEvent event) { }
  public void mouseExited(BMouseEvent event) { }
}
