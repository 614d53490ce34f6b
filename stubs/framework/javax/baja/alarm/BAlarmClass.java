/* Stand-in for the host framework's alarm class, written from clCBus's callers: a component in the
   alarm service, found by its slot name with BAlarmService.lookupAlarmClass; CBusAlarmSupport
   reads which transitions need an acknowledgement. */
package javax.baja.alarm;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmClass
  extends BComponent
{
  public static final Property ackRequired = newProperty(0, BAlarmTransitionBits.DEFAULT, null);
  public BAlarmTransitionBits getAckRequired() { return (BAlarmTransitionBits)get(ackRequired); }

  public static final Type TYPE = Sys.loadType(BAlarmClass.class);
  public Type getType() { return TYPE; }
}
