/*
 * Code page 737 (x-IBM737) for CBusUtil's fallback, its tables built from the JRE's own charset.
 */
package com.honeywell.cbus.util;

public class Charset737 extends SingleByteCharset
{
  public Charset737() { super("x-IBM737"); }
}
