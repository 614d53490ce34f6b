/* Stand-in for the host framework's ndriver point manager, written from clCBus's callers
   (BCBusPointManager and BCBusParameterFileManager extend it and make their own Learn (NMgrLearn),
   Model (NPointModel), Controller (NPointController), State (NPointState)). */
package com.tridium.ndriver.ui.point;

import com.tridium.ndriver.ui.NMgrLearn;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;

public abstract class BNPointManager
  extends BAbstractManager
{
  public static final Type TYPE = Sys.loadType(BNPointManager.class);
  public Type getType() { return TYPE; }

  protected MgrLearn makeLearn() { return new NMgrLearn(this); }
  protected MgrModel makeModel() { return new NPointModel(this); }
  protected MgrController makeController() { return new NPointController(this); }
  protected MgrState makeState() { return new NPointState(); }
}
