/* Stand-in for the host framework's discovery job, written from clCBus's callers
   (BCBusDiscoverDevicesJob/PointsJob/ParametersJob: BNDiscoveryJob(host), get/setDiscoveryPreferences,
   clearRootDiscoveryObjects, discoverOk(objects), discoverFail(text)).
   The default doRun (used by BCBusDiscoverParametersJob) asks the host for its discovery objects with
   the job's preferences on the job's thread, stores them and succeeds. discoverOk adds each result
   to the job as a child component "obj1", "obj2", ... (a copy when the result already has a parent),
   which is where a user or the station shell reads them; clearRootDiscoveryObjects removes them. */
package com.tridium.ndriver.discover;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.sys.BComplex;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNDiscoveryJob
  extends BJob
{
  public static final Type TYPE = Sys.loadType(BNDiscoveryJob.class);
  public Type getType() { return TYPE; }

  private BINDiscoveryHost host;
  private BNDiscoveryPreferences prefs;

  public BNDiscoveryJob() { }

  public BNDiscoveryJob(BINDiscoveryHost host) { this.host = host; }

  /** The preferences given to the job, else the host's. */
  public BNDiscoveryPreferences getDiscoveryPreferences()
  {
    if (prefs == null && host != null) return host.getDiscoveryPreferences();
    return prefs;
  }

  public void setDiscoveryPreferences(BNDiscoveryPreferences prefs) { this.prefs = prefs; }

  public void doRun(Context cx) throws Exception
  {
    clearRootDiscoveryObjects();
    discoverOk(host.getDiscoveryObjects(getDiscoveryPreferences()));
    if (getJobState() == BJobState.canceling) canceled();
    else success();
  }

  /** Stores the results on the job; null counts as none. */
  public void discoverOk(BINDiscoveryObject[] objects)
  {
    int n = objects == null ? 0 : objects.length;
    for (int i = 0; i < n; i++)
    {
      BValue v = (BValue)objects[i];
      if (v instanceof BComplex && ((BComplex)v).getParent() != null) v = v.newCopy();
      String name = "obj" + (i + 1);
      for (int k = 2; getSlot(name) != null; k++) name = "obj" + (i + 1) + "_" + k;
      add(name, v);
    }
    log().message(n + " object(s) discovered");
  }

  /** Ends the job failed with the given reason. */
  public void discoverFail(String reason)
  {
    log().failed(reason, null);
    complete(BJobState.failed);
  }

  /** Removes the results stored by discoverOk. */
  public void clearRootDiscoveryObjects()
  {
    for (Property p : getDynamicPropertiesArray())
      if (get(p) instanceof BINDiscoveryObject) remove(p);
  }
}
