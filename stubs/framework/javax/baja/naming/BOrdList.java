/* Stand-in for the host framework's list of ords, written from clCBus's callers. */
package javax.baja.naming;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Holds an ord array; make copies a given array, and the newline-joined text drives equals and
 * hashCode.
 */
public final class BOrdList
  extends BSimple
{
  public static final BOrdList NULL = new BOrdList(new BOrd[0]);
  public static final Type TYPE = Sys.loadType(BOrdList.class);
  public Type getType() { return TYPE; }

  private final BOrd[] ords;
  private BOrdList(BOrd[] ords) { this.ords = ords; }

  public static BOrdList make(BOrd ord) { return new BOrdList(new BOrd[] { ord }); }
  public static BOrdList make(BOrd[] ords) { return new BOrdList(ords.clone()); }

  public int size() { return ords.length; }
  public BOrd get(int i) { return ords[i]; }

  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    for (BOrd o : ords) sb.append(sb.length() == 0 ? "" : "\n").append(o);
    return sb.toString();
  }

  public boolean equals(Object o) { return o instanceof BOrdList && ((BOrdList)o).encodeToString().equals(encodeToString()); }
  public int hashCode() { return encodeToString().hashCode(); }
  public String toString() { return encodeToString(); }
}
