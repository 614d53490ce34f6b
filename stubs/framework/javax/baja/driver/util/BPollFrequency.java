/* Stand-in for the host framework's poll rate bucket, written from clCBus's callers
   (BPollFrequency.fast / normal as a pollable's getPollFrequency() and a property default). A poll
   scheduler polls each bucket at its own rate. */
package javax.baja.driver.util;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPollFrequency
  extends BFrozenEnum
{
  public static final BPollFrequency fast = new BPollFrequency(0);
  public static final BPollFrequency normal = new BPollFrequency(1);
  public static final BPollFrequency slow = new BPollFrequency(2);

  public static final BPollFrequency DEFAULT = normal;
  public static final Type TYPE = Sys.loadType(BPollFrequency.class);
  public Type getType() { return TYPE; }

  private BPollFrequency(int ordinal) { super(ordinal); }
}
