/* Stand-in for the host framework's ndriver learn, written from clCBus's callers (the managers'
   Learn classes: super(manager), super.toRow(discovery, row)). Discovery objects are the job's
   BINDiscoveryObject children (a group shows those below it). For a BNDiscoveryLeaf: toTypes = its
   getValidDatabaseTypes(); toRow names the row from getDiscoveryName() and copies the leaf onto the
   new component with updateTarget(); match() = updateTarget() on the matched component; getExisting =
   the first database row the leaf isExisting() for. */
package com.tridium.ndriver.ui;

import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryLeaf;

import java.util.ArrayList;
import java.util.List;

import javax.baja.job.BJob;
import javax.baja.sys.BComponent;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrTypeInfo;

public class NMgrLearn
  extends MgrLearn
{
  public NMgrLearn(BAbstractManager manager) { super(manager); }

  protected Object[] getDiscoveryObjects(BJob job) { return objectsIn(job); }

  public Object[] getChildren(Object discovery)
  {
    return discovery instanceof BNDiscoveryLeaf || !(discovery instanceof BComponent) ? new Object[0] : objectsIn((BComponent)discovery);
  }

  private static Object[] objectsIn(BComponent c)
  {
    List<Object> r = new ArrayList<Object>();
    for (BComponent k : c.getChildComponents()) if (k instanceof BINDiscoveryObject) r.add(k);
    return r.toArray();
  }

  public MgrTypeInfo[] toTypes(Object discovery)
  {
    return discovery instanceof BNDiscoveryLeaf ? MgrTypeInfo.makeArray(((BNDiscoveryLeaf)discovery).getValidDatabaseTypes()) : null;
  }

  public void toRow(Object discovery, MgrEditRow row)
  {
    if (!(discovery instanceof BNDiscoveryLeaf)) return;
    BNDiscoveryLeaf leaf = (BNDiscoveryLeaf)discovery;
    row.setDefaultName(leaf.getDiscoveryName());
    leaf.updateTarget(row.getTarget());
  }

  public void match(Object discovery, BComponent component)
  {
    if (discovery instanceof BNDiscoveryLeaf) ((BNDiscoveryLeaf)discovery).updateTarget(component);
  }

  public BComponent getExisting(Object discovery)
  {
    if (!(discovery instanceof BNDiscoveryLeaf) || getManager().getModel() == null) return null;
    for (BComponent c : getManager().getModel().getRows())
      if (((BNDiscoveryLeaf)discovery).isExisting(c)) return c;
    return null;
  }
}
