/* Stand-in for the host framework's thread class for framework-run work, written from clCBus's
   callers (`Thread.currentThread() instanceof ContextThread` in BCBusDevice and
   BCBusParameterDeviceExt). The stand-in's workers (javax.baja.util.Worker) and job threads
   (javax.baja.job.BJob) run on one. */
package com.tridium.util;

public class ContextThread
  extends Thread
{
  public ContextThread(Runnable r, String name)
  {
    super(r, name);
    setDaemon(true);
  }
}
