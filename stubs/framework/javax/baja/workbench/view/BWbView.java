/* Stand-in for the host framework's workstation view, written from clCBus's callers (views and
   managers): loadValue(value, cx) -> doLoadValue, saveValue(value, cx) -> doSaveValue,
   getCurrentValue(), setModified() (and its topic `setModified`, which BCBusTimeProgramView links to
   its handler), setContent(widget), getWbShell(). The shell (BNiagaraWbFrame) opens a view and loads it;
   deactivated() is its call when it replaces the view. Nothing is drawn. */
package javax.baja.workbench.view;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.workbench.BWbShell;

public abstract class BWbView
  extends BWidget
{
  /** Fired by setModified(). */
  public static final Topic setModified = newTopic(0, null);

  public static final Type TYPE = Sys.loadType(BWbView.class);
  public Type getType() { return TYPE; }

  public BObject getCurrentValue() { return value; }

  public void loadValue(BObject value, Context cx)
  {
    this.value = value;
    doLoadValue(value, cx);
  }

  public void doLoadValue(BObject value, Context cx) { }

  public BObject saveValue(BObject value, Context cx) throws Exception
  {
    return doSaveValue(value, cx);
  }

  protected BObject doSaveValue(BObject value, Context cx) throws Exception { return value; }

  /** The user changed something: fires `setModified`. */
  public void setModified()
  {
    fire(setModified, null, null);
  }

  public BWbShell getWbShell() { return BWbShell.getWbShell(this); }

  public BWidget getContent() { return (BWidget)get("content"); }

  public void setContent(BWidget content)
  {
    if (get("content") == content) return;
    if (get("content") != null) remove("content");
    if (content != null) add("content", content);
  }

  /** The shell replaces or closes this view. */
  public void deactivated() { }

  private BObject value;
}
