/* Stand-in for the host framework's unit dimension, written from clCBus's callers
   (BUnit.make(text, BDimension.NULL)). Only the null (dimensionless) dimension is used. */
package javax.baja.units;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDimension
  extends BSimple
{
  public static final BDimension NULL = new BDimension();
  public static final BDimension DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BDimension.class);
  public Type getType() { return TYPE; }

  private BDimension() { }

  public String toString() { return "null"; }
}
