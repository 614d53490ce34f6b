/* Stand-in for the host framework's tree table popup subject, written from clCBus's callers
   (TreeTableController.makePopup(TreeTableSubject)). */
package javax.baja.ui.treetable;

import javax.baja.ui.table.TableSubject;

public class TreeTableSubject
  extends TableSubject
{
  public TreeTableSubject(BTreeTable table, int[] rows) { super(table, rows); }
}
