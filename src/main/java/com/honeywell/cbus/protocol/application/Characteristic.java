/*
 * Holds one characteristic record decoded by FTCharacteristics: a trimmed name and four
 * raw-to-custom value mappings.
 */
package com.honeywell.cbus.protocol.application;

/**
 * Characteristic class stores application characteristic records
 *
 */
public class Characteristic
{
    public String _name = "";
    public ValueMapping[]   _mappings = new ValueMapping[4];
}
