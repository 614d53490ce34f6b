/* Stand-in for the host framework's icon reference; it holds its ord only (nothing is painted).
   Written from clCBus's callers. */
package javax.baja.sys;

import javax.baja.naming.BOrd;

public final class BIcon
  extends BSimple
{
  public static final Type TYPE = Sys.loadType(BIcon.class);
  public Type getType() { return TYPE; }

  private final BOrd ord;

  private BIcon(BOrd ord) { this.ord = ord; }

  public static BIcon make(String ord) { return new BIcon(BOrd.make(ord)); }

  /** One of the host's standard icons, by file name. */
  public static BIcon std(String name) { return make("module://icons/x16/" + name); }

  public BOrd getOrd() { return ord; }

  public String toString() { return ord.toString(); }
}
