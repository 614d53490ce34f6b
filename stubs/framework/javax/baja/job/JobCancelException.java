/* Stand-in for the host framework's "job was canceled" error, written from clCBus's callers
   (BCBusDiscoverPointsJob.failed tests for it); BSimpleJob ends a job canceled when run() throws it. */
package javax.baja.job;

import javax.baja.sys.BajaRuntimeException;

public class JobCancelException
  extends BajaRuntimeException
{
  public JobCancelException() { }
}
