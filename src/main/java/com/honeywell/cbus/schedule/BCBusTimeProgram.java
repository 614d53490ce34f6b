/*
 * Models one device time program as a Niagara component that holds its usable points, its named
 * daily schedules, and weekly, yearly, holiday and today-override schedules that refer to daily
 * schedules by name. Daily schedules and usable points are dynamic slots in two BVector
 * properties, keyed by the slot-escaped form of a display name or point identifier. Lookups by
 * display name go through the getDailySchedule action, which is routed to doGetDailySchedule. The
 * point-day-schedule getters serve the overview, daily and weekly tab pages by filtering each
 * daily schedule's children against the usable points' isDisplayed flag. Renaming a daily schedule
 * rebuilds it under the new slot name and then rewrites every weekly, yearly and holiday reference
 * to it.
 */
package com.honeywell.cbus.schedule;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BCBusScheduleStatusEnum;
import com.honeywell.cbus.enums.BCBusTimeProgramScheduleSourceEnum;
import com.honeywell.cbus.protocol.enums.BCBusPointType;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.SlotPath;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This object (BCBusTimeProgram) defines various types of schedule providers that exist in the controller's device model.
 * The following sub-objects may be defined to form a complete schedule definition:
 * Weekly Schedule – provides scheduled point data for each day of the week.
 * Yearly Schedule – provides scheduled point data for any specific day of the year.
 * Holiday Schedule – provides scheduled point data for any number of specific days of the year.
 * Daily Schedule – provides scheduled point data to be referenced by the Weekly Schedule, Yearly Schedule, and Holiday Schedule objects.
 * Today Override Schedule – provides scheduled point to be overwritten by the Today Override Schedule
 */
public class BCBusTimeProgram extends BComponent {
    /*- <PropertiesList generate="true"> -*/
// BEGIN PROPERTY DECLARATIONS

    /*
     * An index number for this object in the list of Time Programs for this device.
     */
    public static final Property timeProgramIndex = newProperty(4, 0, null);

    /**
     * Get the {@code timeProgramIndex} property.
     * An index number for this object in the list of Time Programs for this device.
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#timeProgramIndex
     */
    public int getTimeProgramIndex() { return getInt(timeProgramIndex); }

    /**
     * Set the {@code timeProgramIndex} property.
     * An index number for this object in the list of Time Programs for this device.
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#timeProgramIndex
     */
    public void setTimeProgramIndex(int v) { setInt(timeProgramIndex, v, null); }

    /*
     * List of usable points in the schedule provider.
     */
    public static final Property usablePoints = newProperty(4, new BVector(), null);

    /**
     * Get the {@code usablePoints} property.
     * List of usable points in the schedule provider.
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#usablePoints
     */
    public BVector getUsablePoints() { return (BVector)get(usablePoints); }

    /**
     * Set the {@code usablePoints} property.
     * List of usable points in the schedule provider.
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#usablePoints
     */
    public void setUsablePoints(BVector v) { set(usablePoints, v, null); }

    /*
     * List of DailySchedules
     */
    public static final Property dailySchedules = newProperty(4, new BVector(), null);

    /**
     * Get the {@code dailySchedules} property.
     * List of DailySchedules
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#dailySchedules
     */
    public BVector getDailySchedules() { return (BVector)get(dailySchedules); }

    /**
     * Set the {@code dailySchedules} property.
     * List of DailySchedules
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#dailySchedules
     */
    public void setDailySchedules(BVector v) { set(dailySchedules, v, null); }

    /*
     * WeeklySchedule sub-object definition
     */
    public static final Property weeklySchedule = newProperty(4, new BCBusWeeklySchedule(), null);

    /**
     * Get the {@code weeklySchedule} property.
     * WeeklySchedule sub-object definition
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#weeklySchedule
     */
    public BCBusWeeklySchedule getWeeklySchedule() { return (BCBusWeeklySchedule)get(weeklySchedule); }

    /**
     * Set the {@code weeklySchedule} property.
     * WeeklySchedule sub-object definition
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#weeklySchedule
     */
    public void setWeeklySchedule(BCBusWeeklySchedule v) { set(weeklySchedule, v, null); }

    /*
     * YearlySchedule sub-object definition
     */
    public static final Property yearlySchedule = newProperty(4, new BCBusYearlySchedule(), null);

    /**
     * Get the {@code yearlySchedule} property.
     * YearlySchedule sub-object definition
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#yearlySchedule
     */
    public BCBusYearlySchedule getYearlySchedule() { return (BCBusYearlySchedule)get(yearlySchedule); }

    /**
     * Set the {@code yearlySchedule} property.
     * YearlySchedule sub-object definition
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#yearlySchedule
     */
    public void setYearlySchedule(BCBusYearlySchedule v) { set(yearlySchedule, v, null); }

    /*
     * HolidaySchedule sub-object definition
     */
    public static final Property holidaySchedule = newProperty(4, new BCBusHolidaySchedule(), null);

    /**
     * Get the {@code holidaySchedule} property.
     * HolidaySchedule sub-object definition
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#holidaySchedule
     */
    public BCBusHolidaySchedule getHolidaySchedule() { return (BCBusHolidaySchedule)get(holidaySchedule); }

    /**
     * Set the {@code holidaySchedule} property.
     * HolidaySchedule sub-object definition
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#holidaySchedule
     */
    public void setHolidaySchedule(BCBusHolidaySchedule v) { set(holidaySchedule, v, null); }

    /*
     * TodayOverride sub-object definition
     */
    public static final Property todayOverrides = newProperty(4, new BCBusTodayOverrideSchedule(), null);

    /**
     * Get the {@code todayOverrides} property.
     * TodayOverride sub-object definition
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#todayOverrides
     */
    public BCBusTodayOverrideSchedule getTodayOverrides() { return (BCBusTodayOverrideSchedule)get(todayOverrides); }

    /**
     * Set the {@code todayOverrides} property.
     * TodayOverride sub-object definition
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#todayOverrides
     */
    public void setTodayOverrides(BCBusTodayOverrideSchedule v) { set(todayOverrides, v, null); }

    /*
     * Source from where data is loaded
     */
    public static final Property sourceFrom = newProperty(5, "", null);

