/* Stand-in for the host framework's server-side call handler agent, written from clCBus's callers
   (BClServerSideCallHandler implements it; its public methods (BComponent, BValue, Context) are
   called by name from the JavaScript views). ServerSideCall finds and calls them. */
package javax.baja.box;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BIServerSideCallHandler
{
  Type TYPE = Sys.loadType(BIServerSideCallHandler.class);
}
