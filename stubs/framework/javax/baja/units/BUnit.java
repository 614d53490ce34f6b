/* Stand-in for the host framework's engineering unit, written from clCBus's callers: a name, a
   symbol and a dimension. getUnit finds a unit of the unit database by name; make builds any unit
   (its symbol is its name). */
package javax.baja.units;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUnit
  extends BSimple
{
  public static final BUnit NULL = new BUnit("null", "", BDimension.NULL);
  public static final BUnit DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BUnit.class);
  public Type getType() { return TYPE; }

  final String name;
  private final String symbol;
  private final BDimension dimension;

  BUnit(String name, String symbol, BDimension dimension) { this.name = name; this.symbol = symbol; this.dimension = dimension; }

  /** A unit with the name as its symbol. */
  public static BUnit make(String name, BDimension dimension) { return new BUnit(name, name, dimension); }

  /** The unit database's unit of this name (ignoring case); UnitException if there is none. */
  public static BUnit getUnit(String name)
  {
    BUnit u = UnitDatabase.getDefault().getUnit(name);
    if (u == null) throw new UnitException("unknown unit: " + name);
    return u;
  }

  public String getSymbol() { return symbol; }

  public boolean equals(Object o)
  {
    return o instanceof BUnit && ((BUnit)o).name.equals(name) && ((BUnit)o).symbol.equals(symbol);
  }
  public int hashCode() { return name.hashCode(); }
  public String toString() { return symbol; }
}
