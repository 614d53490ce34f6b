/*
 * Component holding one named daily schedule; its child slots are switch points, keyed by escaped
 * identifier, plus point day schedules built from them. loadPointDaySchedules walks a time
 * program's usable points and calls loadPointDaySchedule for each one. That method sorts the
 * switch points by time, filters them by point type and index, and clips each finish time to the
 * next start. It then stores the result as a DP_ child holding TS_ time schedules, and the
 * component is leased before reading and after rebuilding.
 */
package com.honeywell.cbus.schedule;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BCBusScheduleStatusEnum;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.util.CBusUtil;

import java.util.ArrayList;

import javax.baja.naming.SlotPath;
import javax.baja.status.BStatusString;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BTime;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Defines the daily schedule
 * Consists of the name and collection of switch points
 * 
 */
public class BCBusDailySchedule extends BComponent {

	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////
	public Type getType() { return TYPE; }

	public static final Type TYPE = Sys.loadType(BCBusDailySchedule.class);
	public static final String NAME_UNASSIGNED_DAILY_SCHEDULE = "Unassigned";

	/**
	 * Returns the name of this daily schedule
	 */
	public String getDailyScheduleName() {
		// Slot names are stored escaped, so unescaping gives back the readable name.
		return SlotPath.unescape(getName());
	}
	
	/**
	 * Adds new switch point to the CBusDailySchedule object
	 * Gets name from the BCBusSwitchPoint and adds the switch point as a slot
	 * 
	 * @param switchPoint
	 */
	public void addSwitchPoint(BCBusSwitchPoint switchPoint) {
		// The escaped identifier is the slot name. A duplicate is only logged through
		// CBusConsts.error: the new switch point is dropped and the existing one stays.
		if (get(SlotPath.escape(switchPoint.getIdentifier())) != null) {
			CBusConsts.error("Failed to add BCBusSwitchPoint! Property with name " +
					switchPoint.getIdentifier() + " already exists!");
		} else {
			add(SlotPath.escape(switchPoint.getIdentifier()), switchPoint);
		}
	}
	
	/**
	 * Returns all switch points defined for this daily schedule
	 */
	public BCBusSwitchPoint[] getSwitchPoints() {
		// Two passes over the property cursor: the first counts switch points to size the array,
		// the second fills it. The result is never null and is empty when there are none.
		int i = 0;
		SlotCursor slotCursor = getProperties();
		while (slotCursor.next(BCBusSwitchPoint.class)) {
			i++;
		}
		BCBusSwitchPoint[] switchPoints = new BCBusSwitchPoint[i];
		i = 0;
		slotCursor = getProperties();
		while (slotCursor.next(BCBusSwitchPoint.class)) {
			BCBusSwitchPoint switchPoint = (BCBusSwitchPoint) slotCursor.get();
			switchPoints[i] = switchPoint;
			i++;
		}
		return switchPoints;
	}
	
	/**
	 * Returns switchpoint with a specific name (identifier)
	 * null if switch point not found
	 * @param name
	 */
	public BCBusSwitchPoint getSwitchPoint(String name) {
		return (BCBusSwitchPoint) get(SlotPath.escape(name));
	}
	
	/**
	 * Returns all switch points ordered by time property,
	 * or null if there are none
	 */
	public BCBusSwitchPoint[] getSwitchPointsInOrder() {
		// Leases the component before its slots are read, as loadPointDaySchedule also does after
		// rebuilding.
		lease();
		BCBusSwitchPoint[] switchPoints = getSwitchPoints();
		// getSwitchPoints never returns null, so this turns an empty array into a null result for
		// callers.
		if (switchPoints == null || switchPoints.length == 0) {
			return null;
		}
		// Sort by time
		// Sort from position length-1 to position 0
		for (int i = switchPoints.length - 1; i > 0; i--) {
			// Compare positions i down to 0, latest time ends at position i
			for (int j = i; j >= 0; j--) {
				// Each outer step puts the latest time of positions 0..i at position i, swapping
				// whenever the element at i is earlier. For times 10, 30, 20: i=2 swaps with j=1,
				// giving 10, 20, 30; i=1 swaps nothing. Equal times are never swapped.
				if (switchPoints[i].getTime().isBefore(switchPoints[j].getTime())) {
					// switch switchPoints[i] , switchPoints[j]
					BCBusSwitchPoint tmp = switchPoints[j];
					switchPoints[j] = switchPoints[i];
					switchPoints[i] = tmp;
				}
			}
		}
		return switchPoints;
	}

