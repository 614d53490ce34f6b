/* Stand-in for the host framework's workstation shell, written from clCBus's callers:
   BWbShell.getWbShell(widget) (owner of dialogs, busy marker), getActiveView(), getActiveOrd(),
   enterBusy()/exitBusy(), hyperlink(ord). The one shell of the stand-in is
   com.tridium.workbench.shell.BNiagaraWbFrame. */
package javax.baja.workbench;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.ui.BWidget;
import javax.baja.workbench.view.BWbView;

public interface BWbShell
{
  /** The workstation shell holding the widget, or null when it is not in one. */
  static BWbShell getWbShell(BWidget widget)
  {
    for (BWidget w = widget; w != null; w = w.getParentWidget())
      if (w instanceof BWbShell) return (BWbShell)w;
    return null;
  }

  /** The view shown in the shell, or null. */
  BWbView getActiveView();

  /** The ord the active view was opened on (its target resolved), or null. */
  OrdTarget getActiveOrd();

  /** Opens the ord's view in the shell. */
  void hyperlink(BOrd ord);

  void enterBusy();
  void exitBusy();
}
