/* Stand-in for the host framework's key event, written from clCBus's callers (getKeyCode(): 8 backspace,
   127 delete, 9 tab ...; consume()). A test builds one and hands it to a widget's keyPressed. */
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BKeyEvent
  extends BWidgetEvent
{
  public static final Type TYPE = Sys.loadType(BKeyEvent.class);
  public Type getType() { return TYPE; }

  public BKeyEvent(int id, BWidget widget, int keyCode) { super(id, widget); this.keyCode = keyCode; }

  public int getKeyCode() { return keyCode; }

  private final int keyCode;
}
