/* Stand-in for the host framework's push button, written from clCBus's callers
   (new BButton(), BButton(text), BButton(image); BButton.actionPerformed; setCommand). */
package javax.baja.ui;

import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BButton
  extends BAbstractButton
{
  public static final Type TYPE = Sys.loadType(BButton.class);
  public Type getType() { return TYPE; }

  public BButton() { super(""); }
  public BButton(String text) { super(text); }
  public BButton(BImage image) { super(""); setImage(image); }
}
