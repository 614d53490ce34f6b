/* Stand-in for the host framework's text label, written from clCBus's callers: it holds its text,
   alignment, font and brushes. */
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BHalign;

/**
 * Keeps text, alignment, font and brushes in plain fields rather than as the framework label's
 * properties, so setters fire nothing.
 */
public class BLabel
  extends BWidget
{
  public static final Type TYPE = Sys.loadType(BLabel.class);
  public Type getType() { return TYPE; }

  public BLabel() { this(""); }
  public BLabel(String text) { this.text = text; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }

  public void setHalign(BHalign halign) { this.halign = halign; }

  public void setFont(BFont font) { this.font = font; }

  public void setForeground(BBrush fg) { this.fg = fg; }
  public void setBackground(BBrush bg) { this.bg = bg; }

  public String toString() { return text; }

  private String text;
  private BHalign halign = BHalign.left;
  private BFont font = BFont.DEFAULT;
  private BBrush fg = BBrush.NULL, bg = BBrush.NULL;
}
