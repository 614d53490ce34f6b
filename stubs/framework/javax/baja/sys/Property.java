/* Stand-in for the host framework's property slot, written from clCBus's callers. */
package javax.baja.sys;

public class Property
  extends Slot
{
  BValue def;     // a dynamic property's default is its current value

  Property(String name, String declarer, int flags, BValue def, BFacets facets)
  {
    super(name, declarer, flags, facets);
    this.def = def;
  }

  public BValue getDefaultValue() { return def; }

  public Type getType() { return def == null ? BValue.TYPE : def.getType(); }

  public boolean isProperty() { return true; }
}
