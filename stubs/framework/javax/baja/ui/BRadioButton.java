/* Stand-in for the host framework's radio button, written from clCBus's callers (new BRadioButton(toggleCommand),
   getSelected/setSelected). Its state is its ToggleCommand's; a click invokes the command, which
   selects it in its group. */
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BRadioButton
  extends BAbstractButton
{
  public static final Type TYPE = Sys.loadType(BRadioButton.class);
  public Type getType() { return TYPE; }

  public BRadioButton(ToggleCommand cmd)
  {
    super(cmd.getLabel());
    setCommand(cmd, true, true);
  }

  public boolean getSelected() { return ((ToggleCommand)getCommand()).isSelected(); }
  public void setSelected(boolean selected) { ((ToggleCommand)getCommand()).setSelected(selected); }
}
