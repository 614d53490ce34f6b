/* Stand-in for the host framework's override argument of writable point actions, written from
   clCBus's callers (new BOverride(), passed to active/inactive). A duration of 0 overrides until
   auto; a longer one ends the override by itself after that time. */
package javax.baja.control.util;

import javax.baja.sys.BRelTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOverride
  extends BStruct
{
  public static final Property duration = newProperty(0, BRelTime.DEFAULT, null);
  public static final Type TYPE = Sys.loadType(BOverride.class);
  public Type getType() { return TYPE; }

  public BOverride() { }
  public BOverride(BRelTime duration) { setDuration(duration); }

  public BRelTime getDuration() { return (BRelTime)get(duration); }
  public void setDuration(BRelTime v) { set(duration, v, null); }
}
