/* Stand-in for the host framework's tree table controller, written from clCBus's callers (subclasses
   override mousePressed, headerPressed, makePopup(TreeTableSubject), makeOptionsMenu). Its popup
   goes through makePopup(TreeTableSubject). */
package javax.baja.ui.treetable;

import javax.baja.ui.BMenu;
import javax.baja.ui.table.TableController;
import javax.baja.ui.table.TableSubject;

public class TreeTableController
  extends TableController
{
  protected BMenu makePopup(TableSubject subject)
  {
    return makePopup(new TreeTableSubject((BTreeTable)getTable(), subject.getRows()));
  }

  protected BMenu makePopup(TreeTableSubject subject) { return null; }

}
