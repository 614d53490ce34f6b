/* Stand-in for the host framework's paint helpers, written from clCBus's callers (drawArrow). Draws nothing. */
package com.tridium.ui;

import javax.baja.gx.Graphics;
import javax.baja.ui.enums.BAlign;

public class PaintUtil
{
  public static void drawArrow(Graphics g, double x, double y, double w, double h, BAlign dir) { }
}
