/* Stand-in for the host framework's tree table node, written from clCBus's callers (subclasses made
   with super(model) for a root or super(parentNode) for a child; they give getChildCount, getChild,
   getValueAt; isExpanded/setExpanded). */
package javax.baja.ui.treetable;

public abstract class TreeTableNode
{
  protected TreeTableNode(TreeTableModel model) { this.model = model; }
  protected TreeTableNode(TreeTableNode parent) { this.model = parent.model; }

  public abstract int getChildCount();
  public abstract TreeTableNode getChild(int index);
  public abstract Object getValueAt(int column);

  public boolean isExpanded() { return expanded; }

  /** Shows or hides the children's rows. */
  public void setExpanded(boolean expanded)
  {
    if (this.expanded == expanded) return;
    this.expanded = expanded;
    model.updateTreeTable(false);
  }

  private final TreeTableModel model;
  private boolean expanded;
}
