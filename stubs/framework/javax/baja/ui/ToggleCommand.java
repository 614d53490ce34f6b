/* Stand-in for the host framework's on/off command (behind radio buttons), written from clCBus's
   callers (new ToggleCommand(owner, label), getLabel(), selected state, ToggleCommandGroup.add).
   invoke() is the user's click: in a group it asks the group to select it (the group's
   selected(cmd) runs), alone it flips its state. setSelected only sets the state. */
package javax.baja.ui;

public class ToggleCommand
  extends Command
{
  public ToggleCommand(BWidget owner, String label) { super(owner, label); }

  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }

  public CommandArtifact doInvoke()
  {
    if (group != null) group.selected(this);
    else setSelected(!selected);
    return null;
  }

  ToggleCommandGroup group;
  private boolean selected;
}
