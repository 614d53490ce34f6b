/* Stand-in for the host framework's mouse cursor constants, written from clCBus's callers. */
package javax.baja.ui;

public final class MouseCursor
{
  public static final MouseCursor normal = new MouseCursor("normal");
  public static final MouseCursor hand = new MouseCursor("hand");
  public static final MouseCursor openHand = new MouseCursor("openHand");
  public static final MouseCursor grabHand = new MouseCursor("grabHand");
  public static final MouseCursor nResize = new MouseCursor("nResize");
  public static final MouseCursor sResize = new MouseCursor("sResize");

  private final String name;
  private MouseCursor(String name) { this.name = name; }
  public String toString() { return name; }
}
