/* Stand-in for the host framework's alarm record, written from clCBus's callers (CBusAlarmSupport,
   BCBusDevice): one alarm of one source, kept by the alarm database under its uuid. Routing the
   same uuid again updates the stored record. */
package javax.baja.alarm;

import javax.baja.naming.BOrdList;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

public class BAlarmRecord
  extends BStruct
{
  public static final Property timestamp = newProperty(0, BAbsTime.NULL, null);
  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }
  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }

  public static final Property uuid = newProperty(0, BUuid.DEFAULT, null);
  public BUuid getUuid() { return (BUuid)get(uuid); }

  /** The source as a list of ords; the first one resolves to the BIAlarmSource. */
  public static final Property source = newProperty(0, BOrdList.NULL, null);
  public BOrdList getSource() { return (BOrdList)get(source); }
  public void setSource(BOrdList v) { set(source, v, null); }

  public static final Property sourceState = newProperty(0, BSourceState.normal, null);
  public BSourceState getSourceState() { return (BSourceState)get(sourceState); }
  public void setSourceState(BSourceState v) { set(sourceState, v, null); }

  /** The state the source went to when the alarm was raised. */
  public static final Property alarmTransition = newProperty(0, BSourceState.offnormal, null);
  public BSourceState getAlarmTransition() { return (BSourceState)get(alarmTransition); }
  public void setAlarmTransition(BSourceState v) { set(alarmTransition, v, null); }

  public static final Property ackState = newProperty(0, BAckState.unacked, null);
  public BAckState getAckState() { return (BAckState)get(ackState); }
  public void setAckState(BAckState v) { set(ackState, v, null); }

  public static final Property ackRequired = newProperty(0, false, null);
  public boolean getAckRequired() { return getBoolean(ackRequired); }
  public void setAckRequired(boolean v) { setBoolean(ackRequired, v, null); }

  public static final Property alarmClass = newProperty(0, "", null);
  public String getAlarmClass() { return getString(alarmClass); }
  public void setAlarmClass(String v) { setString(alarmClass, v, null); }

  public static final Property alarmData = newProperty(0, BFacets.NULL, null);
  public BFacets getAlarmData() { return (BFacets)get(alarmData); }
  public void setAlarmData(BFacets v) { set(alarmData, v, null); }

  public static final Property normalTime = newProperty(0, BAbsTime.NULL, null);
  public BAbsTime getNormalTime() { return (BAbsTime)get(normalTime); }
  public void setNormalTime(BAbsTime v) { set(normalTime, v, null); }

  public static final Property ackTime = newProperty(0, BAbsTime.NULL, null);
  public BAbsTime getAckTime() { return (BAbsTime)get(ackTime); }
  public void setAckTime(BAbsTime v) { set(ackTime, v, null); }

  public static final Property user = newProperty(0, "", null);
  public void setUser(String v) { setString(user, v, null); }

  public static final Property lastUpdate = newProperty(0, BAbsTime.NULL, null);
  public void setLastUpdate(BAbsTime v) { set(lastUpdate, v, null); }

  public static final Type TYPE = Sys.loadType(BAlarmRecord.class);
  public Type getType() { return TYPE; }

  public BAlarmRecord() { }

  /** A new record with this uuid, stamped now. */
  public BAlarmRecord(BUuid id)
  {
    set(uuid, id, null);
    BAbsTime now = BAbsTime.now();
    setTimestamp(now);
    setLastUpdate(now);
  }

  public boolean isNormal() { return getSourceState() == BSourceState.normal; }

  /** Adds (or replaces) one entry of the alarm data. */
  public void addAlarmFacet(String key, BObject value) { setAlarmData(BFacets.make(getAlarmData(), BFacets.make(key, value))); }
}
