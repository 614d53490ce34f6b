/* Stand-in for the host framework's facets (an immutable map of named values describing a slot or
   value: units, precision, range, texts; callers also pass facets as a Context), written from clCBus's callers. */
package javax.baja.sys;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BFacets
  extends BSimple
  implements Context
{
  public static final BFacets NULL = new BFacets(new LinkedHashMap<String, BObject>());
  public static final BFacets DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BFacets.class);
  public Type getType() { return TYPE; }

  private final Map<String, BObject> map;
  private BFacets(Map<String, BObject> map) { this.map = Collections.unmodifiableMap(map); }

  /**
   * Any BObject is taken as a facet value here, while the framework's own BFacets.make(String,
   * ...) takes only data values (BIDataValue).
   */
  public static BFacets make(String key, BObject value)
  {
    Map<String, BObject> m = new LinkedHashMap<String, BObject>();
    m.put(key, value);
    return new BFacets(m);
  }

  public static BFacets make(String key, int value) { return make(key, BInteger.make(value)); }
  public static BFacets make(String key, String value) { return make(key, BString.make(value)); }
  public static BFacets make(String key, boolean value) { return make(key, BBoolean.make(value)); }

  public static BFacets make(Map<String, ? extends BObject> map)
  {
    return new BFacets(new LinkedHashMap<String, BObject>(map));
  }

  /** The union; b's values win. */
  public static BFacets make(BFacets a, BFacets b)
  {
    Map<String, BObject> m = new LinkedHashMap<String, BObject>();
    if (a != null) m.putAll(a.map);
    if (b != null) m.putAll(b.map);
    return new BFacets(m);
  }

  public static BFacets makeRemove(BFacets f, String key)
  {
    Map<String, BObject> m = new LinkedHashMap<String, BObject>(f.map);
    m.remove(key);
    return new BFacets(m);
  }

  public static BFacets makeBoolean(String trueText, String falseText)
  {
    return make(make("trueText", trueText), make("falseText", falseText));
  }

  public static BFacets makeEnum(BEnumRange range) { return make("range", range); }

  public static BFacets makeNumeric(BObject units, int precision) { return makeNumeric(units, BInteger.make(precision), null, null); }

  public static BFacets makeNumeric(BObject units, BInteger precision, BFloat min, BFloat max)
  {
    Map<String, BObject> m = new LinkedHashMap<String, BObject>();
    if (units != null) m.put("units", units);
    m.put("precision", precision);
    if (min != null) m.put("min", min);
    if (max != null) m.put("max", max);
    return new BFacets(m);
  }

  public BObject get(String key) { return map.get(key); }

  public BObject getFacet(String key) { return map.get(key); }

  /** The facet as text, or the default when absent. */
  public String gets(String key, String def) { BObject v = map.get(key); return v == null ? def : v.toString(); }

  public String[] list() { return map.keySet().toArray(new String[map.size()]); }

  public boolean isNull() { return map.isEmpty(); }

  public boolean equals(Object o) { return o instanceof BFacets && ((BFacets)o).map.equals(map); }
  public int hashCode() { return map.hashCode(); }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, BObject> e : map.entrySet())
      sb.append(sb.length() == 0 ? "" : ",").append(e.getKey()).append('=').append(e.getValue());
    return sb.toString();
  }
}
