/* Stand-in for the host framework's manager edit (the rows of one add), written from clCBus's
   callers: controller.makeEdit(label), addRow(row), getAddContainer() (the manager's current
   component), commit() -> the model's addInstances(rows, cx). */
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.ui.CommandArtifact;

public class MgrEdit
{
  MgrEdit(BAbstractManager manager, String label)
  {
    this.manager = manager;
    this.label = label;
  }

  public void addRow(MgrEditRow row)
  {
    row.edit = this;
    rows.add(row);
  }

  public MgrEditRow[] getRows() { return rows.toArray(new MgrEditRow[rows.size()]); }

  public BComponent getAddContainer() { return (BComponent)manager.getCurrentValue(); }

  public CommandArtifact commit() throws Exception
  {
    if (rows.isEmpty()) return null;
    return manager.getModel().addInstances(getRows(), null);
  }

  private final BAbstractManager manager;
  private final String label;
  private final List<MgrEditRow> rows = new ArrayList<MgrEditRow>();
}
