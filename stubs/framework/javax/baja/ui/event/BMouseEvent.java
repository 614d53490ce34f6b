/* Stand-in for the host framework's mouse event, written from clCBus's callers (getId() with 501 pressed,
   502 released, 506 dragged ..., getX/getY, getClickCount, isButton1Down, isPopupTrigger, consume).
   Nothing produces these but a test, which builds one and hands it to a widget's handler. */
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BMouseEvent
  extends BWidgetEvent
{
  public static final Type TYPE = Sys.loadType(BMouseEvent.class);
  public Type getType() { return TYPE; }

  public BMouseEvent(int id, BWidget widget, double x, double y, int clickCount, boolean button1Down, boolean popupTrigger)
  {
    super(id, widget);
    this.x = x; this.y = y; this.clickCount = clickCount; this.button1Down = button1Down; this.popupTrigger = popupTrigger;
  }

  public double getX() { return x; }
  public double getY() { return y; }
  public int getClickCount() { return clickCount; }
  public boolean isButton1Down() { return button1Down; }
  public boolean isPopupTrigger() { return popupTrigger; }

  private final double x, y;
  private final int clickCount;
  private final boolean button1Down, popupTrigger;
}
