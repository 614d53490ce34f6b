/* Stand-in for the host framework's text field model, written from clCBus's callers
   (a subclass overriding textModified(), installed with BTextField.setModel). It holds the text;
   every change of the text calls textModified(). */
package javax.baja.ui.text;

public class TextModel
{
  public String getText() { return text; }

  public void setText(String text)
  {
    if (text == null) text = "";
    if (text.equals(this.text)) return;
    this.text = text;
    textModified();
  }

  protected void textModified() { }

  private String text = "";
}
