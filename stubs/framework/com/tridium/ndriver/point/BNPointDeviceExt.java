/* Stand-in for the host framework's ndriver point device ext, written from clCBus's callers
   (BCBusPointDeviceExt, BCBusParameterDeviceExt): discovery preferences, the hidden action
   submitDiscoveryJob (-> doSubmitDiscoveryJob, by default a plain discovery job asking
   getDiscoveryObjects) and the discovery host members the subclasses override. */
package com.tridium.ndriver.point;

import com.tridium.ndriver.discover.BINDiscoveryHost;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryJob;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BNPointDeviceExt
  extends BPointDeviceExt
  implements BINDiscoveryHost
{
  public static final Property discoveryPreferences = newProperty(Flags.HIDDEN, new BNDiscoveryPreferences(), null);
  public static final Action submitDiscoveryJob = newAction(Flags.HIDDEN, new BNDiscoveryPreferences(), null);
  public static final Type TYPE = Sys.loadType(BNPointDeviceExt.class);
  public Type getType() { return TYPE; }

  public BNDiscoveryPreferences getDiscoveryPreferences() { return (BNDiscoveryPreferences)get(discoveryPreferences); }
  public void setDiscoveryPreferences(BNDiscoveryPreferences v) { set(discoveryPreferences, v, null); }

  public BOrd submitDiscoveryJob(BNDiscoveryPreferences prefs) { return (BOrd)invoke(submitDiscoveryJob, prefs, null); }

  public BOrd doSubmitDiscoveryJob(BNDiscoveryPreferences prefs)
  {
    setDiscoveryPreferences((BNDiscoveryPreferences)prefs.newCopy());
    BNDiscoveryJob job = new BNDiscoveryJob(this);
    job.setDiscoveryPreferences((BNDiscoveryPreferences)prefs.newCopy());
    return job.submit(null);
  }

  public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs) throws Exception { return new BINDiscoveryObject[0]; }

  /** Whether the workbench opens the point manager by default on this ext. */
  protected boolean useAutoManager() { return true; }
}
