/* Stand-in for the host framework's text label, written from clCBus's callers: it holds its text,
   image, alignment, font and brushes. */
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BHalign;

public class BLabel
  extends BWidget
{
  public static final Type TYPE = Sys.loadType(BLabel.class);
  public Type getType() { return TYPE; }

  public BLabel() { this(""); }
  public BLabel(String text) { this.text = text; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }

  public void setImage(BImage image) { this.image = image; }

  public void setHalign(BHalign halign) { this.halign = halign; }

  public BFont getFont() { return font; }
  public void setFont(BFont font) { this.font = font; }

  public BBrush getForeground() { return fg; }
  public void setForeground(BBrush fg) { this.fg = fg; }
  public BBrush getBackground() { return bg; }
  public void setBackground(BBrush bg) { this.bg = bg; }

  public String toString() { return text; }

  private String text;
  private BImage image;
  private BHalign halign = BHalign.left;
  private BFont font = BFont.DEFAULT;
  private BBrush fg = BBrush.NULL, bg = BBrush.NULL;
}
