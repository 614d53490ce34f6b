/* Stand-in for the host framework's cursor interface, written from clCBus's callers. */
package javax.baja.sys;

public interface Cursor<E>
{
  boolean next();

  E get();

  /** Releases the cursor; the in-memory stand-ins hold nothing to release. */
  default void close() {}
}
