/*
 * Code page 866 (IBM866) for CBusUtil's fallback, its tables built from the JRE's own charset.
 */
package com.honeywell.cbus.util;

public class Charset866 extends SingleByteCharset
{
  public Charset866() { super("IBM866"); }
}
