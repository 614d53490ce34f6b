/* Stand-in for the host's RPC dispatch (what the box/web transports do when a view's JavaScript calls
   an RPC method), written for clCBus's BClCBusPointRpc: invokes the public static method `name` of a
   class that carries @NiagaraRpc listing the transport, as the given user. Parameters are filled as the
   method declares them: a Context gets cx, a TransportType the transport, the others take the given
   arguments in order. Only the permission "unrestricted" (the project's only one) is known. */
package javax.baja.rpc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.baja.box.BoxJson;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;

import com.tridium.json.JSONArray;
import com.tridium.json.JSONObject;

public final class Rpc
{
  private Rpc() { }

  public static Object call(BUser user, Class<?> cls, String name, TransportType transport, final Context cx, Object... args)
    throws Exception
  {
    for (final Method m : cls.getMethods())
    {
      NiagaraRpc rpc = m.getAnnotation(NiagaraRpc.class);
      if (rpc == null || !m.getName().equals(name) || !Modifier.isStatic(m.getModifiers()) || !over(rpc, transport)) continue;
      if (!rpc.permissions().equals("unrestricted")) throw new SecurityException("unknown rpc permissions " + rpc.permissions());
      Class<?>[] types = m.getParameterTypes();
      final Object[] params = new Object[types.length];
      int next = 0;
      for (int i = 0; i < types.length; i++)
      {
        if (types[i] == Context.class) params[i] = cx;
        else if (types[i] == TransportType.class) params[i] = transport;
        else if (next < args.length) params[i] = args[next++];
        else throw new IllegalArgumentException(name + " takes more arguments");
      }
      return BUser.runAs(user, new Callable<Object>()
      {
        public Object call() throws Exception
        {
          try { return m.invoke(null, params); }
          catch (InvocationTargetException e)
          {
            Throwable t = e.getCause();
            if (t instanceof Exception) throw (Exception)t;
            throw (Error)t;
          }
        }
      });
    }
    throw new BajaRuntimeException("no rpc method " + name + " over " + transport + " on " + cls.getName());
  }

  /** call() on the class of type spec (e.g. "clCBus:ClCBusPointRpc") with a JSON array of arguments (objects
      become Map<String, Object>); the result in the web views' JSON form (see BoxJson). */
  public static String callJson(BUser user, String typeSpec, String name, TransportType transport, Context cx, String jsonArgs)
    throws Exception
  {
    JSONArray a = new JSONArray(jsonArgs);
    List<Object> args = new ArrayList<Object>();
    for (int i = 0; i < a.length(); i++)
    {
      Object o = a.get(i);
      args.add(o instanceof JSONObject ? ((JSONObject)o).toMap() : o == JSONObject.NULL ? null : o);
    }
    Class<?> cls = Sys.getType(typeSpec).getInstance().getClass();
    return BoxJson.encode(call(user, cls, name, transport, cx, args.toArray()));
  }

  private static boolean over(NiagaraRpc rpc, TransportType transport)
  {
    for (Transport t : rpc.transports()) if (t.type() == transport) return true;
    return false;
  }
}
