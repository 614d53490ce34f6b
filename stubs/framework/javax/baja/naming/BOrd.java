/* Stand-in for the host framework's ord (an object address: queries "scheme:body" joined by "|"),
   written from clCBus's callers. Resolution runs the queries left to right from a base object:
   - host/session/station schemes (local, ip, fox, foxs, station) go to the station root;
   - slot:/a/b from the root of the base's tree (or the registered station root), slot:a/b from the
     base component; names are escaped slot names, ".." goes up;
   - module://clCBus/<path> and file:<path> give a BIFile on the classpath resource / local file;
   - any other scheme (e.g. bql, alarm) is handed to a resolver registered for it with registerScheme. */
package javax.baja.naming;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrd
  extends BSimple
{
  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BOrd.class);
  public Type getType() { return TYPE; }

  /** Resolves one query of a scheme against the object the queries before it led to (null at the start). */
  public interface SchemeResolver
  {
    BObject resolve(BObject base, String body);
  }

  private static final Map<String, SchemeResolver> schemes = new ConcurrentHashMap<String, SchemeResolver>();
  private static volatile BComponent root;

  private final String text;
  private BOrd(String text) { this.text = text; }

  public static BOrd make(String s) { return s == null || s.trim().isEmpty() || s.trim().equals("null") ? NULL : new BOrd(s.trim()); }

  /** The base ord followed by the child queries. */
  public static BOrd make(BOrd base, String child) { return base == null || base.isNull() ? make(child) : make(base.text + "|" + child); }

  public static BOrd make(SlotPath path) { return make(path.toString()); }

  public boolean isNull() { return this == NULL || text.equals("null"); }

  /** Drops the host and session queries, keeping the station part, e.g. "local:|fox:|station:|slot:/a" -> "station:|slot:/a". */
  public BOrd relativizeToSession()
  {
    String[] q = text.split("\\|");
    StringBuilder sb = new StringBuilder();
    for (String s : q)
    {
      String scheme = scheme(s);
      if (sb.length() == 0 && (scheme.equals("local") || scheme.equals("ip") || scheme.equals("fox") || scheme.equals("foxs"))) continue;
      sb.append(sb.length() == 0 ? "" : "|").append(s);
    }
    return make(sb.toString());
  }

  public String encodeToString() { return text; }
  public String toString() { return text; }
  public boolean equals(Object o) { return o instanceof BOrd && ((BOrd)o).text.equals(text); }
  public int hashCode() { return text.hashCode(); }

//////////////////////////////////////////////////////////////// resolution hooks

  /** The station runtime sets the root component that "slot:/" and the station schemes lead to. */
  public static void setRoot(BComponent stationRoot) { root = stationRoot; }

  public static BComponent getRoot() { return root; }

  /** Registers the resolver of a scheme such as "bql" or "alarm". */
  public static void registerScheme(String scheme, SchemeResolver resolver) { schemes.put(scheme, resolver); }

//////////////////////////////////////////////////////////////// resolve

  public OrdTarget resolve() { return resolve(null); }

  public OrdTarget resolve(BObject base)
  {
    if (isNull()) throw new UnresolvedException("null ord");
    BObject cur = base;
    for (String q : text.split("\\|"))
    {
      String scheme = scheme(q);
      String body = q.substring(Math.min(q.length(), scheme.length() + 1));
      if (scheme.equals("local") || scheme.equals("ip") || scheme.equals("fox") || scheme.equals("foxs") || scheme.equals("station"))
        cur = stationRoot(cur);
      else if (scheme.equals("slot"))
        cur = slot(cur, body);
      else if (scheme.equals("module") || scheme.equals("file"))
        cur = new FileTarget(q);
      else
      {
        SchemeResolver r = schemes.get(scheme);
        if (r == null) throw new UnresolvedException("no resolver for scheme " + scheme + " in " + text);
        cur = r.resolve(cur, body);
      }
      if (cur == null) throw new UnresolvedException("cannot resolve " + q + " in " + text);
    }
    return new OrdTarget(this, cur);
  }

  /** Resolves and returns the object. */
  public BObject get() { return resolve().get(); }

  public BObject get(BObject base) { return resolve(base).get(); }

  private static String scheme(String q)
  {
    int c = q.indexOf(':');
    return c < 0 ? q : q.substring(0, c).trim();
  }

  private static BObject stationRoot(BObject base)
  {
    if (base instanceof BComplex)
    {
      BComplex c = (BComplex)base;
      while (c.getParent() != null) c = c.getParent();
      if (c instanceof BComponent) return c;
    }
    return root;
  }

  private static BObject slot(BObject base, String body)
  {
    SlotPath path = new SlotPath(body);
    BObject cur = path.isAbsolute() ? stationRoot(base) : base;
    for (String name : path.getNames())
    {
      if (!(cur instanceof BComplex)) return null;
      BComplex c = (BComplex)cur;
      BValue v = name.equals("..") ? c.getParent() : c.get(name);
      cur = v;
    }
    return cur;
  }
}
