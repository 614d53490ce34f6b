/* Stand-in for the host framework's ping health record of a network or device, written from the
   behaviour clCBus's callers depend on (pingOk/pingFail on BCBusNetwork and BCBusDevice): whether
   the last ping was ok, when the last ok and failed pings were, and why the last one failed. */
package javax.baja.driver;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPingHealth
  extends BStruct
{
  public static final Property healthy = newProperty(Flags.READONLY, true, null);
  public static final Property lastOkTime = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public static final Property lastFailTime = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public static final Property lastFailCause = newProperty(Flags.READONLY, "", null);

  public static final Type TYPE = Sys.loadType(BPingHealth.class);
  public Type getType() { return TYPE; }

  public BPingHealth() { }

  void ok()
  {
    setBoolean(healthy, true, null);
    set(lastOkTime, BAbsTime.now(), null);
  }

  void fail(String cause)
  {
    setBoolean(healthy, false, null);
    set(lastFailTime, BAbsTime.now(), null);
    setString(lastFailCause, cause == null ? "" : cause, null);
  }
}
