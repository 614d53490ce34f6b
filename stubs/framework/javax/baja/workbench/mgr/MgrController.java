/* Stand-in for the host framework's manager command side, written from clCBus's callers:
   new MgrController(manager) (through DeviceController/NPointController), the commands discover, add,
   match, newFolder, newCommand, edit (the last three are not offered by the stand-in: they do nothing),
   MgrCommand(owner, label) with setFlags, IMgrCommand, makeCommands()/append(), updateCommands(),
   getLearnTable(), getLearnSelectedRows(), getTable() (database table), makeEdit(label),
   doDiscover(cx), doAdd(cx) / doAdd(objects, cx) / doAdd(transferContext), doMatch(cx).
   A test presses a button with e.g. getController().add.invoke(), or finds a command by label in
   getCommands(). Add and Match are enabled by updateCommands() (run on every table selection change):
   Add while learn rows are selected, Match while one learn row and one database row are. */
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.transfer.TransferContext;

public class MgrController
{
  /** A command of the manager's tool bar / menus. */
  public interface IMgrCommand
  {
    String getLabel();
    CommandArtifact invoke();
  }

  public abstract static class MgrCommand
    extends Command
    implements IMgrCommand
  {
    public MgrCommand(BWidget owner, String label) { super(owner, label); }

    public void setFlags(int flags) { this.flags = flags; }

    private int flags;
  }

  public MgrController(BAbstractManager manager)
  {
    this.manager = manager;
    discover = new MgrCommand(manager, "Discover") { public CommandArtifact doInvoke() throws Exception { return doDiscover(null); } };
    add = new MgrCommand(manager, "Add") { public CommandArtifact doInvoke() throws Exception { return doAdd((Context)null); } };
    match = new MgrCommand(manager, "Match") { public CommandArtifact doInvoke() throws Exception { return doMatch(null); } };
    newFolder = new Inert(manager, "New Folder");
    newCommand = new Inert(manager, "New");
    edit = new Inert(manager, "Edit");
    add.setEnabled(false);
    match.setEnabled(false);
  }

  public BAbstractManager getManager() { return manager; }

  // commands

  public final MgrCommand discover, add, match, newFolder, newCommand, edit;

  protected IMgrCommand[] makeCommands() { return new IMgrCommand[] { newFolder, newCommand, edit, discover, add, match }; }

  /** The manager's commands (made on first use). */
  public IMgrCommand[] getCommands()
  {
    if (commands == null) commands = makeCommands();
    return commands;
  }

  public static IMgrCommand[] append(IMgrCommand[] a, IMgrCommand[] b)
  {
    IMgrCommand[] r = new IMgrCommand[a.length + b.length];
    System.arraycopy(a, 0, r, 0, a.length);
    System.arraycopy(b, 0, r, a.length, b.length);
    return r;
  }

  public void updateCommands()
  {
    int learnRows = getLearnSelectedRows().length;
    BMgrTable t = getTable();
    int dbRows = t == null ? 0 : t.getSelection().getRowCount();
    add.setEnabled(learnRows > 0);
    match.setEnabled(learnRows == 1 && dbRows == 1);
  }

  // tables

  public BLearnTable getLearnTable() { return manager.getLearn() == null ? null : manager.getLearn().getTable(); }

  public int[] getLearnSelectedRows()
  {
    BLearnTable t = getLearnTable();
    return t == null ? new int[0] : t.getSelection().getRows();
  }

  public BMgrTable getTable() { return manager.getModel() == null ? null : manager.getModel().getTable(); }

  // actions

  /** Shows the discovery side; subclasses start the discovery job. */
  public CommandArtifact doDiscover(Context cx) throws Exception { return null; }

  /** Adds the selected learn rows. */
  public CommandArtifact doAdd(Context cx) throws Exception
  {
    BLearnTable t = getLearnTable();
    if (t == null) return null;
    Object[] sel = t.getSelectedObjects();
    return sel.length == 0 ? null : doAdd(sel, cx);
  }

  /** Adds what is dropped from the learn table: its selected rows. */
  public CommandArtifact doAdd(TransferContext tc) throws Exception { return doAdd((Context)null); }

  /** One edit row per discovery object that has types: a new component of its first type, filled
      by the learn's toRow; then the edit is committed. */
  protected CommandArtifact doAdd(Object[] objects, Context cx) throws Exception
  {
    MgrEdit edit = makeEdit(add.getLabel());
    MgrLearn learn = manager.getLearn();
    for (Object o : objects)
    {
      MgrTypeInfo[] types = learn.toTypes(o);
      if (types == null || types.length == 0) continue;
      MgrEditRow row = new MgrEditRow(manager.getModel().newInstance(types[0]), o, types);
      learn.toRow(o, row);
      edit.addRow(row);
    }
    return edit.commit();
  }

  /** Matches the selected learn row with the selected database row when the learn finds them
      matchable (the learn's toRow-side update is done by its subclass, e.g. NMgrLearn). */
  public CommandArtifact doMatch(Context cx) throws Exception
  {
    BLearnTable lt = getLearnTable();
    BMgrTable t = getTable();
    if (lt == null || t == null) return null;
    Object[] sel = lt.getSelectedObjects();
    BComponent[] comps = t.getSelectedComponents();
    if (sel.length != 1 || comps.length != 1) return null;
    if (manager.getLearn().isMatchable(sel[0], comps[0])) manager.getLearn().match(sel[0], comps[0]);
    return null;
  }

  public MgrEdit makeEdit(String label) { return new MgrEdit(manager, label); }

  private static final class Inert extends MgrCommand
  {
    Inert(BWidget owner, String label) { super(owner, label); }
    public CommandArtifact doInvoke() { return null; }
  }

  private final BAbstractManager manager;
  private IMgrCommand[] commands;
}
