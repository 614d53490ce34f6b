/* Stand-in for the host framework's ndriver point manager controller, written from clCBus's callers
   (super(manager); inherited commands and doMatch/doAdd). Discover invokes the discovery action
   `submitDiscoveryJob` of the point ext shown (or of the folder's point ext) with a copy of its
   discovery preferences, as the workstation does, and gives the job's ord to the learn. */
package com.tridium.ndriver.ui.point;

import com.tridium.ndriver.point.BNPointDeviceExt;

import javax.baja.driver.point.BPointFolder;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrController;

public class NPointController
  extends MgrController
{
  public NPointController(BAbstractManager manager) { super(manager); }

  public CommandArtifact doDiscover(Context cx) throws Exception
  {
    super.doDiscover(cx);
    BObject v = getManager().getCurrentValue();
    if (v instanceof BPointFolder) v = ((BPointFolder)v).getDeviceExt();
    if (!(v instanceof BNPointDeviceExt)) return null;
    BNPointDeviceExt ext = (BNPointDeviceExt)v;
    BOrd job = (BOrd)ext.invoke(ext.getAction("submitDiscoveryJob"), ext.getDiscoveryPreferences().newCopy(), cx);
    getManager().getLearn().setJob(job);
    return null;
  }
}