    /**
     * Get the {@code sourceFrom} property.
     * Source from where data is loaded
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#sourceFrom
     */
    public String getSourceFrom() { return getString(sourceFrom); }

    /**
     * Set the {@code sourceFrom} property.
     * Source from where data is loaded
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#sourceFrom
     */
    public void setSourceFrom(String v) { setString(sourceFrom, v, null); }

    /*
     * Flag used to hide/show in gui
     */
    public static final Property isDisplayed = newProperty(4, true, null);

    /**
     * Get the {@code isDisplayed} property.
     * Flag used to hide/show in gui
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#isDisplayed
     */
    public boolean getIsDisplayed() { return getBoolean(isDisplayed); }

    /**
     * Set the {@code isDisplayed} property.
     * Flag used to hide/show in gui
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#isDisplayed
     */
    public void setIsDisplayed(boolean v) { setBoolean(isDisplayed, v, null); }

    /*
     * Flag marking the time program as modified
     */
    public static final Property isModified = newProperty(4, false, null);

    /**
     * Get the {@code isModified} property.
     * Flag marking the time program as modified
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#isModified
     */
    public boolean getIsModified() { return getBoolean(isModified); }

    /**
     * Set the {@code isModified} property.
     * Flag marking the time program as modified
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#isModified
     */
    public void setIsModified(boolean v) { setBoolean(isModified, v, null); }

    /**
     * Slot for the {@code getDailySchedule} action.
     */
    public static final Action getDailySchedule = newAction(4, BString.make(""), null);

    /**
     * Invoke the {@code getDailySchedule} action.
     *
     * @see com.honeywell.cbus.schedule.BCBusTimeProgram#getDailySchedule
     */
    public BCBusDailySchedule getDailySchedule(BString p) { return (BCBusDailySchedule)invoke(getDailySchedule, p, null); }
// END PROPERTY DECLARATIONS
    /*- </PropertiesList> -*/

    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////
    @Override
    public Type getType() {
        return TYPE;
    }

    /**
     * Registers this class with the Niagara type system; getType returns this instance, so every
     * BCBusTimeProgram reports the same Type.
     */
    public static final Type TYPE = Sys.loadType(BCBusTimeProgram.class);

    // variable holds source priority information to calculate current daily schedule
    private BCBusTimeProgramScheduleSourceEnum sourcePrio = BCBusTimeProgramScheduleSourceEnum.Illegal;

    ////////////////////////////////////////////////////////////////
    // Method
    ////////////////////////////////////////////////////////////////

    @Override
    public void started() throws Exception {
    }

    /**
     * Sets flag 4 on the schedule properties where it is not set yet
     *
     * @throws Exception
     */
    public void descendantsStarted() throws Exception {
        // Adds bit 4 to each schedule-related property's flags only where it is missing, leaving
        // all other bits as they are. Each property is done the same way: read the current flags
        // into flags, then OR in 4 and write back only if the bit was clear. Running this again is
        // a no-op, so repeated starts do not churn flag changes.
        int flags;
        // Example: flags 0b0001 gives 0b0001 & 4 = 0, so setFlags writes 0b0101; flags 0b0101
        // already has the bit and is left alone.
        if (((flags = getFlags(timeProgramIndex.asProperty())) & 4) != 4) {
            setFlags(timeProgramIndex.asProperty(), flags | 4);
        }
        if (((flags = getFlags(usablePoints.asProperty())) & 4) != 4) {
            setFlags(usablePoints.asProperty(), flags | 4);
        }
        if (((flags = getFlags(dailySchedules.asProperty())) & 4) != 4) {
            setFlags(dailySchedules.asProperty(), flags | 4);
        }
        if (((flags = getFlags(weeklySchedule.asProperty())) & 4) != 4) {
            setFlags(weeklySchedule.asProperty(), flags | 4);
        }
        if (((flags = getFlags(yearlySchedule.asProperty())) & 4) != 4) {
            setFlags(yearlySchedule.asProperty(), flags | 4);
        }
        if (((flags = getFlags(holidaySchedule.asProperty())) & 4) != 4) {
            setFlags(holidaySchedule.asProperty(), flags | 4);
        }
        if (((flags = getFlags(todayOverrides.asProperty())) & 4) != 4) {
            setFlags(todayOverrides.asProperty(), flags | 4);
        }
    }

    /**
     * Add new DailySchedule for this TimeProgram
     *
     * @param name          Name of the schedule
     * @param dailySchedule DailySchedule to be added in the BVector
     */
    public void addDailySchedule(String name, BCBusDailySchedule dailySchedule) {
        // Daily schedules are stored under SlotPath.escape(name), so the duplicate check and the
        // add must both use the escaped form to agree with each other and with doGetDailySchedule.
        BVector dailySchedules = getDailySchedules();
        // A duplicate name logs an error and returns without throwing, so the existing schedule is
        // kept and the caller gets no signal other than the log.
        if (dailySchedules.get(SlotPath.escape(name)) != null) {
            CBusConsts.error("Failed to add BCBusDailySchedule! Property with name " + name + " already exists!");
            return;
        }
        // The schedule object itself becomes the slot value; the caller's instance is what later
        // lookups return.
        dailySchedules.add(SlotPath.escape(name), dailySchedule);
    }

    /**
     * Add new usablePoint for this Time Program
     *
     * @param usablePoint UsablePoint to be added in the BVector
     */
    public void addUsablePoint(BCBusScheduleUsablePoint usablePoint) {
        // Usable points are keyed by their escaped identifier; a second point with the same
        // identifier is rejected with a logged error and the first one stays.
        BVector usablePoints = getUsablePoints();
        if (usablePoints.get(SlotPath.escape(usablePoint.getIdentifier())) != null) {
            CBusConsts.error("Failed to add BCBusScheduleUsablePoint! Property with name " + usablePoint.getIdentifier() + " already exists!");
            return;
        }
        usablePoints.add(SlotPath.escape(usablePoint.getIdentifier()), usablePoint);
    }

    /**
     * Removes the daily schedule
     *
     * @param name Name of the schedule
     */
    public void removeDailySchedule(String name) {
        // The name is passed to BVector.remove as given, with no SlotPath.escape, so callers
        // supply the slot name as stored rather than the display name used by addDailySchedule.
        BVector dailySchedules = getDailySchedules();
        dailySchedules.remove(name);
    }

