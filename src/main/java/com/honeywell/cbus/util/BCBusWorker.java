/*
 * Runs queued Runnables for the CBus driver. getWorker lazily builds a CoalesceQueue bounded at
 * 1000 and the Worker that drains it, and postAsync feeds that same queue. getWorker must have run
 * first: until then queue is null, so postAsync throws NotRunningException even while the
 * component is running.
 */
package com.honeywell.cbus.util;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.NotRunningException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BWorker;
import javax.baja.util.CoalesceQueue;
import javax.baja.util.Worker;

@NiagaraType
/**
 * Worker that executes queued Runnables for the CBus driver.
 *
 */
public class BCBusWorker extends BWorker {

   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BCBusWorker.class);

   /**
    * This function queues supplied Runnable asynchronously
    * 
    * @param r
    */
   public void postAsync(final Runnable r) {
      //queue the worker for execution
      if (isRunning() && queue != null) {
         queue.enqueue(r);
      }
      else {
         throw new NotRunningException();
      }
   }
   
   /**
    * The function returns worker instance of BCBusWorker
    * 
    * @return worker
    */
   public Worker getWorker()
   {
      // Both objects are created only once, so later calls return the same worker and postAsync
      // always feeds the queue that this worker drains.
      if (worker == null)
      {
         queue = new CoalesceQueue(1000);
         worker = new Worker(queue);
      }
      return worker;
   }
   
   private CoalesceQueue queue;
   
   /** Worker for executing Runnables in sequence of calls to postAsync */
   private Worker worker;
}
