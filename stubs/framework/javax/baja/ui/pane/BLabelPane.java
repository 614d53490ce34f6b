/* Stand-in for the host framework's labelled pane (a tab page, a titled group), written from clCBus's
   callers (new BLabelPane(), setLabel(BLabel), setContent). */
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

public class BLabelPane
  extends BPane
{
  public static final Type TYPE = Sys.loadType(BLabelPane.class);
  public Type getType() { return TYPE; }

  public BLabelPane() { }

  public void setLabel(BLabel label) { setPart("label", label); }

  public void setContent(BWidget content) { setPart("content", content); }
}
