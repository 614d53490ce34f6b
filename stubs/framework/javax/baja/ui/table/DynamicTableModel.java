/* Stand-in for the host framework's column-hiding table model wrapper, written from clCBus's callers
   (new DynamicTableModel(rootModel), setShowColumn(i, shown), toRootColumnIndex(i)). Rows are the
   root model's; displayed columns are the root's shown ones, in order. Installing it in a table
   installs the root model there too (the root's getTable() is the table). */
package javax.baja.ui.table;

import java.util.ArrayList;
import java.util.List;

public class DynamicTableModel
  extends TableModel
{
  public DynamicTableModel(TableModel root) { this.root = root; }

  public TableModel getRootModel() { return root; }

  public void setShowColumn(int rootColumn, boolean show)
  {
    if (show) hidden.remove((Integer)rootColumn);
    else if (!hidden.contains(rootColumn)) hidden.add(rootColumn);
  }

  public int toRootColumnIndex(int column)
  {
    for (int i = 0, shown = -1; i < root.getColumnCount(); i++)
      if (!hidden.contains(i) && ++shown == column) return i;
    return -1;
  }

  public int getRowCount() { return root.getRowCount(); }
  public int getColumnCount() { return root.getColumnCount() - hidden.size(); }
  public String getColumnName(int column) { return root.getColumnName(toRootColumnIndex(column)); }
  public Object getValueAt(int row, int column) { return root.getValueAt(row, toRootColumnIndex(column)); }

  void setTable(BTable table) { super.setTable(table); root.setTable(table); }

  private final TableModel root;
  private final List<Integer> hidden = new ArrayList<Integer>();
}
