/*
 * Pairs an attribute id, fixed at construction, with public mutable slots for its value, texts,
 * digits and type.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.protocol.enums.BValueType;

import java.util.HashMap;
import java.util.Map;

public class CbusAttribute
{
	public CbusAttribute(int pntattr)
	{
		_pntattr = pntattr;
	}
	public int		getAttributeId() { return _pntattr; }
	
	private int _pntattr; // CBus Attribute Id
	
	/**
	 * Until these are filled in, an attribute reads as not valid, with trailing digits -1 and type
	 * Invalid.
	 */
	public boolean	 	Valid 				= false;
	public Object		Value 				= null;
	public Map 			ValueTextList		= new HashMap<>();
	public int		 	TrailingDigits 		= -1;
	public BValueType	valueType			= BValueType.Invalid;
	public Object		UserObj;
}
