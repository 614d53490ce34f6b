/* Stand-in for the host framework's layout constraint value, written from clCBus's callers (BLayout.FILL). */
package javax.baja.ui;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BLayout
  extends BSimple
{
  public static final BLayout FILL = new BLayout("fill");
  public static final BLayout DEFAULT = FILL;
  public static final Type TYPE = Sys.loadType(BLayout.class);
  public Type getType() { return TYPE; }

  private final String s;
  private BLayout(String s) { this.s = s; }
  public String toString() { return s; }
}
