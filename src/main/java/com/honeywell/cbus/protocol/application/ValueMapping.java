/*
 * Holds one raw value and the custom value it maps to, both as floats.
 */
package com.honeywell.cbus.protocol.application;

/**
 * ValueMapping is raw to custom mapping.
 */ 
public final class ValueMapping
{
/* ------------------------------------------------------------------------
 * M E M B E R S
 * ------------------------------------------------------------------------ */

  public float   _raw;
  public float   _custom;

}
