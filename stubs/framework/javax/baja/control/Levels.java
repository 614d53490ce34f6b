/* Stand-in helper of the writable points (not a framework type): the priority array in1..in16 and
   fallback. An action sets or releases one level (emergency = in1, override/active/inactive = in8
   with an optional duration after which the override ends by itself, set = fallback), then out is
   recomputed and the proxy ext is told an action was invoked; a level changed otherwise (e.g. from
   the shell) tells the proxy ext its write value changed. */
package javax.baja.control;

import java.util.Map;
import java.util.WeakHashMap;

import javax.baja.control.enums.BPriorityLevel;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

final class Levels
{
  private Levels() { }

  static final int EMERGENCY = 1, OVERRIDE = 8, FALLBACK = 17;

  private static final Context ACTION = new BasicContext() { public String toString() { return "writableAction"; } };
  private static final Map<BControlPoint, Clock.Ticket> expiries = new WeakHashMap<BControlPoint, Clock.Ticket>();

  private static String name(int level) { return level == FALLBACK ? "fallback" : "in" + level; }

  static BStatusValue in(BControlPoint p, BPriorityLevel level) { return (BStatusValue)p.get(name(level.getOrdinal())); }

  static BPriorityLevel active(BControlPoint p)
  {
    for (int i = 1; i <= 16; i++) if (!((BStatusValue)p.get(name(i))).getStatus().isNull()) return BPriorityLevel.make(i);
    return BPriorityLevel.fallback;
  }

  /** An action: value null releases the level. A duration > 0 on the override level ends it later by the point's auto action. */
  static void act(BControlPoint p, int level, BValue value, BRelTime duration)
  {
    BStatusValue v = (BStatusValue)((BStatusValue)p.get(name(level))).newCopy();
    if (value == null) v.setStatus(BStatus.nullStatus);
    else { v.setValueValue(value); v.setStatus(BStatus.ok); }
    if (level == OVERRIDE)
    {
      synchronized (expiries)
      {
        Clock.Ticket t = expiries.remove(p);
        if (t != null) t.cancel();
        if (value != null && duration != null && duration.getMillis() > 0)
          expiries.put(p, Clock.schedule(p, duration, p.getAction("auto"), null));
      }
    }
    p.set(name(level), v, ACTION);
    p.execute();
    p.getProxyExt().writablePointActionInvoked();
  }

  /** Called from the writables' changed(): a level set other than by an action. */
  static void changed(BControlPoint p, Property prop, Context cx)
  {
    if (cx == ACTION || !p.isRunning()) return;
    String n = prop.getName();
    if (!n.equals("fallback") && !(n.startsWith("in") && n.length() <= 4 && Character.isDigit(n.charAt(2)))) return;
    p.execute();
    p.getProxyExt().writeValueChanged();
  }
}
