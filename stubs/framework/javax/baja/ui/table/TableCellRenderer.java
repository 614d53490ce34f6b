/* Stand-in for the host framework's table cell renderer, written from clCBus's callers (a subclass
   overrides getCellText/getForeground/getBackground(Cell) and calls super, and getTable()).
   Nothing paints, so nothing calls it but a test. */
package javax.baja.ui.table;

import javax.baja.gx.BBrush;

public class TableCellRenderer
{
  /** A cell being drawn. */
  public static class Cell
  {
    public Cell(int row, int column, Object value) { this.row = row; this.column = column; this.value = value; }

    public final int row, column;
    public final Object value;
  }

  public BTable getTable() { return table; }

  public BBrush getForeground(Cell cell) { return BBrush.NULL; }
  public BBrush getBackground(Cell cell) { return BBrush.NULL; }

  BTable table;
}