	/**
	 * Returns all switch points ordered by time property for specific point type and point index,
	 * or null if there are no switch points
	 */
	public BCBusSwitchPoint[] getSwitchPointsByTypeAndIndex(BCBusPointType pointType, int pointIndex) {
		BCBusSwitchPoint[] swPoints = getSwitchPointsInOrder();
		// Null only when the schedule has no switch points at all; if some exist but none match,
		// an empty array comes back instead, still in time order.
		if (swPoints == null || swPoints.length == 0) {
			return null;
		}
		ArrayList switchPoints = new ArrayList();
		for (int i = 0; i < swPoints.length; i++) {
			// Match point index and point type
			if ((swPoints[i].getPointIndex() == pointIndex) && (swPoints[i].getPointType() == pointType)) {
				switchPoints.add(swPoints[i]);
			}
		}
		return (BCBusSwitchPoint[])switchPoints.toArray(new BCBusSwitchPoint[switchPoints.size()]);
	}
	
	/**
	 * Loads daily schedule for a point (represented as BCBusScheduleUsablePoint)
	 */
	public void loadPointDaySchedule(BCBusTimeProgram timeProgram, BCBusScheduleUsablePoint usablePoint) {		
		// Get all switchpoints for specific point
		BCBusSwitchPoint[] switchPoints = getSwitchPointsByTypeAndIndex(
				usablePoint.getPointType(), usablePoint.getPointIndex());

		// Add daily point schedule object under daily schedule
		BCBusPointDaySchedule pointDaySchedule = 
				new BCBusPointDaySchedule(timeProgram, this);		
		pointDaySchedule.setPointIndex(usablePoint.getPointIndex());
		pointDaySchedule.setPointType(usablePoint.getPointType());
		
		// Add time schedule object (represents one switchpoint for a point in the daily schedule)
		if (switchPoints != null) {
			for (int swIndex = 0; swIndex < switchPoints.length; swIndex++) {
				BCBusSwitchPoint switchPoint = switchPoints[swIndex];
				// a time range ends no later than the next switchpoint time
				BTime timeProgramTime = switchPoint.getTime();
				BTime timeProgramFinishTime = switchPoint.getFinishTime();
				if (switchPoints.length > (swIndex + 1)) {
					// Clips an overlapping range, so a switch point from 08:00 to 12:00 followed
					// by one at 10:00 ends at 10:00. The clipped time is also written back to the
					// switch point itself, while the last switch point keeps its own finish time.
					if (timeProgramFinishTime.isAfter(switchPoints[swIndex + 1].getTime())) {
						timeProgramFinishTime = switchPoints[swIndex + 1].getTime();
						switchPoint.setFinishTime(timeProgramFinishTime);
					}
				}				
				BCBusTimeSchedule timeSchedule = 
					new BCBusTimeSchedule(timeProgramTime, timeProgramFinishTime);
				timeSchedule.setIdentifier(switchPoint.getIdentifier());
				timeSchedule.setOptimization(switchPoint.getOptimized());
				// Digital values index the state texts of the point's digital unit, so the value
				// cast to int must lie within that array; a value of 1 shows stateTexts[1].
				if (CBusUtil.isDigitalPntType(switchPoint.getPointType())) {
					int pointValue = (int) switchPoint.getValue();
					String stateTexts[] = CBusUtil.getStateTexts(usablePoint.getPointUnitDigital());
					timeSchedule.setEffectiveValue(new BStatusString(stateTexts[pointValue]));
					timeSchedule.setDigitalValue(pointValue);
				} else {
					// Analog values are shown as their number text, with the point's analog unit
					// text kept alongside.
					timeSchedule.setEffectiveValue(new BStatusString("" + switchPoint.getValue()));
					timeSchedule.setAnalogText(usablePoint.getPointUnitAnalog());
				}
				// Slot names are TS_ plus the escaped switch point identifier; these cannot clash
				// because addSwitchPoint refuses duplicate identifiers.
				pointDaySchedule.add(timeSchedule, 
					SlotPath.escape("TS_"+switchPoint.getIdentifier()) );
			}
		}
		pointDaySchedule.setModifiedStatus(BCBusScheduleStatusEnum.DEFAULT);
		// There is one DP_ slot per usable point identifier. A reload replaces the existing child
		// with set, while a first load adds it and traces where it landed in the tree.
		String pointDayScheduleSlotName = 
				SlotPath.escape("DP_"+ usablePoint.getIdentifier());
		// Add pointDaySchedule to dailySchedule
		if (get(pointDayScheduleSlotName) == null){
			CBusConsts.trace("BCBusDailySchedule.loadPointDaySchedule" +
					" timeProgram[" + timeProgram.getName() + "]" +
					" dailySchedule[" + getName() + "]" +
					" add DP[" + pointDayScheduleSlotName + "]",1);
			this.add(pointDayScheduleSlotName, pointDaySchedule);
			showParentScheduleDevice(pointDaySchedule);
		} else {
			CBusConsts.trace("BCBusDailySchedule.loadPointDaySchedule" +
					" timeProgram[" + timeProgram.getName() + "]" +
					" dailySchedule[" + getName() + "]" +
					" replace DP[" + pointDayScheduleSlotName + "]",1);
			this.set(pointDayScheduleSlotName, pointDaySchedule);
		}
		// make sure this schedule and its children are leased
		lease();
	}
	
