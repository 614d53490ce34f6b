/* Stand-in for the host framework's popup menu, written from clCBus's callers (new BMenu(),
   add(null, command), open(owner, x, y), menus returned by table controllers). Nothing is shown:
   open() takes the person's pick from the dialog answer queue (BDialog.queueAnswer) when the next
   entry is a String, and invokes the command with that label; otherwise the menu is dismissed. */
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BMenu
  extends BWidget
{
  public static final Type TYPE = Sys.loadType(BMenu.class);
  public Type getType() { return TYPE; }

  public BMenu() { }

  public void add(String name, Command cmd) { cmds.add(cmd); }

  public void open(BWidget owner, double x, double y)
  {
    String pick = (String)BDialog.pollAnswer(String.class);
    if (pick == null) return;
    for (Command c : cmds)
      if (pick.equals(c.getLabel())) { c.invoke(); return; }
  }

  private final List<Command> cmds = new ArrayList<Command>();
}
