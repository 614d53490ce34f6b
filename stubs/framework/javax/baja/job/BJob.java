/* Stand-in for the host framework's job (a long task run on its own thread and watched through
   its state, progress and log), written from clCBus's callers: submit(cx) -> ord, doRun(cx),
   doCancel(cx), getJobState/setJobState, setProgress/getProgress, log(), success(), failed(t),
   canceled(), complete(state), isAlive().
   submit() puts the job into the station's BJobService (if one runs) so that the returned ord
   (its slot path) resolves to it, sets it running and calls doRun(cx) on a new ContextThread.
   doRun may finish the job itself or leave it running and finish it later from another thread
   (the discovery jobs do); an exception out of doRun fails it (or cancels it while canceling, or
   for an InterruptedException/JobCancelException). The first complete() wins; later ones are
   ignored. The `cancel` action calls doCancel, which by default marks the job canceling and
   interrupts its thread. */
package javax.baja.job;

import com.tridium.util.ContextThread;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BJob
  extends BComponent
{
  public static final Property jobState = newProperty(Flags.READONLY | Flags.TRANSIENT, BJobState.unknown, null);
  public static final Property progress = newProperty(Flags.READONLY | Flags.TRANSIENT, 0, null);
  public static final Action cancel = newAction(0, null);

  public static final Type TYPE = Sys.loadType(BJob.class);
  public Type getType() { return TYPE; }

  /** How long a job's thread stays alive after doRun returns, so that a caller polling isAlive()
      right after submit() sees the job alive even when it ended at once. */
  static final long LINGER_MS = 500;

  private final JobLog log = new JobLog(getClass().getSimpleName());
  private volatile Thread thread;

  public BJobState getJobState() { return (BJobState)get(jobState); }
  public void setJobState(BJobState v) { set(jobState, v, null); }

  public int getProgress() { return getInt(progress); }
  public void setProgress(int v) { setInt(progress, v, null); }

  public void cancel() { invoke(cancel, null, null); }

  public JobLog log() { return log; }

  /** The job's work; called on the job's thread. */
  public abstract void doRun(Context cx) throws Exception;

  public BOrd submit(final Context cx)
  {
    synchronized (this)
    {
      if (thread != null) throw new IllegalStateException("job already submitted");
      thread = new ContextThread(new Runnable() { public void run() { runJob(cx); } }, "Job:" + getType().getTypeName());
    }
    BJobService service = BJobService.find();
    BOrd ord = service == null ? BOrd.NULL : service.addJob(this);
    setJobState(BJobState.running);
    log.message("started");
    thread.start();
    return ord;
  }

  private void runJob(Context cx)
  {
    try { doRun(cx); }
    catch (Throwable t)
    {
      if (getJobState() == BJobState.canceling || t instanceof InterruptedException || t instanceof JobCancelException) canceled();
      else failed(t);
    }
    try { Thread.sleep(LINGER_MS); }
    catch (InterruptedException e) { }
  }

  /** True from submit() until the job has completed and its thread has ended. */
  public boolean isAlive()
  {
    Thread t = thread;
    return t != null && (t.isAlive() || !getJobState().isComplete());
  }

  public void doCancel(Context cx)
  {
    if (getJobState().isRunning())
    {
      setJobState(BJobState.canceling);
      Thread t = thread;
      if (t != null) t.interrupt();
    }
  }

  public void success() { complete(BJobState.success); }

  public void canceled()
  {
    if (!getJobState().isComplete()) log.message("canceled");
    complete(BJobState.canceled);
  }

  public void failed(Throwable cause)
  {
    if (!getJobState().isComplete()) log.failed("job failed", cause);
    complete(BJobState.failed);
  }

  /** Ends the job in the given state; ignored once the job has completed. */
  public void complete(BJobState state)
  {
    synchronized (this)
    {
      if (getJobState().isComplete()) return;
      setJobState(state);
    }
    if (state == BJobState.success) setProgress(100);
  }
}
