/* Stand-in for the host framework's manager database model, written from clCBus's callers:
   new MgrModel(manager) (through NPointModel), makeColumns(), getColumns()/getColumn(i), getManager(),
   getSubscribeDepth(), load(container), newInstance(typeInfo), makePane() (the database table in a
   titled pane), makeTableTitle(), addInstances(rows, cx). Its rows are the container's visible child
   components that include() accepts, read live; load() registers the manager for the events of the
   container and the rows down to getSubscribeDepth() (which subscribes them, as a real table does). */
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.util.BTitlePane;

public class MgrModel
{
  public MgrModel(BAbstractManager manager) { this.manager = manager; }

  public BAbstractManager getManager() { return manager; }

  // columns

  protected MgrColumn[] makeColumns() { return new MgrColumn[] { new MgrColumn.Name(), new MgrColumn.Type(0) }; }

  public MgrColumn[] getColumns()
  {
    if (columns == null) columns = makeColumns();
    return columns;
  }

  public MgrColumn getColumn(int index) { return getColumns()[index]; }

  // rows

  /** Levels of components below the container the manager subscribes (1 = the rows). */
  public int getSubscribeDepth() { return 1; }

  public void load(BComponent container)
  {
    this.container = container;
    manager.registerForComponentEvents(container, getSubscribeDepth() + 1);
  }

  /** Whether a child component of the container is a row (all by default). */
  protected boolean include(BComponent child) { return true; }

  public BComponent[] getRows()
  {
    List<BComponent> r = new ArrayList<BComponent>();
    if (container != null)
      for (BComponent c : container.getChildComponents())
        if (!Flags.isHidden(container, c.getPropertyInParent()) && include(c)) r.add(c);
    return r.toArray(new BComponent[r.size()]);
  }

  // pane

  public BWidget makePane()
  {
    table = new BMgrTable(this);
    return BTitlePane.makePane(makeTableTitle(), table);
  }

  public String makeTableTitle() { return "Database"; }

  public BMgrTable getTable() { return table; }

  // adding

  public BComponent newInstance(MgrTypeInfo info) throws Exception { return info.newInstance(); }

  /** Adds each row's target to the edit's add container under the row's name (made unique). */
  public CommandArtifact addInstances(MgrEditRow[] rows, Context cx) throws Exception
  {
    for (MgrEditRow row : rows)
    {
      BComponent parent = row.getEdit().getAddContainer();
      String name = row.getName();
      if (name == null || name.isEmpty()) name = row.getTarget().getType().getTypeName();
      String unique = name;
      for (int i = 1; parent.getSlot(unique) != null; i++) unique = name + i;
      parent.add(unique, row.getTarget(), 0, cx);
    }
    return null;
  }

  private final BAbstractManager manager;
  private MgrColumn[] columns;
  private BComponent container;
  private BMgrTable table;
}
