/*
 * Holds one analog engineering unit as a Baja component with two properties: a display text that
 * defaults to empty and a trailingDigits count that defaults to -1. BCBusAnalogEngineeringUnits
 * builds one of these for each list position when it rebuilds its unitsVector. The no-argument
 * constructor keeps the slot defaults, and the two-argument constructor sets both values.
 */
package com.honeywell.cbus.device.textlists;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Instances are stored as children of BCBusAnalogEngineeringUnits.unitsVector under the names i0,
 * i1 and so on.
 */
public class BCBusAnalogEngineeringUnit extends BComponent {
	/*-
	 class BCBusAnalogEngineeringUnit
	 {
	   properties
	   {
	        text : String
	             default {[""]}
	        trailingDigits : int
	             default {[-1]}
	   }
	 }
	 -*/
	
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	////////////////////////////////////////////////////////////////
	// Property "text"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>text</code> property.
	 * @see #getText
	 * @see #setText
	 */
	public static final Property text = newProperty(0, "", null);
	
	/**
	 * Get the <code>text</code> property.
	 * @see #text
	 */
	public String getText() { return getString(text); }
	
	/**
	 * Set the <code>text</code> property.
	 * @see #text
	 */
	public void setText(String v) { setString(text, v, null); }

	////////////////////////////////////////////////////////////////
	// Property "trailingDigits"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>trailingDigits</code> property.
	 * @see #getTrailingDigits
	 * @see #setTrailingDigits
	 */
	public static final Property trailingDigits = newProperty(0, -1, null);
	
	/**
	 * Get the <code>trailingDigits</code> property.
	 * @see #trailingDigits
	 */
	public int getTrailingDigits() { return getInt(trailingDigits); }
	
	/**
	 * Set the <code>trailingDigits</code> property.
	 * @see #trailingDigits
	 */
	public void setTrailingDigits(int v) { setInt(trailingDigits, v, null); }

	//////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////
	
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BCBusAnalogEngineeringUnit.class);
	 
	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    public BCBusAnalogEngineeringUnit(){
    	
    }
    
    /**
     * The values are stored as given, with no trimming or range check. BCBusAnalogEngineeringUnits
     * trims the text first, and for a null unit it passes ("", 0), so those children hold 0 rather
     * than the slot default of -1.
     */
    public BCBusAnalogEngineeringUnit(String text, int trailingDigits){
    	this.setText(text);
    	this.setTrailingDigits(trailingDigits);
    }
}
