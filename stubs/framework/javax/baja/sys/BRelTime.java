/* Stand-in for the host framework's relative time (a duration in millis), written from clCBus's callers. */
package javax.baja.sys;

/**
 * Immutable millisecond duration: zero yields the shared DEFAULT, and the unit factories multiply
 * in long, so makeDays(30) gives 2,592,000,000 ms; getSeconds and getMinutes truncate toward zero.
 */
public final class BRelTime
  extends BSimple
  implements Comparable<Object>
{
  public static final BRelTime DEFAULT = new BRelTime(0);
  public static final Type TYPE = Sys.loadType(BRelTime.class);
  public Type getType() { return TYPE; }

  private final long ms;
  private BRelTime(long ms) { this.ms = ms; }

  public static BRelTime make(long millis) { return millis == 0 ? DEFAULT : new BRelTime(millis); }
  public static BRelTime makeSeconds(int s) { return make(s * 1000L); }
  public static BRelTime makeMinutes(int m) { return make(m * 60000L); }
  public static BRelTime makeHours(int h) { return make(h * 3600000L); }
  public static BRelTime makeDays(int d) { return make(d * 86400000L); }

  public long getMillis() { return ms; }
  public int getSeconds() { return (int)(ms / 1000L); }
  public int getMinutes() { return (int)(ms / 60000L); }

  public BRelTime add(BRelTime t) { return make(ms + t.ms); }
  public BRelTime subtract(BRelTime t) { return make(ms - t.ms); }

  public int compareTo(Object o) { return Long.compare(ms, ((BRelTime)o).ms); }
  public boolean equals(Object o) { return o instanceof BRelTime && ((BRelTime)o).ms == ms; }
  public int hashCode() { return (int)(ms ^ (ms >>> 32)); }
  public String toString() { return ms + "ms"; }
}