	/**
	 * Traces the ancestor of the component that is the schedule device,
	 * or the type of the top parent if there is none
	 */
	private void showParentScheduleDevice(BComponent comp) {
		final String MSG_PREFIX = "BCBusDailySchedule.showParentScheduleDevice";
		// Walks up from the component's parent, applying the instanceof check from the grandparent
		// upward. The loop stops at the first BCBusScheduleDeviceExt or when no parent remains.
		BComponent lastParent = comp;
		BComplex cplx = lastParent.getParent();
		BComponent parent = (cplx == null)? null:cplx.getParentComponent();
				
		while (parent != null) {						
			lastParent = parent;
			cplx = lastParent.getParent();
			parent = (cplx == null)? null:cplx.getParentComponent();
			if (parent == null) {
				break;
			} else {
				if (parent instanceof BCBusScheduleDeviceExt) {
					break;
				}
			}
		} 
		// A null parent means no schedule device was found, so the type of the top-most ancestor
		// reached is reported instead.
		if (parent == null) {			
			CBusConsts.trace(MSG_PREFIX +
					" component '" + comp.getName() + "'" +
					" type of top parent '" + lastParent.getType() + "'",1);
		} else {			
			CBusConsts.trace(MSG_PREFIX + " component '" + comp.getName() + "'" +
					" schedule device '" + ((parent.getName() == null)? "not parented" : parent.getName()) + "'",1);
		}
	}
	
	public void loadPointDaySchedules(BCBusTimeProgram tsProgram) {
		// A null program leaves the existing point day schedules untouched.
		if (tsProgram == null) {
			return;
		}
		// rebuild the point day schedules of all usable points
		// with the latest switch point objects
		BVector usablePoints = tsProgram.getUsablePoints();
		SlotCursor<Property> upCursor = usablePoints.getProperties();
		// Only BCBusScheduleUsablePoint slots of the usable points vector are processed; each call
		// rebuilds or adds that point's DP_ child.
		while (upCursor.next(BCBusScheduleUsablePoint.class)) {
			BCBusScheduleUsablePoint usablePoint = 
					(BCBusScheduleUsablePoint) upCursor.get();
			loadPointDaySchedule(tsProgram, usablePoint);
		}
	}
}
