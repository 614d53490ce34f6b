/* Stand-in for the host framework's enum override argument, written from clCBus's callers
   (new BEnumOverride(BDynamicEnum), new BEnumOverride(BRelTime, BDynamicEnum)). */
package javax.baja.control.util;

import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumOverride
  extends BOverride
{
  public static final Property value = newProperty(0, BDynamicEnum.DEFAULT, null);
  public static final Type TYPE = Sys.loadType(BEnumOverride.class);
  public Type getType() { return TYPE; }

  public BEnumOverride() { }
  public BEnumOverride(BEnum value) { setValue(value); }
  public BEnumOverride(BRelTime duration, BEnum value) { super(duration); setValue(value); }

  public BEnum getValue() { return (BEnum)get(value); }
  public void setValue(BEnum v) { set(value, v, null); }
}
