/* Stand-in for the host framework's read-only rectangle geometry, written from clCBus's callers
   (UiEnv.getScreenBounds(..).width()/height()). */
package javax.baja.gx;

public interface IRectGeom
{
  double x();
  double y();
  double width();
  double height();
}
