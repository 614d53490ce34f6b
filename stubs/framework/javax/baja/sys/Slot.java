/* Stand-in for the host framework's slot (named member of a complex: property, action or topic),
   written from clCBus's callers. A frozen slot is made in its class's static initializer; it learns
   its declaring class from the caller frame and its name from the static field that holds it. */
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class Slot
{
  volatile String name;
  final String declarer;      // declaring class name of a frozen slot, null when dynamic
  final int flags;
  final BFacets facets;

  Slot(String name, String declarer, int flags, BFacets facets)
  {
    this.name = name;
    this.declarer = declarer;
    this.flags = flags;
    this.facets = facets == null ? BFacets.NULL : facets;
  }

  /** Class name of the first caller frame outside this package's slot factories. */
  static String callerClass()
  {
    for (StackTraceElement e : new Throwable().getStackTrace())
    {
      String c = e.getClassName();
      if (!c.equals(Slot.class.getName()) && !c.equals(Property.class.getName()) && !c.equals(Action.class.getName())
          && !c.equals(Topic.class.getName()) && !c.equals(BComplex.class.getName()) && !c.equals(BComponent.class.getName()))
        return c;
    }
    return null;
  }

  public String getName()
  {
    if (name == null && declarer != null)
    {
      try
      {
        Class<?> c = Class.forName(declarer, false, Slot.class.getClassLoader());
        for (Field f : c.getFields())
          if (Modifier.isStatic(f.getModifiers()) && Slot.class.isAssignableFrom(f.getType()) && f.get(null) == this)
          { name = f.getName(); break; }
      }
      catch (Exception e) { throw new BajaRuntimeException("cannot name slot of " + declarer, e); }
    }
    return name;
  }

  public String getDisplayName(Context cx) { return getName(); }

  public BFacets getFacets() { return facets; }

  public boolean isFrozen() { return declarer != null; }
  public boolean isDynamic() { return declarer == null; }

  public boolean isProperty() { return false; }
  public boolean isAction() { return false; }
  public boolean isTopic() { return false; }

  public Property asProperty() { return (Property)this; }

  public String toString() { return getName(); }
}
