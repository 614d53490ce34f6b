/* Stand-in for the host framework's border value, written from clCBus's callers (BBorder.DEFAULT, none,
   make("2.0 groove black")). Holds its text only. */
package javax.baja.ui;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBorder
  extends BSimple
{
  public static final BBorder none = new BBorder("none");
  public static final BBorder DEFAULT = new BBorder("default");
  public static final Type TYPE = Sys.loadType(BBorder.class);
  public Type getType() { return TYPE; }

  private final String s;
  private BBorder(String s) { this.s = s; }

  public static BBorder make(String s) { return new BBorder(s); }

  public boolean equals(Object o) { return o instanceof BBorder && ((BBorder)o).s.equals(s); }
  public int hashCode() { return s.hashCode(); }
  public String toString() { return s; }
}
