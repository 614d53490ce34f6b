/* Stand-in for the host framework's complex value (a value made of named slots), written from
   clCBus's callers. Each instance holds one entry per slot: the frozen slots of its Type (property
   defaults copied per instance: complexes deep-copied, simples shared) followed by dynamic slots.
   A set or add notifies the nearest component up the tree (changed/added/removed callbacks). */
package javax.baja.sys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The slot table is built lazily on first access from the Type's frozen slots. After that, each
 * add, remove, rename or reorder builds a new array and map and swaps them in through publish()
 * instead of editing them in place. A complex value has at most one parent: set() and addEntry()
 * reject a value that already has one, and removal or replacement clears the old value's parent.
 * newCopy() rebuilds the object through the no-arg constructor and copies each property into it.
 */
public abstract class BComplex
  extends BValue
{
  public static final Type TYPE = Sys.loadType(BComplex.class);

  static final class Entry
  {
    Slot slot;
    volatile BValue value;
    volatile int flags;
    volatile BFacets facets;
    volatile String displayName;
    Entry(Slot slot, BValue value, int flags, BFacets facets)
    { this.slot = slot; this.value = value; this.flags = flags; this.facets = facets; }
  }

  private volatile Entry[] entries;
  private volatile HashMap<String, Entry> byName;
  volatile BComplex parent;
  volatile Property propInParent;

//////////////////////////////////////////////////////////////// slot factories

  protected static Property newProperty(int flags, BValue def) { return newProperty(flags, def, null); }
  protected static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(null, Slot.callerClass(), flags, def, facets); }
  protected static Property newProperty(int flags, boolean def, BFacets facets) { return newProperty(flags, BBoolean.make(def), facets); }
  protected static Property newProperty(int flags, int def, BFacets facets) { return newProperty(flags, BInteger.make(def), facets); }
  protected static Property newProperty(int flags, long def, BFacets facets) { return newProperty(flags, BLong.make(def), facets); }
  protected static Property newProperty(int flags, float def, BFacets facets) { return newProperty(flags, BFloat.make(def), facets); }
  protected static Property newProperty(int flags, double def, BFacets facets) { return newProperty(flags, BDouble.make(def), facets); }
  protected static Property newProperty(int flags, String def, BFacets facets) { return newProperty(flags, BString.make(def), facets); }

//////////////////////////////////////////////////////////////// slots

  private Entry[] entries()
  {
    Entry[] e = entries;
    if (e != null) return e;
    synchronized (this)
    {
      if (entries != null) return entries;
      Slot[] frozen = Sys.loadType(getClass()).getSlots();
      List<Entry> list = new ArrayList<Entry>();
      for (Slot s : frozen)
      {
        BValue v = null;
        if (s instanceof Property)
        {
          v = ((Property)s).def;
          if (v instanceof BComplex) v = ((BComplex)v).newCopy();
        }
        Entry en = new Entry(s, v, s.flags, s.facets);
        list.add(en);
        if (v instanceof BComplex) ((BComplex)v).setParent(this, (Property)s);
      }
      publish(list);
      return entries;
    }
  }

  private void publish(List<Entry> list)
  {
    HashMap<String, Entry> m = new HashMap<String, Entry>();
    for (Entry e : list) m.put(e.slot.getName(), e);
    byName = m;
    entries = list.toArray(new Entry[list.size()]);
  }

  private List<Entry> entryList() { List<Entry> l = new ArrayList<Entry>(); for (Entry e : entries()) l.add(e); return l; }

  Entry entry(String name) { entries(); return byName.get(name); }

  Entry entry(Slot s)
  {
    if (s == null) throw new NullPointerException("slot");
    Entry e = entry(s.getName());
    if (e == null) throw new NoSuchSlotException(getType() + "." + s.getName());
    return e;
  }

  void setParent(BComplex p, Property prop) { parent = p; propInParent = prop; }

  public BComplex loadSlots() { return this; }

  public Slot getSlot(String name) { Entry e = entry(name); return e == null ? null : e.slot; }

  public Property getProperty(String name) { Slot s = getSlot(name); return s instanceof Property ? (Property)s : null; }

  public Action getAction(String name) { Slot s = getSlot(name); return s instanceof Action ? (Action)s : null; }

  public SlotCursor<Slot> getSlots() { return new SlotCursor<Slot>(this, all(Slot.class, false)); }

  public SlotCursor<Property> getProperties() { return new SlotCursor<Property>(this, all(Property.class, false)); }

  public Property[] getPropertiesArray() { List<Property> l = all(Property.class, false); return l.toArray(new Property[l.size()]); }

  public Property[] getDynamicPropertiesArray() { List<Property> l = all(Property.class, true); return l.toArray(new Property[l.size()]); }

  public Action[] getActionsArray() { List<Action> l = all(Action.class, false); return l.toArray(new Action[l.size()]); }

  @SuppressWarnings("unchecked")
  private <T extends Slot> List<T> all(Class<T> c, boolean dynamicOnly)
  {
    List<T> l = new ArrayList<T>();
    for (Entry e : entries()) if (c.isInstance(e.slot) && (!dynamicOnly || e.slot.isDynamic())) l.add((T)e.slot);
    return l;
  }

  /** Child values of the given class, in slot order. */
  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> c)
  {
    List<T> l = new ArrayList<T>();
    for (Entry e : entries()) if (e.slot instanceof Property && c.isInstance(e.value)) l.add((T)e.value);
    return l.toArray((T[])java.lang.reflect.Array.newInstance(c, l.size()));
  }

  public int getFlags(Slot s) { return entry(s).flags; }

  public void setFlags(Slot s, int flags) { setFlags(s, flags, null); }

  /**
   * Stores the flags without any callback or component event and ignores the context, whereas in
   * the framework a flag change on a component also reaches flagsChanged() and its subscribers.
   */
  public void setFlags(Slot s, int flags, Context cx) { entry(s).flags = flags; }

  public BFacets getSlotFacets(Slot s) { return entry(s).facets; }

  public void setFacets(Slot s, BFacets facets) { setFacets(s, facets, null); }

  /**
   * Stores the facets without any callback or component event and ignores the context, whereas in
   * the framework a facet change on a component also reaches facetsChanged() and its subscribers.
   */
  public void setFacets(Slot s, BFacets facets, Context cx) { entry(s).facets = facets == null ? BFacets.NULL : facets; }

