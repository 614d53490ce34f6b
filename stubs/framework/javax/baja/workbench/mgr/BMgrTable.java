/* Stand-in for the host framework's manager database table, written from clCBus's callers
   (controller.getTable().getSelectedComponents()). Its rows are the model's rows (the current
   component's children it shows), read live; a test selects them through getSelection(). */
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;
import javax.baja.ui.table.TableSelection;

public class BMgrTable
  extends BTable
{
  public static final Type TYPE = Sys.loadType(BMgrTable.class);
  public Type getType() { return TYPE; }

  BMgrTable(final MgrModel model)
  {
    setModel(new TableModel()
    {
      public int getRowCount() { return model.getRows().length; }
      public int getColumnCount() { return model.getColumns().length; }
      public String getColumnName(int c) { return model.getColumn(c).getDisplayName(); }
      public Object getValueAt(int r, int c) { return model.getColumn(c).get(model.getRows()[r]); }
    });
    setSelection(new TableSelection()
    {
      public void updateTable() { MgrController c = model.getManager().getController(); if (c != null) c.updateCommands(); }
    });
    this.model = model;
  }

  public BComponent[] getSelectedComponents()
  {
    BComponent[] rows = model.getRows();
    int[] sel = getSelection().getRows();
    int n = 0;
    BComponent[] r = new BComponent[sel.length];
    for (int s : sel) if (s >= 0 && s < rows.length) r[n++] = rows[s];
    BComponent[] t = new BComponent[n];
    System.arraycopy(r, 0, t, 0, n);
    return t;
  }

  private MgrModel model;
}