    /**
     * Getting list of BCBusDailySchedule defined for the time program.
     * This is the getter functions for the property dailySchedules
     *
     * @return array of BCBusDailySchedules defined the time program
     */
    public BCBusDailySchedule[] getCBusDailySchedules() {
        // Returns one element per property slot in the dailySchedules vector, in slot order,
        // including any slot named TZ_0; the array is empty when the vector has no slots.
        BVector dailySchedules = getDailySchedules();
        Property prop[] = dailySchedules.getPropertiesArray();
        BCBusDailySchedule cBusDailySchedule[] = new BCBusDailySchedule[prop.length];
        for (int i = 0; i < prop.length; i++) {
            // Each element is the property's getDefaultValue() cast to BCBusDailySchedule, not the
            // value read with dailySchedules.get(name).
            cBusDailySchedule[i] = (BCBusDailySchedule) prop[i].getDefaultValue();
        }
        return cBusDailySchedule;
    }

    /**
     * It returns the name of all availables DailySchedules
     * This name will be without escape characters and such, displayed as user set the name.
     * An alternate name will be internal name used by program
     *
     * @return the array of String of Daily Schedules name
     */
    public String[] getDailyScheduleNames() {
        // Slot names are unescaped back to the names users typed, for example a slot named
        // Day$20Shift is returned as Day Shift; order follows the vector's slot order and TZ_0 is
        // not filtered out here.
        BVector dailySchedules = getDailySchedules();
        Property prop[] = dailySchedules.getPropertiesArray();
        String dsNames[] = new String[prop.length];
        for (int i = 0; i < prop.length; i++) {
            dsNames[i] = SlotPath.unescape(prop[i].getName());
        }
        return dsNames;
    }

    /**
     * For the given name of daily schedule in slot format, it return BDailySchedule with that name if available
     * Where properties are matched with name exactly without performing extra string manipulation
     *
     * @param slotName name is slot name property of schedule
     * @return BDailySchedule
     */
    public BCBusDailySchedule getDailyScheduleFromSlotName(String slotName) {
        // Matches the slot name exactly as given, with no escaping, which makes this the
        // counterpart of doGetDailySchedule for callers that already hold a slot name; returns
        // null when no such slot exists.
        BVector dailySchedules = getDailySchedules();
        BValue value = dailySchedules.get(slotName);
        if (value == null) {
            return null;
        }
        BCBusDailySchedule dailySchedule = (BCBusDailySchedule) value;
        return dailySchedule;
    }

    /**
     * This function is internal function to get named daily schedule and return it if exists
     *
     * @param name Name is actual name as displayed in table, no need escape characters
     * @return BDailySchedule
     */
    public BCBusDailySchedule doGetDailySchedule(BString name) {
        // Implementation behind the getDailySchedule action: the invoke in getDailySchedule is
        // dispatched to this doXxx method by the Niagara action convention.
        BVector dailySchedules = getDailySchedules();
        // The display name is escaped before lookup so names with spaces or other special
        // characters find the slot created by addDailySchedule; a missing name yields null.
        BValue value = dailySchedules.get(SlotPath.escape(name.getString()));
        if (value == null) {
            return null;
        }
        BCBusDailySchedule dailySchedule = (BCBusDailySchedule) value;
        return dailySchedule;
    }

    /**
     * Point day schedules taken from today overrides; none are provided here, so it always returns null
     *
     * @param isOverviewTab - specifies if invoked from Overview Tab or Edit Tab
     * @return null
     */
    public BCBusPointDaySchedule[] getDPsFromTodayOverride(boolean isOverviewTab) {
        // A null result is what getPointDaySchedules treats as no today-override list, sending it
        // to the weekday and daily-schedule display logic instead.
        return null;
    }

    /**
     * returns daily schedule for this day of week
     * based on weeakly day of week with associated dialy schedule
     *
     * @param absTime - weekday to check
     * @return BCBusDailySchedule
     */
    public BCBusDailySchedule getDailyScheduleOfWeek(BAbsTime absTime) {
        // The trace prints the weekday of the given time; the weekly schedule then maps that time
        // to a daily schedule name.
        CBusConsts.trace("current date value " + absTime.getWeekday().toString(), 1);
        String dailyScheduleName = getWeeklySchedule().getDailyScheduleName(absTime);
        BString scheduleName = BString.make(dailyScheduleName);
        // The lookup goes through the action, so the name is escaped in doGetDailySchedule; an
        // empty or unknown name gives null, and only a found schedule is leased.
        BCBusDailySchedule dailySchedule = getDailySchedule(scheduleName);
        if (dailySchedule != null) {
            dailySchedule.lease();
        }
        return dailySchedule;
    }

    //get daily schedule for given day of week
    public BCBusDailySchedule getDailyScheduleOfWeek(int dayOfWeekInt) {
        // Same lookup as the BAbsTime overload, but the weekly schedule resolves the name from an
        // integer day of week and no trace is written.
        String dailyScheduleName = getWeeklySchedule().getDailyScheduleName(dayOfWeekInt);
        BString scheduleName = BString.make(dailyScheduleName);
        BCBusDailySchedule dailySchedule = getDailySchedule(scheduleName);
        if (dailySchedule != null) {
            dailySchedule.lease();
        }
        return dailySchedule;
    }

    /**
     * Setter functon to set current source of priority
     *
     * @param sourcePrio
     */
    public void setSourcePrio(BCBusTimeProgramScheduleSourceEnum sourcePrio) {
        // sourcePrio is a plain Java field, not a Property slot, so it is not saved with the
        // component and starts as Illegal for every new instance.
        this.sourcePrio = sourcePrio;
    }

    /**
     * getter function to eget source priority
     *
     * @return
     */
    public BCBusTimeProgramScheduleSourceEnum getSourcePrio() {
        return sourcePrio;
    }

