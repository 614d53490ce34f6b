/* Stand-in for the host framework's string simple, written from clCBus's callers. */
package javax.baja.sys;

/**
 * Immutable string wrapper: null or empty input yields the shared DEFAULT.
 */
public final class BString
  extends BSimple
{
  public static final BString DEFAULT = new BString("");
  public static final Type TYPE = Sys.loadType(BString.class);
  public Type getType() { return TYPE; }

  private final String v;
  private BString(String v) { this.v = v; }

  public static BString make(String v) { return v == null || v.isEmpty() ? DEFAULT : new BString(v); }

  public String getString() { return v; }
  public boolean equals(Object o) { return o instanceof BString && ((BString)o).v.equals(v); }
  public int hashCode() { return v.hashCode(); }
  public String toString() { return v; }
}
