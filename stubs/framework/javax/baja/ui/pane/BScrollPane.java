/* Stand-in for the host framework's scrolling pane, written from clCBus's callers (setContent). */
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BScrollPane
  extends BPane
{
  public static final Type TYPE = Sys.loadType(BScrollPane.class);
  public Type getType() { return TYPE; }

  public BScrollPane() { }

  public void setContent(BWidget content) { setPart("content", content); }
}