//////////////////////////////////////////////////////////////// tree

  public BComplex getParent() { return parent; }

  public BComponent getParentComponent() { return parent instanceof BComponent ? (BComponent)parent : null; }

  public Property getPropertyInParent() { return propInParent; }

  public String getName() { return propInParent == null ? null : propInParent.getName(); }

  /** The display name set on the slot in the parent, else the slot name. */
  public String getDisplayName(Context cx) { return parent == null ? getName() : parent.getDisplayName(propInParent, cx); }

  /** The display name set on the slot, else its name unescaped ("Room$20Temp" shows "Room Temp"). */
  public String getDisplayName(Slot s, Context cx) { String d = entry(s).displayName; return d != null ? d : javax.baja.naming.SlotPath.unescape(s.getName()); }

  /** Path of escaped slot names from the root, e.g. "/Drivers/CBusNetwork"; "/" for the root. */
  public javax.baja.naming.SlotPath getSlotPath()
  {
    StringBuilder sb = new StringBuilder();
    for (BComplex c = this; c.parent != null; c = c.parent) sb.insert(0, "/" + c.getName());
    return new javax.baja.naming.SlotPath(sb.length() == 0 ? "/" : sb.toString());
  }

  public javax.baja.naming.BOrd getSlotPathOrd() { return javax.baja.naming.BOrd.make("slot:" + getSlotPath().getBody()); }

  public javax.baja.naming.BOrd getNavOrd() { return getSlotPathOrd(); }

