/* Stand-in for the host framework's job service, the station component that holds submitted jobs
   so that the ord BJob.submit() returns resolves to the job (other stand-ins call it: BJob.submit,
   the station runtime). While running it is registered with Sys (unless the station registered it
   already). Each job is added as a child named after its type and a counter; of the completed jobs
   only the newest ten are kept. */
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BJobService
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BJobService.class);
  public Type getType() { return TYPE; }

  private static final int KEEP_DONE = 10;
  private int count;
  private boolean registered;

  public BJobService() { }

  public void started() throws Exception
  {
    if (find() == null) { Sys.registerService(this); registered = true; }
  }

  public void stopped() throws Exception
  {
    if (registered) { Sys.unregisterService(this); registered = false; }
  }

  /** The running job service, or null when the station has none. */
  static BJobService find()
  {
    try
    {
      BJobService s = (BJobService)Sys.getService(TYPE);
      return s.isRunning() ? s : null;
    }
    catch (BajaRuntimeException e) { return null; }
  }

  synchronized BOrd addJob(BJob job)
  {
    BJob[] jobs = getChildren(BJob.class);
    int done = 0;
    for (int i = jobs.length - 1; i >= 0; i--)
    {
      if (!jobs[i].getJobState().isComplete()) continue;
      if (++done > KEEP_DONE) remove(jobs[i].getPropertyInParent());
    }
    String name;
    do { name = job.getType().getTypeName() + (++count); } while (getSlot(name) != null);
    add(name, job);
    return job.getSlotPathOrd();
  }
}
