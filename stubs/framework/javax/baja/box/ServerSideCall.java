/* Stand-in for the host's box/web server-side call dispatch (what the web server does when a view's
   JavaScript calls a handler method by name), written for clCBus's BClServerSideCallHandler: finds the
   BIServerSideCallHandler agent registered on the component's type (or a super type; the station
   registers agents with TypeInfo.addAgent) and invokes its public method
   `name(BComponent comp, BValue arg, Context cx)` as the given user. */
package javax.baja.box;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.baja.agent.AgentInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;

public final class ServerSideCall
{
  private ServerSideCall() { }

  /** The server-side call handler registered on the component's type or one of its super types. */
  public static BIServerSideCallHandler handlerOf(BComponent comp)
  {
    for (AgentInfo a : comp.getType().getTypeInfo().getAgents())
    {
      Type t;
      try { t = Sys.getType(a.getAgentId()); }
      catch (RuntimeException | LinkageError e) { continue; }   // an agent whose type cannot be found or made
      if (t.is(BIServerSideCallHandler.TYPE)) return (BIServerSideCallHandler)t.getInstance();
    }
    throw new BajaRuntimeException("no server-side call handler on " + comp.getType());
  }

  /** Calls the handler's method `name` on comp with arg, as user; returns its result (null for void). */
  public static BValue call(final BUser user, final BComponent comp, String name, final BValue arg, final Context cx)
    throws Exception
  {
    final Object handler = handlerOf(comp);
    final Method m = handler.getClass().getMethod(name, BComponent.class, BValue.class, Context.class);
    return BUser.runAs(user, new java.util.concurrent.Callable<BValue>()
    {
      public BValue call() throws Exception
      {
        try { return (BValue)m.invoke(handler, comp, arg, cx); }
        catch (InvocationTargetException e) { throw rethrow(e); }
      }
    });
  }

  /** call() with the argument and result in the web views' JSON form (see BoxJson). */
  public static String callJson(BUser user, BComponent comp, String name, String jsonArg, Context cx)
    throws Exception
  {
    return BoxJson.encode(call(user, comp, name, BoxJson.decode(jsonArg), cx));
  }

  static Exception rethrow(InvocationTargetException e)
  {
    Throwable t = e.getCause();
    if (t instanceof Exception) return (Exception)t;
    if (t instanceof Error) throw (Error)t;
    return e;
  }
}
