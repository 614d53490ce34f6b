/* Stand-in for the host framework's five-region pane, written from clCBus's callers
   (setTop/setLeft/setCenter/setBottom). */
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BEdgePane
  extends BPane
{
  public static final Type TYPE = Sys.loadType(BEdgePane.class);
  public Type getType() { return TYPE; }

  public BEdgePane() { }

  public void setTop(BWidget w) { setPart("top", w); }
  public void setLeft(BWidget w) { setPart("left", w); }
  public void setCenter(BWidget w) { setPart("center", w); }
  public void setBottom(BWidget w) { setPart("bottom", w); }
}