    /**
     * gets all the daily schedule defined for this time program, except the one named TZ_0
     *
     * @return
     */
    public BCBusDailySchedule[] fetchDailySchedules() {
        // Collects every BCBusDailySchedule child of dailySchedules except one whose slot name
        // equals TZ_0 ignoring case. It returns null only if the vector itself is null; otherwise
        // it returns an array, possibly of length zero.
        BCBusDailySchedule listDailySchedules[] = null;
        BCBusDailySchedule dailySchedule;
        int i = 0;
        BVector dailySchedulesVector = getDailySchedules();
        // Two passes over the slots are used: the first counts qualifying schedules to size the
        // array exactly, the second fills it. Both passes must apply the same filter or the fill
        // would overrun or leave null gaps.
        if (dailySchedulesVector != null) {
            SlotCursor<Property> cursor = dailySchedulesVector.getProperties();
            while (cursor.next(BCBusDailySchedule.class)) {
                dailySchedule = (BCBusDailySchedule) cursor.get();
                // Example: slots Day, tz_0 and Night count as 2, because equalsIgnoreCase also
                // excludes tz_0, and the result is [Day, Night] in slot order.
                if (!"TZ_0".equalsIgnoreCase(dailySchedule.getName())) {
                    i++;
                }
            }
            CBusConsts.trace("Total number of daily schedules = " + i, 1);
            // A fresh cursor is needed for the second pass because the first cursor has already
            // been exhausted; i is reset so it serves as the write index.
            listDailySchedules = new BCBusDailySchedule[i];
            cursor = dailySchedulesVector.getProperties();
            i = 0;
            while (cursor.next(BCBusDailySchedule.class)) {
                dailySchedule = (BCBusDailySchedule) cursor.get();
                if (!"TZ_0".equalsIgnoreCase(dailySchedule.getName())) {
                    listDailySchedules[i] = (BCBusDailySchedule) cursor.get();
                    i++;
                }
            }
        }
        return listDailySchedules;
    }

    /**
     * get usable point property for pointType and pointIndex of the given point day schedule
     *
     * @param pointDaySchedule - PointDaySchedule
     * @return BCBusScheduleUsablePoint
     */

    public BCBusScheduleUsablePoint getUsablePointByTypeAndIndex(BCBusPointDaySchedule pointDaySchedule) {
        // A null point day schedule gives null instead of failing, otherwise the lookup uses its
        // point type and point index.
        if (pointDaySchedule == null){
            return null;
        }
        return getUsablePointByTypeAndIndex(pointDaySchedule.getPointType(), pointDaySchedule.getPointIndex());
    }

    /**
     * get usable point property for given pointType and pointIndex
     *
     * @param pointType - pointType
     * @param pointIndex - pointIndex
     * @return BCBusScheduleUsablePoint
     */
    public BCBusScheduleUsablePoint getUsablePointByTypeAndIndex(BCBusPointType pointType, int pointIndex) {
        // Leases this component and its descendants to maximum depth before the usable points
        // vector is read.
        lease(Integer.MAX_VALUE);
        BVector vectorUsablePoints = getUsablePoints();
        SlotCursor<Property> cursorUsablePoint = vectorUsablePoints.getProperties();
        // Linear scan that returns the first usable point whose type and index both match;
        // pointType is compared with ==, so the matching enum instance must be the one stored on
        // the usable point. No match returns null.
        while (cursorUsablePoint.next(BCBusScheduleUsablePoint.class)) {
            BCBusScheduleUsablePoint scheduleUsablePoint = (BCBusScheduleUsablePoint) cursorUsablePoint.get();
            if (scheduleUsablePoint.getPointType() == pointType && scheduleUsablePoint.getPointIndex() == pointIndex) {
                return scheduleUsablePoint;
            }
        }
        return null;
    }

    /**
     * All DPs will be checked against diplayed usablepoints property and return only those that are
     * marked as show=yes
     *
     * @param dsSchedule
     * @param isOverviewTab - specifies if invoked from Overview Tab or Edit Tab
     * @param referenceDate
     * @return BCBusPointDaySchedule
     */
    public BCBusPointDaySchedule[] checkForDpConfigDisplayFlag(BCBusDailySchedule dsSchedule, boolean isOverviewTab, BAbsTime referenceDate) {
        // Builds the displayed subset of a daily schedule's point day schedules. Each kept entry
        // is replaced by whatever checkForTodayOverrideAndReturn gives for the reference date, so
        // the result may hold override-adjusted entries rather than the children themselves.
        BCBusPointDaySchedule[] dpSchedule, dpScheduleDisplayed;
        BCBusScheduleUsablePoint usablePoint;
        dpSchedule = (BCBusPointDaySchedule[]) dsSchedule.getChildren(BCBusPointDaySchedule.class);
        int i, j;
        // First pass only counts displayed points so the result array can be sized exactly; a
        // point counts when its matching usable point has isDisplayed set.
        for (i = 0, j = 0; i < dpSchedule.length; i++) {
            usablePoint = getUsablePointByTypeAndIndex(dpSchedule[i]);
            if (usablePoint != null && usablePoint.getIsDisplayed()) {
                j++;
            }
        }
        // Example: three children whose usable points are shown, hidden and shown give j = 2, and
        // the result holds entries for children 0 and 2 in that order.
        dpScheduleDisplayed = new BCBusPointDaySchedule[j];
        for (i = 0, j = 0; i < dpSchedule.length; i++) {
            usablePoint = getUsablePointByTypeAndIndex(dpSchedule[i]);
            if (usablePoint != null && usablePoint.getIsDisplayed()) {
                // The order of the result follows the child order of the daily schedule, with j as
                // the write index separate from the read index i.
                dpScheduleDisplayed[j] = dpSchedule[i].checkForTodayOverrideAndReturn(this, isOverviewTab, referenceDate);
                j++;
            }
        }
        return dpScheduleDisplayed;
    }

