/* Stand-in for the host framework's numeric override argument, written from clCBus's callers
   (new BNumericOverride(float) in BCBusProxyExt, new BNumericOverride(BRelTime, double) in the web
   point update). */
package javax.baja.control.util;

import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericOverride
  extends BOverride
{
  public static final Property value = newProperty(0, 0.0, null);
  public static final Type TYPE = Sys.loadType(BNumericOverride.class);
  public Type getType() { return TYPE; }

  public BNumericOverride() { }
  public BNumericOverride(double value) { setValue(value); }
  public BNumericOverride(BRelTime duration, double value) { super(duration); setValue(value); }

  public double getValue() { return getDouble(value); }
  public void setValue(double v) { setDouble(value, v, null); }
}
