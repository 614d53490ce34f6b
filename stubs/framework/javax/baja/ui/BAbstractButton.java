/* Stand-in for the common part of the host framework's buttons (push, check, radio), written from
   clCBus's callers: text, image, brushes, style, an attached command, and the `actionPerformed` topic
   (BButton.actionPerformed is linked to view actions). A user's click is click(): it toggles a
   check/radio button, fires actionPerformed (WidgetSubscribers and links) and invokes the command. */
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.event.BWidgetEvent;

public abstract class BAbstractButton
  extends BWidget
{
  public static final Topic actionPerformed = newTopic(0, null);

  public static final Type TYPE = Sys.loadType(BAbstractButton.class);
  public Type getType() { return TYPE; }

  protected BAbstractButton(String text) { this.text = text; }

  public String getText() { return text; }

  public void setImage(BImage image) { this.image = image; }

  public void setButtonStyle(BButtonStyle style) { this.style = style; }

  public void setForeground(BBrush fg) { this.fg = fg; }

  /** A button with a command is enabled only while its command is (BCBusTimeProgramView's Save follows its command). */
  public boolean isEnabled() { return super.isEnabled() && (command == null || command.isEnabled()); }
  public boolean getEnabled() { return isEnabled(); }

  public Command getCommand() { return command; }

  /** Attaches the command run by a click; the two flags (label and icon taken from it) change nothing here. */
  public void setCommand(Command command, boolean useLabel, boolean useIcon) { this.command = command; }

  /** Stand-in for the user's click (see the class comment). */
  public void click()
  {
    if (!isEnabled()) return;
    toggle();
    fire(actionPerformed, new BWidgetEvent(BWidgetEvent.ACTION_PERFORMED, this), null);
    if (command != null) command.invoke();
  }

  void toggle() { }

  private String text;
  private BImage image;
  private BButtonStyle style = BButtonStyle.normal;
  private BBrush fg = BBrush.NULL;
  private Command command;
}