    /**
     * check if all points DaySchedule are marked as isDisplayed and return only those that are marked as isDisplayed
     *
     * @param dsSchedule
     * @return
     */
    public BCBusPointDaySchedule[] getPointDaySchedules(BCBusDailySchedule dsSchedule) {
        // Returns the children of the daily schedule whose usable point is displayed, unchanged
        // and without today-override processing. Unlike checkForDpConfigDisplayFlag it returns
        // null, not an empty array, when nothing is displayed.
        BCBusPointDaySchedule dpSchedule[] = null, dpDSchedule[];
        BCBusScheduleUsablePoint usablePoint;
        dpDSchedule = (BCBusPointDaySchedule[]) dsSchedule.getChildren(BCBusPointDaySchedule.class);
        int i, j;
        // The loop condition also guards against a null or empty children array, in which case j
        // stays 0 and the method returns null.
        for (i = 0, j = 0; (null != dpDSchedule && dpDSchedule.length > 0 && i < dpDSchedule.length); i++) {
            usablePoint = getUsablePointByTypeAndIndex(dpDSchedule[i]);
            if (usablePoint != null && usablePoint.getIsDisplayed()) {
                j++;
            }
        }
        // The result array is allocated only when at least one point is displayed, which is why
        // callers check for null before reading its length.
        if (j > 0) {
            dpSchedule = new BCBusPointDaySchedule[j];
            for (i = 0, j = 0; i < dpDSchedule.length; i++) {
                usablePoint = getUsablePointByTypeAndIndex(dpDSchedule[i]);
                if (usablePoint != null && usablePoint.getIsDisplayed()) {
                    dpSchedule[j] = dpDSchedule[i];
                    j++;
                }
            }
        }

        // Example: two children, both hidden, leave j at 0 and return null; one shown and one
        // hidden return an array of length 1.
        return dpSchedule;
    }

    /**
     * from all daily schedules configured in time program, it return final list of list of point value pair to be shown on
     * overview tab page
     *
     * @param scheduleDeviceExt - device from which reference to parent are obtained
     * @param referenceDate     - time to get scheduled point values
     * @param isOverviewTab     - specifies if invoked from Overview Tab or Edit Tab
     * @return dpSchedule arraylist
     * if today override exists then use it, otherwise on the overview tab the priority daily schedule of the device
     * is used, else all daily schedules
     */
    public List<BCBusPointDaySchedule> getPointDaySchedules(BCBusScheduleDeviceExt scheduleDeviceExt, BAbsTime referenceDate, boolean isOverviewTab) {
        // Assembles the point day schedules shown on the overview or edit tab. Nothing is returned
        // unless at least one daily schedule other than TZ_0 exists. With no override list, the
        // overview tab first tries the device's priority daily schedule; if that yields no entry,
        // or on the edit tab, the entries of every daily schedule are concatenated.
        BCBusPointDaySchedule[] dpScheduleDisplayed;
        ArrayList<BCBusPointDaySchedule> dpSchedule = new ArrayList<BCBusPointDaySchedule>();
        // The empty check on this list decides everything: with no daily schedules the method
        // returns an empty list, never null, and only the trace is written.
        BCBusDailySchedule[] listOfDailySchedules = fetchDailySchedules();
        if (listOfDailySchedules != null && listOfDailySchedules.length > 0) {
            BCBusDailySchedule dailySchedule;
            // A non-null override list replaces all other sources and is copied into the result as
            // is.
            BCBusPointDaySchedule[] todayOverrideDsList = getDPsFromTodayOverride(isOverviewTab);
            if (todayOverrideDsList == null) {
                //no override, so proceed with general display for day of week
                int i, j;
                boolean firstRecordFound = false;
                // On the overview tab the device extension chooses the daily schedule that wins
                // for the reference date; the edit tab skips straight to listing all daily
                // schedules.
                if (isOverviewTab) {
                    dailySchedule = scheduleDeviceExt.getPriorityDsEntry(this, referenceDate);
                    if (null != dailySchedule) {
                        //first check by displayme flag to show on overview tab only
                        dpScheduleDisplayed = checkForDpConfigDisplayFlag(dailySchedule, true, referenceDate);
                        // Displayed entries with today-override handling are preferred; only when
                        // none are displayed does the fallback call below add the plain displayed
                        // children, which can also be none.
                        if (null != dpScheduleDisplayed && dpScheduleDisplayed.length > 0) {
                            for (j = 0; j < dpScheduleDisplayed.length; j++) {
                                dpSchedule.add(dpScheduleDisplayed[j]);
                            }
                        } else {
                            // if none shown then select usable point
                            dpScheduleDisplayed = getPointDaySchedules(dailySchedule);
                            if (null != dpScheduleDisplayed && dpScheduleDisplayed.length > 0) {
                                for (j = 0; j < dpScheduleDisplayed.length; j++) {
                                    dpSchedule.add(dpScheduleDisplayed[j]);
                                }
                            }
                        }
                        // Set whenever the priority schedule was found, even if it contributed no
                        // entries, so the all-schedules fallback runs only when the device
                        // returned no priority schedule.
                        firstRecordFound = true;
                    }
                }
                // Fallback over every daily schedule in fetchDailySchedules order, so a point that
                // appears in several daily schedules appears once per schedule in the result.
                if (!firstRecordFound) {
                    // if nothing pickedup then lookout for any marked displayme and then all the usable points
                    // If none marked as display me then fetch from all the list of available daily schedule and return list of all usable points
                    for (i = 0; i < listOfDailySchedules.length; i++) {
                        // isOverviewTab is passed through here, whereas the priority branch above
                        // always passes true.
                        dpScheduleDisplayed = checkForDpConfigDisplayFlag(listOfDailySchedules[i], isOverviewTab, referenceDate);
                        if (null != dpScheduleDisplayed && dpScheduleDisplayed.length > 0) {
                            for (j = 0; j < dpScheduleDisplayed.length; j++) {
                                dpSchedule.add(dpScheduleDisplayed[j]);
                            }
                        } else {
                            // if none shown then select usable point
                            dpScheduleDisplayed = getPointDaySchedules(listOfDailySchedules[i]);
                            // Reached only when checkForDpConfigDisplayFlag returned an empty
                            // array; this second filter uses the same isDisplayed test, so it adds
                            // entries only if the two calls see different display flags.
                            if (null != dpScheduleDisplayed && dpScheduleDisplayed.length > 0) {
                                for (j = 0; j < dpScheduleDisplayed.length; j++) {
                                    dpSchedule.add(dpScheduleDisplayed[j]);
                                }
                            }
                        }
                    }
                }
            } else {
                // The override entries are added without any display-flag filtering.
                for (int i = 0; i < todayOverrideDsList.length; i++) {
                    dpSchedule.add(todayOverrideDsList[i]);
                }
            }
        }
        // The daily schedule count is logged as -1 when fetchDailySchedules returned null, to tell
        // that apart from zero schedules.
        CBusConsts.trace("BCBusTimeProgram.getPointDaySchedules dsCount["+(listOfDailySchedules == null ? -1: listOfDailySchedules.length) + "], ptCount[" + dpSchedule.size()+ "]", 1);
        return dpSchedule;
    }

