/* Stand-in for the host framework's check box, written from clCBus's callers
   (BCheckBox(), (text), (text, selected); isSelected/setSelected; actionPerformed subscribers).
   setSelected does not fire; a click (click()) toggles and fires actionPerformed. */
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCheckBox
  extends BAbstractButton
{
  public static final Type TYPE = Sys.loadType(BCheckBox.class);
  public Type getType() { return TYPE; }

  public BCheckBox() { this("", false); }
  public BCheckBox(String text) { this(text, false); }
  public BCheckBox(String text, boolean selected) { super(text); this.selected = selected; }

  public boolean isSelected() { return selected; }
  public boolean getSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }

  void toggle() { selected = !selected; }

  private boolean selected;
}
