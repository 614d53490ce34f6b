/* Stand-in for the host framework's simple job, written from clCBus's callers (the time program
   and flash jobs implement run(cx)). run() is called on the job's thread; when it returns the job
   succeeds (or ends canceled if a cancel was asked for), unless run() already completed it; an
   exception fails it (see BJob). */
package javax.baja.job;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BSimpleJob
  extends BJob
{
  public static final Type TYPE = Sys.loadType(BSimpleJob.class);
  public Type getType() { return TYPE; }

  public abstract void run(Context cx) throws Exception;

  public void doRun(Context cx) throws Exception
  {
    run(cx);
    if (getJobState() == BJobState.canceling) canceled();
    else success();
  }
}
