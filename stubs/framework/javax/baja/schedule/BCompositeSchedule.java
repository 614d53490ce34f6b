/* Stand-in for the host framework's composite schedule, written from clCBus's callers
   (schedule/BCBusPointDaySchedule): a schedule made of child schedules, in effect when any child
   is. */
package javax.baja.schedule;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCompositeSchedule
  extends BAbstractSchedule
{
  public static final Type TYPE = Sys.loadType(BCompositeSchedule.class);
  public Type getType() { return TYPE; }

  /** Adds a child schedule under a generated name. */
  public void add(BAbstractSchedule schedule) { add(null, schedule); }

  public boolean isEffective(BAbsTime time)
  {
    if (getAlwaysEffective()) return true;
    for (BAbstractSchedule s : getChildren(BAbstractSchedule.class)) if (s.isEffective(time)) return true;
    return false;
  }

  /** The earliest next event of the children. */
  public BAbsTime nextEvent(BAbsTime after)
  {
    BAbsTime next = null;
    for (BAbstractSchedule s : getChildren(BAbstractSchedule.class))
    {
      BAbsTime t = s.nextEvent(after);
      if (t != null && (next == null || t.isBefore(next))) next = t;
    }
    return next;
  }
}
