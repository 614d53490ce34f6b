/* Stand-in for the host framework's value class (anything a property can hold), written from clCBus's callers. */
package javax.baja.sys;

public abstract class BValue
  extends BObject
{
  public static final Type TYPE = Sys.loadType(BValue.class);

  /** Simples are immutable and return themselves; complexes return a deep copy. */
  public abstract BValue newCopy();

  public BValue newCopy(boolean exact) { return newCopy(); }

  public boolean equivalent(Object o) { return equals(o); }
}
