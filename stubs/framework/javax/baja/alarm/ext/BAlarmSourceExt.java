/* Stand-in for the host framework's point alarm extension, written from clCBus's callers:
   CBusAlarmSupport tells a source of this type about a return to normal. clCBus makes no such
   extension, so the notice goes nowhere. */
package javax.baja.alarm.ext;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAlarmSourceExt
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BAlarmSourceExt.class);
  public Type getType() { return TYPE; }

  public void fireToNormal(BAlarmRecord record) { }
}
