/* Stand-in for the host framework's ndriver point manager state, written from clCBus's callers
   (BCBusParameterFileManager.State overrides the save/restore hooks and calls super). */
package com.tridium.ndriver.ui.point;

import javax.baja.workbench.mgr.MgrState;

public class NPointState
  extends MgrState
{
  public NPointState() { }
}
