/* Stand-in for the host framework's size value, written from clCBus's callers (BSize.make(w, h)). */
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Holds width and height; equals compares both, hashCode hashes their "w,h" text.
 */
public final class BSize
  extends BSimple
{
  public static final BSize DEFAULT = new BSize(0, 0);
  public static final Type TYPE = Sys.loadType(BSize.class);
  public Type getType() { return TYPE; }

  public final double width, height;

  private BSize(double width, double height) { this.width = width; this.height = height; }

  public static BSize make(double width, double height) { return new BSize(width, height); }

  public boolean equals(Object o) { return o instanceof BSize && ((BSize)o).width == width && ((BSize)o).height == height; }
  public int hashCode() { return toString().hashCode(); }
  public String toString() { return width + "," + height; }
}
