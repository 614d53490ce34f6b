/* Stand-in for the host framework's alarm service, written from clCBus's callers: found with
   Sys.getService(BAlarmService.TYPE) (the station runtime puts one in its Services folder and
   registers it). routeAlarm stores a record in the in-memory alarm database (a record routed again
   under the same uuid replaces the stored one); lookupAlarmClass finds a child BAlarmClass by slot
   name, else the default class. The action ackAlarm(uuid) is the alarm console's acknowledge: it
   hands a copy of the record to its source (BIAlarmSource.ackAlarm), which marks and routes it;
   a record whose source cannot be resolved is marked acked here. The "alarm:" ord scheme leads to
   the database, which answers a following "bql:" query (see BAlarmDatabase). */
package javax.baja.alarm;

import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmService
  extends BComponent
{
  public static final Property defaultAlarmClass = newProperty(0, new BAlarmClass(), null);
  public BAlarmClass getDefaultAlarmClass() { return (BAlarmClass)get(defaultAlarmClass); }

  /** Acknowledges the record with this uuid (BString); answers whether the source accepted it. */
  public static final Action ackAlarm = newAction(0, BString.DEFAULT, null);
  public BBoolean ackAlarm(BString uuid) { return (BBoolean)invoke(ackAlarm, uuid, null); }

  public static final Type TYPE = Sys.loadType(BAlarmService.class);
  public Type getType() { return TYPE; }

  static
  {
    BOrd.registerScheme("alarm", new BOrd.SchemeResolver()
    {
      public BObject resolve(BObject base, String body)
      {
        BAlarmService s = base instanceof BAlarmService ? (BAlarmService)base : (BAlarmService)Sys.getService(TYPE);
        return s.getAlarmDb();
      }
    });
  }

  private final BAlarmDatabase db = new BAlarmDatabase();

  public BAlarmDatabase getAlarmDb() { return db; }

  public BAlarmClass lookupAlarmClass(String name)
  {
    BValue v = name == null || name.isEmpty() ? null : get(name);
    return v instanceof BAlarmClass ? (BAlarmClass)v : getDefaultAlarmClass();
  }

  public void routeAlarm(BAlarmRecord record) { db.update(record); }

  public BBoolean doAckAlarm(BString uuid)
  {
    BAlarmRecord r = db.get(uuid.getString());
    if (r == null) return BBoolean.FALSE;
    BObject src = null;
    BOrdList list = r.getSource();
    try { src = list.size() > 0 ? list.get(0).resolve().get() : null; }
    catch (RuntimeException e) { src = null; }
    if (src instanceof BIAlarmSource) return ((BIAlarmSource)src).ackAlarm(r);
    r.setAckState(BAckState.acked);
    r.setAckTime(BAbsTime.now());
    r.setAckRequired(false);
    routeAlarm(r);
    return BBoolean.TRUE;
  }
}
