/* Stand-in for the host framework's alarm source state enum, written from clCBus's callers
   (CBusAlarmSupport, BCBusDevice): normal, offnormal, fault, alert. */
package javax.baja.alarm;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSourceState
  extends BFrozenEnum
{
  public static final BSourceState normal = new BSourceState(0);
  public static final BSourceState offnormal = new BSourceState(1);
  public static final BSourceState fault = new BSourceState(2);
  public static final BSourceState alert = new BSourceState(3);

  public static final BSourceState DEFAULT = normal;
  public static final Type TYPE = Sys.loadType(BSourceState.class);
  public Type getType() { return TYPE; }

  private BSourceState(int ordinal) { super(ordinal); }
}
