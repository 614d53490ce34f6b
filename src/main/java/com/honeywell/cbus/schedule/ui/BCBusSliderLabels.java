/*
 * Draws the unit labels of a BCBusDaySlider next to it, right-aligned at the same heights as the
 * slider's unit lines. Each time it sizes or paints, it reads the lines, label text and font from
 * the slider, so it keeps no label state of its own.
 */
package com.honeywell.cbus.schedule.ui;

import javax.baja.gx.Graphics;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BCBusSliderLabels extends BWidget
{
	public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BCBusSliderLabels.class);
  
  public BCBusSliderLabels()
  {
  }
  
  /**
   * Both values are padding added to each label's width for sizing; right also insets the labels
   * from this widget's right edge.
   */
  public BCBusSliderLabels(BCBusDaySlider slider, double left, double right)
  {
    this.slider = slider;
    this.left   = left;
    this.right  = right;
  }

// Layout
////////////////////////////////////////////////////////////////

  public void computePreferredSize()
  {
    // find amount of space needed on left and right for labels
    int[] unitLines = slider.unitLines;
    // The preferred width is the widest label plus both paddings, so a 30-wide label with left 4
    // and right 6 gives 40. The preferred height is the slider's, which is why the slider's size
    // is computed first.
    double widest = 0;
    for (int i=unitLines.length; --i >= 0;)
    {
      int unitLine = unitLines[i];
      String label = slider.getUnitLabel(unitLine);
      widest = Math.max(widest, BCBusDaySlider.font.width(label) + left + right);
    }

    // use width of widest 
    slider.computePreferredSize();
    double pw = widest;
    double ph = slider.getPreferredHeight();
    setPreferredSize(pw,ph);
  }

  public void paint(Graphics g)
  {
    int[] unitLines = slider.unitLines;
    
    g.setBrush(BCBusDaySlider.widgetTheme.getTextBrush());
    g.setFont(BCBusDaySlider.font);  

    // paint each label
    if (unitLines != null)
    {
      // labels are right-aligned, vertically offset by half the height difference to the slider
      double height = getHeight();
      double width  = getWidth();
      // When this widget is taller than the slider, half the difference shifts every label down so
      // they line up with the slider's centred range.
      double delta  = height - slider.getHeight();
      double x = width - right;
      double y = BCBusDaySlider.font.getMaxDescent() + delta/2;

      for(int i=unitLines.length; --i >= 0;)
      {
        int unitLine = unitLines[i];
        double unitY = slider.unitToY(unitLine);

        String label = slider.getUnitLabel(unitLine);
        // Subtracting the text width from the shared x right-aligns each label.
        g.drawString(label, x-BCBusDaySlider.font.width(label), unitY+y);
      }
    }
  }

// Fields
////////////////////////////////////////////////////////////////

  private double left, right;
  private BCBusDaySlider slider;
}
