/* Stand-in for the host framework's top-level window, written from clCBus's callers (new BFrame(),
   setContent, setScreenBounds, open/close, windowClosing overridden by dialogs). Nothing is shown:
   open() lists the frame among the application's shells until close(). */
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWindowEvent;

public class BFrame
  extends BWidgetShell
{
  public static final Type TYPE = Sys.loadType(BFrame.class);
  public Type getType() { return TYPE; }

  public BFrame() { }

  public BWidget getContent() { return (BWidget)get("content"); }

  public void setContent(BWidget content)
  {
    if (get("content") != null) remove("content");
    if (content != null) add("content", content);
  }

  public void setScreenBounds(double x, double y, double w, double h) { setBounds(x, y, w, h); }

  public void open()
  {
    synchronized (BWidgetApplication.app.shells)
    {
      if (!BWidgetApplication.app.shells.contains(this)) BWidgetApplication.app.shells.add(this);
    }
  }

  public void close()
  {
    synchronized (BWidgetApplication.app.shells) { BWidgetApplication.app.shells.remove(this); }
  }

  public boolean isOpen()
  {
    synchronized (BWidgetApplication.app.shells) { return BWidgetApplication.app.shells.contains(this); }
  }

  /** The user closes the window from its frame; by default it closes. */
  public void windowClosing(BWindowEvent event) { close(); }
}
