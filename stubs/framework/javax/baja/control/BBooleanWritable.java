/* Stand-in for the host framework's boolean writable point, written from clCBus's callers: inputs
   in1..in16 and fallback (see Levels), out, and the actions emergencyActive/emergencyInactive/
   emergencyAuto (in1), active/inactive/auto (in8, with an optional override duration) and set
   (fallback). */
package javax.baja.control;

import javax.baja.control.enums.BPriorityLevel;
import javax.baja.control.util.BOverride;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Extends BBooleanPoint as the framework class does, but holds only the priority inputs, out and
 * the actions. The framework point's other settings, such as its minimum active and inactive
 * times, are not declared here.
 */
public class BBooleanWritable
  extends BBooleanPoint
  implements BIWritablePoint
{
  public static final Property in1 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in2 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in3 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in4 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in5 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in6 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in7 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in8 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in9 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in10 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in11 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in12 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in13 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in14 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in15 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in16 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property fallback = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  /**
   * Getters stop at in8. There are none for in9..in16 or fallback, and no setters at all, unlike
   * the framework class, which has both for every input. Read the other levels through get(...) or
   * getInStatusValue.
   */
  public BStatusBoolean getIn1() { return (BStatusBoolean)get(in1); }
  public BStatusBoolean getIn2() { return (BStatusBoolean)get(in2); }
  public BStatusBoolean getIn3() { return (BStatusBoolean)get(in3); }
  public BStatusBoolean getIn4() { return (BStatusBoolean)get(in4); }
  public BStatusBoolean getIn5() { return (BStatusBoolean)get(in5); }
  public BStatusBoolean getIn6() { return (BStatusBoolean)get(in6); }
  public BStatusBoolean getIn7() { return (BStatusBoolean)get(in7); }
  public BStatusBoolean getIn8() { return (BStatusBoolean)get(in8); }

  public static final Action emergencyActive = newAction(0, null);
  public static final Action emergencyInactive = newAction(0, null);
  public static final Action emergencyAuto = newAction(0, null);
  public static final Action active = newAction(Flags.OPERATOR, new BOverride(), null);
  public static final Action inactive = newAction(Flags.OPERATOR, new BOverride(), null);
  public static final Action auto = newAction(Flags.OPERATOR, null);
  public static final Action set = newAction(Flags.OPERATOR, BBoolean.FALSE, null);

  public static final Type TYPE = Sys.loadType(BBooleanWritable.class);
  public Type getType() { return TYPE; }

  public BBooleanWritable() { }

  public void emergencyActive() { invoke(emergencyActive, null, null); }
  public void emergencyInactive() { invoke(emergencyInactive, null, null); }
  public void emergencyAuto() { invoke(emergencyAuto, null, null); }
  public void active(BOverride v) { invoke(active, v, null); }
  public void inactive(BOverride v) { invoke(inactive, v, null); }
  public void auto() { invoke(auto, null, null); }

  public void doEmergencyActive() { Levels.act(this, Levels.EMERGENCY, BBoolean.TRUE, null); }
  public void doEmergencyInactive() { Levels.act(this, Levels.EMERGENCY, BBoolean.FALSE, null); }
  public void doEmergencyAuto() { Levels.act(this, Levels.EMERGENCY, null, null); }
  public void doActive(BOverride v) { Levels.act(this, Levels.OVERRIDE, BBoolean.TRUE, v.getDuration()); }
  public void doInactive(BOverride v) { Levels.act(this, Levels.OVERRIDE, BBoolean.FALSE, v.getDuration()); }
  public void doAuto() { Levels.act(this, Levels.OVERRIDE, null, null); }
  public void doSet(BBoolean v) { Levels.act(this, Levels.FALLBACK, v, null); }

  public BStatusValue getInStatusValue(BPriorityLevel level) { return Levels.in(this, level); }
  public BPriorityLevel getActiveLevel() { return Levels.active(this); }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    Levels.changed(this, p, cx);
  }
}
