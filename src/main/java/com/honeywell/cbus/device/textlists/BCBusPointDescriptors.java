/*
 * Holds a Baja component whose dynamic enum lists point descriptor labels, alongside fileSequence
 * and fileVersion integers that default to -1 and are not changed here. The constructor replaces
 * the default enum with placeholder labels "[0] " through "[255] ". The public createEmptyEntries
 * builds those labels for any upper bound.
 */
package com.honeywell.cbus.device.textlists;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCBusPointDescriptors extends BComponent {
	/*-
	 class BCBusPointDescriptors
	 {
	   properties
	   {
	        descriptorsEnum : BDynamicEnum
	             default {[BDynamicEnum.DEFAULT]}
	        fileSequence : int
	             default {[-1]}
	        fileVersion : int
	             default {[-1]}
	   }
	 }
	 -*/
	
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	////////////////////////////////////////////////////////////////
	// Property "descriptorsEnum"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>descriptorsEnum</code> property.
	 * @see #getDescriptorsEnum
	 * @see #setDescriptorsEnum
	 */
	public static final Property descriptorsEnum = newProperty(0, BDynamicEnum.DEFAULT, null);
	
	/**
	 * Get the <code>descriptorsEnum</code> property.
	 * @see #descriptorsEnum
	 */
	public BDynamicEnum getDescriptorsEnum() { return (BDynamicEnum)get(descriptorsEnum); }
	
	/**
	 * Set the <code>descriptorsEnum</code> property.
	 * @see #descriptorsEnum
	 */
	public void setDescriptorsEnum(BDynamicEnum v) { set(descriptorsEnum, v, null); }

	////////////////////////////////////////////////////////////////
	// Property "fileSequence"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>fileSequence</code> property.
	 * @see #getFileSequence
	 * @see #setFileSequence
	 */
	public static final Property fileSequence = newProperty(0, -1, null);
	
	/**
	 * Get the <code>fileSequence</code> property.
	 * @see #fileSequence
	 */
	public int getFileSequence() { return getInt(fileSequence); }
	
	/**
	 * Set the <code>fileSequence</code> property.
	 * @see #fileSequence
	 */
	public void setFileSequence(int v) { setInt(fileSequence, v, null); }

	////////////////////////////////////////////////////////////////
	// Property "fileVersion"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>fileVersion</code> property.
	 * @see #getFileVersion
	 * @see #setFileVersion
	 */
	public static final Property fileVersion = newProperty(0, -1, null);
	
	/**
	 * Get the <code>fileVersion</code> property.
	 * @see #fileVersion
	 */
	public int getFileVersion() { return getInt(fileVersion); }
	
	/**
	 * Set the <code>fileVersion</code> property.
	 * @see #fileVersion
	 */
	public void setFileVersion(int v) { setInt(fileVersion, v, null); }

	//////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////
	
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BCBusPointDescriptors.class);
	 
	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    public static String[] createEmptyEntries(int size){
    	// The array has size + 1 entries, so labels run from "[0] " to "[size] " inclusive; size
    	// 255 gives 256 entries. A size of -1 gives an empty array, and anything lower throws
    	// NegativeArraySizeException.
    	String[] entries = new String[size + 1];
    	for(int i = 0; i < entries.length; i++){
    		// Each label carries its own index, so tags stay distinct, and SlotPath.escape encodes
    		// the brackets and trailing space.
    		entries[i] = SlotPath.escape("[" + i + "] ");
    	}
    	
    	return entries;
    }

	public BCBusPointDescriptors(){
		// Passing 255 yields ordinals 0 through 255, with ordinal 0 selected.
		String[] entries = createEmptyEntries(255);
		this.setDescriptorsEnum(BDynamicEnum.make(0, BEnumRange.make(entries)));
	}
}
