/* Stand-in for the host framework's immutable value class, written from clCBus's callers. */
package javax.baja.sys;

public abstract class BSimple
  extends BValue
{
  public static final Type TYPE = Sys.loadType(BSimple.class);

  public BValue newCopy() { return this; }

  /** Text form; subclasses give their own. */
  public String encodeToString() { return toString(); }
}
