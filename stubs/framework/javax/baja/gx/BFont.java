/* Stand-in for the host framework's font value, written from clCBus's callers (make(name, size, style),
   make(font, style), the theme's fonts, width/height/ascent used by layout and paint code).
   Metrics are a plain estimate (no glyphs are measured): each character is size/2 wide. */
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFont
  extends BSimple
{
  public static final BFont DEFAULT = new BFont("SansSerif", 11, 0);
  public static final Type TYPE = Sys.loadType(BFont.class);
  public Type getType() { return TYPE; }

  private final String name;
  private final double size;
  private final int style;

  private BFont(String name, double size, int style) { this.name = name; this.size = size; this.style = style; }

  public static BFont make(String name, double size, int style) { return new BFont(name, size, style); }
  public static BFont make(BFont font, int style) { return new BFont(font.name, font.size, style); }

  public double width(String s) { return s == null ? 0 : s.length() * size / 2; }
  public double getHeight() { return size + 2; }
  public double getAscent() { return size; }
  public double getMaxAscent() { return size; }
  public double getMaxDescent() { return 2; }

  public boolean equals(Object o) { return o instanceof BFont && o.toString().equals(toString()); }
  public int hashCode() { return toString().hashCode(); }
  public String toString() { return name + " " + size + " " + style; }
}
