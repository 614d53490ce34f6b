/* Stand-in for the host framework's exclusive group of toggle commands (radio group), written from
   clCBus's callers (add(ToggleCommand), subclasses overriding selected(ToggleCommand) and calling super). */
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

public class ToggleCommandGroup
{
  public void add(ToggleCommand cmd)
  {
    cmd.group = this;
    cmds.add(cmd);
  }

  /** A member was chosen: it becomes the only selected one. */
  protected void selected(ToggleCommand cmd)
  {
    for (ToggleCommand c : cmds) c.setSelected(c == cmd);
  }

  private final List<ToggleCommand> cmds = new ArrayList<ToggleCommand>();
}