    /**
     * Loads the point day schedules of all daily schedules of this time program and returns the displayed
     * point day schedules of the selected daily schedule
     *
     * @param dailyScheduleName- name of the daily schedule selected by user for edit purpose
     * @return
     */

    public BCBusPointDaySchedule[] getPointDaySchedulesDailyScheduleTabPage(String dailyScheduleName) {
        // Returns null when there are no daily schedules other than TZ_0, when the named schedule
        // does not exist, or when none of its points are displayed.
        BCBusDailySchedule listDailySchedules[] = fetchDailySchedules();
        BCBusDailySchedule dailySchedule;
        BCBusPointDaySchedule dpSchedule[] = null;
        if (listDailySchedules != null && listDailySchedules.length > 0) {
            // Every daily schedule loads its point day schedules before the lookup, not only the
            // selected one, so all of them are populated for later use by this time program.
            for (int i = 0; i < listDailySchedules.length; i++) {
                listDailySchedules[i].loadPointDaySchedules(this);
            }
            // dailyScheduleName is the display name; the action escapes it before the slot lookup.
            dailySchedule = getDailySchedule(BString.make(dailyScheduleName));
            if (null != dailySchedule) {
                // The selected schedule is leased before its children are read by
                // getPointDaySchedules.
                dailySchedule.lease();
                dpSchedule = getPointDaySchedules(dailySchedule);
            }
        }
        return dpSchedule;
    }

    /**
     * returns daily schedule for this day of week
     * based on weeakly day of week with associated dialy schedule
     *
     * @param dayOfWeek        - day of week
     * @return ArrayList<BCBusPointDaySchedule>
     */
    public List<BCBusPointDaySchedule> getPointDaySchedulesWeeklyScheduleTabPage(int dayOfWeek) {
        // Returns the displayed point day schedules of the daily schedule assigned to the given
        // day of week. When no schedule is assigned or found, it returns one default entry per
        // displayed usable point instead. The result is never null, only possibly empty.
        ArrayList<BCBusPointDaySchedule> dpSchedule = new ArrayList<BCBusPointDaySchedule>();
        BCBusScheduleUsablePoint usablePoint;
        // Resolves the day's daily schedule name through the weekly schedule and looks it up by
        // display name; null means no schedule or an unknown name, which sends control to the
        // default branch.
        BCBusDailySchedule dailySchedule = getDailyScheduleOfWeek(dayOfWeek);
        if (dailySchedule != null) {
            BCBusPointDaySchedule dpsTmp[] = getPointDaySchedules(dailySchedule);
            if (dpsTmp != null) {
                for (int i = 0; i < dpsTmp.length; i++) {
                    dpSchedule.add(dpsTmp[i]);
                }
            }
        } else {             // no daily schedule selected so pick up all usable points and display for now as initial state
            // Fallback: every usable point with isDisplayed set gets a new placeholder entry, so
            // the page can show all points before a daily schedule is assigned.
            lease(Integer.MAX_VALUE);
            BVector vectorUsablePoints = getUsablePoints();
            SlotCursor<Property> cursorUsablePoint = vectorUsablePoints.getProperties();
            while (cursorUsablePoint.next(BCBusScheduleUsablePoint.class)) {
                usablePoint = (BCBusScheduleUsablePoint) cursorUsablePoint.get();
                if (usablePoint.getIsDisplayed()) {
                    // Each placeholder comes from createDefaultPointDaySchedule and carries the
                    // DEFAULT status; nothing in this method attaches it to a daily schedule.
                    BCBusPointDaySchedule dpScheduleTmp = createDefaultPointDaySchedule(usablePoint.getPointType(), usablePoint.getPointIndex());
                    dpSchedule.add(dpScheduleTmp);
                }
            }
        }
        CBusConsts.trace("BCBusTimeProgram.getPointDaySchedulesWeeklyScheduleTabPage ptCount[" + dpSchedule.size() + "]", 1);
        return dpSchedule;
    }

    /**
     * Create a default point day schedule for the given point
     *
     * @param pointType - point type
     * @param pointIndex - point index
     * @return BCBusPointDaySchedule - point day schedule
     */
    public BCBusPointDaySchedule createDefaultPointDaySchedule(BCBusPointType pointType, int pointIndex) {
        // Builds a standalone point day schedule tied to this time program with the given point
        // type and index and the DEFAULT modified status; the caller decides where, if anywhere,
        // it is stored.
        BCBusPointDaySchedule pointDaySchedule = new BCBusPointDaySchedule(this, null);
        pointDaySchedule.setPointType(pointType);
        pointDaySchedule.setPointIndex(pointIndex);
        // DEFAULT marks the entry as generated here, not read from or edited in a daily schedule.
        pointDaySchedule.setModifiedStatus(BCBusScheduleStatusEnum.DEFAULT);
        return pointDaySchedule;
    }

    /**
     * add new todayoverride to this time program entries fro specfici active date and time
     * @param activeStartDate
     * @param startTime
     * @param endTime
     * @param pointType
     * @param pointIndex
     * @param value
     * @param optimization
     * @return the added entry
     */
    public BCBusTodayOverrideScheduleEntry addTodayOveride(BAbsTime activeStartDate, BTime startTime, BTime endTime,
                                                              BCBusPointType pointType, int pointIndex, Float value, boolean optimization) {
        // The new entry is filled in completely before it is added to the today-override schedule,
        // so the identifier used as its key is taken from the finished entry.
        BCBusTodayOverrideScheduleEntry todayOveride = new BCBusTodayOverrideScheduleEntry();
        todayOveride.setActiveStartDate(activeStartDate);
        todayOveride.setStartTime(startTime);
        todayOveride.setEndTime(endTime);
        todayOveride.setPointIndex(pointIndex);
        todayOveride.setPointType(pointType);
        // A null value leaves the entry's value at whatever BCBusTodayOverrideScheduleEntry starts
        // with instead of overwriting it.
        if (value != null) {
            todayOveride.setValue(value);
        }
        todayOveride.setOptimization(optimization);
        // The entry is stored under its own identifier, so that identifier is the key for any
        // later lookup in the today-override schedule.
        getTodayOverrides().addTodayOverrideScheduleEntry(todayOveride.getIdentifier(), todayOveride);
        return todayOveride;
    }

