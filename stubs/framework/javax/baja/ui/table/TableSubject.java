/* Stand-in for the host framework's table popup subject (the rows a popup acts on), written from
   clCBus's callers (getRows(), getRow(i)). */
package javax.baja.ui.table;

public class TableSubject
{
  public TableSubject(BTable table, int[] rows)
  {
    this.rows = rows;
  }

  public int[] getRows() { return rows.clone(); }
  public int getRow(int index) { return rows[index]; }

  private final int[] rows;
}
