/* Stand-in for the host framework's grid pane, written from clCBus's callers (BGridPane(), (columns);
   children added in row order; alignment and gaps held only). */
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

public class BGridPane
  extends BPane
{
  public static final Type TYPE = Sys.loadType(BGridPane.class);
  public Type getType() { return TYPE; }

  public BGridPane() { this(2); }
  public BGridPane(int columns) { this.columns = columns; }

  public void setHalign(BHalign a) { halign = a; }
  public void setValign(BValign a) { valign = a; }
  public void setColumnAlign(BHalign a) { columnAlign = a; }
  public void setColumnGap(double gap) { columnGap = gap; }
  public void setRowGap(double gap) { rowGap = gap; }

  private final int columns;
  private BHalign halign = BHalign.left, columnAlign = BHalign.left;
  private BValign valign = BValign.top;
  private double columnGap, rowGap;
}
