/* Stand-in for the host framework's plain Context implementation, written from clCBus's callers. */
package javax.baja.sys;

public class BasicContext
  implements Context
{
  public BasicContext() { }
}
