/* Stand-in for the host framework's table row selection, written from clCBus's callers (getRow(),
   getRows(), getRowCount(), getAnchor(), select(from, to, replace), deselectAll(); updateTable()
   overridden to follow each change). Rows are display rows of its table. */
package javax.baja.ui.table;

import java.util.TreeSet;

public class TableSelection
{
  /** Selected rows, ascending. */
  public int[] getRows()
  {
    int[] r = new int[rows.size()];
    int i = 0;
    for (int row : rows) r[i++] = row;
    return r;
  }

  public int getRowCount() { return rows.size(); }

  /** The first selected row, or -1. */
  public int getRow() { return rows.isEmpty() ? -1 : rows.first(); }

  public boolean isSelected(int row) { return rows.contains(row); }

  public int getAnchor() { return anchor; }

  /** Selects only this row (the new anchor). */
  public void select(int row)
  {
    rows.clear();
    rows.add(row);
    anchor = row;
    updateTable();
  }

  /** Selects the rows from..to (either order); replace clears the others first. */
  public void select(int from, int to, boolean replace)
  {
    if (replace) rows.clear();
    for (int r = Math.min(from, to); r <= Math.max(from, to); r++) rows.add(r);
    anchor = from;
    updateTable();
  }

  public void deselectAll()
  {
    rows.clear();
    anchor = -1;
    updateTable();
  }

  /** Called after every change; the table has nothing to redraw. */
  public void updateTable() { }

  private final TreeSet<Integer> rows = new TreeSet<Integer>();
  private int anchor = -1;
}
