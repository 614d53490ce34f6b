/* Stand-in for the host framework's ndriver point manager model, written from clCBus's callers
   (super(manager)). Its rows are the control points and point folders of the point ext or folder. */
package com.tridium.ndriver.ui.point;

import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BPointFolder;
import javax.baja.sys.BComponent;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrModel;

public class NPointModel
  extends MgrModel
{
  public NPointModel(BAbstractManager manager) { super(manager); }

  protected boolean include(BComponent c) { return c instanceof BControlPoint || c instanceof BPointFolder; }
}
