/* Stand-in for the host framework's RPC transport annotation, written from clCBus's callers
   (BClCBusPointRpc: @Transport(type = TransportType.box)). Read by Rpc.call. */
package javax.baja.rpc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Transport
{
  TransportType type();
}
