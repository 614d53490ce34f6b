/* Stand-in for the host framework's int simple, written from clCBus's callers. */
package javax.baja.sys;

/**
 * Immutable int wrapper: make returns the shared DEFAULT for zero, and a new instance on each
 * other call.
 */
public final class BInteger
  extends BSimple
  implements Num
{
  public static final BInteger DEFAULT = new BInteger((int)0);
  public static final Type TYPE = Sys.loadType(BInteger.class);
  public Type getType() { return TYPE; }

  private final int v;
  private BInteger(int v) { this.v = v; }

  public static BInteger make(int v) { return v == 0 ? DEFAULT : new BInteger(v); }
  public static BInteger make(String s) { return make(Integer.parseInt(s.trim())); }

  public int getInt() { return (int)v; }
  public long getLong() { return (long)v; }
  public float getFloat() { return (float)v; }
  public double getDouble() { return (double)v; }
  public boolean equals(Object o) { return o instanceof BInteger && ((BInteger)o).v == v; }
  public int hashCode() { return Integer.valueOf(v).hashCode(); }
  public String toString() { return String.valueOf(v); }
}
