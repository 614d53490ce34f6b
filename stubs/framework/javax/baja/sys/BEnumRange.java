/* Stand-in for the host framework's enum range (ordinal <-> tag table), written from clCBus's
   callers. A frozen enum's range is read from its class's public static final instances; a dynamic
   range is made from ordinals and tags. */
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class BEnumRange
  extends BSimple
{
  public static final BEnumRange DEFAULT = new BEnumRange(null, new int[0], new String[0], null);
  public static final Type TYPE = Sys.loadType(BEnumRange.class);
  public Type getType() { return TYPE; }

  private static final Map<Class<?>, BEnumRange> frozenRanges = new HashMap<Class<?>, BEnumRange>();

  private final Class<?> frozen;
  private final int[] ordinals;
  private final String[] tags;
  private final BFrozenEnum[] values;

  private BEnumRange(Class<?> frozen, int[] ordinals, String[] tags, BFrozenEnum[] values)
  {
    this.frozen = frozen; this.ordinals = ordinals; this.tags = tags; this.values = values;
  }

  public static BEnumRange make(int[] ordinals, String[] tags)
  {
    if (ordinals.length != tags.length) throw new IllegalArgumentException("ordinals and tags differ in length");
    return new BEnumRange(null, ordinals.clone(), tags.clone(), null);
  }

  /** Tags with ordinals 0..n-1. */
  public static BEnumRange make(String[] tags)
  {
    int[] o = new int[tags.length];
    for (int i = 0; i < o.length; i++) o[i] = i;
    return make(o, tags);
  }

  static BEnumRange frozen(Class<?> c)
  {
    synchronized (frozenRanges)
    {
      BEnumRange r = frozenRanges.get(c);
      if (r != null) return r;
      TreeMap<Integer, Object[]> byOrdinal = new TreeMap<Integer, Object[]>();
      boolean complete = true;
      for (Field f : c.getDeclaredFields())
      {
        int m = f.getModifiers();
        if (!Modifier.isStatic(m) || !c.isAssignableFrom(f.getType())) continue;
        BFrozenEnum e;
        try { f.setAccessible(true); e = (BFrozenEnum)f.get(null); }
        catch (Exception x) { e = null; }
        if (e == null) { complete = false; continue; }
        if (!byOrdinal.containsKey(e.getOrdinal())) byOrdinal.put(e.getOrdinal(), new Object[] { e, f.getName() });
      }
      int n = byOrdinal.size(), i = 0;
      int[] o = new int[n];
      String[] t = new String[n];
      BFrozenEnum[] v = new BFrozenEnum[n];
      for (Object[] x : byOrdinal.values()) { v[i] = (BFrozenEnum)x[0]; t[i] = (String)x[1]; o[i] = v[i].getOrdinal(); i++; }
      r = new BEnumRange(c, o, t, v);
      if (complete) frozenRanges.put(c, r);
      return r;
    }
  }

  private int index(int ordinal)
  {
    for (int i = 0; i < ordinals.length; i++) if (ordinals[i] == ordinal) return i;
    return -1;
  }

  public int[] getOrdinals() { return ordinals.clone(); }

  public boolean isOrdinal(int ordinal) { return index(ordinal) >= 0; }

  public String getTag(int ordinal) { int i = index(ordinal); return i < 0 ? String.valueOf(ordinal) : tags[i]; }

  public String getDisplayTag(int ordinal, Context cx)
  {
    int i = index(ordinal);
    if (i >= 0 && values != null) return values[i].getDisplayTag(cx);
    return javax.baja.naming.SlotPath.unescape(getTag(ordinal));  // a dynamic tag is slot-escaped text
  }

  private int tagToOrdinal(String tag)
  {
    int i = Arrays.asList(tags).indexOf(tag);
    if (i < 0) throw new BajaRuntimeException("invalid tag " + tag);
    return ordinals[i];
  }

  public BEnum get(int ordinal) { return get(ordinal, false); }

  /** The value for the ordinal; an ordinal not in the range gives a dynamic enum when lenient, else throws. */
  public BEnum get(int ordinal, boolean lenient)
  {
    int i = index(ordinal);
    if (i >= 0) return values != null ? values[i] : BDynamicEnum.make(ordinal, this);
    if (lenient || values == null) return BDynamicEnum.make(ordinal, this);
    throw new BajaRuntimeException("invalid ordinal " + ordinal + " for " + frozen.getName());
  }

  public BEnum get(String tag) { return get(tagToOrdinal(tag), false); }

  public boolean equals(Object o)
  {
    if (!(o instanceof BEnumRange)) return false;
    BEnumRange r = (BEnumRange)o;
    return r.frozen == frozen && Arrays.equals(r.ordinals, ordinals) && Arrays.equals(r.tags, tags);
  }

  public int hashCode() { return Arrays.hashCode(ordinals); }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < tags.length; i++) sb.append(i == 0 ? "" : ",").append(tags[i]).append('=').append(ordinals[i]);
    return sb.toString();
  }
}
