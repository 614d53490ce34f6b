/* Stand-in for the host framework's double value with status, written from clCBus's callers. */
package javax.baja.status;

import javax.baja.sys.*;

public class BStatusNumeric
  extends BStatusValue
{
  public static final Property value = newProperty(0, 0.0, null);
  public static final Type TYPE = Sys.loadType(BStatusNumeric.class);
  public Type getType() { return TYPE; }

  public BStatusNumeric() { }
  public BStatusNumeric(double v) { setValue(v); }
  public BStatusNumeric(double v, BStatus s) { setValue(v); setStatus(s); }

  public Property getValueProperty() { return value; }

  public double getValue() { return getDouble(value); }
  public void setValue(double v) { setDouble(value, v, null); }
}
