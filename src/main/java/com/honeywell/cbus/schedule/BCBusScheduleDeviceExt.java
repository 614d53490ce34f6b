/*
 * Keeps a device's time programs as child components: it rebuilds them from a parsed time-program
 * file, fills in their usable points with names and units read from the device, and loads the
 * holiday dates those programs refer to. fillTimePrograms first records the current programs by
 * name in _oldTimeProgramsBeforeReload. fillUsedPointsListOfTimePrgs later queries every usable
 * point and then copies user settings from that record, so it must run after fillTimePrograms to
 * find anything to merge. Device reads go out one at a time: the caller waits on a lock object
 * until onCommandEventComplete, registered as the command listener, stores the reply and notifies
 * it. _nextUsablePointToUpdate and _resultHolidayDateList carry state between the two sides. The
 * priority methods then decide, for a date, whether the holiday, yearly or weekly schedule
 * supplies the daily schedule.
 */
package com.honeywell.cbus.schedule;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.enums.BCBusPDsubtypeEnum;
import com.honeywell.cbus.enums.BCBusTimeProgramScheduleSourceEnum;
import com.honeywell.cbus.protocol.OEMString;
import com.honeywell.cbus.protocol.application.FTTimeProgram;
import com.honeywell.cbus.protocol.commands.CbusAttribute;
import com.honeywell.cbus.protocol.commands.CmdDpPointAttributesRead;
import com.honeywell.cbus.protocol.commands.CmdEventArgs;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpHolidayScheduleRead;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BCommandEventType;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;
import com.honeywell.cbus.util.CBusUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.baja.driver.BDeviceExt;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.Array;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDate;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.BTime;
import javax.baja.sys.BVector;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.Version;

/**
 * Device extension holding the time programs of a C-Bus device.
 */
public class BCBusScheduleDeviceExt extends BDeviceExt implements ICommandEventListener
{
////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /**
   * Slot for the fileSequence property.
   */
  public static final Property fileSequence = newProperty(Flags.HIDDEN, -1, null);

  //Getter method for fileSequence property.
  public int getFileSequence() { return getInt(fileSequence); }

  //Setter method for fileSequence property.
  public void setFileSequence(int v) { setInt(fileSequence, v, null); }


  /**
   * Slot for the fileVersion property.
   */
  public static final Property fileVersion = newProperty(Flags.HIDDEN, -1, null);

  //Getter method for fileVersion version property.
  public int getFileVersion() { return getInt(fileVersion); }

  //Setter method for fileVersion property.
  public void setFileVersion(int v) { setInt(fileVersion, v, null); }


  /**
   * Slot for the holidayDateList property.
   * holds the current dates for the holidays
   */
  public static final Property holidayDateList = newProperty(Flags.HIDDEN, new BCBusHolidayDateList(), null);

  //Getter method for holidayDateList property.
  public BCBusHolidayDateList getHolidayDateList() { return (BCBusHolidayDateList)get(holidayDateList); }

  //Setter method for holidayDateList property.
  public void setHolidayDateList(BCBusHolidayDateList v) { set(holidayDateList, v, null); }


  /**
   * Slot for the formatVersion property.
   * version of the format; if the extension is started, the formatVersion
   * is compared against 'compareVersion'. If smaller, the file sequence number
   * is reset
   */
  public static final Property formatVersion = newProperty(Flags.HIDDEN, "0.0.0.0", null);

  //Getter method for formatVersion property.
  public String getFormatVersion() { return getString(formatVersion); }

  //Setter method for formatVersion property.
  public void setFormatVersion(String v) { setString(formatVersion, v, null); }


  /**
   * Slot for the scheduleReadWriteTimeout property.
   * defaults to 60
   */
  public static final Property scheduleReadWriteTimeout = newProperty(Flags.HIDDEN, 60, null);

  //Getter method for scheduleReadWriteTimeout property.
  public int getScheduleReadWriteTimeout() { return getInt(scheduleReadWriteTimeout); }

  //Setter method for scheduleReadWriteTimeout property.
  public void setScheduleReadWriteTimeout(int v) { setInt(scheduleReadWriteTimeout, v, null); }


////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  /**
   * Slot for the resetFileSequence action.
   * resets the file sequence
   */
  public static final Action resetFileSequence = newAction(Flags.HIDDEN, null);

