/*
 * Holds the time schedules of one point for one day as a composite schedule whose children are
 * BCBusTimeSchedule components, and identifies that point by pointType and pointIndex. Children
 * are added under unique identifiers, removed all at once, queried for the one in effect at a
 * time, or returned sorted by start. The point is matched against the usable points of the time
 * program given to the constructor or to a method, which supplies its digital state range and
 * analog unit. When called for the overview tab, checkForTodayOverrideAndReturn rebuilds the
 * children from a today override for the given date.
 */
package com.honeywell.cbus.schedule;

import com.honeywell.cbus.enums.BCBusScheduleStatusEnum;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.util.CBusUtil;
import com.tridium.sys.transfer.CompToComp;
import com.tridium.util.ObjectUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.schedule.BCompositeSchedule;
import javax.baja.status.BStatusString;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *
 * @description     The BCBusPointDaySchedule is an extension of the BCompositeSchedule.
 * It holds cBus Time Schedules, which define the state of this Point at a
 * specific time. This allows to know at which time a Point is in a specific state.
 */
public class BCBusPointDaySchedule
  extends BCompositeSchedule
{
  // /////////////////////////////////////////////////////////////
  // property accessors 
  // /////////////////////////////////////////////////////////////

  // <editor-fold defaultstate="collapsed" desc=" Generated accessors go here ">
//@formatter:off

  public static final Property pointType = newProperty(0, BCBusPointType.DEFAULT, null);
  
  
  /**
   * Get the {@code pointType} property.
   * @see com.honeywell.cbus.schedule.BCBusPointDaySchedule.pointType
   */
  public BCBusPointType getPointType() { return (BCBusPointType)get(pointType); }
  
  /**
   * Set the {@code pointType} property.
   * @see com.honeywell.cbus.schedule.BCBusPointDaySchedule.pointType
   */
  public void setPointType(BCBusPointType v) { set(pointType, v, null); }
  
  /**
   * Together with pointType, this is the key that links the schedule to a usable point and to
   * today override entries; both values must match.
   */
  public static final Property pointIndex = newProperty(0, 0, null);
  
  
  /**
   * Get the {@code pointIndex} property.
   * @see com.honeywell.cbus.schedule.BCBusPointDaySchedule.pointIndex
   */
  public int getPointIndex() { return getInt(pointIndex); }
  
  /**
   * Set the {@code pointIndex} property.
   * @see com.honeywell.cbus.schedule.BCBusPointDaySchedule.pointIndex
   */
  public void setPointIndex(int v) { setInt(pointIndex, v, null); }
  
  public static final Property isError = newProperty(0, false, null);
  
  
  /**
   * Get the {@code isError} property.
   * @see com.honeywell.cbus.schedule.BCBusPointDaySchedule.isError
   */
  public boolean getIsError() { return getBoolean(isError); }
  
  /**
   * Set the {@code isError} property.
   * @see com.honeywell.cbus.schedule.BCBusPointDaySchedule.isError
   */
  public void setIsError(boolean v) { setBoolean(isError, v, null); }
  
  public static final Property isCreatePointError = newProperty(0, false, null);
  
  
  /**
   * Get the {@code isCreatePointError} property.
   * @see com.honeywell.cbus.schedule.BCBusPointDaySchedule.isCreatePointError
   */
  public boolean getIsCreatePointError() { return getBoolean(isCreatePointError); }
  
  /**
   * Set the {@code isCreatePointError} property.
   * @see com.honeywell.cbus.schedule.BCBusPointDaySchedule.isCreatePointError
   */
  public void setIsCreatePointError(boolean v) { setBoolean(isCreatePointError, v, null); }
  
  public static final Property isDeletePointError = newProperty(0, false, null);
  
  
  /**
   * Get the {@code isDeletePointError} property.
   * @see com.honeywell.cbus.schedule.BCBusPointDaySchedule.isDeletePointError
   */
  public boolean getIsDeletePointError() { return getBoolean(isDeletePointError); }
  
  /**
   * Set the {@code isDeletePointError} property.
   * @see com.honeywell.cbus.schedule.BCBusPointDaySchedule.isDeletePointError
   */
  public void setIsDeletePointError(boolean v) { setBoolean(isDeletePointError, v, null); }
  
  /**
   * Stored status only; no method in this class reads or changes it.
   */
  public static final Property modifiedStatus = newProperty(0, BCBusScheduleStatusEnum.DEFAULT, null);
  
  
  /**
   * Get the {@code modifiedStatus} property.
   * @see com.honeywell.cbus.schedule.BCBusPointDaySchedule.modifiedStatus
   */
  public BCBusScheduleStatusEnum getModifiedStatus() { return (BCBusScheduleStatusEnum)get(modifiedStatus); }
  
  /**
   * Set the {@code modifiedStatus} property.
   * @see com.honeywell.cbus.schedule.BCBusPointDaySchedule.modifiedStatus
   */
  public void setModifiedStatus(BCBusScheduleStatusEnum v) { set(modifiedStatus, v, null); }
//@formatter:on
  // </editor-fold>

  // /////////////////////////////////////////////////////////////
  // Type 
  // /////////////////////////////////////////////////////////////

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BCBusPointDaySchedule.class);

  // /////////////////////////////////////////////////////////////
  // member/static  variables 
  // /////////////////////////////////////////////////////////////
  private HashMap              hashMap       = new HashMap();
  /**
   * Set only by the two-argument constructor and returned by getDailySchedule; it stays null after
   * the empty constructor.
   */
  private BCBusDailySchedule   dailySchedule = null;
  /**
   * Read by getPointUnitDigital, which needs it to be non-null and to contain a usable point
   * matching this schedule's type and index.
   */
  private BCBusTimeProgram     timeProgram   = null;
  /**
   * The logger is static and shared by all instances; started uses it to record start-up failures.
   */
  private static final Logger LOGGER = Logger.getLogger("ClCbus.BCBusPointDaySchedule");
  // /////////////////////////////////////////////////////////////
  // constructor 
  // /////////////////////////////////////////////////////////////

  /**
   * Empty constructor.
   */
  public BCBusPointDaySchedule()
  {
    dailySchedule = null;
    timeProgram   = null;
  }

  /**
   * Constructor of the <code>BCBusPointDaySchedule</code>
   *
   * @param timeProgram  The time program that could contain existing point
   * @param dailySchedule  A new Daily Schedule which will be added to this
   *                       Time Program.
   */
  public BCBusPointDaySchedule(BCBusTimeProgram timeProgram, BCBusDailySchedule dailySchedule)
  {
    this.dailySchedule = dailySchedule;
    this.timeProgram   = timeProgram;
  }

  // //////////////////////////////////////////////////////////////////////
  // methods
  // //////////////////////////////////////////////////////////////////////
  @Override
  public void started()
  {
    // Exceptions thrown by the superclass start-up are logged at SEVERE and swallowed, so a
    // failing schedule does not stop its parent from starting.
    try
    {
      super.started();
    }
    catch (Exception ex)
    {
      LOGGER.log(Level.SEVERE, ex.getMessage() +ex);
    }
  }

  /**
   * Adds a CBUS Time Schedule to the CBUS Point Day Schedule Composite under
   * the given identifier, which also becomes the name of the time schedule.
   * This method does not check whether the time schedules are in order in time.
   * You cannot add timeSchedules into the pointDaySchedule if it already has one with
   * the same identifier; false is returned in that case.
   */
  public boolean add(BCBusTimeSchedule timeSchedule, String identifier)
  {
  
   // An existing slot with this name makes the call return false before anything else happens, so
   // the passed timeSchedule keeps its old tsName and is not attached.
   if (get(identifier) != null){
   
     return false;
   } 
    // tsName is set before the slot is added so the child's own name always equals its slot name.
    timeSchedule.setTsName(identifier);
    add(identifier, timeSchedule);
    return true;
  }

  /**
   * Clears (removes) all the Time Schedules contained in the Point Day Schedule,
   * whatever their number.
   * @return The Point Day Schedule in term.
   */
  public BCBusPointDaySchedule clear()
  {
    BCBusTimeSchedule timeSchedule;
    // Only BCBusTimeSchedule children are removed; the point properties and any other slots stay
    // in place.
    SlotCursor<Property> slotcursor = getProperties();

    // While there are some Time Schedules under the Point Day Schedule,
    // Remove all the Time Schedules.
    while (slotcursor.next(BCBusTimeSchedule.class))
    {
      timeSchedule = (BCBusTimeSchedule) slotcursor.get();
      remove(timeSchedule);
    }

    // Result.
    return this;
  }

  /**
   * Returns the Time Schedule in effect at a specified time of day.
   */
  public BCBusTimeSchedule effectiveAt(BTime time)
  {
    // The children are scanned from last to first, so when several schedules report themselves
    // effective at the same time, the one latest in child order wins. For example, with children A
    // then B both effective at 11:00, B is returned. When none is effective, the result is null.
    BCBusTimeSchedule[] schedules = getChildren(BCBusTimeSchedule.class);
        for (int i=schedules.length; --i>=0; )
        {
            if (schedules[i].isEffective(time)) return cast(schedules[i]);
        }
        return null;
     
  }

  /**
   * This returns arraySchedule ordered by their start time.
   * @return the time schedules sorted by ascending start time
   */
  public BCBusTimeSchedule[] getTimeSchedulesInOrder()
  {
    // The array comes from getChildren, so sorting it leaves the component's own child order
    // unchanged.
    BCBusTimeSchedule[] timeSchedules = getChildren(BCBusTimeSchedule.class);
    int                 i;
    int                 j;
    BCBusTimeSchedule		timeSchedule;
    
  // Reorder the array of Time Schedules in the order of Effective Time.
    // Backward bubble.
    i = timeSchedules.length;

    // For each position i from the end down to 1, every earlier j whose start is later than
    // position i's start is swapped into i, so position i ends up holding the latest start among
    // 0..i. For example, starts [10:00, 08:00, 09:00]: at i=2, j=0 swaps to give [09:00, 08:00,
    // 10:00]; at i=1, j=0 swaps to give [08:00, 09:00, 10:00]. Equal starts never swap because
    // isBefore is strict. An empty or one-element array skips the loop.
    for (; --i > 0;)
    {
      j = i;

      for (; --j >= 0;)
      {
        if (timeSchedules[i].getStart().isBefore(timeSchedules[j].getStart()))
        {
          timeSchedule      = timeSchedules[j];
          timeSchedules[j]  = timeSchedules[i];
          timeSchedules[i]  = timeSchedule;
        }
      }
    }
  return timeSchedules;
  }

  /**
   * Casts the specified <code>Object</code>
   * into a <code>BCBusTimeSchedule</code>
   *
   * @param o The <code>Object</code> to be cast.
   * @return a <code>BCBusTimeSchedule</code>
   */
  private static final BCBusTimeSchedule cast(Object o)
  {
    return (BCBusTimeSchedule) o;
  }

  /**
   * Generate a name that is guaranteed to be unique within this
   * Composite BCBusPointDaySchedule.
   */
  public String generateUniqueName(String prefix)
  {
    // hashMap is passed with this component to the name container; removeTimeSchedulesName removes
    // entries from the same map.
    return ObjectUtil.generateUniqueName(prefix, new CompToComp.TargetNameContainer(this,hashMap));
  }

  /**
   *
   * @return getPointUnitDigital
   */
  public BEnumRange getPointUnitDigital()
  {
    // Resolves the point through the timeProgram field. If no usable point matches, usablePoint is
    // null and the next line throws NullPointerException.
    BCBusScheduleUsablePoint usablePoint = getUsablePointByTypeAndIndex(timeProgram);
    return  usablePoint.getPointUnitDigital();
  }

  /*
   * Finds the usable point of the time program matching this point's type and index.
   */
  public BCBusScheduleUsablePoint getUsablePointByTypeAndIndex(BCBusTimeProgram timeProgram)
  {
    BCBusScheduleUsablePoint usablePoint = null;
    // The scan walks the usable points vector in slot order and returns the first entry whose type
    // and index both match. pointType is compared with ==, that is, by identity. The method
    // returns null when nothing matches.
    BVector usablePointsVect = timeProgram.getUsablePoints();
    SlotCursor slotCursor = usablePointsVect.getProperties();
    while (slotCursor.next(BCBusScheduleUsablePoint.class))
    {
      usablePoint = (BCBusScheduleUsablePoint)slotCursor.get();
      if ((usablePoint.getPointType() == this.getPointType()) && (usablePoint.getPointIndex() == this.getPointIndex()))
      {
        return usablePoint;
      }
    }

    return null;
  }

  public BCBusTimeProgram getTimeProgram()
  {
    return timeProgram;
  }

  public BCBusDailySchedule getDailySchedule()
  {
    return dailySchedule;
  }
  
    /**
     * Outside the overview tab, the schedule is returned unchanged. Otherwise each today override
     * entry that matches this point and is dated on absTime's date replaces all children with one
     * time schedule from its start to its end time. When several entries qualify, each one removes
     * the previous one's result, so the last qualifying entry in slot order wins. The same
     * instance is always returned.
     */
    public BCBusPointDaySchedule checkForTodayOverrideAndReturn(BCBusTimeProgram timeProgram, boolean isOverviewTab, BAbsTime absTime)
  {
    if (isOverviewTab == false)
    {
      return this;
    }
   
    BCBusTodayOverrideSchedule todayOverrides = timeProgram.getTodayOverrides();
    // A first pass counts the override entries so the array below can be sized exactly; a second
    // pass fills it in the same cursor order.
    int size = 0;
    SlotCursor<Property> slotCursor = todayOverrides.getProperties();
    while (slotCursor.next(BCBusTodayOverrideScheduleEntry.class))
    {
      ++size;
    }
     
     BCBusTodayOverrideScheduleEntry overrideScheduleEntries[] = null;
   // With no override entries, the array stays null and the method falls through to return this
   // unchanged.
   if(size>0){        
        overrideScheduleEntries = new BCBusTodayOverrideScheduleEntry[size];
        int i = 0;
        slotCursor = todayOverrides.getProperties();
        while (slotCursor.next(BCBusTodayOverrideScheduleEntry.class))
        {
          BCBusTodayOverrideScheduleEntry overrideScheduleEntry = (BCBusTodayOverrideScheduleEntry)slotCursor.get();
          overrideScheduleEntries[i] = overrideScheduleEntry;
          ++i;
        }   
    
    
        for (int j = 0; j < overrideScheduleEntries.length; j++)
        {
          BCBusTodayOverrideScheduleEntry overrideScheduleEntry = overrideScheduleEntries[j];
          if((overrideScheduleEntry != null) && (overrideScheduleEntry.getPointIndex() == this.getPointIndex()) && (overrideScheduleEntry.getPointType() == this.getPointType()))
          {
              // The usable point is looked up through the time program passed in, not through the
              // timeProgram field, and supplies the identifier and the units below.
              BCBusScheduleUsablePoint usablePoint = timeProgram.getUsablePointByTypeAndIndex(this);
              BAbsTime overrideDay = overrideScheduleEntry.getActiveStartDate();
              // dateEquals compares only the date, so any time of day on the same date matches.
              if (overrideDay.dateEquals(absTime))
              {
                BTime startTime = overrideScheduleEntry.getStartTime();
                BTime endTime = overrideScheduleEntry.getEndTime();
                // The override must last more than two minutes. Start 08:00 and end 08:02 is
                // skipped because 08:02 is not after 08:02, while end 08:03 is accepted. An end
                // time earlier than the start is also skipped.
                if (endTime.isAfter(startTime.add(BRelTime.makeMinutes(2))))
                {
                  BCBusTimeSchedule[] timeSchedules = this.getTimeSchedulesInOrder();
                  if (timeSchedules != null && timeSchedules.length > 0)
                  {
                    for (int l = 0; l < timeSchedules.length; ++l)
                    {
                      // Every existing child is removed before the single override schedule is
                      // added, so none of the regular schedules remain for that day.
                      this.remove(timeSchedules[l]);
                    }
                  }
                  BTime finishTime = overrideScheduleEntry.getEndTime();
                  BCBusTimeSchedule timeSchedule = new BCBusTimeSchedule(startTime, finishTime);
                  timeSchedule.setIdentifier(usablePoint.getIdentifier());
                  timeSchedule.setOptimization(overrideScheduleEntry.getOptimization());
                  if (CBusUtil.isDigitalPntType(usablePoint.getPointType()))
                  {
                    // The float value is truncated to int and used as an index into the state
                    // texts. For example, 1.0 selects stateTexts[1], and 1.9 also selects index 1.
                    // The value must lie within 0 to stateTexts.length-1.
                    int value = (int)overrideScheduleEntry.getValue();
                    String[] stateTexts = CBusUtil.getStateTexts(usablePoint.getPointUnitDigital());
                    timeSchedule.setEffectiveValue(new BStatusString(stateTexts[value]));
                    timeSchedule.setDigitalValue(value);
                  }
                  else
                  {
                    // Analog values become text through float concatenation; for example, 21.5
                    // gives "21.5", and 20 gives "20.0".
                    timeSchedule.setEffectiveValue(new BStatusString(overrideScheduleEntry.getValue()+""));
                    timeSchedule.setAnalogText(usablePoint.getPointUnitAnalog()+"");
                  }
                  // This uses the single-argument add, not add(timeSchedule, identifier), so
                  // neither the duplicate-identifier check nor the tsName assignment applies here.
                  this.add((BCBusTimeSchedule)timeSchedule);
                }
              }
            
          }
        }
   }
    
    return this;
  }
  
   /**
    * Only the name map used by generateUniqueName changes; no child slot is removed.
    */
   public void removeTimeSchedulesName(String identifier){
    
    hashMap.remove(identifier);
    
  }
 
}
