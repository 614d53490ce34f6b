/* Stand-in for the host framework's String value with status, written from clCBus's callers. */
package javax.baja.status;

import javax.baja.sys.*;

public class BStatusString
  extends BStatusValue
{
  public static final Property value = newProperty(0, "", null);
  public static final Type TYPE = Sys.loadType(BStatusString.class);
  public Type getType() { return TYPE; }

  public BStatusString() { }
  public BStatusString(String v) { setValue(v); }
  public BStatusString(String v, BStatus s) { setValue(v); setStatus(s); }

  public Property getValueProperty() { return value; }

  public String getValue() { return getString(value); }
  public void setValue(String v) { setString(value, v, null); }
}
