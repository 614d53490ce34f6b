/* Stand-in for the host framework's "ord cannot be resolved" exception, written from clCBus's callers. */
package javax.baja.naming;

import javax.baja.sys.BajaRuntimeException;

public class UnresolvedException
  extends BajaRuntimeException
{
  public UnresolvedException(String msg) { super(msg); }
}
