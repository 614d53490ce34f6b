/*
 * Code page 852 (IBM852) for CBusUtil's fallback, its tables built from the JRE's own charset.
 */
package com.honeywell.cbus.util;

public class Charset852 extends SingleByteCharset
{
  public Charset852() { super("IBM852"); }
}
