/* Stand-in for the host framework's float simple, written from clCBus's callers. */
package javax.baja.sys;

public final class BFloat
  extends BSimple
  implements Num
{
  public static final BFloat DEFAULT = new BFloat((float)0);
  public static final BFloat POSITIVE_INFINITY = new BFloat(Float.POSITIVE_INFINITY);
  public static final BFloat NEGATIVE_INFINITY = new BFloat(Float.NEGATIVE_INFINITY);
  public static final Type TYPE = Sys.loadType(BFloat.class);
  public Type getType() { return TYPE; }

  private final float v;
  private BFloat(float v) { this.v = v; }

  public static BFloat make(float v) { return v == 0 ? DEFAULT : new BFloat(v); }
  public static BFloat make(String s) { return make(Float.parseFloat(s.trim())); }

  public int getInt() { return (int)v; }
  public long getLong() { return (long)v; }
  public float getFloat() { return (float)v; }
  public double getDouble() { return (double)v; }
  public boolean equals(Object o) { return o instanceof BFloat && Float.compare(((BFloat)o).v, v) == 0; }
  public int hashCode() { return Float.valueOf(v).hashCode(); }
  public String toString() { return String.valueOf(v); }
}
