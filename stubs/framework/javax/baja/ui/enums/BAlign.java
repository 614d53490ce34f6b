/* Stand-in for the host framework's arrow direction enum, written from clCBus's callers. */
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAlign
  extends BFrozenEnum
{
  public static final BAlign left = new BAlign(0);
  public static final BAlign right = new BAlign(1);
  public static final BAlign DEFAULT = left;
  public static final Type TYPE = Sys.loadType(BAlign.class);
  public Type getType() { return TYPE; }

  private BAlign(int ordinal) { super(ordinal); }
}
