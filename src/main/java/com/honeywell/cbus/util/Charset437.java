/*
 * Code page 437 (IBM437) for CBusUtil's fallback, its tables built from the JRE's own charset.
 */
package com.honeywell.cbus.util;

public class Charset437 extends SingleByteCharset
{
  public Charset437() { super("IBM437"); }
}
