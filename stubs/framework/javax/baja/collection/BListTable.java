/* Stand-in support class (no framework counterpart is called by clCBus): a BITable over a fixed list
   of rows, the result of the station runtime's "bql:" query (and usable by other stand-ins). */
package javax.baja.collection;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BListTable<T extends BObject>
  extends BObject
  implements BITable<T>
{
  public static final Type TYPE = Sys.loadType(BListTable.class);
  public Type getType() { return TYPE; }

  private final List<T> rows;

  public BListTable(List<? extends T> rows) { this.rows = new ArrayList<T>(rows); }

  public TableCursor<T> cursor()
  {
    return new TableCursor<T>()
    {
      private int i = -1;
      public boolean next() { return ++i < rows.size(); }
      public T get() { return rows.get(i); }
    };
  }
}
