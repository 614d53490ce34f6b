/* Stand-in for the host framework's singleton object base, written from clCBus's callers. */
package javax.baja.sys;

public abstract class BSingleton
  extends BObject
{
  public static final Type TYPE = Sys.loadType(BSingleton.class);
  public Type getType() { return TYPE; }

  protected BSingleton() { }
}
