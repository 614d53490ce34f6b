/* Stand-in for the host framework's set of alarm transitions, written from clCBus's callers
   (CBusAlarmSupport reads BAlarmClass.getAckRequired().includes(state) and isToNormal()). One bit
   per BSourceState ordinal. */
package javax.baja.alarm;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAlarmTransitionBits
  extends BSimple
{
  /** offnormal, fault and alert need an acknowledgement; the return to normal does not. */
  public static final BAlarmTransitionBits DEFAULT =
    make(bit(BSourceState.offnormal) | bit(BSourceState.fault) | bit(BSourceState.alert));
  public static final Type TYPE = Sys.loadType(BAlarmTransitionBits.class);
  public Type getType() { return TYPE; }

  private final int bits;
  private BAlarmTransitionBits(int bits) { this.bits = bits; }

  private static BAlarmTransitionBits make(int bits) { return new BAlarmTransitionBits(bits); }

  private static int bit(BSourceState s) { return 1 << s.getOrdinal(); }

  public boolean includes(BSourceState s) { return (bits & bit(s)) != 0; }

  public boolean isToNormal() { return includes(BSourceState.normal); }

  public boolean equals(Object o) { return o instanceof BAlarmTransitionBits && ((BAlarmTransitionBits)o).bits == bits; }
  public int hashCode() { return bits; }
  public String toString() { return Integer.toString(bits); }
}
