/* Stand-in for the host framework's tree table model, written from clCBus's callers (a subclass gives
   getRootCount, getRoot(i), getColumnCount, getColumnName; it calls updateTreeTable(boolean),
   rowToNode(row), getTreeTable()). Display rows are the roots in order, each followed
   by its children's rows while it is expanded. */
package javax.baja.ui.treetable;

import java.util.ArrayList;
import java.util.List;

import javax.baja.ui.table.TableModel;

public abstract class TreeTableModel
  extends TableModel
{
  public abstract int getRootCount();
  public abstract TreeTableNode getRoot(int index);

  public BTreeTable getTreeTable() { return (BTreeTable)getTable(); }

  /** The node shown at a display row, or null. */
  public TreeTableNode rowToNode(int row)
  {
    List<TreeTableNode> rows = rows();
    return row < 0 || row >= rows.size() ? null : rows.get(row);
  }

  public int getRowCount() { return rows().size(); }

  public Object getValueAt(int row, int column) { return rowToNode(row).getValueAt(column); }

  /** The rows changed (structureChanged: the whole set was replaced); the table has nothing to redraw. */
  public void updateTreeTable(boolean structureChanged) { }

  private List<TreeTableNode> rows()
  {
    List<TreeTableNode> rows = new ArrayList<TreeTableNode>();
    for (int i = 0; i < getRootCount(); i++) addRows(getRoot(i), rows);
    return rows;
  }

  private static void addRows(TreeTableNode n, List<TreeTableNode> rows)
  {
    rows.add(n);
    if (n.isExpanded())
      for (int i = 0; i < n.getChildCount(); i++) addRows(n.getChild(i), rows);
  }
}
