/* Stand-in for the host framework's string writable point, written from clCBus's callers
   (PointHelper's instanceof/cast): inputs in1..in16 and fallback (see Levels) and out. */
package javax.baja.control;

import javax.baja.control.enums.BPriorityLevel;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Extends BControlPoint directly, unlike the framework class, which extends BStringPoint. An
 * instanceof check against a string point type fails on this stub.
 */
public class BStringWritable
  extends BControlPoint
  implements BIWritablePoint
{
  public static final Property out = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY, new BStatusString("", BStatus.nullStatus), null);
  /**
   * No getters or setters are declared for in1..in16 or fallback, unlike the framework class,
   * which has both for each input. Callers reach the levels by name through get(...) or
   * getInStatusValue.
   */
  public static final Property in1 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in2 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in3 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in4 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in5 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in6 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in7 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in8 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in9 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in10 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in11 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in12 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in13 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in14 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in15 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in16 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property fallback = newProperty(0, new BStatusString("", BStatus.nullStatus), null);

  public static final Type TYPE = Sys.loadType(BStringWritable.class);
  public Type getType() { return TYPE; }

  public BStringWritable() { }

  public BStatusValue getInStatusValue(BPriorityLevel level) { return Levels.in(this, level); }
  public BPriorityLevel getActiveLevel() { return Levels.active(this); }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    Levels.changed(this, p, cx);
  }
}
