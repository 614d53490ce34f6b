/* Stand-in for the host framework's unit lookup failure, written from clCBus's callers
   (BUnit.getUnit of an unknown name). */
package javax.baja.units;

public class UnitException
  extends RuntimeException
{
  public UnitException(String msg) { super(msg); }
}
