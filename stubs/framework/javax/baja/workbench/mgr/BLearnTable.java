/* Stand-in for the host framework's manager discovery ("learn") table, written from clCBus's callers
   (getObjectAt(row), getSelectedObjects()). Its rows are the learn's discovery objects, each root
   followed by the discovery objects below it (groups are shown expanded), read live; a test selects
   them through getSelection(). */
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;
import javax.baja.ui.table.TableSelection;

public class BLearnTable
  extends BTable
{
  public static final Type TYPE = Sys.loadType(BLearnTable.class);
  public Type getType() { return TYPE; }

  BLearnTable(final MgrLearn learn)
  {
    this.learn = learn;
    setModel(new TableModel()
    {
      public int getRowCount() { return rows().size(); }
      public int getColumnCount() { return learn.getColumns().length; }
      public String getColumnName(int c) { return learn.getColumns()[c].getDisplayName(); }
      public Object getValueAt(int r, int c) { return learn.getColumns()[c].get(rows().get(r)); }
    });
    setSelection(new TableSelection()
    {
      public void updateTable() { MgrController c = learn.getManager().getController(); if (c != null) c.updateCommands(); }
    });
  }

  public Object getObjectAt(int row)
  {
    List<Object> rows = rows();
    return row < 0 || row >= rows.size() ? null : rows.get(row);
  }

  public Object[] getSelectedObjects()
  {
    List<Object> rows = rows();
    List<Object> r = new ArrayList<Object>();
    for (int s : getSelection().getRows()) if (s >= 0 && s < rows.size()) r.add(rows.get(s));
    return r.toArray();
  }

  private List<Object> rows()
  {
    List<Object> r = new ArrayList<Object>();
    for (Object o : learn.getRoots()) add(o, r);
    return r;
  }

  private void add(Object o, List<Object> r)
  {
    r.add(o);
    for (Object c : learn.getChildren(o)) add(c, r);
  }

  private MgrLearn learn;
}
