package com.honeywell.cbus.device.textlists;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BInteger;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Holds a dynamic enum of digital engineering units and a maxStateIndexes vector of BInteger
 * children named i0, i1 and so on. Child i holds the highest state text index that belongs to unit
 * i, so the values form rising boundaries. The two lookup methods convert between a state text
 * index and a unit index by reading those boundaries, and unit 0 and state text 0 map to each
 * other. The constructor sets 127 placeholder labels, and nothing in this class fills
 * maxStateIndexes.
 */
public class BCBusDigitalEngineeringUnits extends BComponent {
	/*-
	 class BCBusDigitalEngineeringUnits
	 {
	   properties
	   {
	        unitsEnum : BDynamicEnum
	             default {[BDynamicEnum.DEFAULT]}
	        maxStateIndexes : BVector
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
	// Property "maxStateIndexes"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>maxStateIndexes</code> property.
	 * Maximum state text index for digital engineering units.\nExample: Digital Engineering Units Vector: 0=OFF/ON,1=LOW/HIGH,\n2=OCC/UNOCC,3=INST/ENERG,4=NOT_ACTIVE/ACTIVE,5=RM/STD,\n6=OPEN/CLOSED,7=LOADED/RELEASED,8=SUP/RET,9=Unres1/Unres2,\n10=ECO1/ECO2,11=DRY/MOIST,12=NORM/FNG,13=STOP/EXEC,\n14=CLOSE/OPEN\nMaximum state text indexes: [1,3,5,...29] -> [27]\n15 * 2 - 1= 29 \nExample 2: EU Vector: 15= ON/OFF\nMaximum state text indexes: [1]
	 * @see #getMaxStateIndexes
	 * @see #setMaxStateIndexes
	 */
	public static final Property maxStateIndexes = newProperty(0, new BVector(), null);
	
	/**
	 * Get the <code>maxStateIndexes</code> property.
	 * Maximum state text index for digital engineering units.\nExample: Digital Engineering Units Vector: 0=OFF/ON,1=LOW/HIGH,\n2=OCC/UNOCC,3=INST/ENERG,4=NOT_ACTIVE/ACTIVE,5=RM/STD,\n6=OPEN/CLOSED,7=LOADED/RELEASED,8=SUP/RET,9=Unres1/Unres2,\n10=ECO1/ECO2,11=DRY/MOIST,12=NORM/FNG,13=STOP/EXEC,\n14=CLOSE/OPEN\nMaximum state text indexes: [1,3,5,...29] -> [27]\n15 * 2 - 1= 29 \nExample 2: EU Vector: 15= ON/OFF\nMaximum state text indexes: [1]
	 * @see #maxStateIndexes
	 */
	public BVector getMaxStateIndexes() { return (BVector)get(maxStateIndexes); }
	
	/**
	 * Set the <code>maxStateIndexes</code> property.
	 * Maximum state text index for digital engineering units.\nExample: Digital Engineering Units Vector: 0=OFF/ON,1=LOW/HIGH,\n2=OCC/UNOCC,3=INST/ENERG,4=NOT_ACTIVE/ACTIVE,5=RM/STD,\n6=OPEN/CLOSED,7=LOADED/RELEASED,8=SUP/RET,9=Unres1/Unres2,\n10=ECO1/ECO2,11=DRY/MOIST,12=NORM/FNG,13=STOP/EXEC,\n14=CLOSE/OPEN\nMaximum state text indexes: [1,3,5,...29] -> [27]\n15 * 2 - 1= 29 \nExample 2: EU Vector: 15= ON/OFF\nMaximum state text indexes: [1]
	 * @see #maxStateIndexes
	 */
	public void setMaxStateIndexes(BVector v) { set(maxStateIndexes, v, null); }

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
	public static final Type TYPE = Sys.loadType(BCBusDigitalEngineeringUnits.class);
	 
	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
	
	public static String[] createEmptyEntries(int size){
		String[] enumEntries = new String[size];
		for(int i = 0; i < enumEntries.length; i++){
			// Labels are 1-based, so entry 0 reads "# 1".
			enumEntries[i] = SlotPath.escape("# " + (i + 1));
		}
		
		return enumEntries;
	}
	
	public BCBusDigitalEngineeringUnits(){
		// There are 127 placeholders, giving ordinals 0 through 126.
		String[] enumEntries = createEmptyEntries(127);
		this.setUnitsEnum(BDynamicEnum.make(0, BEnumRange.make(enumEntries)));
	}
	
	/**
	 * Returns the first unit i whose stored maximum is at least stateTextIndex. This relies on the
	 * maxima rising with i. For example, with maxima [1,3,5], index 4 skips 1 and 3 and stops at
	 * 5, returning 2.
	 */
	public int getDigitalEngineeringUnitIndexForStateTextIndex(int stateTextIndex){
		// Indices above 234 skip the vector and map by subtraction: 235 gives 0 and 255 gives 20.
		if(stateTextIndex > 234){
			return stateTextIndex - 235;
		}
		
		BVector maxStateIndexes = this.getMaxStateIndexes();
		
		// With no i0 child, every index of 234 or less maps to unit 0.
		if(maxStateIndexes.get(SlotPath.escape("i" + new Integer(0).toString())) == null){
			//Default unit OFF/ON, state text index 0 corresponds to EU index 0
			return 0;
		}
		
		// The loop has no bound of its own and ends only on a match or a missing child. Children
		// must run from i0 with no gaps, because the first gap ends the scan.
		for(int i = 0;; i++){
			// Each child must be a BInteger, or the cast throws.
			BInteger maxStateIndex = (BInteger)maxStateIndexes.get(SlotPath.escape("i" + new Integer(i).toString()));
			// An index above every stored maximum, such as 9 with maxima [1,3,5], lands here and
			// returns 0.
			if(maxStateIndex == null){
				//EU is not defined
				return 0;
			}
			
			if(stateTextIndex <= maxStateIndex.getInt()){
				return i;
			}
		}
	}
	
	/**
	 * Inverts the mapping above by returning the first state text index of a unit, which is the
	 * previous unit's maximum plus 1. With maxima [1,3,5], unit 2 gives 3 + 1 = 4, and unit 1
	 * gives 2.
	 */
	public int getStateTextIndexForDigitalEngineeringUnitIndex(int unitIndex){
		//EU 0 corresponds to default unit OFF/ON, state text index 0
		if(unitIndex == 0){
			return 0;
		}
		
		BVector maxStateIndexes = this.getMaxStateIndexes();
		
		// The lookup uses the preceding unit's child, so unit n needs child i(n-1) to exist; when
		// it is absent the method returns 0.
		BInteger maxStateIndexOneBefore = (BInteger)maxStateIndexes.get(SlotPath.escape("i" + new Integer(unitIndex - 1).toString()));
		if(maxStateIndexOneBefore == null){
			//EU is not defined
			return 0;
		}
		
		//The state text index for the given unit index (EU) is one after the maximum state text index of the preceding EU.
		
		return maxStateIndexOneBefore.getInt() + 1;
	}
}
