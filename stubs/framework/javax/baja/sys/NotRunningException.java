/* Stand-in for the host framework's "component not running" exception, written from clCBus's callers. */
package javax.baja.sys;

public class NotRunningException
  extends BajaRuntimeException
{
  public NotRunningException() { }
  public NotRunningException(String msg) { super(msg); }
}
