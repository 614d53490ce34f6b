/* Stand-in for the host framework's job state enum, written from clCBus's callers (unknown,
   running, canceling, success, failed; isRunning()). A job goes unknown -> running -> success,
   failed or canceled (through canceling when a cancel is asked for). */
package javax.baja.job;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BJobState
  extends BFrozenEnum
{
  public static final BJobState unknown = new BJobState(0);
  public static final BJobState running = new BJobState(1);
  public static final BJobState canceling = new BJobState(2);
  public static final BJobState canceled = new BJobState(3);
  public static final BJobState success = new BJobState(4);
  public static final BJobState failed = new BJobState(5);

  public static final BJobState DEFAULT = unknown;
  public static final Type TYPE = Sys.loadType(BJobState.class);
  public Type getType() { return TYPE; }

  private BJobState(int ordinal) { super(ordinal); }

  /** True while the job has not finished: running or canceling. */
  public boolean isRunning() { return this == running || this == canceling; }

  /** True once the job has finished: success, failed or canceled. */
  public boolean isComplete() { return this == success || this == failed || this == canceled; }
}
