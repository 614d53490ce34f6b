/* Stand-in for the host framework's boolean override argument, written from clCBus's callers
   (new BBooleanOverride(BRelTime, boolean) passed to the active/inactive actions, which take their
   value from the action itself). */
package javax.baja.control.util;

import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanOverride
  extends BOverride
{
  public static final Property value = newProperty(0, false, null);
  public static final Type TYPE = Sys.loadType(BBooleanOverride.class);
  public Type getType() { return TYPE; }

  public BBooleanOverride() { }
  public BBooleanOverride(BRelTime duration, boolean value) { super(duration); setBoolean(BBooleanOverride.value, value, null); }
}
