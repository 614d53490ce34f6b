/* Stand-in for the host framework's widget event, written from clCBus's callers (new BWidgetEvent(1, null)
   as an action default, WidgetSubscriber callbacks). A plain value: an id and the source widget. */
package javax.baja.ui.event;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BWidgetEvent
  extends BSimple
{
  /** Ids the stand-in widgets fire: a press/choice, and a change of the widget's value. */
  public static final int ACTION_PERFORMED = 1;
  public static final int MODIFIED = 2;

  public static final Type TYPE = Sys.loadType(BWidgetEvent.class);
  public Type getType() { return TYPE; }

  public BWidgetEvent() { this(0, null); }

  public BWidgetEvent(int id, BWidget widget) { this.id = id; this.widget = widget; }

  public int getId() { return id; }
  public BWidget getWidget() { return widget; }

  public void consume() { consumed = true; }

  public String toString() { return getClass().getSimpleName() + "(" + id + ")"; }

  private final int id;
  private final BWidget widget;
  private boolean consumed;
}
