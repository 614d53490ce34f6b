/* Stand-in for the host framework's one-line text field, written from clCBus's callers
   (BTextField(), (text), (text, columns, editable); getText/setText, setEditable, setModel).
   The text lives in its TextModel; a test types by calling setText. */
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.text.TextModel;

public class BTextField
  extends BWidget
{
  public static final Type TYPE = Sys.loadType(BTextField.class);
  public Type getType() { return TYPE; }

  public BTextField() { this(""); }
  public BTextField(String text) { model.setText(text); }
  public BTextField(String text, int columns, boolean editable) { this(text); this.editable = editable; }

  public String getText() { return model.getText(); }
  public void setText(String text) { model.setText(text); }

  /** Installs a model; it takes over the current text. */
  public void setModel(TextModel m)
  {
    String t = model.getText();
    model = m;
    m.setText(t);
  }

  public void setEditable(boolean editable) { this.editable = editable; }

  private TextModel model = new TextModel();
  private boolean editable = true;
}
