/* Stand-in for the host framework's call context, written from clCBus's callers. */
package javax.baja.sys;

public interface Context
{
  /** Passed when a value is being restored rather than changed by a user. */
  Context decoding = new BasicContext() { public String toString() { return "Context.decoding"; } };
}
