/*
 * Holds one engineering unit's text and trailing digit count, where 0xff marks an unknown format.
 */
package com.honeywell.cbus.protocol.application;

/**
 * Engineering Units class to be used to populate lists of this object when loading
 * engineering units from the application files.
 *
 */
public class EngineeringUnit
{
    public String _text = "";
    public int _trailingDigits = 0xff; //flag unknown format
}
