/*
 * Holds a dynamic enum of I/O characteristic labels whose ordinals are sparse: 0 to 12 and 237 to
 * 255. createEmptyEntries builds a TreeMap from ordinal to escaped label. The constructor copies
 * that map into parallel value and text arrays in ascending key order and makes a range with
 * explicit ordinals, so each enum ordinal equals its map key rather than its array position.
 * fileSequence and fileVersion default to -1 and are not changed here.
 */
package com.honeywell.cbus.device.textlists;

import java.util.Iterator;
import java.util.TreeMap;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCBusIoCharacteristics extends BComponent {
	/*-
	 class BCBusIoCharacteristics
	 {
	   properties
	   {
	        ioCharacteristicsEnum : BDynamicEnum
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
	// Property "ioCharacteristicsEnum"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>ioCharacteristicsEnum</code> property.
	 * @see #getIoCharacteristicsEnum
	 * @see #setIoCharacteristicsEnum
	 */
	public static final Property ioCharacteristicsEnum = newProperty(0, BDynamicEnum.DEFAULT, null);
	
	/**
	 * Get the <code>ioCharacteristicsEnum</code> property.
	 * @see #ioCharacteristicsEnum
	 */
	public BDynamicEnum getIoCharacteristicsEnum() { return (BDynamicEnum)get(ioCharacteristicsEnum); }
	
	/**
	 * Set the <code>ioCharacteristicsEnum</code> property.
	 * @see #ioCharacteristicsEnum
	 */
	public void setIoCharacteristicsEnum(BDynamicEnum v) { set(ioCharacteristicsEnum, v, null); }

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
	public static final Type TYPE = Sys.loadType(BCBusIoCharacteristics.class);
	 
	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	public static TreeMap createEmptyEntries(){
    	// A TreeMap keyed by Integer iterates in ascending numeric order, which the constructor
    	// depends on to build sorted arrays.
    	TreeMap map = new TreeMap();
    	// Keys 0 to 10 get only their bracketed number as a label.
    	for(int i = 0; i < 11; i++){
    		map.put(new Integer(i), new String(SlotPath.escape("[" + i + "]")));
    	}
    	
    	// From here on, each label is its bracketed key plus a name. The number keeps tags
    	// distinct even where names repeat; for example, keys 12 and 254 both read LINEAR GRAPH,
    	// and keys 11 and 255 both read NTC.
    	map.put(new Integer(11), new String(SlotPath.escape("[11]" + " NTC")));
    	map.put(new Integer(12), new String(SlotPath.escape("[12]" + " LINEAR GRAPH")));
    	// Keys 13 to 236 are never added, so those ordinals are not part of the range.
    	map.put(new Integer(237), new String(SlotPath.escape("[237]" + " NI 1000 TK5000 F")));
    	map.put(new Integer(238), new String(SlotPath.escape("[238]" + " NI 1000 TK5000")));
    	map.put(new Integer(239), new String(SlotPath.escape("[239]" + " NTC-10K F")));
    	map.put(new Integer(240), new String(SlotPath.escape("[240]" + " NTC-10K")));
    	map.put(new Integer(241), new String(SlotPath.escape("[241]" + " 0-10V")));
    	map.put(new Integer(242), new String(SlotPath.escape("[242]" + " 2-10V")));
    	map.put(new Integer(243), new String(SlotPath.escape("[243]" + " BALCO Type F")));
    	map.put(new Integer(244), new String(SlotPath.escape("[244]" + " BALCO Type C")));
    	map.put(new Integer(245), new String(SlotPath.escape("[245]" + " PT 3000 Type F")));
    	map.put(new Integer(246), new String(SlotPath.escape("[246]" + " PT 3000 Type C")));
    	map.put(new Integer(247), new String(SlotPath.escape("[247]" + " PT 1000 Type F/II")));
    	map.put(new Integer(248), new String(SlotPath.escape("[248]" + " PT 1000 Type C/II")));
    	map.put(new Integer(249), new String(SlotPath.escape("[249]" + " PT 1000 Type F/I")));
    	map.put(new Integer(250), new String(SlotPath.escape("[250]" + " PT 1000 Type C/I")));
    	map.put(new Integer(251), new String(SlotPath.escape("[251]" + " PT 100 Type F")));
    	map.put(new Integer(252), new String(SlotPath.escape("[252]" + " PT 100 Type C")));
    	map.put(new Integer(253), new String(SlotPath.escape("[253]" + " NTC Type F")));
    	map.put(new Integer(254), new String(SlotPath.escape("[254]" + " LINEAR GRAPH")));
    	map.put(new Integer(255), new String(SlotPath.escape("[255]" + " NTC")));
    	
    	// The map holds 32 entries: 13 for keys 0 to 12 and 19 for keys 237 to 255.
    	return map;
    }
	
	public BCBusIoCharacteristics(){
		TreeMap map = createEmptyEntries();
		
		// Both arrays are sized from the key count, 32 here, so they match the map exactly.
		int[] values = new int[map.keySet().size()];
		String[] texts = new String[map.keySet().size()];
		
		int index = 0;
		// index advances once per key, which keeps values[k] and texts[k] aligned. For example,
		// position 13 holds ordinal 237 and its "[237] ..." label.
		for(Iterator iter = map.keySet().iterator(); iter.hasNext();){ 
			Integer next = (Integer)iter.next();
			values[index] = next.intValue();
			texts[index] = (String)map.get(next);
			index++;
		}
		
		// BEnumRange.make with int and String arrays pairs each ordinal with the tag at the same
		// position. The selected ordinal 0 is one of the defined keys.
		this.setIoCharacteristicsEnum(BDynamicEnum.make(0, BEnumRange.make(values, texts)));
	}
}
