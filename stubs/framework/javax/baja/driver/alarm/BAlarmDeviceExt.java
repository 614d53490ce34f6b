/* Stand-in for the host framework's device alarm extension, written from clCBus's callers
   (protocol/alarms/BCBus{Sys,Critical,NonCritical}AlarmDeviceExt, BCBusDevice.addAlarm): the
   alarm class its records get, the time an alarm was last received, and two actions:
   ackAlarm(record) -> BBoolean (an alarm source's acknowledge; BAlarmService.ackAlarm reaches it
   through the record's source ord) and routeAlarm(record). Subclasses give doAckAlarm/doRouteAlarm. */
package javax.baja.driver.alarm;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BIAlarmSource;
import javax.baja.driver.BDeviceExt;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAlarmDeviceExt
  extends BDeviceExt
  implements BIAlarmSource
{
  /** Name of a BAlarmClass in the alarm service. */
  public static final Property alarmClass = newProperty(0, "defaultAlarmClass", null);
  public String getAlarmClass() { return getString(alarmClass); }

  public static final Property lastReceivedTime = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public void setLastReceivedTime(BAbsTime v) { set(lastReceivedTime, v, null); }

  public static final Action ackAlarm = newAction(Flags.HIDDEN, new BAlarmRecord(), null);
  public BBoolean ackAlarm(BAlarmRecord record) { return (BBoolean)invoke(ackAlarm, record, null); }

  public static final Action routeAlarm = newAction(Flags.HIDDEN, new BAlarmRecord(), null);
  public void routeAlarm(BAlarmRecord record) { invoke(routeAlarm, record, null); }

  public static final Type TYPE = Sys.loadType(BAlarmDeviceExt.class);
  public Type getType() { return TYPE; }

  public abstract BBoolean doAckAlarm(BAlarmRecord record) throws Exception;

  public abstract void doRouteAlarm(BAlarmRecord record) throws Exception;
}
