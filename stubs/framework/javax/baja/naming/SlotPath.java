/* Stand-in for the host framework's slot path (a "/"-separated path of slot names) and slot name
   escaping, written from clCBus's callers. A name keeps ASCII letters, digits and '_' (not a digit
   first); any other character becomes "$xx" (two hex digits) or "$uxxxx" above 0xff. */
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;

public class SlotPath
{
  private final String body;

  /** A path such as "/Drivers/CBusNetwork" (absolute) or "a/b", "../x" (relative). */
  public SlotPath(String body) { this.body = body; }

  public String getBody() { return body; }

  public boolean isAbsolute() { return body.startsWith("/"); }

  /** The escaped slot names of the path, ".." kept as is. */
  public String[] getNames()
  {
    List<String> l = new ArrayList<String>();
    for (String s : body.split("/")) if (!s.isEmpty() && !s.equals(".")) l.add(s);
    return l.toArray(new String[l.size()]);
  }

  /** The other path if absolute, else the other path followed from this one ("..": up one). */
  public SlotPath merge(SlotPath other)
  {
    if (other.isAbsolute()) return other;
    List<String> l = new ArrayList<String>();
    for (String s : getNames()) l.add(s);
    for (String s : other.getNames())
    {
      if (s.equals("..")) { if (!l.isEmpty()) l.remove(l.size() - 1); }
      else l.add(s);
    }
    StringBuilder sb = new StringBuilder(isAbsolute() ? "/" : "");
    for (int i = 0; i < l.size(); i++) sb.append(i == 0 ? "" : "/").append(l.get(i));
    return new SlotPath(sb.toString());
  }

  /** The ord form, "slot:" + body. */
  public String toString() { return "slot:" + body; }

  public boolean equals(Object o) { return o instanceof SlotPath && ((SlotPath)o).body.equals(body); }
  public int hashCode() { return body.hashCode(); }

  public static String escape(String name)
  {
    if (name == null) return null;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_' || (c >= '0' && c <= '9' && i > 0);
      if (ok) sb.append(c);
      else if (c <= 0xff) sb.append('$').append(String.format("%02x", (int)c));
      else sb.append("$u").append(String.format("%04x", (int)c));
    }
    return sb.toString();
  }

  public static String unescape(String name)
  {
    if (name == null || name.indexOf('$') < 0) return name;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      try
      {
        if (c == '$' && i + 5 < name.length() && name.charAt(i + 1) == 'u')
        { sb.append((char)Integer.parseInt(name.substring(i + 2, i + 6), 16)); i += 5; continue; }
        if (c == '$' && i + 2 < name.length())
        { sb.append((char)Integer.parseInt(name.substring(i + 1, i + 3), 16)); i += 2; continue; }
      }
      catch (NumberFormatException e) { }
      sb.append(c);
    }
    return sb.toString();
  }
}
