/* Stand-in for the host framework's widget look (fonts and brushes), written from clCBus's callers.
   Plain fixed values. */
package com.tridium.ui.theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;

public class WidgetTheme
{
  public BFont getTextFont() { return BFont.DEFAULT; }
  public BFont getBoldText() { return BFont.make(BFont.DEFAULT, 1); }
  public BBrush getTextBrush() { return BBrush.makeSolid(BColor.black); }
  public BBrush getWindowBackground() { return BBrush.makeSolid(BColor.white); }
  public BBrush getWindowForeground() { return BBrush.makeSolid(BColor.black); }
  public BBrush getSelectionBackground() { return BBrush.makeSolid(BColor.blue); }
  public BBrush getSelectionForeground() { return BBrush.makeSolid(BColor.white); }
  public BBrush getDropOkBackground() { return BBrush.makeSolid(BColor.green); }
  public BBrush getDropOkForeground() { return BBrush.makeSolid(BColor.black); }
}
