/* Stand-in for the host framework's action value: a BAction added to a component as a dynamic slot
   becomes an action of that component that runs invoke(target, arg). Written from clCBus's callers. */
package javax.baja.sys;

public abstract class BAction
  extends BStruct
{
  public static final Type TYPE = Sys.loadType(BAction.class);
  public Type getType() { return TYPE; }

  public Type getParameterType() { return null; }

  public BValue getParameterDefault() { return null; }

  public Type getReturnType() { return null; }

  public abstract BValue invoke(BComponent target, BValue arg) throws Exception;
}
