/*
 * Pane that lays its children out in numColumns columns, row by row in the order they were added.
 * Each child may carry a BCBusGridData, set with setConstraint after it was added: its hints give
 * the child's size (else its preferred size), its style bits its place inside the cell. A column
 * is as wide as its widest child and a row as high as its highest; columns are horizontalSpacing
 * apart, rows verticalSpacing, and marginWidth is kept free left and right. A column holding a
 * child with the grab bit also takes the width left over in the box.
 */
package com.honeywell.cbus.schedule.ui;

import java.util.Map;
import java.util.WeakHashMap;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BPane;

public class BCBusGridBox extends BPane
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusGridBox.class);

  public BCBusGridBox()
  {
  }

  public void setConstraint(BWidget child, BCBusGridData data)
  {
    constraints.put(child, data);
  }

  public void computePreferredSize()
  {
    BWidget[] kids = getChildWidgets();
    measure(kids);
    setPreferredSize(sum(colW, horizontalSpacing) + 2 * marginWidth, sum(rowH, verticalSpacing));
  }

  public void doLayout(BWidget[] kids)
  {
    measure(kids);
    double extra = getWidth() - sum(colW, horizontalSpacing) - 2 * marginWidth;
    for (int i = 0; extra > 0 && i < kids.length; i++)
      if ((style(kids[i]) & BCBusGridData.GRAB_HORIZONTAL) != 0) { colW[i % colW.length] += extra; break; }

    double y = 0;
    for (int r = 0; r < rowH.length; r++)
    {
      double x = marginWidth;
      for (int c = 0; c < colW.length && r * colW.length + c < kids.length; c++)
      {
        BWidget kid = kids[r * colW.length + c];
        double w = width(kid), h = height(kid);
        int style = style(kid);
        double dx = (style & BCBusGridData.H_ALIGN_CENTER) != 0 ? (colW[c] - w) / 2 : 0;
        double dy = (style & BCBusGridData.V_ALIGN_CENTER) != 0 ? (rowH[r] - h) / 2 : 0;
        kid.setBounds(x + dx, y + dy, w, h);
        kid.layout();
        x += colW[c] + horizontalSpacing;
      }
      y += rowH[r] + verticalSpacing;
    }
  }

  /** Fills colW and rowH from the children's sizes. */
  private void measure(BWidget[] kids)
  {
    colW = new double[Math.max(numColumns, 1)];
    rowH = new double[(kids.length + colW.length - 1) / colW.length];
    for (int i = 0; i < kids.length; i++)
    {
      kids[i].computePreferredSize();
      colW[i % colW.length] = Math.max(colW[i % colW.length], width(kids[i]));
      rowH[i / colW.length] = Math.max(rowH[i / colW.length], height(kids[i]));
    }
  }

  private double width(BWidget kid)
  {
    BCBusGridData d = constraints.get(kid);
    return d != null && d.widthHint >= 0 ? d.widthHint : kid.getPreferredWidth();
  }

  private double height(BWidget kid)
  {
    BCBusGridData d = constraints.get(kid);
    return d != null && d.heightHint >= 0 ? d.heightHint : kid.getPreferredHeight();
  }

  private int style(BWidget kid)
  {
    BCBusGridData d = constraints.get(kid);
    return d == null ? 0 : d.style;
  }

  private static double sum(double[] sizes, int gap)
  {
    double s = 0;
    for (int i = 0; i < sizes.length; i++) s += sizes[i] + (i > 0 ? gap : 0);
    return s;
  }

  public int numColumns = 1;
  public int horizontalSpacing = 5;
  public int verticalSpacing = 5;
  public int marginWidth = 0;

  private final Map<BWidget, BCBusGridData> constraints = new WeakHashMap<BWidget, BCBusGridData>();
  private double[] colW = new double[0];
  private double[] rowH = new double[0];
}
