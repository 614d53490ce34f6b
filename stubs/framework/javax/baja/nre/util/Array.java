/* Stand-in for the host framework's typed list, written from clCBus's callers: add/get/size/
   clear/iterator, and trim() giving an array of the element class. */
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.Iterator;

public class Array
{
  private final Class<?> elementType;
  private final ArrayList<Object> list = new ArrayList<Object>();

  public Array(Class<?> elementType) { this.elementType = elementType; }

  public void add(Object o) { list.add(o); }

  public Object get(int i) { return list.get(i); }

  public int size() { return list.size(); }

  public void clear() { list.clear(); }

  public Iterator iterator() { return list.iterator(); }

  /** The elements, in an array of exactly size() elements typed by the element class. */
  public Object[] trim()
  {
    return list.toArray((Object[]) java.lang.reflect.Array.newInstance(elementType, list.size()));
  }
}
