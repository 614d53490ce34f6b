/* Stand-in for the host framework's window event, written from clCBus's callers (the dialogs'
   windowClosing(BWindowEvent)). The stand-in dialog passes one when the window is closed from its frame. */
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BWindowEvent
  extends BWidgetEvent
{
  public static final int WINDOW_CLOSING = 201;

  public static final Type TYPE = Sys.loadType(BWindowEvent.class);
  public Type getType() { return TYPE; }

  public BWindowEvent(int id, BWidget widget) { super(id, widget); }
}
