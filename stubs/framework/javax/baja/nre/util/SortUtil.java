/* Stand-in for the host framework's sort helper, written from clCBus's callers: sorts keys and
   moves values along with them. */
package javax.baja.nre.util;

import java.util.Arrays;
import java.util.Comparator;

public final class SortUtil
{
  private SortUtil() { }

  /** Stable sort of keys (Comparable when both are of one class, else by text; nulls first);
      values[i] moves with keys[i]. */
  @SuppressWarnings("unchecked")
  public static void sort(final Object[] keys, Object[] values, boolean ascending)
  {
    Integer[] idx = new Integer[keys.length];
    for (int i = 0; i < idx.length; i++) idx[i] = i;
    Comparator<Integer> cmp = new Comparator<Integer>()
    {
      public int compare(Integer i, Integer j)
      {
        Object a = keys[i], b = keys[j];
        if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
        if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable<Object>) a).compareTo(b);
        return String.valueOf(a).compareTo(String.valueOf(b));
      }
    };
    Arrays.sort(idx, ascending ? cmp : cmp.reversed());
    Object[] k = keys.clone(), v = values.clone();
    for (int i = 0; i < idx.length; i++)
    {
      keys[i] = k[idx[i]];
      values[i] = v[idx[i]];
    }
  }
}
