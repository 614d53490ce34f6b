/* Stand-in for the host framework's unique id value, written from clCBus's callers
   (CBusAlarmSupport: new BAlarmRecord(BUuid.make())). */
package javax.baja.util;

import java.util.UUID;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUuid
  extends BSimple
{
  public static final BUuid DEFAULT = new BUuid(new UUID(0, 0));
  public static final Type TYPE = Sys.loadType(BUuid.class);
  public Type getType() { return TYPE; }

  private final UUID id;

  private BUuid(UUID id) { this.id = id; }

  /** A new random id. */
  public static BUuid make() { return new BUuid(UUID.randomUUID()); }

  public boolean equals(Object o) { return o instanceof BUuid && ((BUuid)o).id.equals(id); }
  public int hashCode() { return id.hashCode(); }
  public String toString() { return id.toString(); }
}
