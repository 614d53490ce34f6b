/* Stand-in for the host framework's missing-slot exception, written from clCBus's callers. */
package javax.baja.sys;

public class NoSuchSlotException
  extends BajaRuntimeException
{
  public NoSuchSlotException(String msg) { super(msg); }
}
