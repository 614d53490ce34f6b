/* Stand-in for the host framework's table cursor, written from clCBus's callers: next() moves to
   the next row, get() is that row's object (callers use it directly and as a javax.baja.sys.Cursor). */
package javax.baja.collection;

import javax.baja.sys.Cursor;

public interface TableCursor<T>
  extends Cursor<T>
{
}
