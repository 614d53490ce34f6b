package com.honeywell.cbus.device.textlists;

import com.honeywell.cbus.protocol.application.EngineeringUnit;

import java.util.List;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Keeps a list of analog engineering units in two matching forms: a BVector of
 * BCBusAnalogEngineeringUnit children named i0, i1 and so on, and a dynamic enum whose labels show
 * each unit's 1-based position, text and trailing digits. The constructor starts with 254
 * placeholder labels and an empty vector. updateUnits replaces both from a list of EngineeringUnit
 * objects, so enum ordinal i and vector child "i"+i always describe the same unit after that call.
 * fileSequence and fileVersion default to -1 and are not touched here.
 */
public class BCBusAnalogEngineeringUnits extends BComponent {
	/*-
	 class BCBusAnalogEngineeringUnits
	 {
	   properties
	   {
	        unitsEnum : BDynamicEnum
	             default {[BDynamicEnum.DEFAULT]}
	        unitsVector : BVector
	             default {[new BVector()]}
	        fileSequence : int
	             default {[-1]}
	        fileVersion : int
	             default {[-1]}
	   }
	 }
	 -*/
	
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	////////////////////////////////////////////////////////////////
	// Property "unitsEnum"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>unitsEnum</code> property.
	 * @see #getUnitsEnum
	 * @see #setUnitsEnum
	 */
	public static final Property unitsEnum = newProperty(0, BDynamicEnum.DEFAULT, null);
	
	/**
	 * Get the <code>unitsEnum</code> property.
	 * @see #unitsEnum
	 */
	public BDynamicEnum getUnitsEnum() { return (BDynamicEnum)get(unitsEnum); }
	
	/**
	 * Set the <code>unitsEnum</code> property.
	 * @see #unitsEnum
	 */
	public void setUnitsEnum(BDynamicEnum v) { set(unitsEnum, v, null); }

	////////////////////////////////////////////////////////////////
	// Property "unitsVector"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>unitsVector</code> property.
	 * @see #getUnitsVector
	 * @see #setUnitsVector
	 */
	public static final Property unitsVector = newProperty(0, new BVector(), null);
	
	/**
	 * Get the <code>unitsVector</code> property.
	 * @see #unitsVector
	 */
	public BVector getUnitsVector() { return (BVector)get(unitsVector); }
	
	/**
	 * Set the <code>unitsVector</code> property.
	 * @see #unitsVector
	 */
	public void setUnitsVector(BVector v) { set(unitsVector, v, null); }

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
	public static final Type TYPE = Sys.loadType(BCBusAnalogEngineeringUnits.class);
	 
	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    private static String[] createEmptyEntries(int size){
    	String[] entries = new String[size];
    	for(int i = 0; i < entries.length; i++){
    		// Labels are 1-based while ordinals are 0-based, so index 0 shows "# 1" and index 253
    		// shows "# 254".
    		entries[i] = SlotPath.escape("# " + (i + 1));
    	}
    	
    	return entries;
    }

	public BCBusAnalogEngineeringUnits(){
		// There are 254 placeholders, giving ordinals 0 through 253 until updateUnits sets a size
		// that follows its list.
		String[] entries = createEmptyEntries(254);
		this.setUnitsEnum(BDynamicEnum.make(0, BEnumRange.make(entries)));
	}

	/**
	 * Every element must be an EngineeringUnit or null; any other type fails at the cast, and a
	 * null list fails at units.size(). The new enum has exactly units.size() entries, so an empty
	 * list leaves an empty range and an empty vector.
	 */
	public void updateUnits(List units){
		// A fresh vector is built so that no child from an earlier call survives when the list
		// gets shorter.
		BVector unitsVector = new BVector();
		
		int size = units.size();
		// Both branches below overwrite every slot, so this call only supplies an array of the
		// right length.
		String entries[] = createEmptyEntries(size);
		for(int i = 0; i < size; i++){
			EngineeringUnit unit = (EngineeringUnit)units.get(i);
			BCBusAnalogEngineeringUnit cBusAnalogEngineeringUnit;
			// A null element and an element with null _text are handled the same way, as an empty
			// unit with 0 trailing digits.
			if(unit != null && unit._text != null){
				cBusAnalogEngineeringUnit = new BCBusAnalogEngineeringUnit(unit._text.trim(), unit._trailingDigits);
				// The text is trimmed for both the child and the label. For example, i = 2, _text
				// " degC " and _trailingDigits 1 give "3 degC [1] " before escaping.
				entries[i] = SlotPath.escape(Integer.toString(i + 1) + ' ' + unit._text.trim() + " [" + unit._trailingDigits + ']' + " ");
			}
			else{
				cBusAnalogEngineeringUnit = new BCBusAnalogEngineeringUnit("", 0);
				// The char ' ' and the leading space of " [" both remain, so i = 2 gives "3  [0] "
				// with two spaces.
				entries[i] = SlotPath.escape(Integer.toString(i + 1) + ' ' + " [" + 0 + ']' + " ");
			}
			
			// The child name "i"+i matches the enum ordinal, which ties vector position to enum
			// position.
			unitsVector.add(SlotPath.escape("i" + i), cBusAnalogEngineeringUnit);
		}
		
		// The vector and the enum are each replaced whole rather than edited in place.
		setUnitsVector(unitsVector);
		setUnitsEnum(BDynamicEnum.make(0, BEnumRange.make(entries)));
	}
}
