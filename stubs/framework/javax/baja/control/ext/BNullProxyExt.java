/* Stand-in for the host framework's "no driver" proxy ext, written from clCBus's callers
   (instanceof checks). A point with it computes its out from its own inputs. */
package javax.baja.control.ext;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNullProxyExt
  extends BAbstractProxyExt
{
  public static final Type TYPE = Sys.loadType(BNullProxyExt.class);
  public Type getType() { return TYPE; }

  public BNullProxyExt() { }
}
