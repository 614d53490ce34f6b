/* Stand-in for the host framework's UI environment, written from clCBus's callers
   (UiEnv.get().hasMouse(), getScreenBounds(shell)). A workstation with a mouse and a fixed 1280x1024 screen. */
package com.tridium.ui;

import javax.baja.gx.IRectGeom;
import javax.baja.gx.RectGeom;
import javax.baja.ui.BWidget;

public class UiEnv
{
  private static final UiEnv env = new UiEnv();

  public static UiEnv get() { return env; }

  public boolean hasMouse() { return true; }

  public IRectGeom getScreenBounds(BWidget w) { return new RectGeom(0, 0, 1280, 1024); }
}
