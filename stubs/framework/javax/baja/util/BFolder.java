/* Stand-in for the host framework's plain folder component, written from clCBus's callers
   (BCBusParameterFile extends it). */
package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFolder
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BFolder.class);
  public Type getType() { return TYPE; }

  public BFolder() { }
}
