/* Stand-in for the host framework's drag image renderer, written from clCBus's callers
   (new SimpleDragRenderer(icons, labels), public field font). Nothing is drawn. */
package javax.baja.ui.transfer;

import javax.baja.gx.BFont;
import javax.baja.gx.BImage;

public class SimpleDragRenderer
{
  public SimpleDragRenderer(BImage[] icons, String[] labels)
  {
    this.icons = icons;
    this.labels = labels;
  }

  public BFont font = BFont.DEFAULT;
  private final BImage[] icons;
  private final String[] labels;
}
