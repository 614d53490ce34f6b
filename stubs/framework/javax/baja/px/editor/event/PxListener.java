/* Stand-in for the host framework's Px editor listener, written from clCBus's callers (ClPxListener
   implements pxEvent(event) and tidyUp()). */
package javax.baja.px.editor.event;

public interface PxListener
{
  void pxEvent(PxEvent event);

  /** The listener is being removed from its editor. */
  void tidyUp();
}
