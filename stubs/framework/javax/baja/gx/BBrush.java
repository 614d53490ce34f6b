/* Stand-in for the host framework's brush (fill paint) value, written from clCBus's callers
   (BBrush.make("#rrggbb"), makeSolid(BColor), brushes from the theme). Holds its colour only. */
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBrush
  extends BSimple
{
  public static final BBrush NULL = new BBrush(null);
  public static final BBrush DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BBrush.class);
  public Type getType() { return TYPE; }

  private final BColor color;

  private BBrush(BColor color) { this.color = color; }

  public static BBrush make(String s) { return new BBrush(BColor.make(s)); }
  public static BBrush makeSolid(BColor c) { return new BBrush(c); }

  public boolean equals(Object o) { return o instanceof BBrush && String.valueOf(((BBrush)o).color).equals(String.valueOf(color)); }
  public int hashCode() { return String.valueOf(color).hashCode(); }
  public String toString() { return color == null ? "null" : color.toString(); }
}
