/* Stand-in for the host framework's root object class, written from clCBus's callers. */
package javax.baja.sys;

public abstract class BObject
{
  public static final Type TYPE = Sys.loadType(BObject.class);

  public Type getType() { return Sys.loadType(getClass()); }

  public boolean isComponent() { return false; }

  public BComponent asComponent() { return (BComponent)this; }

  public BIcon getIcon() { return null; }

  public String toString(Context cx) { return toString(); }
}
