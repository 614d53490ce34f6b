/* Stand-in for the host framework's padded/bordered single-child pane, written from clCBus's callers
   (BBorderPane(), (content), (content, top, right, bottom, left); setContent, setPadding, setMargin,
   setBorder, setFill, setBackground). */
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

public class BBorderPane
  extends BPane
{
  public static final Type TYPE = Sys.loadType(BBorderPane.class);
  public Type getType() { return TYPE; }

  public BBorderPane() { }
  public BBorderPane(BWidget content) { setContent(content); }
  public BBorderPane(BWidget content, double top, double right, double bottom, double left)
  {
    setContent(content);
    setPadding(BInsets.make(top, right, bottom, left));
  }

  public void setContent(BWidget content) { setPart("content", content); }

  /** A titled group: the label shown on the border. */
  public void setLabel(BLabel label) { setPart("label", label); }

  public void setPadding(BInsets padding) { this.padding = padding; }
  public void setMargin(BInsets margin) { this.margin = margin; }
  public void setBorder(BBorder border) { this.border = border; }
  public void setFill(BBrush fill) { this.fill = fill; }

  private BInsets padding = BInsets.DEFAULT, margin = BInsets.DEFAULT;
  private BBorder border = BBorder.none;
  private BBrush fill = BBrush.NULL;
}
