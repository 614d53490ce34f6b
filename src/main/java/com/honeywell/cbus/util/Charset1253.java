/*
 * Code page 1253 (windows-1253) for CBusUtil's fallback, its tables built from the JRE's own charset.
 */
package com.honeywell.cbus.util;

public class Charset1253 extends SingleByteCharset
{
  public Charset1253() { super("windows-1253"); }
}
