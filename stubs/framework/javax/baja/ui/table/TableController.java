/* Stand-in for the host framework's table input controller, written from clCBus's callers (subclasses
   override mousePressed/mouseReleased/mouseDragged, makePopup; call getMouseOverRow/Column/Header/
   ResizeColumn, cellPressed, headerPressed, resizeHotspotPressed, getTable()). Its table hands it
   every mouse event; the row under the pointer is the table's getRowAt(y) (rows are ROW_HEIGHT
   high from y = 0; there is no header or resize hotspot, so those are -1, and the column is 0).
   A popup-trigger press on a row goes through cellPressed (subclasses that override mousePressed call
   it): it selects the row if needed and opens makePopup's menu for the selected rows (what is picked
   comes from BDialog.queueAnswer, see BMenu). */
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
    if (overRow >= 0) cellPressed(e, overRow, 0);
    else if (e.isPopupTrigger()) popup(e);
  }

  public void mouseReleased(BMouseEvent e) { }
  public void mouseDragged(BMouseEvent e) { }

  protected void cellPressed(BMouseEvent e, int row, int column)
  {
    if (!e.isPopupTrigger() || !table.getSelection().isSelected(row)) table.getSelection().select(row);
    if (e.isPopupTrigger()) popup(e);
  }
  protected void headerPressed(BMouseEvent e, int column) { }
  protected void resizeHotspotPressed(BMouseEvent e, int column) { }

  protected BMenu makePopup(TableSubject subject) { return null; }

  private void popup(BMouseEvent e)
  {
    BMenu menu = makePopup(new TableSubject(table, table.getSelection().getRows()));
    if (menu != null) menu.open(table, e.getX(), e.getY());
  }

  void track(BMouseEvent e) { overRow = table.getRowAt(e.getY()); }

  BTable table;
  private int overRow = -1;
}
