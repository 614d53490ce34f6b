/* Stand-in for the host framework's workstation field editor (a widget editing one value), written
   from clCBus's callers (BCBusTimeScheduleEditor's start/finish BTimeWidget, BDateFE):
   loadValue(value[, cx]) -> doLoadValue, saveValue() -> doSaveValue -> the value, setReadonly,
   topic pluginModified (linked by the project) fired by setModified() when the user edits.
   By default the editor holds the value it was loaded with. */
package javax.baja.workbench.fieldeditor;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BWbFieldEditor
  extends BWidget
{
  public static final Topic pluginModified = newTopic(0, null);

  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);
  public Type getType() { return TYPE; }

  public BWbFieldEditor() { }

  public void loadValue(BObject value) { loadValue(value, null); }

  public void loadValue(BObject value, Context cx)
  {
    this.value = value;
    doLoadValue(value, cx);
  }

  public BObject saveValue() throws Exception
  {
    value = doSaveValue(value, null);
    return value;
  }

  protected void doLoadValue(BObject value, Context cx) { }

  protected BObject doSaveValue(BObject value, Context cx) throws Exception { return value; }

  public void setReadonly(boolean readonly) { this.readonly = readonly; }

  /** The user edited the value: fires pluginModified. */
  public void setModified() { fire(pluginModified, null, null); }

  private BObject value;
  private boolean readonly;
}
