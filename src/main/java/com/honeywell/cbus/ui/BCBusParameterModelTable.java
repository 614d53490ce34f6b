/*
 * Shows C-Bus parameter files found in a container component as expandable root rows of a tree
 * table, with each file's parameters as child rows, inside a workbench manager view. A view must
 * attach the table first; load then registers for component events, filters the container's
 * visible child components by class and hands them to the inner Model, which builds Node trees and
 * refreshes the table. Component events on the container or on one of its parameter files are
 * routed through handleComponentEvent to add, remove, rename or reorder rows, or to a full reload
 * that keeps expanded files open. Model, Node, Renderer and the drag-and-drop methods all share
 * the column array taken from the manager's MgrModel and the MgrLearn it exposes.
 */
package com.honeywell.cbus.ui;

import com.honeywell.cbus.parameter.BCBusParameter;
import com.honeywell.cbus.parameter.BCBusParameterFile;
import com.tridium.ui.theme.Theme;
import com.tridium.workbench.transfer.TransferUtil;

import java.util.ArrayList;
import java.util.HashMap;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BImage;
import javax.baja.nre.util.SortUtil;
import javax.baja.space.Mark;
import javax.baja.status.BIStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BMenu;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.table.DynamicTableModel;
import javax.baja.ui.table.TableCellRenderer;
import javax.baja.ui.table.TableHeaderRenderer;
import javax.baja.ui.transfer.SimpleDragRenderer;
import javax.baja.ui.transfer.TransferContext;
import javax.baja.ui.transfer.TransferEnvelope;
import javax.baja.ui.treetable.BTreeTable;
import javax.baja.ui.treetable.TreeTableCellRenderer;
import javax.baja.ui.treetable.TreeTableController;
import javax.baja.ui.treetable.TreeTableModel;
import javax.baja.ui.treetable.TreeTableNode;
import javax.baja.ui.treetable.TreeTableSelection;
import javax.baja.ui.treetable.TreeTableSubject;
import javax.baja.ui.util.UiLexicon;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.view.BWbComponentView;

/**
 * A tree table listing C-Bus parameter files with
 * their parameters as child rows.
 */

