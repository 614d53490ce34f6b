/* Stand-in for the host framework's vector (a struct holding an ordered list of dynamic values),
   written from clCBus's callers. */
package javax.baja.sys;

public class BVector
  extends BStruct
{
  public static final Type TYPE = Sys.loadType(BVector.class);
  public Type getType() { return TYPE; }

  public BVector() { }

  public Property add(String name, BValue value) { return add(name, value, 0); }

  public Property add(String name, BValue value, int flags)
  {
    Property p = addEntry(name, value, flags, BFacets.NULL);
    fireChanged(p, null);
    return p;
  }

  public void remove(String name) { removeEntry(name); }

  public void remove(Property p) { removeEntry(p.getName()); }

  /** Removes the dynamic property holding the value. */
  public void remove(BValue value)
  {
    for (Property p : getDynamicPropertiesArray()) if (get(p) == value) { removeEntry(p.getName()); return; }
    throw new NoSuchSlotException("value not in vector");
  }

  /** Leases the components it holds, to the given depth (as BComponent.lease). */
  public void lease(int depth) { if (depth > 0) for (BComponent c : getChildren(BComponent.class)) c.lease(depth - 1); }

  public void removeAll() { removeAll(null); }

  public void removeAll(Context cx) { for (Property p : getDynamicPropertiesArray()) removeEntry(p.getName()); }
}
