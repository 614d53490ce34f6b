/* Stand-in for the host framework's time-of-day field editor, written from clCBus's callers
   (schedule/ui BCBusTimeScheduleEditor, BCBusEditSwitchPointDialogue, BCBusEditSwitchPointsDialogue):
   loadValue(BTime), saveValue() -> the BTime shown, setReadonly/setEnabled, topic pluginModified.
   The user's entry of a time is loadValue(time) followed by setModified(). */
package com.tridium.schedule.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BTimeWidget
  extends BWbFieldEditor
{
  public static final Type TYPE = Sys.loadType(BTimeWidget.class);
  public Type getType() { return TYPE; }

  public BTimeWidget() { }
}
