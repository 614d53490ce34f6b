/* Stand-in for the host framework's unit database, written from clCBus's callers
   (PointHelper.setCbusUnknownUnits: getDefault(), getQuantity(unit), getQuantities(),
   Quantity.getUnits()). It holds a small built-in set of common building units by quantity. */
package javax.baja.units;

public final class UnitDatabase
{
  /**
   * Holds only this fixed short list of quantities, unlike the framework's unit database, which
   * holds far more units.
   */
  private static final UnitDatabase db = new UnitDatabase(new Quantity[] {
    q("temperature", "celsius", "\u00b0C", "fahrenheit", "\u00b0F", "kelvin", "K"),
    q("temperature difference", "delta celsius", "\u0394\u00b0C", "delta kelvin", "\u0394K"),
    q("relative humidity", "percent relative humidity", "%RH"),
    q("dimensionless", "percent", "%", "parts per million", "ppm"),
    q("pressure", "pascal", "Pa", "kilopascal", "kPa", "bar", "bar", "millibar", "mbar"),
    q("power", "watt", "W", "kilowatt", "kW", "megawatt", "MW"),
    q("energy", "watt hour", "Wh", "kilowatt hour", "kWh", "megawatt hour", "MWh"),
    q("volumetric flow", "cubic meters per hour", "m\u00b3/h", "liters per second", "l/s", "liters per hour", "l/h"),
    q("volume", "cubic meter", "m\u00b3", "liter", "l"),
    q("velocity", "meters per second", "m/s"),
    q("time", "second", "s", "minute", "min", "hour", "h", "day", "d"),
    q("frequency", "hertz", "Hz"),
    q("electric potential", "volt", "V", "millivolt", "mV"),
    q("electric current", "ampere", "A", "milliampere", "mA"),
    q("illuminance", "lux", "lx"),
  });

  private final Quantity[] quantities;

  private UnitDatabase(Quantity[] quantities) { this.quantities = quantities; }

  private static Quantity q(String name, String... nameSymbolPairs)
  {
    BUnit[] u = new BUnit[nameSymbolPairs.length / 2];
    // Every unit gets BDimension.NULL here, whereas the framework's units carry their physical
    // dimensions.
    for (int i = 0; i < u.length; i++) u[i] = new BUnit(nameSymbolPairs[2 * i], nameSymbolPairs[2 * i + 1], BDimension.NULL);
    return new Quantity(u);
  }

  public static UnitDatabase getDefault() { return db; }

  public Quantity[] getQuantities() { return quantities.clone(); }

  /** The quantity holding this unit, or null for a unit not in the database. */
  public Quantity getQuantity(BUnit unit)
  {
    for (Quantity q : quantities) for (BUnit u : q.units) if (u.equals(unit)) return q;
    return null;
  }

  BUnit getUnit(String name)
  {
    for (Quantity q : quantities) for (BUnit u : q.units) if (u.name.equalsIgnoreCase(name)) return u;
    return null;
  }

  public static final class Quantity
  {
    private final BUnit[] units;
    Quantity(BUnit[] units) { this.units = units; }
    public BUnit[] getUnits() { return units.clone(); }
  }
}
