/* Stand-in for the host framework's alarm source description, written from clCBus's callers
   (CBusAlarmSupport's second constructor, which nothing in clCBus calls): its alarm class name and
   the alarm data it adds to a record of a transition. No further info fields are modelled, so the
   data is empty. */
package javax.baja.alarm;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmSourceInfo
  extends BStruct
{
  public static final Property alarmClass = newProperty(0, "defaultAlarmClass", null);
  public String getAlarmClass() { return getString(alarmClass); }

  public static final Type TYPE = Sys.loadType(BAlarmSourceInfo.class);
  public Type getType() { return TYPE; }

  public BFacets makeAlarmData(BSourceState state) { return BFacets.NULL; }
}
