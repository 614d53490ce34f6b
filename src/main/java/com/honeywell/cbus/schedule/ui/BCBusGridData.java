/*
 * Layout data of one child of a BCBusGridBox: alignment style bits and the size hints the child is
 * given in its cell. The style bits are 2 (top), 4 (vertically centred), 32 (left), 64
 * (horizontally centred) and 512 (the column grabs the width the box has left over); the callers
 * use 34, 66, 68 and 546. A hint of -1 means "no hint": the child's preferred size is used.
 */
package com.honeywell.cbus.schedule.ui;

public class BCBusGridData
{
  public static final int V_ALIGN_CENTER = 4;
  public static final int H_ALIGN_CENTER = 64;
  public static final int GRAB_HORIZONTAL = 512;

  public BCBusGridData(int style)
  {
    this.style = style;
  }

  public int style;
  public int widthHint = -1;
  public int heightHint = -1;
}
