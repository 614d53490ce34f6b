/* Stand-in for the host framework's look-and-feel registry, written from clCBus's callers
   (Theme.widget(), Theme.table()). */
package com.tridium.ui.theme;

public class Theme
{
  private static final WidgetTheme widget = new WidgetTheme();
  private static final TableTheme table = new TableTheme();

  public static WidgetTheme widget() { return widget; }
  public static TableTheme table() { return table; }
}
