/*
 * Code page 857 (IBM857) for CBusUtil's fallback, its tables built from the JRE's own charset.
 */
package com.honeywell.cbus.util;

public class Charset857 extends SingleByteCharset
{
  public Charset857() { super("IBM857"); }
}
