/* Stand-in for the host framework's widget application, written from clCBus's callers
   (BClWbService: BWidget.getApplication().getShells()). It lists the frames that are open. */
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

public class BWidgetApplication
{
  static final BWidgetApplication app = new BWidgetApplication();
  final List<BWidgetShell> shells = new ArrayList<BWidgetShell>();

  public BWidgetShell[] getShells()
  {
    synchronized (shells) { return shells.toArray(new BWidgetShell[shells.size()]); }
  }
}
