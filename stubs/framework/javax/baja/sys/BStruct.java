/* Stand-in for the host framework's struct (a complex with frozen properties only), written from clCBus's callers. */
package javax.baja.sys;

public class BStruct
  extends BComplex
{
  public static final Type TYPE = Sys.loadType(BStruct.class);
  public Type getType() { return TYPE; }

  public BStruct() { }
}
