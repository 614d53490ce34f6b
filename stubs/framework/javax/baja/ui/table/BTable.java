/* Stand-in for the host framework's table widget, written from clCBus's callers: it holds its model,
   selection, controller and renderers (each learns its table when installed), passes its mouse
   events to the controller, and maps a y position to a row (rows ROW_HEIGHT high from y = 0). */
package javax.baja.ui.table;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BMouseEvent;

public class BTable
  extends BWidget
{
  public static final double ROW_HEIGHT = 20;

  public static final Type TYPE = Sys.loadType(BTable.class);
  public Type getType() { return TYPE; }

  public BTable() { this(null, new TableController()); }
  public BTable(TableModel model) { this(model, new TableController()); }
  public BTable(TableModel model, TableController controller)
  {
    setSelection(new TableSelection());
    setController(controller);
    if (model != null) setModel(model);
  }

  public TableModel getModel() { return model; }
  public void setModel(TableModel model) { this.model = model; model.setTable(this); }

  public TableSelection getSelection() { return selection; }
  public void setSelection(TableSelection s) { selection = s; }

  public void setController(TableController c) { controller = c; c.table = this; }

  public void setCellRenderer(TableCellRenderer r) { r.table = this; }

  public void setMultipleSelection(boolean multiple) { this.multiple = multiple; }

  /** The display row at y, or -1. */
  public int getRowAt(double y)
  {
    int row = (int)Math.floor(y / ROW_HEIGHT);
    return y < 0 || model == null || row >= model.getRowCount() ? -1 : row;
  }

  public void mousePressed(BMouseEvent e) { controller.track(e); controller.mousePressed(e); }
  public void mouseReleased(BMouseEvent e) { controller.track(e); controller.mouseReleased(e); }
  public void mouseDragged(BMouseEvent e) { controller.track(e); controller.mouseDragged(e); }

  private TableModel model;
  private TableSelection selection;
  private TableController controller;
  private boolean multiple;
}
