/* Stand-in for the host framework's container widget base, written from clCBus's callers (panes and
   BCBusLatticePane/BCBusGridBox extend it; children are added with add(name|null, widget)).
   Panes that hold named parts (content, center, top ...) keep each as a child under that name. */
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BPane
  extends BWidget
{
  public static final Type TYPE = Sys.loadType(BPane.class);
  public Type getType() { return TYPE; }

  public BPane() { }

  /** Puts w under the child name (replacing what was there; null removes it). */
  void setPart(String name, BWidget w)
  {
    if (get(name) != null) remove(name);
    if (w != null) add(name, w);
  }

  BWidget getPart(String name) { return (BWidget)get(name); }
}
