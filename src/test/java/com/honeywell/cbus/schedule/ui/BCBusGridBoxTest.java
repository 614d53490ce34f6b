/*
 * Lays three labels out in a two-column BCBusGridBox with spacing, margin and per-child hints, and
 * checks each child's bounds after layout.
 */
package com.honeywell.cbus.schedule.ui;

import static org.junit.Assert.assertEquals;

import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

import org.junit.Test;

public class BCBusGridBoxTest
{
  @Test
  public void childrenAreLaidOutInColumnsRowByRowWithTheirHints()
  {
    BCBusGridBox box = new BCBusGridBox();
    box.numColumns = 2;
    box.horizontalSpacing = 5;
    box.verticalSpacing = 2;
    box.marginWidth = 10;
    BLabel a = new BLabel("a"), b = new BLabel("b"), c = new BLabel("c");
    box.add(null, a);
    box.add(null, b);
    box.add(null, c);
    box.setConstraint(a, hints(34, 50, 20));
    box.setConstraint(b, hints(68, 30, 10));
    box.setConstraint(c, hints(546, 40, 21));
    box.setBounds(0, 0, 200, 100);
    box.layout();
    // c's column grabs what is left: 200 - 2 * 10 - (50 + 5 + 30) = 95
    assertEquals("10,0 50x20", bounds(a));
    // Column 0 widens to 50 + 95 = 145, so b's column starts at 10 + 145 + 5 = 160; row 0 is 20 px
    // high from a's hint.
    assertEquals("160,5 30x10", bounds(b));
    // Row 1 starts below row 0's 20 px plus the 2 px vertical spacing.
    assertEquals("10,22 40x21", bounds(c));
  }

  private static BCBusGridData hints(int style, int width, int height)
  {
    BCBusGridData d = new BCBusGridData(style);
    d.widthHint = width;
    d.heightHint = height;
    return d;
  }

  private static String bounds(BWidget w)
  {
    return (int) w.getX() + "," + (int) w.getY() + " " + (int) w.getWidth() + "x" + (int) w.getHeight();
  }
}
