/* Stand-in for the host framework's slot cursor, written from clCBus's callers: walks the slots of a
   complex (snapshot taken when made); get() is the current slot's value. */
package javax.baja.sys;

import java.util.List;

public class SlotCursor<T extends Slot>
  implements Cursor<BValue>
{
  private final BComplex owner;
  private final List<T> slots;
  private int i = -1;

  SlotCursor(BComplex owner, List<T> slots) { this.owner = owner; this.slots = slots; }

  public boolean next() { return ++i < slots.size(); }

  /** Moves to the next slot whose value is an instance of the class. */
  public boolean next(Class<?> c)
  {
    while (next()) if (c.isInstance(get())) return true;
    return false;
  }

  /** Moves to the next property whose value is a component. */
  public boolean nextComponent() { return next(BComponent.class); }

  public T slot() { return slots.get(i); }

  public BValue get() { T s = slot(); return s instanceof Property ? owner.get((Property)s) : null; }

  public Property property() { return (Property)slot(); }
}
