/* Stand-in for the host framework's slot-generation annotation (documentation only, no behaviour), written from clCBus's uses. */
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NiagaraSingleton
{
}
