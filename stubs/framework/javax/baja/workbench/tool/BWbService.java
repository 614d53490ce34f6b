/* Stand-in for the host framework's workstation service, written from clCBus's callers (BClWbService
   overrides serviceStarted/serviceStopped). The workstation shell (BNiagaraWbFrame) makes the services
   registered as agents on it and starts them when it opens, stops them when it closes. */
package javax.baja.workbench.tool;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BWbService
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BWbService.class);
  public Type getType() { return TYPE; }

  public void started() throws Exception { serviceStarted(); }
  public void stopped() throws Exception { serviceStopped(); }

  public void serviceStarted() { }
  public void serviceStopped() { }
}
