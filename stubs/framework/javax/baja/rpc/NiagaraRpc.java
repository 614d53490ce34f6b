/* Stand-in for the host framework's RPC method annotation, written from clCBus's callers
   (BClCBusPointRpc: @NiagaraRpc(permissions = "unrestricted", transports = {...}) on public static
   methods). Read by Rpc.call: only annotated methods answer, over the transports listed. */
package javax.baja.rpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NiagaraRpc
{
  String permissions() default "";
  Transport[] transports() default {};
}
