/* Stand-in for the host framework's table look, written from clCBus's callers (Theme.table().getCellFont()). */
package com.tridium.ui.theme;

import javax.baja.gx.BFont;

public class TableTheme
{
  public BFont getCellFont() { return BFont.DEFAULT; }
}
