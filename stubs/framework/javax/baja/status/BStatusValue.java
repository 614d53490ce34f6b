/* Stand-in for the host framework's value-with-status struct, written from clCBus's callers. The
   subclasses add the typed "value" property. */
package javax.baja.status;

import javax.baja.sys.BObject;
import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BStatusValue
  extends BStruct
  implements BIStatus
{
  public static final Property status = newProperty(0, BStatus.ok, null);
  public static final Type TYPE = Sys.loadType(BStatusValue.class);
  public Type getType() { return TYPE; }

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  /** Sets one facet of the status, e.g. ("activeLevel", enum). */
  public void setStatus(String key, BObject value) { setStatus(BStatus.make(getStatus(), key, value)); }

  /** The "value" property of the subclass. */
  public abstract Property getValueProperty();

  public BValue getValueValue() { return get(getValueProperty()); }
  public void setValueValue(BValue v) { set(getValueProperty(), v, null); }

  public String toString() { return getValueValue() + " " + getStatus(); }
}
