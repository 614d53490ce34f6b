/* Stand-in for the host framework's table data model, written from clCBus's callers (subclasses give
   getRowCount, getColumnCount, getColumnName, getValueAt; the table reads cells through it).
   The table it is installed in is known to it (set by BTable.setModel). */
package javax.baja.ui.table;

public abstract class TableModel
{
  public abstract int getRowCount();
  public abstract int getColumnCount();
  public abstract String getColumnName(int column);
  public abstract Object getValueAt(int row, int column);

  public BTable getTable() { return table; }

  void setTable(BTable table) { this.table = table; }

  private BTable table;
}
