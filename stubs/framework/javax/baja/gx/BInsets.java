/* Stand-in for the host framework's insets value (margins/padding), written from clCBus's callers
   (BInsets.make(top, right, bottom, left), DEFAULT). */
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Holds four margins in top, right, bottom, left order; equality compares their space-joined text.
 */
public final class BInsets
  extends BSimple
{
  public static final BInsets DEFAULT = new BInsets(0, 0, 0, 0);
  public static final Type TYPE = Sys.loadType(BInsets.class);
  public Type getType() { return TYPE; }

  public final double top, right, bottom, left;

  private BInsets(double top, double right, double bottom, double left)
  { this.top = top; this.right = right; this.bottom = bottom; this.left = left; }

  public static BInsets make(double top, double right, double bottom, double left) { return new BInsets(top, right, bottom, left); }

  public boolean equals(Object o) { return o instanceof BInsets && o.toString().equals(toString()); }
  public int hashCode() { return toString().hashCode(); }
  public String toString() { return top + " " + right + " " + bottom + " " + left; }
}
