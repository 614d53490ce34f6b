/* Stand-in for the host framework's table input controller, written from clCBus's callers (subclasses
   override mousePressed/mouseReleased/mouseDragged, makePopup; call getMouseOverRow/Column/Header/
   ResizeColumn, cellPressed, headerPressed, resizeHotspotPressed, getTable()). Its table hands it
   every mouse event; the row under the pointer is the table's getRowAt(y) (rows are ROW_HEIGHT
   high from y = 0; there is no header or resize hotspot, so those are -1, and the column is 0).
   A popup-trigger press selects the row if needed and opens makePopup's menu for the selected rows
   (what is picked comes from BDialog.queueAnswer, see BMenu). */
package javax.baja.ui.table;

import javax.baja.ui.BMenu;
import javax.baja.ui.event.BMouseEvent;

public class TableController
{
  public BTable getTable() { return table; }

  public int getMouseOverRow() { return overRow; }
  public int getMouseOverColumn() { return overRow < 0 ? -1 : 0; }
  public int getMouseOverHeader() { return -1; }
  public int getMouseOverResizeColumn() { return -1; }

  public void mousePressed(BMouseEvent e)
  {
    if (e.isPopupTrigger())
    {
      if (overRow >= 0 && !table.getSelection().isSelected(overRow)) table.getSelection().select(overRow);
      BMenu menu = makePopup(new TableSubject(table, table.getSelection().getRows()));
      if (menu != null) menu.open(table, e.getX(), e.getY());
    }
    else if (overRow >= 0) cellPressed(e, overRow, 0);
  }

  public void mouseReleased(BMouseEvent e) { }
  public void mouseDragged(BMouseEvent e) { }

  protected void cellPressed(BMouseEvent e, int row, int column) { table.getSelection().select(row); }
  protected void headerPressed(BMouseEvent e, int column) { }
  protected void resizeHotspotPressed(BMouseEvent e, int column) { }

  protected BMenu makePopup(TableSubject subject) { return null; }

  void track(BMouseEvent e) { overRow = table.getRowAt(e.getY()); }

  BTable table;
  private int overRow = -1;
}
