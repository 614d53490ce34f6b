/* Stand-in for the host framework's queued action invocation, written from clCBus's callers
   (BCBusNetwork.post: getCbusWorker().postAsync(new Invocation(this, action, argument, cx)), and
   postAsync takes a Runnable). run() invokes the action's handler on the running thread. Two
   invocations of the same action on the same target with equivalent arguments are equal, so a
   CoalesceQueue keeps only one of them waiting. */
package javax.baja.util;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;

public class Invocation
  implements Runnable
{
  private final BComponent target;
  private final Action action;
  private final BValue arg;
  private final Context cx;

  public Invocation(BComponent target, Action action, BValue arg, Context cx)
  {
    this.target = target;
    this.action = action;
    this.arg = arg;
    this.cx = cx;
  }

  public void run() { target.doInvoke(action, arg, cx); }

  public boolean equals(Object o)
  {
    if (!(o instanceof Invocation)) return false;
    Invocation i = (Invocation)o;
    return i.target == target && i.action == action && (arg == null ? i.arg == null : arg.equivalent(i.arg));
  }

  public int hashCode() { return System.identityHashCode(target) * 31 + System.identityHashCode(action); }

  public String toString() { return "Invocation " + action.getName() + " on " + target.getSlotPath(); }
}