  //Invoke method for resetFileSequence action.
  public void resetFileSequence() { invoke(resetFileSequence, null, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  /**
   * Type of this component.
   */
  public static final Type TYPE = Sys.loadType(BCBusScheduleDeviceExt.class);

////////////////////////////////////////////////////////////////
// Callbacks
////////////////////////////////////////////////////////////////

  /**
   * ScheduleDeviceExt is started.
   */
  public void started()
  {
    // check if the format version is smaller than compareVersion
    // this leads to a reset of the file sequence
    Version currentVersion = new Version(getFormatVersion());
    if (currentVersion.compareTo(compareVersion) < 0)
    {
      // The action goes through invoke, which the framework dispatches to doResetFileSequence, so
      // fileSequence becomes -1.
      resetFileSequence();
      // Storing compareVersion makes the reset happen once per extension for as long as
      // compareVersion stays the same.
      setFormatVersion(compareVersion.toString());
    }
  }

  /**
   * Clears the hidden flag of all time program slots.
   */
  public void descendantsStarted() throws Exception
  {
    // Every child time program is visited, whether it was created by fillTimePrograms or was
    // already present.
    BCBusTimeProgram[] tprgs = getChildren(BCBusTimeProgram.class);

    for (int tp = 0; tp < tprgs.length; tp++)
    {
      int flags = 0;
      // The assignment inside the condition reads the slot's current flag bits into flags and
      // tests the HIDDEN bit in the same step. The slot is found by the child's name, which is its
      // slot name.
      if (((flags = getFlags(getSlot(tprgs[tp].getName()))) & Flags.HIDDEN) == Flags.HIDDEN)
      {
        // Masking with ~HIDDEN clears only that bit. For example, HIDDEN plus one other flag is
        // written back as just the other flag.
        setFlags(getSlot(tprgs[tp].getName()), flags & (~Flags.HIDDEN));
      }
    }
  }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  /**
   * Get the icon for this extension.
   */
  @Override
  public BIcon getIcon() { return _scheduleIcon; }

  /**
   * Adds a new time program to this extensions list.
   *
   * @param name Name of the time program.
   * @param timeProgram The time program to add.
   */
  public void addTimeProgram(String name, BCBusTimeProgram timeProgram)
  {
    // The same SlotPath.escape is used for the lookup and for the add, so a module name with
    // characters not allowed in slot names still finds its own slot. A duplicate name is logged
    // and ignored, and the existing program stays in place.
    if (get(SlotPath.escape(name)) != null)
    {
      CBusConsts.error("Failed to add BCBusTimeProgram! Property with name " + name + " already exists!");
      return;
    }

    // The escaped name becomes the slot name, so getName on the program returns the escaped form,
    // not the raw name.
    add(SlotPath.escape(name), timeProgram);
  }

  /**
   * Removes a time program from this extensions list.
   *
   * @param name Name of the time program.
   */
  public void removeTimeProgram(String name)
  {
    // An unknown name is only logged; nothing is removed and no exception is thrown.
    if (get(SlotPath.escape(name)) == null)
    {
      CBusConsts.error("Failed to remove BCBusTimeProgram! Property with name " + name + " does not exist!");
      return;
    }
    // The name is escaped exactly as in addTimeProgram, so callers pass the raw name here too.
    this.remove(SlotPath.escape(name));
  }

  /**
   * Fill the time programs of this extension from the time program file entries.
   *
   * @param zpgFile FTTimeProgram to read from.
   */
  public void fillTimePrograms(FTTimeProgram zpgFile)
  {
    // A null file leaves both the existing programs and the recorded snapshot unchanged.
    if (zpgFile == null)
    {
      return;
    }

    //remember existing time programs
    _oldTimeProgramsBeforeReload.clear();
    // The snapshot maps each current child's name to a copy of the program component as it is at
    // this moment. It is cleared first, so only programs from right before this reload are kept.
    BCBusTimeProgram[] tprgs = getChildren(BCBusTimeProgram.class);
    for (int tp = 0; tp < tprgs.length; tp++)
    {
      _oldTimeProgramsBeforeReload.put(tprgs[tp].getName(), (BCBusTimeProgram)tprgs[tp].newCopy(true));
    }

    // A module's position in the file becomes its time program index. That index is later sent in
    // holiday reads and is compared when matching snapshot programs.
    Array timePrgs = zpgFile.getModules();
    for (int tpindex = 0; tpindex < timePrgs.size(); tpindex++)
    {
      FTTimeProgram.TpModule mod = (FTTimeProgram.TpModule)timePrgs.get(tpindex);

      // A program with the same escaped name is reused, otherwise a new one is added. Programs
      // whose names are missing from the file are not removed here.
      BCBusTimeProgram cbusTimeProgram = (BCBusTimeProgram)get(SlotPath.escape(mod._name));

      if (cbusTimeProgram == null)
      {
        cbusTimeProgram = new BCBusTimeProgram();
        addTimeProgram(mod._name, cbusTimeProgram);
      }

      cbusTimeProgram.setTimeProgramIndex(tpindex);

      // Each sub-structure is replaced with a fresh empty one, looked up by slot name, so nothing
      // from an earlier load remains before the module is read.
      cbusTimeProgram.set("usablePoints", new BVector());
      cbusTimeProgram.set("dailySchedules", new BVector());
      cbusTimeProgram.set("weeklySchedule", new BCBusWeeklySchedule());
      cbusTimeProgram.set("yearlySchedule", new BCBusYearlySchedule());
      cbusTimeProgram.set("holidaySchedule", new BCBusHolidaySchedule());
      cbusTimeProgram.set("todayOverrides", new BCBusTodayOverrideSchedule());

      // i is declared outside the try but is used only by the usable-point loop below.
      int i = 0;

      // Each module has its own try. An exception logs the error and abandons the rest of that
      // module, leaving it partly filled, but the next module is still processed.
      try
      {
        //load usable points
        for (; i < mod._datapoints.size(); i++)
        {
          FTTimeProgram.TpDatapoint dp = (FTTimeProgram.TpDatapoint)mod._datapoints.get(i);
          // Each datapoint becomes a usable point keyed only by type and index. Its name, units
          // and digital range are filled in later by fillUsedPointsListOfTimePrg.
          cbusTimeProgram.addUsablePoint(new BCBusScheduleUsablePoint(dp._type, dp._index));
        }

        //load daily schedules
        //skip TZ_0 here, hence start value is 1 and not 0
        for (int i1 = 1; i1 < mod._daySchedules.size(); i1++)
        {
          FTTimeProgram.TpDaySchedule days = (FTTimeProgram.TpDaySchedule)mod._daySchedules.get(i1);

          BCBusDailySchedule cbusDailySchedule = new BCBusDailySchedule();

          // The daily schedule is registered under its file name before its switch points are
          // added, so the weekday, yearly and holiday lookups below can find it by that name.
          cbusTimeProgram.addDailySchedule(days._name, cbusDailySchedule);

          //load switch points
          for (int swp = 0; swp < days._switchPoints.size(); swp++)
          {
            FTTimeProgram.TpSwitchPoint swpoint = (FTTimeProgram.TpSwitchPoint)days._switchPoints.get(swp);
            // One switch point in the file holds one time and several datapoint values. Each value
            // becomes its own BCBusSwitchPoint at that time with seconds set to zero. For example,
            // 07:30 with two datapoints gives two entries at 07:30.
            Iterator it = swpoint._datapoints.iterator();
            while (it.hasNext())
            {
              FTTimeProgram.TpDatapointValueOpt dpvo = (FTTimeProgram.TpDatapointValueOpt)it.next();
              BCBusSwitchPoint cbusSwitchPoint = new BCBusSwitchPoint(BTime.make(swpoint._hour, swpoint._minute, 0),
                                                                      dpvo._datapoint._type,
                                                                      dpvo._datapoint._index,
                                                                      dpvo._optimize,
                                                                      dpvo._value);
              cbusDailySchedule.addSwitchPoint(cbusSwitchPoint);
            }
          }
        }

        //load weekly schedule
        BCBusWeeklySchedule cbusWeeklySchedule = cbusTimeProgram.getWeeklySchedule();

        // A weekday is assigned only when it is linked to a day schedule other than TZ_0 and that
        // name was loaded above. Otherwise the day keeps the default of the fresh
        // BCBusWeeklySchedule. The same rule applies to each of the seven days below.
        if ((mod._monday != null) && (mod._monday._name.compareTo(_tz0) != 0))
        {
          BCBusDailySchedule cbusDailySchedule = cbusTimeProgram.getDailySchedule(BString.make(mod._monday._name));

          if (cbusDailySchedule != null)
          {
            cbusWeeklySchedule.setMondayDailyScheduleName(cbusDailySchedule.getDailyScheduleName());
          }
        }

        if ((mod._tuesday != null) && (mod._tuesday._name.compareTo(_tz0) != 0))
        {
          BCBusDailySchedule cbusDailySchedule = cbusTimeProgram.getDailySchedule(BString.make(mod._tuesday._name));

          if (cbusDailySchedule != null)
          {
            cbusWeeklySchedule.setTuesdayDailyScheduleName(cbusDailySchedule.getDailyScheduleName());
          }
        }

        if ((mod._wednesday != null) && (mod._wednesday._name.compareTo(_tz0) != 0))
        {
          BCBusDailySchedule cbusDailySchedule = cbusTimeProgram.getDailySchedule(BString.make(mod._wednesday._name));

          if (cbusDailySchedule != null)
          {
            cbusWeeklySchedule.setWednesdayDailyScheduleName(cbusDailySchedule.getDailyScheduleName());
          }
        }

        if ((mod._thursday != null) && (mod._thursday._name.compareTo(_tz0) != 0))
        {
          BCBusDailySchedule cbusDailySchedule = cbusTimeProgram.getDailySchedule(BString.make(mod._thursday._name));

          if (cbusDailySchedule != null)
          {
            cbusWeeklySchedule.setThursdayDailyScheduleName(cbusDailySchedule.getDailyScheduleName());
          }
        }

        if ((mod._friday != null) && (mod._friday._name.compareTo(_tz0) != 0))
        {
          BCBusDailySchedule cbusDailySchedule = cbusTimeProgram.getDailySchedule(BString.make(mod._friday._name));

          if (cbusDailySchedule != null)
          {
            cbusWeeklySchedule.setFridayDailyScheduleName(cbusDailySchedule.getDailyScheduleName());
          }
        }

        if ((mod._saturday != null) && (mod._saturday._name.compareTo(_tz0) != 0))
        {
          BCBusDailySchedule cbusDailySchedule = cbusTimeProgram.getDailySchedule(BString.make(mod._saturday._name));

          if (cbusDailySchedule != null)
          {
            cbusWeeklySchedule.setSaturdayDailyScheduleName(cbusDailySchedule.getDailyScheduleName());
          }
        }

        if ((mod._sunday != null) && (mod._sunday._name.compareTo(_tz0) != 0))
        {
          BCBusDailySchedule cbusDailySchedule = cbusTimeProgram.getDailySchedule(BString.make(mod._sunday._name));

          if (cbusDailySchedule != null)
          {
            cbusWeeklySchedule.setSundayDailyScheduleName(cbusDailySchedule.getDailyScheduleName());
          }

        }

        //load date dependent schedules
        BCBusYearlySchedule cbusYearlySchedule = cbusTimeProgram.getYearlySchedule();
        // Each year entry that points to a non-TZ_0 day schedule becomes a yearly entry holding
        // that daily schedule's name and the entry's from and to dates.
        for (int i1 = 0; i1 < mod._yearSchedules.size(); i1++)
        {
          FTTimeProgram.TpYearSchedule yrs = (FTTimeProgram.TpYearSchedule)mod._yearSchedules.get(i1);
          if ((yrs._daySchedule != null) && (yrs._daySchedule._name.compareTo(_tz0) != 0))
          {
            BCBusDailySchedule cbusDailySchedule = cbusTimeProgram.getDailySchedule(BString.make(yrs._daySchedule._name));
            BCBusYearlyScheduleEntry cbusYearlyScheduleEntry = new BCBusYearlyScheduleEntry(cbusDailySchedule.getDailyScheduleName(),
              yrs._from.getDate(), yrs._to.getDate());
            cbusYearlySchedule.addYearlyScheduleEntry(cbusYearlyScheduleEntry);
          }
        }
        BCBusHolidaySchedule cbusHolidaySchedule = cbusTimeProgram.getHolidaySchedule();
        // The active flag is copied even when the module defines no holiday day schedules.
        cbusHolidaySchedule.setActive(mod._holidaysActive);

        //load holidays schedule
        int[] ordinals = BCBusHolidaysEnum.DEFAULT.getRange().getOrdinals();
        // Each holiday kind is looked up in the module's holiday map through
        // BCBusHolidaysEnum.make of the loop counter. A missing or TZ_0 entry leaves the holiday
        // entry as the fresh BCBusHolidaySchedule created it.
        for (int i1 = 0; i1 < ordinals.length; i1++)
        {
          FTTimeProgram.TpDaySchedule tpds = (FTTimeProgram.TpDaySchedule)(mod._holidaySchedules.get(BCBusHolidaysEnum.make(i1)));
          if (tpds !=null && (tpds._name.compareTo(_tz0) != 0))
          {
            BCBusDailySchedule cbusDailySchedule = cbusTimeProgram.getDailySchedule(BString.make(tpds._name));
            // Only holiday entries already present in the new holiday schedule receive a name;
            // this loop never adds entries.
            BCBusHolidayScheduleEntry cbusHolidayScheduleEntry = cbusHolidaySchedule.getHolidayScheduleEntry(BCBusHolidaysEnum.make(i1));

            if (cbusHolidayScheduleEntry != null)
            {
              cbusHolidayScheduleEntry.setDailyScheduleName(cbusDailySchedule.getDailyScheduleName());
            }
          }
        }

        //load one time schedules
        BCBusTodayOverrideSchedule cbusTodayOverrideSchedule = cbusTimeProgram.getTodayOverrides();
        for (int i1 = 0; i1 < mod._oneTimeSchedules.size(); i1++)
        {
          FTTimeProgram.TpOneTimeSchedule tpot = (FTTimeProgram.TpOneTimeSchedule)mod._oneTimeSchedules.get(i1);

          if (tpot != null)
          {
            // Start and end are built with seconds set to zero, so the length check below works in
            // whole minutes.
            BTime startTime = BTime.make(tpot._startHour, tpot._startMinute, 0);
            BTime endTime = BTime.make(tpot._endHour, tpot._endMinute, 0);

            //skip entries lasting exactly one minute
            if (((endTime.getTimeOfDayMillis() - startTime.getTimeOfDayMillis()) / (1000 * 60)) != 1)
            {
              // The length in minutes uses integer division of the millisecond difference. 08:00
              // to 08:01 gives 60000 / 60000 = 1 and is dropped, while 08:00 to 09:00 gives 60 and
              // is kept.
              BCBusTodayOverrideScheduleEntry cbusTodayOverrideScheduleEntry = new BCBusTodayOverrideScheduleEntry();
              cbusTodayOverrideScheduleEntry.setStartTime(startTime);
              cbusTodayOverrideScheduleEntry.setEndTime(endTime);
              // Point index and type come from the datapoint nested in the value option. The value
              // comes from the value option, while optimization comes from the one-time schedule
              // itself.
              cbusTodayOverrideScheduleEntry.setPointIndex(tpot._datapoint._datapoint._index);
              cbusTodayOverrideScheduleEntry.setPointType(tpot._datapoint._datapoint._type);
              cbusTodayOverrideScheduleEntry.setValue(tpot._datapoint._value);
              cbusTodayOverrideScheduleEntry.setOptimization(tpot._optimize);

              // Entries are stored under their own identifier rather than under their position in
              // the file.
              cbusTodayOverrideSchedule.addTodayOverrideScheduleEntry(cbusTodayOverrideScheduleEntry.getIdentifier(), cbusTodayOverrideScheduleEntry);
            }
          }
        }
      }
      catch (Exception e)
      {
        // The error is logged, not rethrown, so callers cannot tell that a module was only partly
        // loaded.
        CBusConsts.exception("Unable to fillTimePrograms", e);
      }
    }
  }

  /**
   * Process the received command event for updating the time schedule.
   * @param cmdEvent JVM Command Event.
   * @param sender Command Event sender.
   */
  @Override
  public void onCommandEventReceived(BCommandEventType cmdEvent, Object sender)
  {
    //no events for any progress on the time schedule commands, since they are done synchronized
  }

  /**
   * Process the received command complete event for updating the time schedule.
   * @param sender Command Event sender.
   * @param args Result of the command.
   */
  @Override
  public void onCommandEventComplete(Object sender, CmdEventArgs args)
  {
    // The result flag is written before notifyAll under the same lock, so loadHolidayDateList
    // reads the current value once its wait returns.
    if (sender instanceof CmdTpHolidayScheduleRead)
    {
      // Any result other than Success counts as a failure, and the waiter then skips updating the
      // holiday date list.
      if (args.getResult() == BClientJobError.Success)
      {
        _resultHolidayDateList = true;
      }
      else
      {
        _resultHolidayDateList = false;
      }

      synchronized (_waitHolidayDateList)
      {
        _waitHolidayDateList.notifyAll();
      }
    }
    else if (sender instanceof CmdDpPointAttributesRead)
    {
      // When no point is pending, the reply is dropped and no waiter is notified. This happens,
      // for example, after the last point is cleared or after a failed fill.
      if (_nextUsablePointToUpdate == null)
      {
        return;
      }

      CmdDpPointAttributesRead cmd = (CmdDpPointAttributesRead)sender;

      // we specifically query for the specific point attributes and build an array slotted based on the attribute IDs
      // 21 = description, 14 = subtype, 58 = active state, 24 = range scan
      int attribIndex = 0;
      // The array slots are fixed by attribute id, so the second loop always handles description,
      // subtype, active state and then range. Subtype and active state must be set before range,
      // because the two-state swap below reads getIsNstateDigital and getIsActiveState.
      CbusAttribute[] attribs = new CbusAttribute[4];

      Iterator it = cmd.getAttributes().keySet().iterator();
      while (it.hasNext())
      {
        CbusAttribute attr = ((CbusAttribute)cmd.getAttributes().get(it.next()));
        // An attribute is kept only when it is valid, has a value and the extension is running. If
        // the same id appears twice, the later one overwrites the earlier one.
        if (attr != null && attr.Value != null && (attr.Valid && this.isRunning()))
        {
          if (attr.getAttributeId() == 21)
          {
            attribs[0] = attr;
            continue;
          }
          if (attr.getAttributeId() == 14)
          {
            attribs[1] = attr;
            continue;
          }
          if (attr.getAttributeId() == 58)
          {
            attribs[2] = attr;
            continue;
          }
          if (attr.getAttributeId() == 24)
          {
            attribs[3] = attr;
            continue;
          }
        }
      }

      for (attribIndex = 0; attribIndex < attribs.length; attribIndex++)
      {
        CbusAttribute attr = attribs[attribIndex];
        if (attr != null && attr.Value != null)
        {
          if (attr.getAttributeId() == 21)
          {
            // The description arrives as an OEMString and is decoded with the device's codepage.
            _nextUsablePointToUpdate.setPointName(((OEMString)attr.Value).getText(((BCBusDevice)getDevice()).getCodepage()));
          }
          else if (attr.getAttributeId() == 14)
          {
            // Only the NState subtype sets the flag; every other subtype stores false.
            _nextUsablePointToUpdate.setIsNstateDigital(BCBusPDsubtypeEnum.make((Integer)attr.Value) == BCBusPDsubtypeEnum.NState);
          }
          else if (attr.getAttributeId() == 58)
          {
            // Only the value 1 counts as active; any other integer stores false.
            _nextUsablePointToUpdate.setIsActiveState(((Integer)attr.Value).intValue() == 1);
          }
          else if (attr.getAttributeId() == 24)
          {
            // For digital point types, the range value is a state text index. The device's digital
            // engineering units map it to an ordinal of their units enum.
            if (CBusUtil.isDigitalPntType(_nextUsablePointToUpdate.getPointType()))
            {
              //look up the state texts of the digital engineering unit
              int index = ((BCBusDevice)getDevice()).getDigitalEngineeringUnits().getDigitalEngineeringUnitIndexForStateTextIndex((Integer)attr.Value);
              BEnumRange enumRange = ((BCBusDevice)getDevice()).getDigitalEngineeringUnits().getUnitsEnum().getRange();

              if (enumRange.isOrdinal(index))
              {
                // The state texts are taken from after the first '-' plus one more character, then
                // split on '/'. For example, "x - On/Off" becomes "On/Off", giving the tokens On
                // and Off.
                String texts = SlotPath.unescape(enumRange.getTag(index));
                int pos = texts.indexOf('-');
                texts = texts.substring(pos + 2);
                StringTokenizer st = new StringTokenizer(texts, "/");

                if (st.countTokens() == 0)
                {
                  // When no tokens remain, the point still gets a range: one entry with ordinal 0
                  // and a tag made from the empty string.
                  int ordinals[] = new int[1];
                  String tags[] = new String[1];

                  ordinals[0] = 0;
                  tags[0] = SlotPath.escape("");

                  //set text as range with one entry
                  _nextUsablePointToUpdate.setPointUnitDigital(BEnumRange.make(ordinals, tags));
                }
                else
                {
                  // Ordinals run from 0 to n-1 in text order, and each tag is trimmed and escaped
                  // so it can serve as a range tag.
                  int ordinals[] = new int[st.countTokens()];
                  String tags[] = new String[st.countTokens()];

                  int i = 0;
                  while (st.hasMoreTokens())
                  {
                    ordinals[i] = i;
                    tags[i] = SlotPath.escape(st.nextToken().trim());
                    i++;
                  }

                  //find and correct doubles
                  //look through whole list,since it is a small number of entries
                  for (int x = 0; x < tags.length; )
                  {
                    boolean unique = true;
                    for (int y = 0; y < tags.length; y++)
                    {
                      if (x != y && tags[x].equals(tags[y]))
                      {
                        unique = false;
                        break;
                      }
                    }
                    if (!unique)
                    {
                      // The tag is unescaped before the underscore is appended and escaped again
                      // afterwards, so the underscore is added to the plain text.
                      tags[x] = SlotPath.escape(SlotPath.unescape(tags[x]) + "_");
                    }
                    else
                    {
                      x++;
                    }
                  }

                  //swap the two states of a non n-state point whose active state is 1
                  if (ordinals.length == 2 && _nextUsablePointToUpdate.getIsNstateDigital() == false && _nextUsablePointToUpdate.getIsActiveState() == true)
                  {
                    // For a two-state point that is not N-state and whose active state is 1, the
                    // tags swap while the ordinals stay 0 and 1. For example, "Off/On" gives 0 =
                    // On and 1 = Off.
                    String tag0 = tags[0];
                    tags[0] = tags[1];
                    tags[1] = tag0;
                  }

                  // The point's digital range is replaced as a whole by the new ordinals and tags.
                  _nextUsablePointToUpdate.setPointUnitDigital(BEnumRange.make(ordinals, tags));
                }
              }
              else
              {
                // When the index is not an ordinal of the units range, the point keeps its
                // previous digital range and only an error is logged.
                CBusConsts.error("Failed to read point attribute!");
              }
            }
            else
            {
              //look up unit index of used points from efu file as text
              //only use the part after the first blank
              int index = (Integer)attr.Value - 1;
              // The analog range value is one-based, hence the minus one above: a value of 1
              // selects ordinal 0 of the analog units range.
              BEnumRange enumRange = ((BCBusDevice)getDevice()).getAnalogEngineeringUnits().getUnitsEnum().getRange();

              if (enumRange.isOrdinal(index))
              {
                // Only the text after the first blank is used as the unit. If there is no blank,
                // pos + 1 is 0 and the whole tag is kept.
                String text = SlotPath.unescape(enumRange.getTag(index));
                int pos = text.indexOf(' ');
                text = text.substring(pos + 1);

                //extract precision if existing from engineering units string
                pos = text.indexOf('[');

                int precision = 0;
                String p = null;
                // A bracketed suffix gives the precision and is cut off the unit together with the
                // blank before it. For example, "degC [1]" gives unit "degC" and precision 1. With
                // no '[', precision stays 0.
                if (pos > -1)
                {
                  p = text.substring(pos + 1);
                  text = text.substring(0, pos - 1);
                  pos = p.indexOf(']');
                  p = p.substring(0, pos);
                  precision = Integer.parseInt(p);
                }

                _nextUsablePointToUpdate.setPointUnitAnalog(text);
                _nextUsablePointToUpdate.setPointUnitPrecisionAnalog(precision);
              }
              else
              {
                CBusConsts.error("Failed to read point attribute!");
              }
            }
          }
        }
      }

      // Notifying after all attributes are applied means fillUsedPointsListOfTimePrg only goes on
      // to the next point once this one is fully updated.
      synchronized (_waitPointAttrRead)
      {
        _waitPointAttrRead.notifyAll();
      }
    }
  }

  /**
   * Iterate all Time Programs and all referred points to update texts and units.
   * @return true if successful.
   */
  public boolean fillUsedPointsListOfTimePrgs()
  {
    try
    {
      // Each program is queried and then merged before the next one. An exception from any query
      // stops the whole loop, so later programs are not updated.
      BCBusTimeProgram[] timePrograms = getChildren(BCBusTimeProgram.class);

      for (int i = 0; i < timePrograms.length; i++)
      {
        fillUsedPointsListOfTimePrg(timePrograms[i]);
        mergeUsedPointListFromOldTimePrg(timePrograms[i]);
      }

      return true;
    }
    catch (Exception e)
    {
      // The pending point is cleared so that a late reply to the failed query is ignored by
      // onCommandEventComplete.
      _nextUsablePointToUpdate = null;
      CBusConsts.exception("Failed to fill used points list of time program! ", e);
      return false;
    }
  }

  /**
   * Sends one attribute read per usable point and waits for each reply before sending the next,
   * because the callback identifies its target only through _nextUsablePointToUpdate.
   */
  private void fillUsedPointsListOfTimePrg(BCBusTimeProgram cbusTimeProgram) throws Exception
  {
    BCBusScheduleUsablePoint[] usablePoints = cbusTimeProgram.getUsablePoints().getChildren(BCBusScheduleUsablePoint.class);

    //read texts and units
    for (int p = 0; p < usablePoints.length; p++)
    {
      // The callback writes this point's attributes through this shared field. The field is
      // volatile so a callback on another thread sees the current point.
      _nextUsablePointToUpdate = usablePoints[p];

      BCBusDevice cbusDevice = (BCBusDevice)getDevice();
      // The read is addressed by the device's channel and controller numbers, the network's IP
      // address, and the point's type and index.
      CmdDpPointAttributesRead cmd = new CmdDpPointAttributesRead(cbusDevice.getChannelNumber(),
                                                                  cbusDevice.getControllerNumber(),
 cbusDevice.getCBusNetwork().getBnaIpAddress().getIpAddress(),
                                                                  _nextUsablePointToUpdate.getPointType(),
                                                                  _nextUsablePointToUpdate.getPointIndex());

      // Description and range are asked for every point type, so every point gets a name and
      // either an analog unit or a digital range.
      cmd.addQuery(21); //description
      cmd.addQuery(24); //range scan

      //only digital value points query subtype and active state
      BCBusPointType type = _nextUsablePointToUpdate.getPointType();
      // Only digital value points also ask for subtype and active state. Other types keep their
      // previous values for those, which the digital range handling reads.
      if (type == BCBusPointType.DigitalValue)
      {
        cmd.addQuery(14); //subtype
        cmd.addQuery(58); //active state
      }

      cmd.setCommandEventListener(this);

      // issue one query after another
      synchronized (_waitPointAttrRead)
      {
        // The command is sent while the lock is held. A reply arriving on another thread before
        // wait is reached therefore blocks at the callback's synchronized block until wait
        // releases the lock, so its notify is not lost. A send result of 0 aborts with an
        // exception.
        if (((BCBusNetwork)cbusDevice.getNetwork()).getClient().send(cmd) == 0)
        {
          String msg = "Failed to read point attribute! Could not send command!";
          CBusConsts.error(msg);
          throw new Exception(msg);
        }

        // wait returns both on notify and on timeout, so the elapsed time decides. 600000 ms or
        // more since start is treated as a timeout and stops the fill.
        long start = System.currentTimeMillis();
        _waitPointAttrRead.wait(10 * 60 * 1000); //timeout after 10 minutes

        if (System.currentTimeMillis() - start >= (10 * 60 * 1000))
        {
          String msg = "Failed to read point attribute! Timout occured!";
          CBusConsts.error(msg);
          throw new Exception(msg);
        }
      }

      // The field is cleared after each point, so once the last point is done a late reply finds
      // null and is dropped.
      _nextUsablePointToUpdate = null;
    }
  }

  //check if it is possible to use also the values of the corresponding old time program
  private void mergeUsedPointListFromOldTimePrg(BCBusTimeProgram cbusTimeProgram)
  {
    // An empty snapshot means fillTimePrograms has not recorded any programs, so there is nothing
    // to merge from.
    if (_oldTimeProgramsBeforeReload.size() == 0)
    {
      return;
    }

    // The old program must have the same name and the same time program index. A program that
    // moved to another position in the file is not merged.
    BCBusTimeProgram cbusTimeProgramOld = (BCBusTimeProgram)_oldTimeProgramsBeforeReload.get(cbusTimeProgram.getName());
    if (cbusTimeProgramOld == null || cbusTimeProgram.getTimeProgramIndex() != cbusTimeProgramOld.getTimeProgramIndex())
    {
      //no old time program or it is a different one
      return;
    }

    BCBusScheduleUsablePoint[] usablePointsNew = cbusTimeProgram.getUsablePoints().getChildren(BCBusScheduleUsablePoint.class);
    BCBusScheduleUsablePoint[] usablePointsOld = cbusTimeProgramOld.getUsablePoints().getChildren(BCBusScheduleUsablePoint.class);

    //check if point still exist and set values to before
    for (int n = 0; n < usablePointsNew.length; n++)
    {
      BCBusScheduleUsablePoint usablePointNew = usablePointsNew[n];

      for (int o = 0; o < usablePointsOld.length; o++)
      {
        BCBusScheduleUsablePoint usablePointOld = usablePointsOld[o];

        // A match needs the same index, the same type ordinal and the same name as just read from
        // the device. The first match supplies the default occupied, unoccupied and optimization
        // values and the displayed flag.
        if (usablePointNew.getPointIndex() == usablePointOld.getPointIndex()
          && usablePointNew.getPointType().getOrdinal() == usablePointOld.getPointType().getOrdinal()
          && usablePointNew.getPointName().equals(usablePointOld.getPointName()))
        {
          usablePointNew.setDefaultOccupiedValue(usablePointOld.getDefaultOccupiedValue());
          usablePointNew.setDefaultUnoccupiedValue(usablePointOld.getDefaultUnoccupiedValue());
          usablePointNew.setDefaultOptimizationValue(usablePointOld.getDefaultOptimizationValue());
          usablePointNew.setIsDisplayed(usablePointOld.getIsDisplayed());
          break;
        }
      }
    }
  }

  /**
   * Reads the holiday dates of the time programs into the holiday date list.
   * @return true if successful.
   */
  public boolean loadHolidayDateList()
  {
    try
    {
      BCBusDevice cbusDevice = (BCBusDevice)getDevice();
      BCBusHolidayDateList holidayDateList = getHolidayDateList();
      // When the list reports that no reload is needed for the device's current date, nothing is
      // sent and true is returned.
      if (holidayDateList.isReloadNeeded(cbusDevice.getDeviceTime().getDate()) == false)
      {
        return true;
      }

      BCBusTimeProgram[] timePrograms = getChildren(BCBusTimeProgram.class);

      for (int i = 0; i < timePrograms.length; i++)
      {
        // The device's current sequence for the time program file type is attached to each read
        // and is fetched again for every program.
        int tpSequence = cbusDevice.getFileTypeSequence(BFileTypeId.TimeProgram);
        int tpindex = timePrograms[i].getTimeProgramIndex();

        CmdTpHolidayScheduleRead cmd = new CmdTpHolidayScheduleRead(cbusDevice.getChannelNumber(),
                                                                    cbusDevice.getControllerNumber(),
 cbusDevice.getCBusNetwork().getBnaIpAddress().getIpAddress(),
                                                 tpindex);

        cmd.setSequence(tpSequence);
        cmd.setCommandEventListener(this);

        // This uses the same send-under-lock pattern as the point attribute reads, so the
        // callback's notify cannot come before the wait.
        synchronized (_waitHolidayDateList)
        {
          _resultHolidayDateList = false;
          if (((BCBusNetwork)cbusDevice.getNetwork()).getClient().send(cmd) == 0)
          {
            CBusConsts.error("Failed to load dates for holidays! Could not send command!");
            // A send failure returns false at once, and the remaining programs are not queried.
            return false;
          }

          long start = System.currentTimeMillis();
          _waitHolidayDateList.wait(10 * 60 * 1000); //timeout after 10 minutes

          if (System.currentTimeMillis() - start >= (10 * 60 * 1000))
          {
            CBusConsts.error("Failed to load dates for holidays! Could not send command! Timout occured!");
            return false;
          }
        }

        if (_resultHolidayDateList)
        {
          // On success the whole list is emptied and refilled from this program's reply alone.
          // Only holidays with a date other than BDate.NULL are added, each keyed by the
          // identifier made from its holiday enum.
          holidayDateList.removeAll();

          Iterator it = cmd.getHolidays().keySet().iterator();
          while (it.hasNext())
          {
            BCBusHolidaysEnum holidayEnum = (BCBusHolidaysEnum)it.next();
            CmdTpHolidayScheduleRead.Holiday holiday = ((CmdTpHolidayScheduleRead.Holiday)cmd.getHolidays().get(holidayEnum));

            if (!holiday.Date.equals(BDate.NULL))
            {
              BCBusHolidayDateListEntry entry = new BCBusHolidayDateListEntry();
              entry.setHolidayEnum(holidayEnum);
              entry.setHolidayDate(holiday.Date);

              holidayDateList.add(BCBusHolidayDateListEntry.makeIdentifier(holidayEnum), entry);
            }
          }

          BCBusHolidayDateListEntry[] holidays = holidayDateList.getChildren(BCBusHolidayDateListEntry.class);

          // The method returns after the first program whose reply yields at least one date, and
          // later programs are not queried. If every reply fails or yields no dates, the loop ends
          // and true is still returned.
          if (holidays.length > 0)
          {
            return true;
          }
        }
      }

      return true;
    }
    catch (Exception e)
    {
      CBusConsts.exception("Failed to load dates for holidays! ", e);
      return false;
    }
  }

  /**
   * resets the file sequence
   */
  public void doResetFileSequence()
  {
    // -1 matches the property's default, so a reset puts the sequence back to its initial state.
    setFileSequence(-1);
  }

  //////////////////////////////////////////////////////////////////////////
  //Point Priority handling
  //////////////////////////////////////////////////////////////////////////

  public BCBusTimeProgramScheduleSourceEnum calculateTimeProgramPrioritySchedule(BDate date, BCBusTimeProgram timeProgram)
  {
    // With no program, Illegal is returned and nothing is stored.
    if (timeProgram == null)
    {
      return BCBusTimeProgramScheduleSourceEnum.Illegal;
    }

    CBusConsts.trace("BCBusScheduleDeviceExt.calculateTimeProgramPrioritySchedule", 1);
    BCBusTimeProgramScheduleSourceEnum sourcePrio;
    // With holidays active, a holiday date match comes before a yearly match, and a yearly match
    // comes before weekly. With holidays inactive, only yearly and weekly are considered. The
    // yearly checks build noon of the date in the default time zone, but only its date part is
    // compared.
    if (timeProgram.getHolidaySchedule().getActive())
    {
      if (getHolidayEntryDsEntry(timeProgram, timeProgram.getHolidaySchedule(), date) != null)
      {
        CBusConsts.trace("BCBusScheduleDeviceExt.calculateTimeProgramPrioritySchedule: Holiday Schedule is Top priority", 1);
        sourcePrio = BCBusTimeProgramScheduleSourceEnum.Holiday;
      }
      else if (getYearlyEntryDsEntry(timeProgram, timeProgram.getYearlySchedule(), BAbsTime.make(date, BTime.make(12, 0, 0), BTimeZone.DEFAULT)) != null)
      {
        CBusConsts.trace("BCBusScheduleDeviceExt.calculateTimeProgramPrioritySchedule: Yearly Schedule is Top priority", 1);
        sourcePrio = BCBusTimeProgramScheduleSourceEnum.Yearly;
      }
      else
      {
        CBusConsts.trace("BCBusScheduleDeviceExt.calculateTimeProgramPrioritySchedule: Weekly Schedule is Top priority", 1);
        sourcePrio = BCBusTimeProgramScheduleSourceEnum.Weekly;
      }
    }
    else if (getYearlyEntryDsEntry(timeProgram, timeProgram.getYearlySchedule(), BAbsTime.make(date, BTime.make(12, 0, 0), BTimeZone.DEFAULT)) != null)
    {
      CBusConsts.trace("BCBusScheduleDeviceExt.calculateTimeProgramPrioritySchedule: Yearly Schedule is Top priority", 1);
      sourcePrio = BCBusTimeProgramScheduleSourceEnum.Yearly;
    }
    else
    {
      CBusConsts.trace("BCBusScheduleDeviceExt.calculateTimeProgramPrioritySchedule: Weekly Schedule is Top priority", 1);
      sourcePrio = BCBusTimeProgramScheduleSourceEnum.Weekly;
    }

    // The chosen source is stored on the program, and getPriorityDsEntry reads it later. This
    // method must therefore run first for the date in question.
    timeProgram.setSourcePrio(sourcePrio);

    return sourcePrio;
  }

  /**
   * Returns the daily schedule of the first holiday entry whose date in the holiday date list
   * equals the given date and whose named daily schedule exists. Entries with an empty or unknown
   * name are passed over, and null means no entry fits.
   */
  public BCBusDailySchedule getHolidayEntryDsEntry(BCBusTimeProgram timeProgram, BCBusHolidaySchedule holidaySchedule, BDate date)
  {
    BCBusDailySchedule dailySchedule = null;

    BCBusHolidayScheduleEntry[] holidayScheduleEntries = holidaySchedule.getChildren(BCBusHolidayScheduleEntry.class);

    if ((holidayScheduleEntries != null) && (holidayScheduleEntries.length > 0))
    {
      for (int i = 0; i < holidayScheduleEntries.length; i++)
      {
        BCBusHolidayScheduleEntry holidayScheduleEntry = holidayScheduleEntries[i];
        // Dates come from the extension's shared holiday date list, which loadHolidayDateList
        // fills, not from the time program.
        BDate holidayEntryDate = getHolidayDateList().getDate(holidayScheduleEntry.getHolidayEnum());

        if (date.equals(holidayEntryDate))
        {
          dailySchedule = getDailyScheduleOfWeek(timeProgram, holidayScheduleEntry.getDailyScheduleName());

          if (dailySchedule != null)
          {
            return dailySchedule;
          }
        }
      }
    }

    return dailySchedule;
  }

  /**
   * An empty name returns null without any lookup. Otherwise the result is whatever the program
   * holds under that name, which may also be null.
   */
  public static BCBusDailySchedule getDailyScheduleOfWeek(BCBusTimeProgram timeProgram, String dailyScheduleName)
  {
    BCBusDailySchedule dailySchedule = null;
    if (!"".equals(dailyScheduleName))
    {
      dailySchedule = timeProgram.getDailySchedule(BString.make(dailyScheduleName));
    }
    return dailySchedule;
  }

  /**
   * The first yearly entry whose date range covers the time decides. If its daily schedule name is
   * empty or unknown, null is returned even when a later entry would also match.
   */
  public static BCBusDailySchedule getYearlyEntryDsEntry(BCBusTimeProgram timeProgram, BCBusYearlySchedule yearlySchedule, BAbsTime absTime)
  {
    BCBusDailySchedule dailySchedule = null;

    BCBusYearlyScheduleEntry[] yearlyScheduleEntries = yearlySchedule.getChildren(BCBusYearlyScheduleEntry.class);

    BCBusYearlyScheduleEntry yearlyScheduleEntry = getYsEntryFromYsArray(absTime, yearlyScheduleEntries);
    if (yearlyScheduleEntry != null)
    {
      dailySchedule = getDailyScheduleOfWeek(timeProgram, yearlyScheduleEntry.getDailyScheduleName());
    }

    return dailySchedule;
  }

  /**
   * Find the yearlyScheduleEntry for a given date
   * @param absTime
   * Absolute time at which the entry needs to be fetched
   * @param yearlyScheduleEntries
   * @return the matching entry or null
   */
  public static BCBusYearlyScheduleEntry getYsEntryFromYsArray(BAbsTime absTime, BCBusYearlyScheduleEntry[] yearlyScheduleEntries)
  {
    if (yearlyScheduleEntries == null)
    {
      CBusConsts.error("BCBusScheduleDeviceExt.getYsEntryFromYsArray: Yearly Schedule Array is NULL", 1);
      return null;
    }
    // The range includes both ends: a date equal to the from date, equal to the to date, or
    // strictly between them matches. From day D to day D+2 matches D, D+1 and D+2. If from is
    // after to, only the two end days match.
    for (int i = 0; i < yearlyScheduleEntries.length; i++)
    {
      if (yearlyScheduleEntries[i].getFromDate().equals(absTime.getDate()))
      {
        return yearlyScheduleEntries[i];
      }
      else if (yearlyScheduleEntries[i].getToDate().equals(absTime.getDate()))
      {
        return yearlyScheduleEntries[i];
      }
      else if (absTime.getDate().isAfter(yearlyScheduleEntries[i].getFromDate()) && absTime.getDate().isBefore(yearlyScheduleEntries[i].getToDate()))
      {
        return yearlyScheduleEntries[i];
      }
    }

    return null;
  }

  /**
   * Works like getHolidayEntryDsEntry but returns the first entry whose date matches, whatever its
   * daily schedule name, and looks the dates up in the given extension's holiday date list.
   */
  public static BCBusHolidayScheduleEntry getHsEntryFromHsArray(BCBusScheduleDeviceExt scheduleDeviceExt,
                                                                BDate date, BCBusHolidayScheduleEntry[] holidayScheduleEntries)
  {
    BCBusHolidayScheduleEntry holidayScheduleEntry = null;
    if (holidayScheduleEntries == null)
    {
      CBusConsts.error("TImeProgramView->getHsEntryFromHsArray -> Holiday Schedule Array is NULL", 1);
      return null;
    }
    for (int i = 0; i < holidayScheduleEntries.length; i++)
    {
      BDate holidayEntryDate = scheduleDeviceExt.getHolidayDateList().getDate(holidayScheduleEntries [i].getHolidayEnum());

      if (date.equals(holidayEntryDate))
      {
        holidayScheduleEntry = holidayScheduleEntries [i];
        break;
      }
    }

    return holidayScheduleEntry;
  }

  /**
   * Follows the source stored by calculateTimeProgramPrioritySchedule. For any other stored
   * source, such as Illegal, an error is logged and null is returned.
   */
  public BCBusDailySchedule getPriorityDsEntry(BCBusTimeProgram timeProgram, BAbsTime absTime)
  {
    if (timeProgram == null)
    {
      CBusConsts.error("ScheduleDeviceExt.getPriorityDsEntry -> TimeProgram is NULL", 1);
      return null;
    }
    CBusConsts.trace("ScheduleDeviceExt.getPriorityDsEntry source is " + timeProgram.getSourcePrio(), 1);
    BCBusDailySchedule dailyScheduleOfWeek = null;
    if (timeProgram.getSourcePrio().equals(BCBusTimeProgramScheduleSourceEnum.Holiday))
    {
      // Only the date part of the time matters for a holiday match.
      BDate date = absTime.getDate();
      dailyScheduleOfWeek = getHolidayEntryDsEntry(timeProgram, timeProgram.getHolidaySchedule(), date);
    }
    // the daily schedule of the matching yearly schedule entry
    else if (timeProgram.getSourcePrio().equals(BCBusTimeProgramScheduleSourceEnum.Yearly))
    {
      dailyScheduleOfWeek = getYearlyEntryDsEntry(timeProgram, timeProgram.getYearlySchedule(), absTime);
    }
    // the daily schedule of the week day
    else if (timeProgram.getSourcePrio().equals(BCBusTimeProgramScheduleSourceEnum.Weekly))
    {
      // The weekly case uses the program's own lookup for the weekday of absTime.
      dailyScheduleOfWeek = timeProgram.getDailyScheduleOfWeek(absTime);
    } //invalid
    else
    {
      CBusConsts.error("ScheduleDeviceExt.getPriorityDsEntry Invalid Source. Check this, take weekly as default", 1);
    }
    return dailyScheduleOfWeek;
  }

  /**
   * When a program is given, it is returned alone with no checks. Otherwise all children are
   * scanned twice: once to count the displayed programs, once to fill an array of exactly that
   * size, in child order.
   */
  public BCBusTimeProgram[] checkForTpConfigDisplayFlag(BCBusTimeProgram timeProgram)
  {
    BCBusTimeProgram[] timePrograms;

    if (timeProgram != null)
    {
      timePrograms = new BCBusTimeProgram[1];
      timePrograms[0] = timeProgram;
      return timePrograms;
    }

    // lease makes sure the children are loaded before getChildren reads them.
    lease();

    timePrograms = getChildren(BCBusTimeProgram.class);

    int j = 0;
    for (int i = 0; i < timePrograms.length; i++)
    {
      boolean ok = false;
      BVector usablePoints = timePrograms[i].getUsablePoints();
      SlotCursor<Property> slotCursor = usablePoints.getProperties();

      // The loop only finds out whether at least one usable point child exists; it does not count
      // them.
      while (slotCursor.next(BCBusScheduleUsablePoint.class))
      {
        ok = true;
      }

      // A program without usable points is forced to not displayed. A program with points keeps
      // its current isDisplayed, and nothing here sets it back to true.
      if (ok == false)
      {
        timePrograms[i].setIsDisplayed(false);
      }

      if (timePrograms[i].getIsDisplayed())
      {
        j++;
      }
    }

    BCBusTimeProgram[] displayedTimePrograms = new BCBusTimeProgram[j];

    j = 0;
    for (int i = 0; i < timePrograms.length; i++)
    {
      if (timePrograms[i].getIsDisplayed())
      {
        displayedTimePrograms[j] = (BCBusTimeProgram)timePrograms[i];
        j++;
      }
    }

    return displayedTimePrograms;
  }

  public void saveTimeProgram(String tpName, BCBusTimeProgram currentTP)
  {
    // tpName is used as the slot name exactly as given, so it must already be the escaped name
    // under which the program was added.
    BCBusTimeProgram tp = (BCBusTimeProgram)get(tpName);

    BVector usablePoints = currentTP.getUsablePoints();
    // newCopy(true) makes a deep copy, so later edits to currentTP do not reach the stored
    // program. Every copied usable point is marked as displayed, while those in currentTP stay
    // unchanged.
    BVector copyUsablePoints = (BVector)usablePoints.newCopy(true);
    SlotCursor<Property> slotCursor = copyUsablePoints.getProperties();
    while (slotCursor.next(BCBusScheduleUsablePoint.class))
    {
      BCBusScheduleUsablePoint usablePoint = (BCBusScheduleUsablePoint)slotCursor.get();
      usablePoint.setIsDisplayed(true);
    }
    tp.set("usablePoints", copyUsablePoints);

    BVector dailySchedules = currentTP.getDailySchedules();
    // The remaining sub-structures are deep-copied in the same way and replace the stored
    // program's slots by name.
    tp.set("dailySchedules", (BVector)dailySchedules.newCopy(true));

    BCBusWeeklySchedule weeklySchedule = currentTP.getWeeklySchedule();
    tp.set("weeklySchedule", (BCBusWeeklySchedule)weeklySchedule.newCopy(true));

    BCBusYearlySchedule yearlySchedule = currentTP.getYearlySchedule();
    tp.set("yearlySchedule", (BCBusYearlySchedule)yearlySchedule.newCopy(true));

    BCBusHolidaySchedule holidaySchedule = currentTP.getHolidaySchedule();
    tp.set("holidaySchedule", (BCBusHolidaySchedule)holidaySchedule.newCopy(true));

    BCBusTodayOverrideSchedule todayOverrideSchedule = currentTP.getTodayOverrides();
    tp.set("todayOverrides", (BCBusTodayOverrideSchedule)todayOverrideSchedule.newCopy(true));
  }

////////////////////////////////////////////////////////////////////////
//  Members
////////////////////////////////////////////////////////////////////////

  /** default compareVersion to compare formatVersion against */
  private static final Version compareVersion = new Version("3.8.38.52");

  /** name of the daily schedule that is skipped */
  private static final String _tz0 = "TZ_0";

  /** time programs present before the last reload, by name */
  private HashMap _oldTimeProgramsBeforeReload = new HashMap();

  private Object _waitPointAttrRead = new Object();  //Lock object for synchronized read of point attributes
  private Object _waitHolidayDateList = new Object();  //Lock object for synchronized read of holiday dates
  /**
   * Written by onCommandEventComplete before it notifies, and read by loadHolidayDateList after
   * its wait returns.
   */
  private boolean _resultHolidayDateList = false; //has result of read holiday dates
  /**
   * Set only while one point's attribute read is pending; null tells the callback to ignore
   * replies.
   */
  private volatile BCBusScheduleUsablePoint _nextUsablePointToUpdate = null;

  /**
   * One icon instance is shared by all extensions and returned by getIcon.
   */
  public static final BIcon _scheduleIcon = BIcon.make("module://clCBus/res/ScheduleIcon.png");
}
