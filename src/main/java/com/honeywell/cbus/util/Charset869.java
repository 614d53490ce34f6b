/*
 * Code page 869 (IBM869) for CBusUtil's fallback, its tables built from the JRE's own charset.
 */
package com.honeywell.cbus.util;

public class Charset869 extends SingleByteCharset
{
  public Charset869() { super("IBM869"); }
}
