/* Stand-in for the host framework's tree table widget, written from clCBus's callers
   (BCBusParameterModelTable: setModel(DynamicTableModel over a TreeTableModel), setSelection,
   setController, setCellRenderer, setDeleteEnabled, getRowAt, getTreeModel). */
package javax.baja.ui.treetable;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.DynamicTableModel;
import javax.baja.ui.table.TableModel;

public class BTreeTable
  extends BTable
{
  public static final Type TYPE = Sys.loadType(BTreeTable.class);
  public Type getType() { return TYPE; }

  public BTreeTable() { super(null, new TreeTableController()); setSelection(new TreeTableSelection()); }

  /** The tree model installed (through a DynamicTableModel, if one wraps it). */
  public TreeTableModel getTreeModel()
  {
    TableModel m = getModel();
    if (m instanceof DynamicTableModel) m = ((DynamicTableModel)m).getRootModel();
    return (TreeTableModel)m;
  }

  public void setDeleteEnabled(boolean enabled) { deleteEnabled = enabled; }

  private boolean deleteEnabled;
}
