/* Stand-in for one data point of a controller behind the BNA gateway: its type and index as in
   clCBus's protocol/enums/BCBusPointType, its name and its attributes by the ids of
   BCBusPointAttributeType (0 point value, 49 manual mode, 51 in alarm, 70 override status, 22
   descriptor number, 24 unit or state text number, 58 active state, ...). A change of a
   refreshed attribute makes the controller send its refresh frames. */
package standin.bna;

import java.util.TreeMap;

public final class Point
{
  final int type, index;
  final String name;
  final TreeMap<Integer, Number> attributes = new TreeMap<Integer, Number>();
  /** Analog: unit number (engineering units file); digital: state unit number (1, 2, ...). */
  int unit;
  Controller controller;

  public Point(int type, int index, String name, Number value)
  {
    this.type = type;
    this.index = index;
    this.name = name;
    attributes.put(0, isDigital() ? (Number) Integer.valueOf(value.intValue()) : Float.valueOf(value.floatValue()));
    for (int id : new int[] { 49, 51, 70, 103, 14 })
      attributes.put(id, 0);
    if (isDigital())
      attributes.put(58, 0); // active state
  }

  public int getType() { return type; }
  public int getIndex() { return index; }
  public String getName() { return name; }

  /** Digital input, output, value, remote and flexible points carry an integer state. */
  boolean isDigital()
  {
    return type == 2 || type == 3 || type == 8 || type == 10 || type == 13;
  }

  public Number getValue()
  {
    return getAttribute(0);
  }

  /** Sets the point value (a float for analog points, a state for digital ones). */
  public void setValue(Number value)
  {
    setAttribute(0, isDigital() ? (Number) Integer.valueOf(value.intValue()) : Float.valueOf(value.floatValue()));
  }

  public Number getAttribute(int id)
  {
    Controller c = controller;
    synchronized (c == null ? this : c)
    {
      return attributes.get(id);
    }
  }

  public void setAttribute(int id, Number value)
  {
    Controller c = controller;
    if (c == null)
      attributes.put(id, value);
    else
      c.setAttribute(this, id, value);
  }
}
