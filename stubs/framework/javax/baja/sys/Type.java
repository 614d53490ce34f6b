/* Stand-in for the host framework's type descriptor, written from clCBus's callers. A Type wraps a
   class; its spec is "module:Name" (the class name less its leading B). It collects the frozen
   slots (public static Property/Action/Topic fields of the class and its superclasses) on first use. */
package javax.baja.sys;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class Type
{
  private final Class<?> cls;
  private final String module;
  private final String name;
  private volatile Slot[] slots;

  Type(Class<?> cls, String module, String name)
  {
    this.cls = cls;
    this.module = module;
    this.name = name;
  }

  public String getModuleName() { return module; }
  public String getTypeName() { return name; }
  public String getTypeSpec() { return module + ":" + name; }
  public String getDisplayName(Context cx) { return name; }
  public String toString() { return getTypeSpec(); }

  public javax.baja.registry.TypeInfo getTypeInfo() { return new javax.baja.registry.TypeInfo(this); }

  public boolean is(Type t) { return t != null && t.cls.isAssignableFrom(cls); }

  public Type getSuperType()
  {
    Class<?> s = cls.getSuperclass();
    return s == null || !BObject.class.isAssignableFrom(s) ? null : Sys.loadType(s);
  }

  /** The shared DEFAULT instance of a simple (e.g. a frozen enum), else a new instance. */
  public BObject getInstance()
  {
    try
    {
      if (BSimple.class.isAssignableFrom(cls))
      {
        try
        {
          Field f = cls.getField("DEFAULT");
          if (Modifier.isStatic(f.getModifiers()) && cls.isInstance(f.get(null))) return (BObject)f.get(null);
        }
        catch (NoSuchFieldException e) { }
      }
      Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BObject)c.newInstance();
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("cannot make instance of " + this, e);
    }
  }

  /** Frozen slots in declaration order, superclass slots first; a redeclared name replaces the inherited slot. */
  Slot[] getSlots()
  {
    Slot[] s = slots;
    if (s != null) return s;
    List<Class<?>> chain = new ArrayList<Class<?>>();
    for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) chain.add(0, c);
    LinkedHashMap<String, Slot> map = new LinkedHashMap<String, Slot>();
    boolean complete = true;
    for (Class<?> c : chain)
    {
      for (Field f : c.getDeclaredFields())
      {
        int m = f.getModifiers();
        if (!Modifier.isStatic(m) || !Modifier.isPublic(m) || !Slot.class.isAssignableFrom(f.getType())) continue;
        Slot slot;
        try { f.setAccessible(true); slot = (Slot)f.get(null); }
        catch (Exception e) { slot = null; }
        if (slot == null) { complete = false; continue; }  // still in static init: look again later
        if (slot.name == null) slot.name = f.getName();
        map.put(slot.getName(), slot);
      }
    }
    s = map.values().toArray(new Slot[map.size()]);
    if (complete) slots = s;
    return s;
  }
}
