/* Stand-in for the host framework's byte-array helper, written from clCBus's callers (traces). */
package com.tridium.driver.util;

public final class DrByteArrayUtil
{
  private DrByteArrayUtil() { }

  /** The bytes as two-digit hex separated by spaces, e.g. "0a ff 10". */
  public static String toString(byte[] b)
  {
    if (b == null) return "null";
    StringBuilder sb = new StringBuilder(b.length * 3);
    for (int i = 0; i < b.length; i++)
    {
      if (i > 0) sb.append(' ');
      sb.append(Character.forDigit(b[i] >> 4 & 0xF, 16)).append(Character.forDigit(b[i] & 0xF, 16));
    }
    return sb.toString();
  }
}