    /**
     * find the existing todayoverride entry matching day and pt type and idx to delete
     *
     * mark entry for deletion only if matching entry found
     *
     * @param absTime
     * @param pointType
     * @param pointIndex
     * @return true if found
     */
    public boolean deleteTodayOverride(BAbsTime absTime, BCBusPointType pointType, int pointIndex) {
        // Returns false when there are no override entries or none match; only the first match is
        // changed.
        boolean ret=false;
        BCBusTodayOverrideSchedule listOfTodayOverrides = getTodayOverrides();
        BCBusTodayOverrideScheduleEntry[] listDailySchedulesForTP = listOfTodayOverrides.getChildren(BCBusTodayOverrideScheduleEntry.class);
        BCBusTodayOverrideScheduleEntry overrideScheduleEntry;
        // Entries are matched on point index and point type first, then on the calendar date of
        // activeStartDate.
        if( listDailySchedulesForTP != null) {
            for (int index = 0; index < listDailySchedulesForTP.length; index++) {
                overrideScheduleEntry = listDailySchedulesForTP[index];
                if (overrideScheduleEntry != null) {
                    if(overrideScheduleEntry.getPointIndex() == pointIndex && overrideScheduleEntry.getPointType() == pointType) {
                        // dateEquals compares the date part only, so an override starting at any
                        // time of that day matches absTime.
                        if(overrideScheduleEntry.getActiveStartDate().dateEquals(absTime)) {
                            // mark for deletion
                            overrideScheduleEntry.setEndTime(overrideScheduleEntry.getStartTime());
                            // The entry is not removed here. Setting its end time equal to its
                            // start time gives it zero length, which is how it is marked for
                            // deletion; the slot stays in the today-override schedule.
                            ret = true;
                            // The loop stops after the first match, so a second override for the
                            // same point and date is left unchanged.
                            break;
                        }
                    }
                }
            }
        }

        return  ret;
    }

    /**
     * Check if there is any references to daily schedule in weekly, yearly and holiday
     *
     * @param scheduleName name of the daily schedule
     * @return true if the schedule is reference by atleast one schedule
     */
    public boolean checkReferencesSchedules(String scheduleName) {
        // Short-circuits in the order weekly, yearly, holiday, so later schedules are not scanned
        // once a reference is found.
        return checkReferencesInWeekly(scheduleName) || checkReferencesInYearly(scheduleName) || checkReferencesInHoliday(scheduleName);
    }

    /**
     * Check if there is any references to daily schedule in weekly
     *
     * @param scheduleName name of the daily schedule
     * @return true if the schedule is reference by atleast one schedule
     */
    public boolean checkReferencesInWeekly(String scheduleName) {
        // Both sides are slot-escaped and compared ignoring case, so Day Shift matches a reference
        // stored as day shift.
        String scheduleSlotName = SlotPath.escape(scheduleName);
        BCBusWeeklySchedule checkWeeklySchedule = getWeeklySchedule();
        // All seven weekday assignments are checked; any one equal to the name makes the result
        // true.
        return (SlotPath.escape(checkWeeklySchedule.getMondayDailyScheduleName()).equalsIgnoreCase(scheduleSlotName)) ||
                (SlotPath.escape(checkWeeklySchedule.getTuesdayDailyScheduleName()).equalsIgnoreCase(scheduleSlotName)) ||
                (SlotPath.escape(checkWeeklySchedule.getWednesdayDailyScheduleName()).equalsIgnoreCase(scheduleSlotName)) ||
                (SlotPath.escape(checkWeeklySchedule.getThursdayDailyScheduleName()).equalsIgnoreCase(scheduleSlotName)) ||
                (SlotPath.escape(checkWeeklySchedule.getFridayDailyScheduleName()).equalsIgnoreCase(scheduleSlotName)) ||
                (SlotPath.escape(checkWeeklySchedule.getSaturdayDailyScheduleName()).equalsIgnoreCase(scheduleSlotName)) ||
                (SlotPath.escape(checkWeeklySchedule.getSundayDailyScheduleName()).equalsIgnoreCase(scheduleSlotName));
    }