//////////////////////////////////////////////////////////////// get / set

  public BValue get(Property p) { return entry(p).value; }

  public BValue get(String name) { Entry e = entry(name); return e == null ? null : e.value; }

  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }
  public int getInt(Property p) { return ((Num)get(p)).getInt(); }
  public long getLong(Property p) { return ((Num)get(p)).getLong(); }
  public float getFloat(Property p) { return ((Num)get(p)).getFloat(); }
  public double getDouble(Property p) { return ((Num)get(p)).getDouble(); }
  public String getString(Property p) { return get(p).toString(); }

  public void setBoolean(Property p, boolean v) { set(p, BBoolean.make(v), null); }
  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public void setInt(Property p, int v) { set(p, BInteger.make(v), null); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public void setLong(Property p, long v) { set(p, BLong.make(v), null); }
  public void setLong(Property p, long v, Context cx) { set(p, BLong.make(v), cx); }
  public void setFloat(Property p, float v) { set(p, BFloat.make(v), null); }
  public void setFloat(Property p, float v, Context cx) { set(p, BFloat.make(v), cx); }
  public void setDouble(Property p, double v) { set(p, BDouble.make(v), null); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }
  public void setString(Property p, String v) { set(p, BString.make(v), null); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

  public void set(Property p, BValue v) { set(p, v, null); }

  public void set(String name, BValue v) { set(name, v, null); }

  public void set(String name, BValue v, Context cx)
  {
    Property p = getProperty(name);
    if (p == null) throw new NoSuchSlotException(getType() + "." + name);
    set(p, v, cx);
  }

  /** Sets the value; a complex value must not have another parent. Fires changed(). */
  public void set(Property p, BValue v, Context cx)
  {
    if (v == null) throw new NullPointerException("value of " + p.getName());
    Entry e = entry(p);
    BValue old = e.value;
    if (old == v) return;
    if (v instanceof BComplex)
    {
      BComplex c = (BComplex)v;
      if (c.parent != null) throw new IllegalArgumentException("value already parented: " + c.getSlotPath());
      c.setParent(this, (Property)e.slot);
    }
    e.value = v;
    if (e.slot.isDynamic()) ((Property)e.slot).def = v;
    if (old instanceof BComplex) ((BComplex)old).setParent(null, null);
    childReplaced(old, v);
    fireChanged((Property)e.slot, cx);
  }

  /** Lets a component stop a replaced child component and start the new one. */
  void childReplaced(BValue oldValue, BValue newValue) { }

  /** changed() on this if a component, else on the nearest component up, with the property that leads here. */
  void fireChanged(Property p, Context cx)
  {
    BComplex c = this;
    while (c != null && !(c instanceof BComponent)) { p = c.propInParent; c = c.parent; }
    if (c != null) ((BComponent)c).changedEvent(p, cx);
  }

//////////////////////////////////////////////////////////////// dynamic slots (exposed by BComponent/BVector)

  Property addEntry(String name, BValue v, int flags, BFacets facets)
  {
    if (name == null) { int i = 1; while (getSlot("_" + i) != null) i++; name = "_" + i; }  // no name given
    if (name.endsWith("?")) { String b = name.substring(0, name.length() - 1); name = b; for (int i = 1; getSlot(name) != null; i++) name = b + i; }  // "x?": x, else x1, x2, ...
    Slot slot;
    synchronized (this)
    {
      if (entry(name) != null) throw new DuplicateSlotException(name);
      if (v instanceof BAction)
      {
        Action a = new Action(name, null, flags, null, facets);
        a.impl = (BAction)v;
        slot = a;
      }
      else slot = new Property(name, null, flags, v, facets);
      if (v instanceof BComplex)
      {
        BComplex c = (BComplex)v;
        if (c.parent != null) throw new IllegalArgumentException("value already parented: " + c.getSlotPath());
        c.setParent(this, slot instanceof Property ? (Property)slot : null);
      }
      List<Entry> l = entryList();
      l.add(new Entry(slot, v, flags, facets == null ? BFacets.NULL : facets));
      publish(l);
    }
    return slot instanceof Property ? (Property)slot : null;
  }

  BValue removeEntry(String name)
  {
    Entry e;
    synchronized (this)
    {
      e = entry(name);
      if (e == null) throw new NoSuchSlotException(name);
      if (e.slot.isFrozen()) throw new IllegalArgumentException("cannot remove frozen slot " + name);
      List<Entry> l = entryList();
      l.remove(e);
      publish(l);
    }
    if (e.value instanceof BComplex) ((BComplex)e.value).setParent(null, null);
    return e.value;
  }

  synchronized void renameEntry(Slot s, String newName)
  {
    Entry e = entry(s);
    if (e.slot.isFrozen()) throw new IllegalArgumentException("cannot rename frozen slot " + s.getName());
    if (entry(newName) != null) throw new DuplicateSlotException(newName);
    e.slot.name = newName;
    publish(entryList());
  }

  synchronized void reorderEntries(Property[] order)
  {
    List<Entry> l = new ArrayList<Entry>();
    for (Entry e : entries()) if (!(e.slot instanceof Property)) l.add(e);
    for (Property p : order) l.add(entry(p));
    for (Entry e : entries()) if (!l.contains(e)) l.add(e);
    publish(l);
  }

//////////////////////////////////////////////////////////////// copy

  /** Deep copy: a new instance (no-arg constructor) with copies of every property, frozen and dynamic. */
  public BValue newCopy()
  {
    BComplex c = (BComplex)Sys.loadType(getClass()).getInstance();
    for (Entry e : entries())
    {
      if (!(e.slot instanceof Property) && !(e.value instanceof BAction)) continue;
      BValue v = e.value == null ? null : e.value.newCopy();
      if (e.slot.isFrozen())
      {
        Entry ce = c.entry(e.slot.getName());
        if (ce.value instanceof BComplex) ((BComplex)ce.value).setParent(null, null);
        ce.value = v;
        ce.flags = e.flags;
        ce.facets = e.facets;
        if (v instanceof BComplex) ((BComplex)v).setParent(c, (Property)ce.slot);
      }
      else c.addEntry(e.slot.getName(), v, e.flags, e.facets);
    }
    return c;
  }

  public boolean equivalent(Object o)
  {
    if (o == null || o.getClass() != getClass()) return false;
    BComplex b = (BComplex)o;
    Entry[] x = entries(), y = b.entries();
    if (x.length != y.length) return false;
    for (int i = 0; i < x.length; i++)
    {
      if (!x[i].slot.getName().equals(y[i].slot.getName())) return false;
      if (x[i].slot instanceof Property && !(x[i].value == null ? y[i].value == null : x[i].value.equivalent(y[i].value))) return false;
    }
    return true;
  }
}
