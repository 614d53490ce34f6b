/* Stand-in for the host framework's alarm source interface, written from clCBus's callers: the
   alarm service hands an acknowledged record to its source (the component its source ord names). */
package javax.baja.alarm;

import javax.baja.sys.BBoolean;

public interface BIAlarmSource
{
  BBoolean ackAlarm(BAlarmRecord record);
}
