/* Stand-in for the host framework's lattice cell, written from clCBus's callers (schedule/ui
   BCBusLatticePane): a widget holding one child widget at column col, row row, spanning colspan
   columns and rowspan rows; spans(col, row); its preferred size is its child's
   (preferredColumnWidth/preferredRowHeight); laid out, the child fills it. */
package com.tridium.schedule.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BLatticeCell
  extends BWidget
{
  public static final Type TYPE = Sys.loadType(BLatticeCell.class);
  public Type getType() { return TYPE; }

  public BLatticeCell() { }

  public BLatticeCell(BWidget widget, int col, int row, int colspan, int rowspan)
  {
    add("widget", widget);
    this.col = col;
    this.row = row;
    this.colspan = colspan;
    this.rowspan = rowspan;
  }

  /** Whether the cell covers column c, row r (a span of 0 covers its own column or row). */
  public boolean spans(int c, int r)
  {
    return c >= col && c < col + Math.max(colspan, 1) && r >= row && r < row + Math.max(rowspan, 1);
  }

  public void computePreferredSize()
  {
    BWidget w = (BWidget)get("widget");
    w.computePreferredSize();
    setPreferredSize(w.getPreferredWidth(), w.getPreferredHeight());
  }

  public double preferredColumnWidth() { return getPreferredWidth(); }
  public double preferredRowHeight() { return getPreferredHeight(); }

  public void doLayout(BWidget[] kids)
  {
    BWidget w = (BWidget)get("widget");
    w.setBounds(0, 0, getWidth(), getHeight());
    w.layout();
  }

  public int col, row, colspan, rowspan;
}
