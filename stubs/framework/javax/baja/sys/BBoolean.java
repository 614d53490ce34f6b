/* Stand-in for the host framework's boolean simple, written from clCBus's callers. */
package javax.baja.sys;

/**
 * Only two shared instances exist; every make returns one of them.
 */
public final class BBoolean
  extends BSimple
{
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;
  public static final Type TYPE = Sys.loadType(BBoolean.class);
  public Type getType() { return TYPE; }

  private final boolean v;
  private BBoolean(boolean v) { this.v = v; }

  public static BBoolean make(boolean v) { return v ? TRUE : FALSE; }
  public static BBoolean make(String s) { return make(Boolean.parseBoolean(s.trim())); }

  public boolean getBoolean() { return v; }
  public String toString() { return String.valueOf(v); }
}
