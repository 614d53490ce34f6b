/* Stand-in for the host framework's titled pane, written from clCBus's callers
   (BTitlePane.makePane(title, content) in a manager's table area). */
package javax.baja.ui.util;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BEdgePane;

public class BTitlePane
  extends BEdgePane
{
  public static final Type TYPE = Sys.loadType(BTitlePane.class);
  public Type getType() { return TYPE; }

  public BTitlePane() { }

  public static BTitlePane makePane(String title, BWidget content)
  {
    BTitlePane p = new BTitlePane();
    p.setTop(new BLabel(title));
    p.setCenter(content);
    return p;
  }
}
