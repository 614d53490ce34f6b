/* Stand-in for the host framework's table header renderer, written from clCBus's callers (a subclass
   overrides getForeground/getBackground(Header) and calls super, and getTable()). Nothing paints. */
package javax.baja.ui.table;

import javax.baja.gx.BBrush;

public class TableHeaderRenderer
{
  /** A column header being drawn. */
  public static class Header
  {
    public Header(int column) { this.column = column; }

    public final int column;
  }

  public BTable getTable() { return table; }

  public BBrush getForeground(Header header) { return BBrush.NULL; }
  public BBrush getBackground(Header header) { return BBrush.NULL; }

  BTable table;
}
