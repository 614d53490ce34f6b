/* Stand-in for the host framework's system entry point, written from clCBus's callers: type
   registry (Sys.loadType/getType) and service lookup. Project classes (com.honeywell.cbus.*) are in
   module "clCBus"; a spec unknown so far is looked up in the module's module-include.xml
   (<type name="X" class="fully.qualified.BX"/> entries), or for a host module "m" as class
   javax.baja.m.BX / com.tridium.m.BX (module "baja": javax.baja.sys/naming/status/util). */
package javax.baja.sys;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Sys
{
  private Sys() { }

  private static final Map<Class<?>, Type> byClass = new HashMap<Class<?>, Type>();
  private static final Map<String, Type> bySpec = new HashMap<String, Type>();
  private static final List<BComponent> services = new ArrayList<BComponent>();

  public static synchronized Type loadType(Class<?> cls)
  {
    Type t = byClass.get(cls);
    if (t == null)
    {
      String n = cls.getName();
      n = n.substring(Math.max(n.lastIndexOf('.'), n.lastIndexOf('$')) + 1);
      if (n.length() > 1 && n.charAt(0) == 'B' && Character.isUpperCase(n.charAt(1))) n = n.substring(1);
      t = new Type(cls, moduleOf(cls.getName()), n);
      byClass.put(cls, t);
      bySpec.put(t.getTypeSpec(), t);
    }
    return t;
  }

  static String moduleOf(String cls)
  {
    if (cls.startsWith("com.honeywell.cbus.")) return "clCBus";
    String[] p = cls.split("\\.");
    if (p.length < 4 || !(cls.startsWith("javax.baja.") || cls.startsWith("com.tridium."))) return "baja";
    return java.util.Arrays.asList("sys", "naming", "status", "timezone", "util", "registry", "file").contains(p[2]) ? "baja" : p[2];
  }

  /** Type by spec "module:Name"; loads the class named for it in the module's module-include.xml. */
  public static Type getType(String spec)
  {
    synchronized (Sys.class)
    {
      Type t = bySpec.get(spec);
      if (t != null) return t;
    }
    int colon = spec.indexOf(':');
    String module = spec.substring(0, colon), name = spec.substring(colon + 1);
    String cls = moduleTypes(module).get(name);
    String[] tries = cls != null ? new String[] { cls } : module.equals("baja")
      ? new String[] { "javax.baja.sys.B" + name, "javax.baja.naming.B" + name, "javax.baja.status.B" + name, "javax.baja.util.B" + name }
      : new String[] { "javax.baja." + module + ".B" + name, "com.tridium." + module + ".B" + name };
    for (String c : tries)
    {
      try { Type t = loadType(Class.forName(c)); if (t.getTypeSpec().equals(spec)) return t; }
      catch (ClassNotFoundException e) { }
    }
    throw new BajaRuntimeException("unknown type " + spec);
  }

  private static Map<String, String> moduleTypes(String module)
  {
    Map<String, String> m = new HashMap<String, String>();
    InputStream in = Sys.class.getClassLoader().getResourceAsStream("module-include.xml");
    if (in == null || !"clCBus".equals(module)) return m;
    String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    Matcher x = Pattern.compile("<type\\s+name=\"([^\"]+)\"\\s+class=\"([^\"]+)\"").matcher(xml);
    while (x.find()) m.put(x.group(1), x.group(2));
    return m;
  }

  /** Called by the station runtime for each service it runs. */
  public static synchronized void registerService(BComponent service) { services.add(service); }

  public static synchronized void unregisterService(BComponent service) { services.remove(service); }

  /** The first registered service of the type; BajaRuntimeException when there is none. */
  public static synchronized BComponent getService(Type type)
  {
    for (BComponent s : services) if (s.getType().is(type)) return s;
    throw new BajaRuntimeException("service not found: " + type);
  }

  private static final javax.baja.license.LicenseManager licenseManager = new javax.baja.license.LicenseManager();

  /** The licence manager stand-in (it refuses every feature). */
  public static javax.baja.license.LicenseManager getLicenseManager() { return licenseManager; }

  public static InetAddress getLocalHost() { return InetAddress.getLoopbackAddress(); }
}
