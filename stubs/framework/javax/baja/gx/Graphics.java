/* Stand-in for the host framework's drawing surface, written from clCBus's paint code. Nothing is
   drawn here: no implementation exists, and the stand-in toolkit never calls paint(..). */
package javax.baja.gx;

public interface Graphics
{
  void setBrush(BBrush b);
  void setBrush(BColor c);
  BFont getFont();
  void setFont(BFont f);
  void drawString(String s, double x, double y);
  void fill(IRectGeom r);
  void fillRect(double x, double y, double w, double h);
  void strokeRect(double x, double y, double w, double h);
  void strokeLine(double x1, double y1, double x2, double y2);
  void clip(double x, double y, double w, double h);
  void push();
  void pop();
}
