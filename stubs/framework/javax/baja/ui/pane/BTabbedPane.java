/* Stand-in for the host framework's tabbed pane, written from clCBus's callers (tab pages are
   BLabelPanes added as children; selectLabelPane, getSelectedLabelPane; mousePressed overridden).
   The first page is selected until another is; a test switches tabs with selectLabelPane. */
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTabbedPane
  extends BPane
{
  public static final Type TYPE = Sys.loadType(BTabbedPane.class);
  public Type getType() { return TYPE; }

  public BTabbedPane() { }

  public void selectLabelPane(BLabelPane pane) { selected = pane; }

  public BLabelPane getSelectedLabelPane()
  {
    if (selected != null && selected.getParent() == this) return selected;
    BLabelPane[] pages = getChildren(BLabelPane.class);
    return pages.length == 0 ? null : pages[0];
  }

  private BLabelPane selected;
}
