/* Stand-in for the host framework's action slot, written from clCBus's callers. A dynamic action
   added as a BAction value delegates to that value. */
package javax.baja.sys;

public class Action
  extends Slot
{
  final BValue argDefault;
  BAction impl;

  Action(String name, String declarer, int flags, BValue argDefault, BFacets facets)
  {
    super(name, declarer, flags, facets);
    this.argDefault = argDefault;
  }

  public BValue getParameterDefault() { return impl != null ? impl.getParameterDefault() : argDefault; }

  public Type getParameterType()
  {
    if (impl != null) return impl.getParameterType();
    return argDefault == null ? null : argDefault.getType();
  }

  public boolean isAction() { return true; }
}
