/* Stand-in for the host framework's tree table cell renderer, written from clCBus's callers. */
package javax.baja.ui.treetable;

import javax.baja.ui.table.TableCellRenderer;

public class TreeTableCellRenderer
  extends TableCellRenderer
{
}
