/*
 * Code page 850 (IBM850) for CBusUtil's fallback, its tables built from the JRE's own charset.
 */
package com.honeywell.cbus.util;

public class Charset850 extends SingleByteCharset
{
  public Charset850() { super("IBM850"); }
}
