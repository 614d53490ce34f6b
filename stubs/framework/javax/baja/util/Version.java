/* Stand-in for the host framework's dotted version number, written from clCBus's callers
   (BCBusScheduleDeviceExt: new Version(formatVersion).compareTo(new Version("3.8.38.52")),
   toString()). */
package javax.baja.util;

public class Version
  implements Comparable<Version>
{
  private final String text;
  private final int[] parts;

  public Version(String s)
  {
    text = s.trim();
    String[] p = text.split("\\.");
    parts = new int[p.length];
    for (int i = 0; i < p.length; i++) parts[i] = Integer.parseInt(p[i].trim());
  }

  /** Part by part from the left; a missing part counts as 0. */
  public int compareTo(Version o)
  {
    for (int i = 0; i < Math.max(parts.length, o.parts.length); i++)
    {
      int a = i < parts.length ? parts[i] : 0, b = i < o.parts.length ? o.parts[i] : 0;
      if (a != b) return a < b ? -1 : 1;
    }
    return 0;
  }

  public String toString() { return text; }
}
