/* Stand-in for the host framework's text helpers, written from clCBus's callers. */
package javax.baja.nre.util;

public final class TextUtil
{
  private TextUtil() { }

  /** Every occurrence of from (taken literally) replaced by to. */
  public static String replace(String s, String from, String to) { return s.replace(from, to); }

  /** s with spaces put before it up to width chars. */
  public static String padLeft(String s, int width)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = s.length(); i < width; i++) sb.append(' ');
    return sb.append(s).toString();
  }
}
