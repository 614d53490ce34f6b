/* Stand-in for the host framework's colour value, written from clCBus's callers (named colours passed
   to brushes, labels and Graphics.setBrush). Holds its rgb value only; nothing is drawn. */
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Holds an rgb int: make parses the hex after the first character of "#rrggbb"; toString prints
 * six lowercase hex digits, so "#FF0000" reads "#ff0000".
 */
public final class BColor
  extends BSimple
{
  public static final BColor black = new BColor(0x000000);
  public static final BColor white = new BColor(0xffffff);
  public static final BColor red = new BColor(0xff0000);
  public static final BColor green = new BColor(0x008000);
  public static final BColor blue = new BColor(0x0000ff);
  public static final BColor yellow = new BColor(0xffff00);
  public static final BColor orange = new BColor(0xffa500);
  public static final BColor lightGray = new BColor(0xd3d3d3);
  public static final BColor darkGray = new BColor(0xa9a9a9);
  public static final BColor cornflowerBlue = new BColor(0x6495ed);
  public static final BColor darkSeaGreen = new BColor(0x8fbc8f);
  public static final BColor DEFAULT = black;
  public static final Type TYPE = Sys.loadType(BColor.class);
  public Type getType() { return TYPE; }

  private final int rgb;

  private BColor(int rgb) { this.rgb = rgb; }

  /** "#rrggbb" */
  static BColor make(String s) { return new BColor(Integer.parseInt(s.trim().substring(1), 16)); }

  public BBrush toBrush() { return BBrush.makeSolid(this); }

  public boolean equals(Object o) { return o instanceof BColor && ((BColor)o).rgb == rgb; }
  public int hashCode() { return rgb; }
  public String toString() { return String.format("#%06x", rgb); }
}
