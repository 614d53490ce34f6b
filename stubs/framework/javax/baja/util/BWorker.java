/* Stand-in for the host framework's worker component, written from clCBus's callers (BCBusWorker
   extends it and supplies getWorker()). Starting the component starts the worker's thread, stopping
   it stops the thread. */
package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BWorker
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BWorker.class);
  public Type getType() { return TYPE; }

  /** The worker that runs this component's queued work. */
  public abstract Worker getWorker();

  public void started() throws Exception
  {
    getWorker().start("Worker:" + getSlotPath());
  }

  public void stopped() throws Exception
  {
    getWorker().stop();
  }
}
