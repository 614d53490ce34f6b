/*
 * Gives a first text index and a text count, which defaults to 2.
 */
package com.honeywell.cbus.protocol.application;

public class StateUnitProperties
{
  public int  m_FirstTextIndex = 0;
  public int  m_TextCount = 2;       
}
