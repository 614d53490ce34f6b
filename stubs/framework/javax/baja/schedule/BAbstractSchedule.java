/* Stand-in for the host framework's schedule base, written from clCBus's callers
   (schedule/BCBusTimeSchedule, BCBusPointDaySchedule and their users): a component that says
   whether it is in effect at a time and when its next change is, and carries the value it stands
   for while in effect; getRootSchedule for the workstation editors (schedule/ui). */
package javax.baja.schedule;

import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAbstractSchedule
  extends BComponent
{
  /** The value this schedule stands for while in effect (BStatusString or BStatusNumeric in clCBus). */
  public static final Property effectiveValue = newProperty(0, new BStatusString(), null);
  public BStatusValue getEffectiveValue() { return (BStatusValue)get(effectiveValue); }
  public void setEffectiveValue(BStatusValue v) { set(effectiveValue, v, null); }

  /** When true the schedule is in effect at every time. */
  public static final Property alwaysEffective = newProperty(0, false, null);
  public boolean getAlwaysEffective() { return getBoolean(alwaysEffective); }

  public static final Type TYPE = Sys.loadType(BAbstractSchedule.class);
  public Type getType() { return TYPE; }

  public abstract boolean isEffective(BAbsTime time);

  /** The next time after the given one at which isEffective may change, or null if none. */
  public abstract BAbsTime nextEvent(BAbsTime after);

  /** The outermost schedule this one is part of (itself when its parent is no schedule). */
  public BAbstractSchedule getRootSchedule()
  {
    BAbstractSchedule root = this;
    while (root.getParent() instanceof BAbstractSchedule) root = (BAbstractSchedule)root.getParent();
    return root;
  }
}
