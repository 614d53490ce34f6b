/* Stand-in for the host framework's absolute-position pane, written from clCBus's callers
   (new BCanvasPane(), setViewSize(BSize), add(null, widget)). */
package javax.baja.ui.pane;

import javax.baja.gx.BSize;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCanvasPane
  extends BPane
{
  public static final Type TYPE = Sys.loadType(BCanvasPane.class);
  public Type getType() { return TYPE; }

  public BCanvasPane() { }

  public void setViewSize(BSize size) { viewSize = size; }

  private BSize viewSize = BSize.DEFAULT;
}
