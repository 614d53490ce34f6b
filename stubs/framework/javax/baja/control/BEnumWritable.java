/* Stand-in for the host framework's enum writable point, written from clCBus's callers: inputs
   in1..in16 and fallback (see Levels), out, and the actions emergencyOverride/emergencyAuto (in1),
   override/auto (in8, override with a duration) and set (fallback). */
package javax.baja.control;

import javax.baja.control.enums.BPriorityLevel;
import javax.baja.control.util.BEnumOverride;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Extends BControlPoint directly, unlike the framework class, which extends BEnumPoint. An
 * instanceof check or cast to an enum point type fails on this stub, and out is declared here
 * instead.
 */
public class BEnumWritable
  extends BControlPoint
  implements BIWritablePoint
{
  public static final Property out = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in1 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in2 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in3 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in4 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in5 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in6 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in7 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in8 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in9 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in10 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in11 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in12 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in13 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in14 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in15 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in16 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property fallback = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  /**
   * Getters stop at in8. There are none for in9..in16 or fallback, and no setters, unlike the
   * framework class, which has both for every input. Read the other levels through get(...) or
   * getInStatusValue.
   */
  public BStatusEnum getIn1() { return (BStatusEnum)get(in1); }
  public BStatusEnum getIn2() { return (BStatusEnum)get(in2); }
  public BStatusEnum getIn3() { return (BStatusEnum)get(in3); }
  public BStatusEnum getIn4() { return (BStatusEnum)get(in4); }
  public BStatusEnum getIn5() { return (BStatusEnum)get(in5); }
  public BStatusEnum getIn6() { return (BStatusEnum)get(in6); }
  public BStatusEnum getIn7() { return (BStatusEnum)get(in7); }
  public BStatusEnum getIn8() { return (BStatusEnum)get(in8); }

  public static final Action emergencyOverride = newAction(0, BDynamicEnum.DEFAULT, null);
  public static final Action emergencyAuto = newAction(0, null);
  public static final Action override = newAction(Flags.OPERATOR, new BEnumOverride(), null);
  public static final Action auto = newAction(Flags.OPERATOR, null);
  public static final Action set = newAction(Flags.OPERATOR, BDynamicEnum.DEFAULT, null);

  public static final Type TYPE = Sys.loadType(BEnumWritable.class);
  public Type getType() { return TYPE; }

  public BEnumWritable() { }

  public void emergencyOverride(BEnum v) { invoke(emergencyOverride, v, null); }
  public void emergencyAuto() { invoke(emergencyAuto, null, null); }
  public void override(BEnumOverride v) { invoke(override, v, null); }
  public void auto() { invoke(auto, null, null); }

  public void doEmergencyOverride(BEnum v) { Levels.act(this, Levels.EMERGENCY, v, null); }
  public void doEmergencyAuto() { Levels.act(this, Levels.EMERGENCY, null, null); }
  public void doOverride(BEnumOverride v) { Levels.act(this, Levels.OVERRIDE, v.getValue(), v.getDuration()); }
  public void doAuto() { Levels.act(this, Levels.OVERRIDE, null, null); }
  public void doSet(BEnum v) { Levels.act(this, Levels.FALLBACK, v, null); }

  public BStatusValue getInStatusValue(BPriorityLevel level) { return Levels.in(this, level); }
  public BPriorityLevel getActiveLevel() { return Levels.active(this); }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    Levels.changed(this, p, cx);
  }
}
