/* Stand-in for the host framework's component event, written from clCBus's callers. */
package javax.baja.sys;

public class BComponentEvent
{
  public static final int PROPERTY_CHANGED = 0;
  public static final int PROPERTY_ADDED = 1;
  public static final int PROPERTY_REMOVED = 2;
  public static final int PROPERTY_RENAMED = 3;
  public static final int TOPIC_FIRED = 4;

  private final int id;
  private final BComponent source;
  private final Slot slot;
  private final BValue value;

  public BComponentEvent(int id, BComponent source, Slot slot, BValue value, Context cx)
  {
    this.id = id; this.source = source; this.slot = slot; this.value = value;
  }

  public int getId() { return id; }
  public BComponent getSourceComponent() { return source; }
  public Slot getSlot() { return slot; }
  public String getSlotName() { return slot.getName(); }
  /** The new value; for a removal, the removed value; for a topic, the event. */
  public BValue getValue() { return value; }

  public String toString() { return "event " + id + " " + slot + " on " + source.getSlotPath(); }
}
