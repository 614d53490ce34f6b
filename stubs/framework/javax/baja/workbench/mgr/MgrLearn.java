/* Stand-in for the host framework's manager discovery side, written from clCBus's callers:
   getRootCount(), setJob(jobOrd), getTable() (the learn table), makeColumns(), toTypes(discovery),
   toRow(discovery, row), isMatchable(discovery, component), getExisting(discovery), getIcon(object),
   getManager(). setJob resolves the discovery job and watches it on a thread of its own (as the
   workstation watches a station job); when the job completes, the learn's roots become the job's
   results (its discovery-object children, see getDiscoveryObjects) and the commands are updated.
   waitJob(ms) lets a test wait for that. */
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;

public class MgrLearn
{
  public MgrLearn(BAbstractManager manager) { this.manager = manager; }

  public BAbstractManager getManager() { return manager; }

  // columns and table

  protected MgrColumn[] makeColumns() { return new MgrColumn[] { new MgrColumn.Name() }; }

  public MgrColumn[] getColumns()
  {
    if (columns == null) columns = makeColumns();
    return columns;
  }

  public BLearnTable getTable()
  {
    if (table == null) table = new BLearnTable(this);
    return table;
  }

  // discovery objects

  public synchronized Object[] getRoots() { return roots.toArray(); }

  public int getRootCount() { return getRoots().length; }

  /** The discovery objects shown below a row (none here). */
  public Object[] getChildren(Object discovery) { return new Object[0]; }

  /** Replaces the roots (job results, or the roots the manager state kept for the ord). */
  public void setRoots(Object[] objects)
  {
    synchronized (this)
    {
      roots.clear();
      for (Object o : objects) roots.add(o);
    }
    getTable().getSelection().deselectAll();
  }

  /** The results of a completed job: its child components. */
  protected Object[] getDiscoveryObjects(BJob job) { return job.getChildComponents(); }

  // job

  public void setJob(BOrd ord)
  {
    if (ord == null || ord.isNull()) { LOG.warning("no discovery job to watch"); return; }
    final BJob j = (BJob)ord.get();
    synchronized (this) { job = j; loaded = false; }
    Thread t = new Thread(new Runnable() { public void run() { watch(j); } }, "MgrLearn job " + ord);
    t.setDaemon(true);
    t.start();
  }

  private void watch(BJob j)
  {
    try
    {
      while (!j.getJobState().isComplete()) Thread.sleep(100);
      synchronized (this) { if (job != j) return; }
      setRoots(getDiscoveryObjects(j));
    }
    catch (Exception e) { LOG.log(Level.WARNING, "discovery job watch failed", e); }
    synchronized (this) { if (job == j) { loaded = true; notifyAll(); } }
  }

  /** Waits until the results of the job last set are in the learn (true), or the time is up. */
  public synchronized boolean waitJob(long ms) throws InterruptedException
  {
    long end = System.currentTimeMillis() + ms;
    while (!loaded && job != null && System.currentTimeMillis() < end) wait(Math.max(1, end - System.currentTimeMillis()));
    return loaded;
  }

  // hooks

  /** The types a discovery object may be added as; null = none. */
  public MgrTypeInfo[] toTypes(Object discovery) { return null; }

  /** Fills an edit row made for a discovery object. */
  public void toRow(Object discovery, MgrEditRow row) { }

  public boolean isMatchable(Object discovery, BComponent component) { return false; }

  /** Match: brings the database component in line with the discovery object (nothing here). */
  public void match(Object discovery, BComponent component) { }

  /** The database component standing for the discovery object, or null. */
  public BComponent getExisting(Object discovery) { return null; }

  public BImage getIcon(Object object)
  {
    BIcon icon = object instanceof BComponent ? ((BComponent)object).getIcon() : null;
    return icon == null ? null : BImage.make(icon);
  }

  private static final Logger LOG = Logger.getLogger("workbench.mgr");

  private final BAbstractManager manager;
  private final List<Object> roots = new ArrayList<Object>();
  private MgrColumn[] columns;
  private BLearnTable table;
  private BJob job;
  private boolean loaded;
}
