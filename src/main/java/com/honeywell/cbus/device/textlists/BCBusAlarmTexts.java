/*
 * Holds a Baja component whose dynamic enum lists alarm text labels, alongside fileSequence and
 * fileVersion integers that default to -1 and are not changed here. The constructor replaces the
 * default enum with 256 placeholder labels, "[0] " through "[255] ", so every ordinal from 0 to
 * 255 has a tag before any real text is stored. The static createEmptyEntries builds those labels,
 * and because it is public, other code can rebuild the same placeholder list.
 */
package com.honeywell.cbus.device.textlists;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Apart from the generated slot accessors, this class only seeds alarmTextsEnum in its constructor
 * and keeps no other state.
 */
public class BCBusAlarmTexts extends BComponent {
	/*-
	 class BCBusAlarmTexts
	 {
	   properties
	   {
	        alarmTextsEnum : BDynamicEnum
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
	// Property "alarmTextsEnum"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>alarmTextsEnum</code> property.
	 * @see #getAlarmTextsEnum
	 * @see #setAlarmTextsEnum
	 */
	public static final Property alarmTextsEnum = newProperty(0, BDynamicEnum.DEFAULT, null);
	
	/**
	 * Get the <code>alarmTextsEnum</code> property.
	 * @see #alarmTextsEnum
	 */
	public BDynamicEnum getAlarmTextsEnum() { return (BDynamicEnum)get(alarmTextsEnum); }
	
	/**
	 * Set the <code>alarmTextsEnum</code> property.
	 * @see #alarmTextsEnum
	 */
	public void setAlarmTextsEnum(BDynamicEnum v) { set(alarmTextsEnum, v, null); }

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
	/**
	 * getType returns this handle, which Sys.loadType resolves for the class once when the class
	 * is loaded.
	 */
	public static final Type TYPE = Sys.loadType(BCBusAlarmTexts.class);
	 
	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    public static String[] createEmptyEntries(){
    	// The fixed length of 256 sets the enum's size, giving ordinals 0 through 255.
    	String[] entries = new String[256];
    	for(int i = 0; i < entries.length; i++){
    		// Each label carries its own index, so tags stay distinct; for example, i = 7 gives
    		// "[7] " before escaping. SlotPath.escape encodes the brackets and space so the text
    		// is usable as an enum tag.
    		entries[i] = SlotPath.escape("[" + i + "] ");
    	}
    	
    	return entries;
    }
    
	/**
	 * The constructor sets the enum, so a new instance never keeps BDynamicEnum.DEFAULT.
	 */
	public BCBusAlarmTexts(){
		String[] entries = createEmptyEntries();
		// BEnumRange.make with a plain String array numbers the tags by array position, so ordinal
		// n carries "[n] ", and ordinal 0 is selected.
		this.setAlarmTextsEnum(BDynamicEnum.make(0, BEnumRange.make(entries)));
	}
}
