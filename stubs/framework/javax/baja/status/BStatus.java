/* Stand-in for the host framework's status (a set of condition bits plus optional facets such as
   "activeLevel"), written from clCBus's callers. No bit set means ok. */
package javax.baja.status;

import javax.baja.gx.BColor;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Immutable status: a bit set of conditions plus facets. Every factory returns an instance instead
 * of changing one, and make(int) returns the shared ok instance when given zero bits. Each makeX
 * helper sets or clears one bit and keeps the base status's facets.
 */
public final class BStatus
  extends BSimple
{
  public static final int DISABLED      = 0x01;
  public static final int FAULT         = 0x02;
  public static final int DOWN          = 0x04;
  public static final int ALARM         = 0x08;
  public static final int STALE         = 0x10;
  public static final int OVERRIDDEN    = 0x20;
  public static final int NULL          = 0x40;
  public static final int UNACKED_ALARM = 0x80;

  private static final String[] NAMES = { "disabled", "fault", "down", "alarm", "stale", "overridden", "null", "unackedAlarm" };

  public static final BStatus ok = new BStatus(0, BFacets.NULL);
  public static final BStatus nullStatus = new BStatus(NULL, BFacets.NULL);
  public static final BStatus DEFAULT = ok;
  public static final Type TYPE = Sys.loadType(BStatus.class);
  public Type getType() { return TYPE; }

  private final int bits;
  private final BFacets facets;

  private BStatus(int bits, BFacets facets) { this.bits = bits; this.facets = facets; }

  public static BStatus make(int bits) { return bits == 0 ? ok : new BStatus(bits, BFacets.NULL); }

  /** The base status's facets with the given bits. */
  public static BStatus make(BStatus base, int bits) { return base.facets.isNull() ? make(bits) : new BStatus(bits, base.facets); }

  /** The base status with the facet key set to the value. */
  public static BStatus make(BStatus base, String key, BObject value) { return new BStatus(base.bits, BFacets.make(base.facets, BFacets.make(key, value))); }

  private static BStatus with(BStatus s, int bit, boolean on) { return make(s, on ? s.bits | bit : s.bits & ~bit); }

  public static BStatus makeDisabled(BStatus s, boolean on) { return with(s, DISABLED, on); }
  public static BStatus makeFault(BStatus s, boolean on) { return with(s, FAULT, on); }
  public static BStatus makeDown(BStatus s, boolean on) { return with(s, DOWN, on); }
  public static BStatus makeAlarm(BStatus s, boolean on) { return with(s, ALARM, on); }
  public static BStatus makeStale(BStatus s, boolean on) { return with(s, STALE, on); }
  public static BStatus makeOverridden(BStatus s, boolean on) { return with(s, OVERRIDDEN, on); }
  public static BStatus makeNull(BStatus s, boolean on) { return with(s, NULL, on); }

  public int getBits() { return bits; }
  public boolean getBit(int bit) { return (bits & bit) != 0; }
  public BFacets getFacets() { return facets; }

  public boolean isDisabled() { return getBit(DISABLED); }
  public boolean isFault() { return getBit(FAULT); }
  public boolean isDown() { return getBit(DOWN); }
  public boolean isStale() { return getBit(STALE); }
  public boolean isOverridden() { return getBit(OVERRIDDEN); }
  public boolean isNull() { return getBit(NULL); }
  /** Neither disabled, fault, down, stale nor null. */
  public boolean isValid() { return (bits & (DISABLED | FAULT | DOWN | STALE | NULL)) == 0; }
  /** Table colours of the status: null when it has none of its own (ok, overridden, null). */
  public BColor getForegroundColor(Context cx) { return background() == null ? null : BColor.black; }
  public BColor getBackgroundColor(Context cx) { return background(); }
  private BColor background()
  {
    return isDisabled() ? BColor.lightGray : isFault() ? BColor.orange : isDown() ? BColor.yellow
      : getBit(ALARM) ? BColor.red : isStale() ? BColor.darkSeaGreen : null;
  }

  public boolean equals(Object o) { return o instanceof BStatus && ((BStatus)o).bits == bits && ((BStatus)o).facets.equals(facets); }
  public int hashCode() { return bits; }

  /** E.g. "{ok}", "{down,stale}". */
  public String toString()
  {
    if (bits == 0) return "{ok}";
    StringBuilder sb = new StringBuilder("{");
    for (int i = 0; i < NAMES.length; i++) if (getBit(1 << i)) sb.append(sb.length() > 1 ? "," : "").append(NAMES[i]);
    return sb.append('}').toString();
  }
}
