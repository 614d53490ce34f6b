/* Stand-in for the host framework's Px editor event, written from clCBus's callers
   (ClPxListener: getEventType(); 0 = an event of the editor itself, a PxEditorEvent). */
package javax.baja.px.editor.event;

public class PxEvent
{
  public static final int EDITOR = 0;

  public PxEvent(int eventType) { this.eventType = eventType; }

  public int getEventType() { return eventType; }

  public String toString() { return "PxEvent " + eventType; }

  private final int eventType;
}
