/* Stand-in for the host framework's handle on an action posted to run later, written from clCBus's
   callers: BComponent.post and BCBusNetwork.post return it (both return null), nothing reads it. */
package javax.baja.util;

public interface IFuture
{
}
