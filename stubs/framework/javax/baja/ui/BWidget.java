/* Stand-in for the host framework's widget base class, written from clCBus's workstation callers.
   A widget is a component: its children are its child components (add/remove as for components),
   and it holds its state in plain fields (enabled, bounds, preferred size, cursor). Nothing is drawn
   and no layout is computed: repaint is a no-op, layout() (and relayout()) just runs doLayout on the
   children. Input handlers are empty hooks; nothing dispatches input except a test calling them.
   A widget's async actions run at once on the caller's thread (the workstation's one UI thread). */
package javax.baja.ui;

import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.transfer.SimpleDragRenderer;
import javax.baja.ui.transfer.TransferEnvelope;
import javax.baja.util.IFuture;

public class BWidget
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BWidget.class);
  public Type getType() { return TYPE; }

  public BWidget() { }

  // tree

  public BWidget getParentWidget()
  {
    BComplex p = getParent();
    while (p != null && !(p instanceof BWidget)) p = p.getParent();
    return (BWidget)p;
  }

  public BWidget[] getChildWidgets() { return getChildren(BWidget.class); }

  /** The nearest shell up the tree (this one if it is a shell); null when not in a shell. */
  public BWidgetShell getShell()
  {
    for (BWidget w = this; w != null; w = w.getParentWidget())
      if (w instanceof BWidgetShell) return (BWidgetShell)w;
    return null;
  }

  public static BWidgetApplication getApplication() { return BWidgetApplication.app; }

  public BBinding[] getBindings() { return getChildren(BBinding.class); }

  // state

  public boolean isEnabled() { return enabled; }
  public boolean getEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public void setMouseCursor(MouseCursor cursor) { this.cursor = cursor; }

  public void requestFocus() { }

  // painting and layout: nothing is drawn or measured

  public void repaint() { }
  public void relayout() { layout(); }

  public void computePreferredSize() { }
  public void setPreferredSize(double w, double h) { prefW = w; prefH = h; }
  public double getPreferredWidth() { return prefW; }
  public double getPreferredHeight() { return prefH; }

  public void doLayout(BWidget[] children) { }
  public void layout() { doLayout(getChildWidgets()); }

  public void setBounds(double x, double y, double w, double h) { this.x = x; this.y = y; this.w = w; this.h = h; }
  public double getX() { return x; }
  public double getY() { return y; }
  public double getWidth() { return w; }
  public double getHeight() { return h; }

  /** Starts a drag of the envelope; there is no pointer to drag with, so nothing happens. */
  public void startDrag(BMouseEvent event, TransferEnvelope envelope, SimpleDragRenderer renderer) { }

  /** Runs an async action (e.g. a view action linked to a widget topic) now, on the calling thread. */
  public IFuture post(Action a, BValue arg, Context cx)
  {
    doInvoke(a, arg, cx);
    return null;
  }

  // input hooks

  public void mousePressed(BMouseEvent event) { }

  private boolean enabled = true;
  private MouseCursor cursor = MouseCursor.normal;
  private double x, y, w, h, prefW, prefH;
}
