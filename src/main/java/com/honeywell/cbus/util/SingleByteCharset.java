/*
 * A CharsetEnDeCoder whose tables are built from a single-byte charset of the JRE: the
 * 256-char decode table (bytes 0x80..0xFF first, then 0x00..0x7F) and the two-level encode index
 * (index1 by the high byte of a char, 256-entry blocks in index2 by its low byte, 0 = unmapped).
 */
package com.honeywell.cbus.util;

import java.nio.charset.Charset;

abstract class SingleByteCharset extends CharsetEnDeCoder
{
  SingleByteCharset(String charsetName)
  {
    this(new Tables(charsetName));
  }

  private SingleByteCharset(Tables t)
  {
    super(t.byteToChar, t.index1, t.index2, 0xFF00, 0x00FF, 8);
  }

  private static final class Tables
  {
    final String byteToChar;
    final short[] index1 = new short[256];
    final String index2;

    Tables(String charsetName)
    {
      Charset cs = Charset.forName(charsetName);
      char[] b2c = new char[256];
      // Bytes the charset leaves undefined decode to U+FFFD and are not encodable.
      for (int b = -128; b < 128; b++)
        b2c[b + 128] = new String(new byte[] { (byte) b }, cs).charAt(0);
      byteToChar = new String(b2c);
      // Block 0 stays all zero and serves every high byte that has no mapped char.
      StringBuilder blocks = new StringBuilder();
      blocks.setLength(256);
      boolean[] hasBlock = new boolean[256];
      for (int b = -128; b < 128; b++)
      {
        char c = b2c[b + 128];
        if (c == '\uFFFD')
          continue;
        int hi = c >> 8;
        if (!hasBlock[hi])
        {
          hasBlock[hi] = true;
          index1[hi] = (short) blocks.length();
          blocks.setLength(blocks.length() + 256);
        }
        blocks.setCharAt(index1[hi] + (c & 0xFF), (char) (b & 0xFF));
      }
      index2 = blocks.toString();
    }
  }
}
