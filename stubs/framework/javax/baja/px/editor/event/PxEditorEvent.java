/* Stand-in for the host framework's Px editor event of the editor itself, written from clCBus's
   callers (ClPxListener reacts to getEventId() == 1: the editor saved its Px file). */
package javax.baja.px.editor.event;

public class PxEditorEvent
  extends PxEvent
{
  public static final int SAVED = 1;

  public PxEditorEvent(int eventId)
  {
    super(EDITOR);
    this.eventId = eventId;
  }

  public int getEventId() { return eventId; }

  public String toString() { return "PxEditorEvent " + eventId; }

  private final int eventId;
}
