/* Stand-in for the host framework's dotted version number, written from clCBus's callers
   (firmware checks such as compareTo(new Version("2.0.0")) >= 0). */
package com.tridium.nre.util;

public class Version
  implements Comparable<Version>
{
  private final String text;
  private final int[] parts;

  public Version(String s)
  {
    text = s;
    String[] p = s.trim().split("\\.");
    parts = new int[p.length];
    for (int i = 0; i < p.length; i++) parts[i] = Integer.parseInt(p[i].trim());
  }

  /** Part by part from the left; a missing part counts as 0, so "2.0" equals "2.0.0". */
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
