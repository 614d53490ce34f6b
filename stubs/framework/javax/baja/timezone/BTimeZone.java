/* Stand-in for the host framework's time zone, written from clCBus's callers: wraps a java.util.TimeZone. */
package javax.baja.timezone;

import java.util.TimeZone;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTimeZone
  extends BSimple
{
  public static final BTimeZone UTC = new BTimeZone(TimeZone.getTimeZone("UTC"));
  /** The local time zone. */
  public static final BTimeZone DEFAULT = new BTimeZone(TimeZone.getDefault());
  public static final Type TYPE = Sys.loadType(BTimeZone.class);
  public Type getType() { return TYPE; }

  private final TimeZone tz;
  private BTimeZone(TimeZone tz) { this.tz = tz; }

  public static BTimeZone make(String id) { return new BTimeZone(TimeZone.getTimeZone(id)); }

  public TimeZone getJavaTimeZone() { return tz; }

  public String getId() { return tz.getID(); }

  public boolean equals(Object o) { return o instanceof BTimeZone && ((BTimeZone)o).tz.getID().equals(tz.getID()); }
  public int hashCode() { return tz.getID().hashCode(); }
  public String toString() { return tz.getID(); }
}
