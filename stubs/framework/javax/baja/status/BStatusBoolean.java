/* Stand-in for the host framework's boolean value with status, written from clCBus's callers. */
package javax.baja.status;

import javax.baja.sys.*;

/**
 * A boolean value with a status, whose value defaults to false.
 */
public class BStatusBoolean
  extends BStatusValue
{
  public static final Property value = newProperty(0, false, null);
  public static final Type TYPE = Sys.loadType(BStatusBoolean.class);
  public Type getType() { return TYPE; }

  public BStatusBoolean() { }
  public BStatusBoolean(boolean v) { setValue(v); }
  public BStatusBoolean(boolean v, BStatus s) { setValue(v); setStatus(s); }

  public Property getValueProperty() { return value; }

  public boolean getValue() { return getBoolean(value); }
  public void setValue(boolean v) { setBoolean(value, v, null); }
}
