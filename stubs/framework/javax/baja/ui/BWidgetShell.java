/* Stand-in for the host framework's top-level widget container, written from clCBus's callers
   (getShell().setLayout(BLayout.FILL), getShell().getWidth()/getHeight(), shells passed as owners). */
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BWidgetShell
  extends BWidget
{
  public static final Type TYPE = Sys.loadType(BWidgetShell.class);
  public Type getType() { return TYPE; }

  public void setLayout(BLayout layout) { this.layout = layout; }

  /** Text for the shell's status line (null clears it). */
  public void showStatus(String text) { status = text; }

  private BLayout layout;
  private String status;
}
