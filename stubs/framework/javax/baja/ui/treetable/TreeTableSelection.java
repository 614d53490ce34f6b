/* Stand-in for the host framework's tree table selection, written from clCBus's callers
   (a subclass overriding updateTable() and calling super). */
package javax.baja.ui.treetable;

import javax.baja.ui.table.TableSelection;

public class TreeTableSelection
  extends TableSelection
{
}