    /**
     * Check if there is any references to daily schedule in yearly
     *
     * @param scheduleName name of the daily schedule
     * @return true if the schedule is reference by atleast one schedule
     */
    public boolean checkReferencesInYearly(String scheduleName) {
        // Scans every yearly entry; no entries or a null children array give false.
        BCBusYearlySchedule checkYearlySchedule = getYearlySchedule();
        BCBusYearlyScheduleEntry[] yearlyScheduleEntries = checkYearlySchedule.getChildren(BCBusYearlyScheduleEntry.class);
        if (yearlyScheduleEntries != null) {
            String scheduleSlotName = SlotPath.escape(scheduleName);
            for (BCBusYearlyScheduleEntry yearlyScheduleEntry : yearlyScheduleEntries) {
                // Each stored name is escaped before comparison, matching how the searched name is
                // escaped above.
                if (SlotPath.escape(yearlyScheduleEntry.getDailyScheduleName()).equalsIgnoreCase(scheduleSlotName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check if there is any references to daily schedule in holiday
     *
     * @param scheduleName name of the daily schedule
     * @return true if the schedule is reference by atleast one schedule
     */
    public boolean checkReferencesInHoliday(String scheduleName) {
        // Only an active holiday schedule is searched; when it is inactive this returns false even
        // if its entries name the schedule.
        BCBusHolidaySchedule checkHolidaySchedule = getHolidaySchedule();
        // Because updateDailyScheduleName uses this check, references in an inactive holiday
        // schedule are not rewritten on rename.
        if (checkHolidaySchedule.getActive()) {
            BCBusHolidayScheduleEntry[] holidayScheduleEntries = checkHolidaySchedule.getChildren(BCBusHolidayScheduleEntry.class);
            if (holidayScheduleEntries != null) {
                String scheduleSlotName = SlotPath.escape(scheduleName);
                for (BCBusHolidayScheduleEntry holidayScheduleEntry : holidayScheduleEntries) {
                    if (SlotPath.escape(holidayScheduleEntry.getDailyScheduleName()).equalsIgnoreCase(scheduleSlotName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * update the references when name of daily schedule is changed
     * The daily schedule is re-added under the new name with copies of its switch points
     * Renamed: dailySchedule
     * ref corrected in: week/year/holiday
     *
     * @param oldDsName
     * @param newDsName
     */
    public void updateDailyScheduleName(String oldDsName, String newDsName) {
        BCBusYearlyScheduleEntry yearlyScheduleEntries[];
        BCBusHolidayScheduleEntry holidayScheduleEntry[];
        BCBusSwitchPoint scheduleSwitchPoint[];
        String slotNameOldDs;
        // An unknown old name returns at once without changing anything.
        BCBusDailySchedule dailySchedule = getDailySchedule(BString.make(oldDsName));
        if (dailySchedule == null) {
            return;
        }
        slotNameOldDs = SlotPath.escape(oldDsName);
        // The switch points must be read before the slot is removed, since the old schedule is no
        // longer reachable from this time program afterwards.
        scheduleSwitchPoint = dailySchedule.getSwitchPoints();
        BVector vectorDailySchedules = getDailySchedules();
        // The old schedule is removed by its escaped slot name, matching how addDailySchedule
        // stored it.
        vectorDailySchedules.remove(slotNameOldDs);
        // The replacement is a new BCBusDailySchedule, so only switch points carry over; any other
        // state of the old schedule, including its point day schedule children, does not.
        dailySchedule = new BCBusDailySchedule();
        if (scheduleSwitchPoint != null) {
            for (BCBusSwitchPoint switchPoint : scheduleSwitchPoint) {
                // Copies are added instead of the originals because each switch point is still a
                // child of the removed schedule and a component can have only one parent.
                dailySchedule.addSwitchPoint((BCBusSwitchPoint) switchPoint.newCopy());
            }
        }
        // The new slot name is escaped like every other daily schedule slot; there is no duplicate
        // check here as in addDailySchedule.
        vectorDailySchedules.add(SlotPath.escape(newDsName), dailySchedule);
        // References are rewritten after the schedule itself is re-added. The checks look at
        // weekly, yearly and holiday names, not at dailySchedules, so the removal does not affect
        // them; setters store the unescaped new name, consistent with the escape-on-compare rule.
        if (checkReferencesInWeekly(oldDsName)) {
            BCBusWeeklySchedule refWeeklySchedule = getWeeklySchedule();
            if (SlotPath.escape(refWeeklySchedule.getMondayDailyScheduleName()).equalsIgnoreCase(slotNameOldDs)) {
                refWeeklySchedule.setMondayDailyScheduleName(newDsName);
            }
            if (SlotPath.escape(refWeeklySchedule.getTuesdayDailyScheduleName()).equalsIgnoreCase(slotNameOldDs)) {
                refWeeklySchedule.setTuesdayDailyScheduleName(newDsName);
            }
            if (SlotPath.escape(refWeeklySchedule.getWednesdayDailyScheduleName()).equalsIgnoreCase(slotNameOldDs)) {
                refWeeklySchedule.setWednesdayDailyScheduleName(newDsName);
            }
            if (SlotPath.escape(refWeeklySchedule.getThursdayDailyScheduleName()).equalsIgnoreCase(slotNameOldDs)) {
                refWeeklySchedule.setThursdayDailyScheduleName(newDsName);
            }
            if (SlotPath.escape(refWeeklySchedule.getFridayDailyScheduleName()).equalsIgnoreCase(slotNameOldDs)) {
                refWeeklySchedule.setFridayDailyScheduleName(newDsName);
            }
            if (SlotPath.escape(refWeeklySchedule.getSaturdayDailyScheduleName()).equalsIgnoreCase(slotNameOldDs)) {
                refWeeklySchedule.setSaturdayDailyScheduleName(newDsName);
            }
            if (SlotPath.escape(refWeeklySchedule.getSundayDailyScheduleName()).equalsIgnoreCase(slotNameOldDs)) {
                refWeeklySchedule.setSundayDailyScheduleName(newDsName);
            }
        }
        // Every yearly entry whose escaped name matches the old slot name ignoring case is
        // changed, not only the first.
        if (checkReferencesInYearly(oldDsName)) {
            BCBusYearlySchedule refYearlySchedule = getYearlySchedule();
            yearlyScheduleEntries = refYearlySchedule.getChildren(BCBusYearlyScheduleEntry.class);
            if (yearlyScheduleEntries != null) {
                for (BCBusYearlyScheduleEntry yearlyScheduleEntry : yearlyScheduleEntries) {
                    if (SlotPath.escape(yearlyScheduleEntry.getDailyScheduleName()).equalsIgnoreCase(slotNameOldDs)) {
                        yearlyScheduleEntry.setDailyScheduleName(newDsName);
                    }
                }
            }
        }
        // Runs only when the holiday schedule is active, because checkReferencesInHoliday returns
        // false otherwise.
        if (checkReferencesInHoliday(oldDsName)) {
            BCBusHolidaySchedule refHolidaySchedule = getHolidaySchedule();
            holidayScheduleEntry = refHolidaySchedule.getChildren(BCBusHolidayScheduleEntry.class);
            if (holidayScheduleEntry != null) {
                for (BCBusHolidayScheduleEntry holidayScheduleEntre : holidayScheduleEntry) {
                    if (SlotPath.escape(holidayScheduleEntre.getDailyScheduleName()).equalsIgnoreCase(slotNameOldDs)) {
                        holidayScheduleEntre.setDailyScheduleName(newDsName);
                    }
                }
            }
        }
    }

    /**
     * load all daily schedule points to avoid lazy loading during runtime
     *
     */
    public void loadPointsOfAllDailySchedules() {
        BCBusDailySchedule dsSchedule = null;
        // Uses fetchDailySchedules, so a daily schedule named TZ_0 is not loaded here; a null list
        // loads nothing.
        BCBusDailySchedule listOfDailySchedules[] = fetchDailySchedules();
        if (listOfDailySchedules != null) {
            for (BCBusDailySchedule listOfDs : listOfDailySchedules) {
                dsSchedule = listOfDs;
                // Each daily schedule loads its point day schedules with this time program passed
                // in, so later page requests find them already present.
                dsSchedule.loadPointDaySchedules(this);
            }
        }
    }


}
