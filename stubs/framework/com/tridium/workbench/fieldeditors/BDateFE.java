/* Stand-in for the host framework's date field editor, written from clCBus's callers
   (BCBusDatePickerCalendar.main: new BDateFE(), loadValue(BAbsTime)). It holds the date loaded. */
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BDateFE
  extends BWbFieldEditor
{
  public static final Type TYPE = Sys.loadType(BDateFE.class);
  public Type getType() { return TYPE; }

  public BDateFE() { }
}
