/* Stand-in for the host framework's long simple, written from clCBus's callers. */
package javax.baja.sys;

/**
 * Immutable long wrapper: zero yields the shared DEFAULT, and getInt keeps only the low 32 bits.
 */
public final class BLong
  extends BSimple
  implements Num
{
  public static final BLong DEFAULT = new BLong((long)0);
  public static final Type TYPE = Sys.loadType(BLong.class);
  public Type getType() { return TYPE; }

  private final long v;
  private BLong(long v) { this.v = v; }

  public static BLong make(long v) { return v == 0 ? DEFAULT : new BLong(v); }
  public static BLong make(String s) { return make(Long.parseLong(s.trim())); }

  public int getInt() { return (int)v; }
  public long getLong() { return (long)v; }
  public float getFloat() { return (float)v; }
  public double getDouble() { return (double)v; }
  public boolean equals(Object o) { return o instanceof BLong && ((BLong)o).v == v; }
  public int hashCode() { return Long.valueOf(v).hashCode(); }
  public String toString() { return String.valueOf(v); }
}
