/* Stand-in for the host framework's duplicate-slot-name exception, written from clCBus's callers. */
package javax.baja.sys;

public class DuplicateSlotException
  extends BajaRuntimeException
{
  public DuplicateSlotException(String msg) { super(msg); }
}
