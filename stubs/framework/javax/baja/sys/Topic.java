/* Stand-in for the host framework's topic (event) slot, written from clCBus's callers. */
package javax.baja.sys;

public class Topic
  extends Slot
{
  final Type eventType;

  Topic(String name, String declarer, int flags, Type eventType, BFacets facets)
  {
    super(name, declarer, flags, facets);
    this.eventType = eventType;
  }

  public Type getEventType() { return eventType; }

  public boolean isTopic() { return true; }
}
