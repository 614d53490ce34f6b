/* Stand-in for the host's service container (the station's "Services" folder): while it runs, each
   component in it is registered with Sys as a service (also those added later), so that
   Sys.getService(Type) finds it; stopping or removing unregisters. */
package standin.station;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

public class BServiceContainer
  extends BFolder
{
  public static final Type TYPE = Sys.loadType(BServiceContainer.class);
  public Type getType() { return TYPE; }

  /** Runs before the services start, so they are found from their own started() on. */
  public void started() throws Exception
  {
    for (BComponent s : getChildComponents()) Sys.registerService(s);
  }

  public void stopped() throws Exception
  {
    for (BComponent s : getChildComponents()) Sys.unregisterService(s);
  }

  public void added(Property p, Context cx)
  {
    if (isRunning() && get(p) instanceof BComponent) Sys.registerService((BComponent)get(p));
  }

  public void removed(Property p, BValue old, Context cx)
  {
    if (old instanceof BComponent) Sys.unregisterService((BComponent)old);
  }
}
