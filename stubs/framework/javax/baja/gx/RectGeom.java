/* Stand-in for the host framework's mutable rectangle, written from clCBus's callers
   (BCBusDatePickerCalendar: new RectGeom(), set(x, y, w, h), contains(x, y), public x/y/width/height). */
package javax.baja.gx;

public class RectGeom
  implements IRectGeom
{
  public double x, y, width, height;

  public RectGeom() { }

  public RectGeom(double x, double y, double width, double height) { set(x, y, width, height); }

  public void set(double x, double y, double width, double height)
  { this.x = x; this.y = y; this.width = width; this.height = height; }

  public boolean contains(double px, double py) { return px >= x && py >= y && px < x + width && py < y + height; }

  public double x() { return x; }
  public double y() { return y; }
  public double width() { return width; }
  public double height() { return height; }
}