public class BCBusParameterModelTable extends BTreeTable
        implements BWbComponentView.Attachable
{

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BCBusParameterModelTable.class);


  /**
   * Set only by the MgrModel constructor, so with the no-argument constructor this and the model,
   * learn and column fields stay null until set elsewhere.
   */
  BAbstractManager manager;
  /**
   * Both Model.getColumnCount and Node.getValueAt index into this array, so tree rows and header
   * columns always match its length and order.
   */
  MgrColumn[] cols;            // columns in the current model
  MgrModel model;
  MgrLearn learn;
  /**
   * Wraps treeTableModel and is the model actually installed on the table; it maps displayed
   * column indexes back to root indexes and hides unseen columns.
   */
  DynamicTableModel dynamicModel;
  /**
   * Created lazily by getTreeModel or eagerly by the MgrModel constructor; its roots list is read
   * directly by reload, resetIcons and handleReorder.
   */
  Model treeTableModel;

  /**
   * The container component currently being displayed.
   */
  BComponent container;

  /**
   * The view containing the table.
   */
  BWbComponentView view;

  /**
   * The classes that should be loaded into the table.
   */
  Class[] loadClasses;

  /**
   * The depth used when registering for component events.
   */
  int loadDepth;

  /**
   * The context passed to the last load.
   */
  Context context;

  Type[] includes;

  HashMap subscription;

  Column[] columns;


  /**
   * A definition for a table column consisting of a name and a corresponding
   * value.
   */
  public interface Column
  {
    /**
     * Returns the column's name.
     */
    public String getName();

    /**
     * Returns the value for the column.
     */
    public Object getValue(BComponent component);
  }




  ///////////////////////////////////////////////////////////////////////////
  // Column
  ///////////////////////////////////////////////////////////////////////////

  /**
   * The name column.
   */
  public static class DisplayNameColumn
      implements Column
  {
    /**
     * Filled once by initFields from the bajaui lexicon, so the heading follows the workbench
     * language.
     */
    String name;

    public String getName() { return name; }

    public Object getValue(BComponent component) { return component.getDisplayName(null); }

    private final void initFields()
    {
      name = UiLexicon.bajaui().getText("name");
    }

    public DisplayNameColumn() { initFields(); }
  }



  ///////////////////////////////////////////////////////////////////////////
  // Model
  ///////////////////////////////////////////////////////////////////////////

  class Model
      extends TreeTableModel
  {
    /**
     * Holds only root Node objects; child parameter nodes live in each root's children list, so
     * row searches by name or component look at roots only.
     */
    ArrayList roots;

    public TreeTableNode getRoot(int rowIndex)
    {
      return (TreeTableNode) roots.get(rowIndex);
    }

    public int getRootCount()
    {
      return roots.size();
    }

    public int getColumnCount()
    {
      return cols.length;
    }

    public String getColumnName(int column)
    {
      return cols[column].getDisplayName();
    }

    public BComponent getComponentAt(int row)
    {
      // Row here is an index into the root list, not a displayed row, so expanded children do not
      // shift it.
      return ((Node) roots.get(row)).component;
    }

    public BComponent[] getRows()
    {
      int size = roots.size();
      BComponent[] rows = new BComponent[size];
      for (int i = 0; i < size; ++i)
        rows[i] = getComponentAt(i);
      return rows;
    }


    public int getRowByName(String name)
    {
      // Wraps the single name in an array and reuses the multi-name search; a match returns the
      // index of the first root whose component name equals it.
      int[] rows = getRowsByName(new String[]{name});
      // -1 when no root row has the given name
      return rows.length > 0 ? rows[0] : -1;
    }

    public int[] getRowsByName(String[] names)
    {
      // Sized to the root count because each root can match at most once, thanks to the break
      // below; entries start at -1 and only the first n are filled.
      int[] rows = new int[roots.size()];
      for (int i = 0; i < rows.length; ++i)
        rows[i] = -1;

      int n = 0;
      synchronized (this)
      {
        // Results come in root order, not in the order of the names array: with roots A, B, C and
        // names {C, A} the result is {0, 2}.
        for (int i = 0; i < roots.size(); ++i)
        {
          BComponent comp = ((Node) roots.get(i)).component;
          for (int j = 0; j < names.length; ++j)
            if (comp.getName().equals(names[j]))
            {
              rows[n++] = i;
              break;
            }
        }
      }

      // condense down to number of matches only
      int[] match = new int[n];
      System.arraycopy(rows, 0, match, 0, n);
      return match;
    }

    public void addRow(BComponent newComponent)
    {
      // Read before the new node is added so updateTreeTable is told whether the model held no
      // rows beforehand.
      boolean empty = roots.isEmpty();
      synchronized (this)
      {
        Node n = new Node(this, newComponent);
        roots.add(n);
      }
      // The refresh runs outside the lock so table repainting does not happen while other model
      // methods are blocked on this monitor.
      updateTreeTable(empty);
    }

    public void addRows(BComponent newComponents[])
    {
      boolean empty = roots.isEmpty();
      synchronized (this)
      {
        for (int i = 0; i < newComponents.length; ++i)
        {
          Node n = new Node(this, newComponents[i]);
          roots.add(n);
        }
      }
      updateTreeTable(empty);
    }

    /**
     * Matches on the Node's own name field, which renameRow keeps current, rather than on the
     * component, and removes only the first root with that name.
     */
    public boolean removeRow(String slotName)
    {
      boolean removed = false;
      synchronized (this)
      {
        for (int i = 0; i < roots.size(); ++i)
        {
          Node comp = (Node) roots.get(i);
          if (comp.name.equals(slotName))
          {
            roots.remove(i);
            removed = true;
            break;
          }
        }
      }
      if (removed)
        updateTreeTable(false);

      return removed;
    }

    /**
     * Only the first root whose name equals the parent name is searched, and only the first
     * matching child under it is removed; the table is refreshed only when something was actually
     * removed.
     */
    public boolean removeChildRow(String parrentName, String childName)
    {
      boolean removed = false;
      synchronized (this)
      {
        for (int i = 0; i < roots.size(); ++i)
        {
          Node comp = (Node) roots.get(i);
          if (comp.name.equals(parrentName))
          {
            for (int j = 0; j < comp.children.size(); ++j)
            {
              Node child = (Node) comp.children.get(j);
              if (child.name.equals(childName))
              {
                comp.children.remove(j);
                removed = true;
                break;
              }
            }
            break;
          }
        }
      }
      if (removed)
        updateTreeTable(false);

      return removed;
    }


    /**
     * Matches by identity (==), so an equal but distinct component instance is not removed.
     */
    public boolean removeRow(BComponent oldComponent)
    {

      boolean removed = false;
      synchronized (this)
      {
        for (int i = 0; i < roots.size(); ++i)
        {
          Node comp = (Node) roots.get(i);
          if (comp.component == oldComponent)
          {
            roots.remove(i);
            removed = true;
            break;
          }
        }
      }
      if (removed)
        updateTreeTable(false);

      return removed;
    }

    public void removeAllRows()
    {
      synchronized (this)
      {
        // Replaces the list instead of clearing it, so any array built earlier from the old list
        // keeps its contents.
        roots = new ArrayList();
      }
      updateTreeTable(false);
    }

    /**
     * Called by load with the filtered container children; each BCBusParameterFile becomes a root
     * whose children are its BCBusParameter components, and every other component is skipped.
     */
    public void setRows(BComponent newComponents[])
    {
      // rebuild the rows from the parameter files and their parameters
      synchronized (this)
      {
        // Initial capacity is twice the input length but at least 10: 3 components give 10, 8 give
        // 16.
        roots = new ArrayList(Math.max(newComponents.length * 2, 10));
        for (int i = 0; i < newComponents.length; ++i)
        {
          if (newComponents[i] instanceof BCBusParameterFile)
          {
            BCBusParameter[] c
                    = (BCBusParameter[]) ((BCBusParameterFile) newComponents[i]).
                    getChildren(BCBusParameter.class);
            Node n = new Node(this, newComponents[i]);
            for (int j = 0; j < c.length; ++j)
            {
              Node c1 = new Node(n, c[j]);
              n.children.add(c1);
            }
            roots.add(n);
          }
        }
      }
      // Always passes true here, as the whole row set has just been rebuilt.
      updateTreeTable(true);
    }

    /**
     * Only root names are searched, so renaming a parameter under a file changes no child node;
     * the component itself is untouched, as only the cached name used by removeRow changes.
     */
    public synchronized boolean renameRow(String oldName, String newName)
    {
      for (int i = 0; i < roots.size(); ++i)
      {
        Node comp = (Node) roots.get(i);
        if (comp.name.equals(oldName))
        {
          comp.name = newName;
          return true;
        }
      }
      return false;
    }

    private synchronized boolean renameChildRow(String parentName, String oldName, String newName)
    {
      for (int i = 0; i < roots.size(); ++i)
      {
        Node comp = (Node) roots.get(i);
        if (comp.name.equals(parentName))
        {
          for (int j = 0; j < comp.children.size(); ++j)
          {
            Node child = (Node) comp.children.get(j);
            if (child.name.equals(oldName))
            {
              child.name = newName;
              return true;
            }
          }
          return false;
        }
      }
      return false;
    }

    /**
     * Entry i of newOrder is the old index of the root that moves to position i: old roots A, B, C
     * with newOrder {2, 0, 1} become C, A, B.
     */
    public void reorderRows(int[] newOrder)
    {
      ArrayList oldRoots = roots;
      ArrayList newRoots = new ArrayList();

      // The order must name exactly as many positions as there are roots, otherwise an
      // IllegalArgumentException is thrown and the rows stay as they were.
      if (newOrder.length != oldRoots.size())
        throw new IllegalArgumentException("invalid length");

      for (int i = 0; i < newOrder.length; ++i)
      {
        Object newComponent = oldRoots.get(newOrder[i]);
        newRoots.add(newComponent);
      }
      roots = newRoots;
      updateTreeTable(false);
    }


    /**
     * Finds the root for the file by its parameter file number, adding a new root when none
     * exists, then appends a child node per parameter; it does not refresh the table, so callers
     * must do that.
     */
    public void addChildren(BCBusParameterFile baseComp, BCBusParameter[] newComponents)
    {
      int paramFileNo = baseComp.getParamFileNo();
      Node n = getRootAlreadyInModel(paramFileNo);
      if (n == null)
      {// not in the model yet; add a new root
        n = new Node(this, baseComp);
        roots.add(n);
      }
      for (int j = 0; j < newComponents.length; ++j)
      {
        Node c1 = new Node(n, newComponents[j]);
        n.children.add(c1);
      }
    }

    /**
     * Returns the first root whose component is a parameter file with the given number, or null;
     * roots holding other components or null entries are passed over.
     */
    private final Node getRootAlreadyInModel(int fileNo)
    {
      Node n = null;
      for (int j = 0; j < roots.size(); j++)
      {
        // See if it already exists
        if (roots.get(j) != null)
        {
          BComponent c = ((Node) roots.get(j)).component;
          if ((c instanceof BCBusParameterFile) &&
                  (((BCBusParameterFile) c).getParamFileNo() == fileNo))
          {
            n = (Node) roots.get(j);
            break;
          }
        }
      }
      return n;
    }

    /**
     * @param columnIndex is the index of the column used to sort the table.
     * @param sortAscending indicates whether to sort ascending or descending.
     */
    public void sortByColumn(int columnIndex, boolean sortAscending)
    {
      // Selection is cleared first because sorting moves nodes, so selected row indexes would
      // point at other nodes afterwards.
      getSelection().deselectAll();
      int total = roots.size();
      Node[] rootNodes = new Node[total];
      for (int j = 0; j < roots.size(); j++)
      {
        rootNodes[j] = (Node) roots.get(j);
        // Column index 2 sorts the parameters inside each file, and index 1 (below) sorts the file
        // rows themselves; any other index leaves the order unchanged but still clears the
        // selection and refreshes.
        if (columnIndex == 2)
        {
          Node[] childnodes = new Node[rootNodes[j].children.size()];
          childnodes = (Node[]) rootNodes[j].children.toArray(childnodes);
          childnodes = BCBusParameterModelTable.sort(childnodes, columnIndex, sortAscending);
          // The child list is cleared and refilled in sorted order so the same list object stays
          // attached to the root node.
          rootNodes[j].children.clear();
          for (int l = 0; l < childnodes.length; l++)
          {
            rootNodes[j].children.add(childnodes[l]);
          }
        }

      }
      if (columnIndex == 1)
      {
        rootNodes = BCBusParameterModelTable.sort(rootNodes, columnIndex, sortAscending);
        roots = new ArrayList();
        for (int k = 0; k < rootNodes.length; k++)
        {
          roots.add(rootNodes[k]);
        }

      }

      super.updateTreeTable(false);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////

    private final void initFields()
    {
      roots = new ArrayList();
    }

    /**
     * Package-private, so only this table creates its model; it starts with an empty root list.
     */
    Model()
    {
      initFields();
    }

  }


  ///////////////////////////////////////////////////////////////////////////
  // Node
  ///////////////////////////////////////////////////////////////////////////

  class Node
      extends TreeTableNode
  {
    /**
     * Copied from the component at construction and changed by renameRow, so it can differ from
     * the component's current name.
     */
    String name;
    BComponent component;
    /**
     * Starts false in initFields and is never read by the code here.
     */
    boolean isMarkedForDeletion;
    boolean hasChildren;
    ArrayList children;
    /**
     * Cached icon; the constructors seed it from the component's own icon, and resetIcons clears
     * it so getIcon picks a fresh one.
     */
    BImage icon;

    public BComponent getComponent() { return component; }

    public Object getValueAt(int column)
    {
      // Values come from the shared MgrColumn array, so a node reads the same columns the headers
      // show.
      return cols[column].get(component);
    }

    /**
     * A node is a group, and expandable, only when its component is a parameter file; parameter
     * nodes are leaves even though their children list exists.
     */
    public boolean isGroup()
    {
      return isParameterFile();
    }

    public boolean hasChildren()
    {
      return isParameterFile();
    }

    private final boolean isParameterFile()
    {
      if (component instanceof BCBusParameterFile)
        return true;
      return false;
    }

    public int getChildCount()
    {
      return children.size();
    }

    public TreeTableNode getChild(int index)
    {
      TreeTableNode node = (TreeTableNode) children.get(index);
      return node;
    }

    /**
     * The lookup runs only when the cache is empty, which happens after resetIcons: files then get
     * the folder image and other components the object image.
     */
    public BImage getIcon()
    {
      if (icon == null)
      {
        icon = learn.getIcon(component);
        if (isParameterFile())
          icon = folderImg;
        else
          icon = objectImg;


        // Components the learn already finds an existing match for are drawn with the disabled
        // form of their icon.
        if ((learn.getExisting(component) != null) && (icon != null))
          icon = icon.getDisabledImage();
      }
      return icon;
    }

    private final void initFields()
    {
      isMarkedForDeletion = false;
      hasChildren = true;
      children = new ArrayList();
    }

    /**
     * Root constructor, parented to the model; the other constructor makes a child under an
     * existing node, so both share initFields and the same name and icon setup.
     */
    Node(Model model, BComponent comp)
    {
      super(model);
      initFields();
      this.component = comp;
      this.name = this.component.getName();
      this.icon = BImage.make(this.component.getIcon());
    }

    Node(Node parentNode, BComponent comp)
    {
      super(parentNode);
      initFields();
      this.component = comp;
      this.name = this.component.getName();
      this.icon = BImage.make(this.component.getIcon());
    }


  }


  ///////////////////////////////////////////////////////////////////////////
  // Selection
  ///////////////////////////////////////////////////////////////////////////

  class Selection
      extends TreeTableSelection
  {

    /**
     * After the table repaints its selection, the manager's commands are refreshed so actions that
     * depend on the selection stay in step with it.
     */
    public void updateTable()
    {
      super.updateTable();
      manager.getController().updateCommands();
    }

  }


  ///////////////////////////////////////////////////////////////////////////
  // Controller
  ///////////////////////////////////////////////////////////////////////////

  class Controller
      extends TreeTableController
  {
    public Controller()
    {

    }


    public void mousePressed(BMouseEvent event)
    {
      super.mousePressed(event);
    }

    /**
     * Left empty so clicking a header does nothing here; sorting goes through Model.sortByColumn.
     */
    protected void headerPressed(BMouseEvent event, int column) { }

    /**
     * Returning null means no popup menu is built for rows in this table.
     */
    protected BMenu makePopup(TreeTableSubject subject)
    {
      return null;
    }

    public BMenu makeOptionsMenu()
    {
      return null;
    }

  }


  ///////////////////////////////////////////////////////////////////////////
  // Renderer
  ///////////////////////////////////////////////////////////////////////////

  class Renderer
      extends TreeTableCellRenderer
  {
    public String getCellText(TableCellRenderer.Cell cell)
    {
      // BObject values are formatted with the context from the last load, so units and facets
      // follow that context; other values use String.valueOf, which turns null into the text null.
      if (cell.value instanceof BObject)
        return ((BObject) cell.value).toString(((BCBusParameterModelTable) getTable()).context);
      else
        return String.valueOf(cell.value);
    }


    public BBrush getForeground(TableCellRenderer.Cell cell)
    {
      BBrush defaultRtn = super.getForeground(cell);
      try
      {
        // Maps the cell's displayed row to its component; only components that carry a status
        // change the colour, and rows out of range fall back to the default brush.
        BComponent obj = (BComponent) ((BCBusParameterModelTable) ((Model) BCBusParameterModelTable.this.getTreeModel()).getTreeTable()).getObjectAt(cell.row);
        if (obj == null)
          return defaultRtn;

        if (obj instanceof BIStatus)
        {
          // A status with no foreground colour of its own also keeps the default brush.
          BColor c = ((BIStatus) obj).getStatus().getForegroundColor(null);
          if (c == null)
            return defaultRtn;
          else
            return c.toBrush();
        }
      }
      catch (IndexOutOfBoundsException ieb)
      {
        return defaultRtn;
      }
      return defaultRtn;
    }

    public BBrush getBackground(TableCellRenderer.Cell cell)
    {
      BBrush defaultRtn = super.getBackground(cell);
      try
      {
        // Same lookup as the foreground; a status background colour replaces the default,
        // otherwise the inherited brush is kept.
        BComponent obj = (BComponent) ((BCBusParameterModelTable) ((Model) BCBusParameterModelTable.this.getTreeModel()).getTreeTable()).getObjectAt(cell.row);
        if (obj == null)
          return defaultRtn;

        if (obj instanceof BIStatus)
        {
          BColor c = ((BIStatus) obj).getStatus().getBackgroundColor(null);
          if (c == null)
            return defaultRtn;
          else
            return c.toBrush();
        }
      }
      catch (IndexOutOfBoundsException ieb)
      {
        return defaultRtn;
      }
      return defaultRtn;
    }

  }


  ///////////////////////////////////////////////////////////////////////////
  // ParameterTableHeaderRenderer
  ///////////////////////////////////////////////////////////////////////////

  class ParameterTableHeaderRenderer
      extends TableHeaderRenderer
  {

    public BBrush getForeground(Header header)
    {
      BCBusParameterModelTable t = (BCBusParameterModelTable) getTable();
      // While a drag hovers over the table the header switches to the theme's drop-ok colours,
      // using the flag set by dragEnter and cleared by dragExit and drop.
      if (t.dropActive)
        return Theme.widget().getDropOkForeground();

      return super.getForeground(header);
    }

    public BBrush getBackground(Header header)
    {
      BCBusParameterModelTable t = (BCBusParameterModelTable) getTable();
      if (t.dropActive)
        return Theme.widget().getDropOkBackground();

      return super.getBackground(header);
    }
  }


  public MgrColumn columnIndexToMgrColumn(int i)
  {
    // Displayed column indexes can skip hidden columns, so the index is first mapped back to its
    // root index in the full column set.
    return model.getColumn(dynamicModel.toRootColumnIndex(i));
  }

  public Object getObjectAt(int row)
  {
    // Displayed rows include expanded children, so the row is resolved through the tree model to
    // whichever node, root or child, sits there.
    Node node = (Node) treeTableModel.rowToNode(row);
    if (node != null)
      return node.component;
    else
      return null;
  }

  public Object getSelectedObject()
  {
    int row = getSelection().getRow();
    // A negative row means nothing is selected, so null is returned.
    if (row < 0) return null;
    return getObjectAt(row);
  }


  public Object[] getSelectedObjects()
  {
    int[] rows = getSelection().getRows();
    Object[] objs = new Object[rows.length];
    for (int i = 0; i < rows.length; i++)
    {
      objs[i] = getObjectAt(rows[i]);
    }
    return objs;
  }


  public void mouseDragStarted(BMouseEvent event)
  {
    // No drag starts unless rows are selected and the press landed on one of them.
    int[] rows = getSelection().getRows();
    if (rows.length == 0) return;

    int pressRow = getRowAt(event.getY());
    boolean isRowSelected = false;
    for (int i = 0; i < rows.length; i++)
      if (pressRow == rows[i])
      {
        isRowSelected = true;
        break;
      }
    if (!isRowSelected) return;


    //build the dragRenderer
    BImage[] icons = new BImage[rows.length];
    String[] labels = new String[rows.length];
    for (int i = 0; i < rows.length; i++)
    {
      int row = rows[i];
      Node node = (Node) treeTableModel.rowToNode(row);
      icons[i] = node.getIcon();
      // The drag label is the first column's value cast to String, so that column must yield
      // strings.
      labels[i] = (String) node.getValueAt(0);
    }
    SimpleDragRenderer r = new SimpleDragRenderer(icons, labels);
    r.font = Theme.table().getCellFont();
    //specify DnD 'group' using the unique Table Manager hashcode
    String dragType = "dragFromLearn:" + manager.hashCode();
    startDrag(event, TransferEnvelope.make(dragType), r);
  }

  public void dragEnter(TransferContext tc)
  {
    // Drags are ignored until a container has been set by load or setContainer.
    if (container == null) return;
    dropActive = true;
    repaint();
  }

  public int dragOver(TransferContext tc)
  {
    // Returns zero, refusing the drag, when no container is set, and otherwise the fixed operation
    // value.
    if (container == null) return 0;
    return 48;
  }

  public void dragExit(TransferContext tc)
  {
    if (container == null) return;
    dropActive = false;
    repaint();
  }

  public CommandArtifact drop(TransferContext tc)
          throws Exception
  {
    // Clearing the flag and repainting before delegating restores the normal header colours even
    // if the add fails.
    if (container == null) return null;
    dropActive = false;
    repaint();

    // add through the manager's controller
    return learn.getManager().getController().doAdd(tc);
  }

  public CommandArtifact insertTransferData(TransferContext tc)
          throws Exception
  {
    // Inserts the transferred data into the current container.
    return TransferUtil.insert(this, tc, container, null);
  }

  public CommandArtifact removeTransferData(TransferContext tc)
          throws Exception
  {
    return null;
  }

  public TransferContext makeTransferContext(Context cx,
                                             int operation, TransferEnvelope te)
  {
    // The requested operation is ignored; every transfer context is built with the same fixed
    // value.
    return new TransferContext(cx, 16, te);
  }

  public Mark getSelectedComponentsAsMark()
  {
    // Reads the selection of the learn's table, not this table's own selection.
    Object[] objects = learn.getTable().getSelectedObjects();
    BComponent[] comps = new BComponent[objects.length];
    // Entries that are not components leave a null slot, so the array keeps the selection's
    // length.
    for (int i = 0; i < objects.length; i++)
      if (objects[i] instanceof BComponent)
        comps[i] = (BComponent) objects[i];

    // Null is returned only when nothing is selected, and getTransferData then returns null too.
    if (comps.length == 0)
      return null;
    return new Mark(comps);
  }

  public TransferEnvelope getTransferData() throws Exception
  {
    Mark mark = getSelectedComponentsAsMark();
    if (mark == null)
      return null;
    return TransferEnvelope.make(mark);
  }

  void updateColumns()
  {
    // Must run after dynamicModel exists, as the loop below updates it; the constructor calls it
    // just after creating the dynamic model.
    cols = model.getColumns();

    // set visibility of shown columns in table
    for (int i = 0; i < cols.length; ++i)
    {
      // Columns marked unseen stay in the model but are hidden from display.
      boolean b = !cols[i].isUnseen();
      dynamicModel.setShowColumn(i, b);
    }
  }


  /**
   * Sort the node array by the given column index and order
   */
  static Node[] sort(TreeTableNode[] nodes, int column, boolean sortAscending)
  {
    // The clone leaves the caller's array unchanged, and the cast needs the array to be a Node
    // array; SortUtil then sorts the column values and the nodes together, so each node keeps its
    // value.
    Node[] minsnodes = (Node[]) nodes.clone();

    Object[] values = new Object[minsnodes.length];
    for (int i = 0; i < values.length; ++i) values[i] = minsnodes[i].getValueAt(column);
    SortUtil.sort(values, minsnodes, sortAscending);
    return minsnodes;
  }


  ////////////////////////////////////////////////////////////////
// Container
////////////////////////////////////////////////////////////////

  /**
   * Return the component which is parent of the roots objects in the table,
   * or null if no container has been loaded.
   *
   * @see #load
   */
  public BComponent getContainer()
  {
    return container;
  }

  /**
   * Set the container component.  The components within this
   * container are the objects placed in the model
   */
  public void setContainer(BComponent component)
  {
    container = component;
  }

  /**
   * Return the context passed to the last load.
   */
  public Context getCurrentContext()
  {
    return context;
  }


  ////////////////////////////////////////////////////////////////
// Public API for setting container and load of data model
////////////////////////////////////////////////////////////////

  /**
   * Load all the children components from the given container.
   */
  public final void load(BComponent container, Context context)
  {
    load(container, new Class[]{BComponent.class}, context);
  }

  /**
   * Load only the types of children components from the given container.
   */
  public final void load(BComponent container, Class type, Context context)
  {
    // Uses the depth from the previous load, 2 unless changed.
    load(container, new Class[]{type}, loadDepth, context);
  }

  /**
   * Load only the types of children components from the given container.
   */
  public final void load(BComponent container, Class[] types, Context context)
  {
    load(container, types, loadDepth, context);
  }

  /**
   * Load only the depth of selected types of components from the given container.
   */
  public final void load(BComponent container, Class type, int depth, Context context)
  {
    load(container, new Class[]{type}, depth, context);
  }

  /**
   * Load only the depth of selected types of components from the given container.
   */
  public void load(BComponent container, Class[] types, int depth, Context context)
  {
    // attached must have stored a view, since events are registered through it; without one an
    // IllegalStateException is thrown before any field changes.
    if (view == null)
      throw new IllegalStateException(
              "Use BWbComponentEvent.addComponentEventListener() before calling load()");

    setContainer(container);
    loadClasses = types;
    loadDepth = depth;
    this.context = context;

    // Registers before reading the children so changes made while loading still raise events.
    view.registerForComponentEvents(getContainer(), depth);

    // gather included components
    ArrayList list = new ArrayList();
    // Slots are loaded first so getChildComponents sees every child.
    getContainer().loadSlots();
    BComponent[] children = getContainer().getChildComponents();
    for (int i = 0; i < children.length; ++i)
    {
      // filter out invisible nodes
      BComponent child = children[i];
      // Children whose slot in the container is hidden never become rows.
      if (Flags.isHidden(getContainer(), child.getPropertyInParent()))
        continue;

      // filter out uninteresting nodes
      if (!include(child))
        continue;

      // ensure the component's slots are loaded
      child.loadSlots();

      // remember component
      list.add(child);
    }

    // create model from list of children
    BComponent[] components = (BComponent[]) list.toArray(new BComponent[list.size()]);
    // The model then keeps only the parameter files among these and builds their parameter child
    // rows.
    treeTableModel.setRows(components);
  }


  /**
   * A component is included when it is an instance of any class from the last load; by default
   * only BComponent is listed, so every component passes.
   */
  public boolean include(BComponent c)
  {
    for (int i = 0; i < loadClasses.length; ++i)
      if (loadClasses[i].isInstance(c))
        return true;

    return false;
  }


  ArrayList _expandedRootNodes = new ArrayList();

  /**
   * The container is stored before the view check, so it changes even when the call then throws.
   */
  public void reload(BComponent container)
  {
    setContainer(container);
    if (view == null)
      throw new IllegalStateException("Must call load before calling reload.");

    // remember which parameter files were expanded
    _expandedRootNodes.clear();
    // Expanded files are remembered by parameter file number, not by node, because load builds new
    // nodes.
    for (int i = 0; i < treeTableModel.roots.size(); i++)
    {
      Node node = (Node) treeTableModel.roots.get(i);
      if (node.isExpanded())
      {
        BCBusParameterFile c = (BCBusParameterFile) node.getComponent();
        // The cast assumes every root holds a parameter file, as setRows builds them.
        _expandedRootNodes.add(new Integer(c.getParamFileNo()));
      }
    }
    getSelection().deselectAll();
    // All registrations are dropped because load registers the container again.
    view.unregisterForAllComponentEvents();
    load(this.container, loadClasses, loadDepth, context);

    // restore the expansion state
    for (int i = 0; i < treeTableModel.roots.size(); i++)
    {
      Node node = (Node) treeTableModel.roots.get(i);
      BCBusParameterFile c = (BCBusParameterFile) node.getComponent();
      // A file with the same number after the reload is expanded again: files 3 and 7 open before
      // stay open, while new files start closed.
      if (_expandedRootNodes.contains(new Integer(c.getParamFileNo())))
      {
        node.setExpanded(true);
      }
    }
    _expandedRootNodes.clear();

  }


  ////////////////////////////////////////////////////////////////
  // Render Icons
  ////////////////////////////////////////////////////////////////

  void resetIcons()
  {
    // Cached icons are cleared on every root and, recursively, on all children, then the table
    // repaints so getIcon builds them afresh.
    Node[] roots = (Node[]) treeTableModel.roots.toArray(new Node[treeTableModel.roots.size()]);
    for (int i = 0; i < roots.length; i++)
    {
      resetIcons(roots[i]);
    }
    repaint();
  }

  void resetIcons(Node node)
  {
    node.icon = null;
    // A null children list is treated as having no children.
    TreeTableNode[] childNodes = node.children != null ? (TreeTableNode[]) node.children.toArray(new TreeTableNode[node.children.size()]) : null;
    if (childNodes != null)
    {
      for (int j = 0; j < childNodes.length; j++)
      {
        resetIcons((Node) childNodes[j]);
      }
    }
  }


  ///////////////////////////////////////////////////////////////////////////
  // Event Handling
  ///////////////////////////////////////////////////////////////////////////

  public void attached(BWbComponentView view)
  { this.view = view; }

  /**
   * Clearing the view makes later load and reload calls throw until the table is attached again.
   */
  public void detached(BWbComponentView view)
  { this.view = null; }

  // Keep the table in step when components of the container or of its
  // parameter files are added, removed, renamed or reordered.
  public void handleComponentEvent(BComponentEvent event)
  {
    // Events are ignored until a container is set.
    if (container == null) return;
    Model model = (Model) getTreeModel();
    int id = event.getId();
    Object containerHandle = container.getHandle();
    Object sourceHandle = event.getSourceComponent().getHandle();
    // The source's parent handle tells apart events on the container itself from events on one of
    // its direct child components.
    Object parent = event.getSourceComponent().getParent().asComponent().getHandle();
    // Container-level events change root rows: id 1 adds the new slot's component when it passes
    // include, id 2 removes a root by slot name, id 3 renames a root using the event value as the
    // old name, id 4 reorders roots to follow the container, and id 0 reloads everything.
    if (containerHandle.equals(sourceHandle))
    {
      String slotName = event.getSlotName();
      switch (id)
      {
        case 1:

          // Loaded again so the freshly added slot can be read back by name.
          container.loadSlots();
          BValue val = container.get(slotName);
          if (val != null && val.isComponent())
          {
            BComponent component = val.asComponent();
            if (!include(component) || !(component instanceof BCBusParameterFile))
              return;
            else
            {
              model.addRow(component);
              getSelection().deselectAll();
            }
          }
          break;
        case 2:
          if (model.removeRow(slotName))
          {
            getSelection().deselectAll();
          }
          break;
        case 3:
          String oldName = event.getValue().toString();
          model.renameRow(oldName, slotName);
          break;
        case 4:
          handleReorder();
          break;
        case 0:
          reload(container);
          break;
        default:
          break;
      }

    }
    else if (containerHandle.equals(parent))
    {

      BComponent sourceComp = event.getSourceComponent().asComponent();
      String slotName = event.getSlotName();
      String parentName = sourceComp.getName();
      switch (id)
      {
        case 1:
          sourceComp.loadSlots();
          // The slot name is looked up on the source component that raised the event.
          BValue val = sourceComp.get(slotName);
          if (val != null && val.isComponent())
          {
            BComponent component = val.asComponent();
            if (!(sourceComp instanceof BCBusParameterFile) || !(component instanceof BCBusParameter))
              return;
            else
            {
              // The new component is registered one level shallower than the load depth, never
              // below zero: a depth of 2 gives 1, and 0 stays 0.
              view.registerForComponentEvents(component, Math.max(loadDepth - 1, 0));
              model.addChildren((BCBusParameterFile) sourceComp, new BCBusParameter[]{(BCBusParameter) component});
              model.updateTreeTable(false);
              getSelection().deselectAll();
            }
          }
          break;
        case 2:
          if (model.removeChildRow(parentName, slotName))
          {
            getSelection().deselectAll();
          }
          break;
        case 3:
          String oldName = event.getValue().toString();
          model.renameChildRow(parentName, oldName, slotName);
          break;
        case 4:
          handleReorder();
          break;
        case 0:
          reload(container);
          break;
        default:
          break;
      }
    }
    // Repainting runs for every handled event, whether or not a row changed.
    repaint();

  }

  public CommandArtifact doDelete()
          throws Exception
  {
    if (container == null) return null;

    Object[] objs = getSelectedObjects();
    // Returns null without deleting when no container is set or no rows are selected.
    if (objs.length == 0) return null;

    BObject[] objects = new BObject[objs.length];
    for (int i = 0; i < objs.length; i++)
    {
      objects[i] = (BObject) objs[i];
    }

    Mark mark = new Mark(objects);
    // Selected objects may be parameter files or parameters, since getObjectAt returns the node at
    // each row.
    return TransferUtil.delete(this, mark);
  }


  private final void handleReorder()
  {
    // Walks the container's child components in their current slot order and collects the root
    // index for each one that has a root row, so the root rows follow the container.
    int[] newOrder = new int[treeTableModel.roots.size()];
    int k = 0;
    int row;
    SlotCursor c = container.getProperties();
    // Stops once every root position is filled; entries never filled keep the value 0.
    while (c.nextComponent() && k < newOrder.length)
    {
      row = treeTableModel.getRowByName(c.property().getName());
      if (row != -1) newOrder[k++] = row;
    }
    treeTableModel.reorderRows(newOrder);
  }


  /**
   * Builds the model on first use so the table has a model even when created with the no-argument
   * constructor.
   */
  public TreeTableModel getTreeModel()
  {
    if (treeTableModel == null)
      treeTableModel = new Model();
    return treeTableModel;
  }


  ///////////////////////////////////////////////////////////////////////////
  // Fields
  ///////////////////////////////////////////////////////////////////////////

  private BImage folderImg;
  private BImage objectImg;
  /**
   * Set during a drag over the table and read by the header renderer to show drop-ok colours.
   */
  public boolean dropActive;

  private final void initFields()
  {
    loadClasses = new Class[]{BComponent.class};
    // Default event-registration depth: the container plus one level, enough to see changes to
    // each parameter file's parameters.
    loadDepth = 2;
    subscription = new HashMap();
    columns = new Column[0];

    folderImg = BImage.make(BIcon.std("folder.png"));
    objectImg = BImage.make(BIcon.std("object.png"));


  }

  ///////////////////////////////////////////////////////////////////////////
  // Constructors
  ///////////////////////////////////////////////////////////////////////////

  public BCBusParameterModelTable()
  {
    initFields();
  }

  public BCBusParameterModelTable(MgrModel modelIn)
  {
    initFields();
    this.manager = modelIn.getManager();
    this.model = modelIn;
    learn = modelIn.getManager().getLearn();

    // The tree model must exist before the dynamic model wraps it, and updateColumns needs the
    // dynamic model, so these four steps must stay in this order.
    treeTableModel = new Model();
    dynamicModel = new DynamicTableModel(treeTableModel);
    updateColumns();
    setModel(dynamicModel);

    setSelection(new Selection());
    setController(new Controller());
    setCellRenderer(new Renderer());
    // Enables table delete handling, which leads to doDelete removing the selected rows'
    // components.
    setDeleteEnabled(true);
  }


}
