/* Stand-in for the host framework's double simple, written from clCBus's callers. */
package javax.baja.sys;

public final class BDouble
  extends BSimple
  implements Num
{
  public static final BDouble DEFAULT = new BDouble((double)0);
  public static final Type TYPE = Sys.loadType(BDouble.class);
  public Type getType() { return TYPE; }

  private final double v;
  private BDouble(double v) { this.v = v; }

  public static BDouble make(double v) { return v == 0 ? DEFAULT : new BDouble(v); }
  public static BDouble make(String s) { return make(Double.parseDouble(s.trim())); }

  public int getInt() { return (int)v; }
  public long getLong() { return (long)v; }
  public float getFloat() { return (float)v; }
  public double getDouble() { return (double)v; }
  public boolean equals(Object o) { return o instanceof BDouble && Double.compare(((BDouble)o).v, v) == 0; }
  public int hashCode() { return Double.valueOf(v).hashCode(); }
  public String toString() { return String.valueOf(v); }
}
