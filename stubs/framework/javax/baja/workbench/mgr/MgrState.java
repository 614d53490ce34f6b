/* Stand-in for the host framework's manager state (what a manager keeps while the user looks
   elsewhere), written from clCBus's callers (NPointState subclasses override saveForOrd/restoreForOrd/
   saveForType/restoreForType and call super). Per ord it keeps the learn's discovery objects for the
   workstation session: the manager saves when the shell replaces it and restores when it loads. */
package javax.baja.workbench.mgr;

import java.util.HashMap;
import java.util.Map;

import javax.baja.sys.BComponent;

public class MgrState
{
  public MgrState() { }

  void save(BAbstractManager manager)
  {
    saveForType(manager);
    saveForOrd(manager);
  }

  void restore(BAbstractManager manager)
  {
    restoreForType(manager);
    restoreForOrd(manager);
  }

  protected void saveForOrd(BAbstractManager manager)
  {
    String key = key(manager);
    if (key == null || manager.getLearn() == null) return;
    synchronized (learnByOrd) { learnByOrd.put(key, manager.getLearn().getRoots()); }
  }

  protected void restoreForOrd(BAbstractManager manager)
  {
    String key = key(manager);
    if (key == null || manager.getLearn() == null) return;
    Object[] roots;
    synchronized (learnByOrd) { roots = learnByOrd.get(key); }
    if (roots != null) manager.getLearn().setRoots(roots);
  }

  /** Nothing is kept per type. */
  protected void saveForType(BAbstractManager manager) { }

  protected void restoreForType(BAbstractManager manager) { }

  private static String key(BAbstractManager manager)
  {
    Object v = manager.getCurrentValue();
    return v instanceof BComponent ? manager.getType() + " " + ((BComponent)v).getSlotPathOrd() : null;
  }

  private static final Map<String, Object[]> learnByOrd = new HashMap<String, Object[]>();
}
