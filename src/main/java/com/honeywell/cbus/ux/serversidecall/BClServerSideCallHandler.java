/*
 * Serves browser calls for viewing and editing a device's time programs through editable working
 * copies of its schedule extension. readTimeProgram waits for any running read job, has the device
 * read its time programs, deep-copies the extension into a static list and returns a text handle
 * such as "WorkCopyHandle2" naming that list slot. Later calls pass the handle back; the private
 * getScheduleDevice resolves it and checks that the copy was read from the same extension before
 * any edit touches it. saveTimeProgram hands one edited time program back to the extension, runs
 * the device write job and records the new version/sequence. The copy list, its parallel owner
 * list and the version/sequence map are static, so all calls share them; the two lists are only
 * touched under one mutex.
 */
package com.honeywell.cbus.ux.serversidecall;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.enums.BCBusDeviceCommunicationStatus;
import com.honeywell.cbus.enums.BCBusTextFileStatus;
import com.honeywell.cbus.enums.BCBusTimeProgramScheduleSourceEnum;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BControllerState;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.schedule.BCBusDailySchedule;
import com.honeywell.cbus.schedule.BCBusHolidaySchedule;
import com.honeywell.cbus.schedule.BCBusHolidayScheduleEntry;
import com.honeywell.cbus.schedule.BCBusPointDaySchedule;
import com.honeywell.cbus.schedule.BCBusScheduleDeviceExt;
import com.honeywell.cbus.schedule.BCBusScheduleUsablePoint;
import com.honeywell.cbus.schedule.BCBusSwitchPoint;
import com.honeywell.cbus.schedule.BCBusTimeProgram;
import com.honeywell.cbus.schedule.BCBusTimeSchedule;
import com.honeywell.cbus.schedule.BCBusTodayOverrideScheduleEntry;
import com.honeywell.cbus.schedule.BCBusWeeklySchedule;
import com.honeywell.cbus.schedule.BCBusYearlySchedule;
import com.honeywell.cbus.schedule.BCBusYearlyScheduleEntry;
import com.honeywell.cbus.util.CBusUtil;
import com.tridium.json.JSONArray;
import com.tridium.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.baja.box.BIServerSideCallHandler;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.util.TextUtil;
import javax.baja.security.BPermissions;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDate;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BSingleton;
import javax.baja.sys.BString;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.user.BUser;

/*
 * The class is the server side call handler. Returns the object of server classes.
 */
@NiagaraType(agent = { @AgentOn(types = {"clCBus:CBusScheduleDeviceExt", "clCBus:CBusTimeProgram" }, requiredPermissions = "ri") })
@NiagaraSingleton
public class BClServerSideCallHandler
  extends BSingleton
  implements BIServerSideCallHandler
{
  public Type getType() { return TYPE; }

  // Only instance, since the constructor is private; all working-copy state lives in static
  // fields, so every caller shares it through this object.
  public static final BClServerSideCallHandler INSTANCE = new BClServerSideCallHandler();
  // Niagara type of this singleton, loaded from the class in the static block below and returned
  // by getType so the framework can match calls to this handler.
  public static final Type TYPE;

  static { TYPE = Sys.loadType(BClServerSideCallHandler.class); }

  private BClServerSideCallHandler()
  {} // end BClServerSideCallHandler constructor()

  /*
   * Reads the time programs of the device and stores a copy of the schedule device extension
   * as working copy.
   *
   * @param comp BCBusScheduleDeviceExt or BCBusTimeProgram
   * @param arg handle of an existing working copy (BString) or null
   * @param cx Context
   * @return The handle of the working copy and the status of reading.
   */
  public BClCBusReadTimeProgramResult readTimeProgram(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    // Method name put in front of every trace and error line written by this call, so the log
    // shows which call produced it.
    final String MSG_PREFIX = "BClServerSideCallHandler.readTimeProgram";
    final BClCBusReadTimeProgramResult resultObj = new BClCBusReadTimeProgramResult();
    // Declared outside the try block so the catch block can free a reused working-copy slot when
    // anything fails after the handle was parsed.
    BInteger handle = null;
    try
    {
      BCBusDevice device = null;
      BCBusTimeProgram currentTP = null;
      BCBusScheduleDeviceExt schedules;
      // Finds the schedule extension and its device from either kind of component: an extension
      // has the device as its parent, while a time program has the extension as parent and the
      // device as grandparent. currentTP stays null for an extension, which later makes
      // loadPointsOfAllDailySchedules load every time program instead of only the selected one.
      if (comp instanceof BCBusScheduleDeviceExt)
      {
        schedules = (BCBusScheduleDeviceExt) comp;
        device = (BCBusDevice) schedules.getParent();
      }
      else
      if (comp instanceof BCBusTimeProgram)
      {
        currentTP = (BCBusTimeProgram) comp;
        schedules = (BCBusScheduleDeviceExt) currentTP.getParent();
        if ( schedules != null)
        {
          device = (BCBusDevice) schedules.getParent();
        }
      }
      else
      {
        throw new ServerSideCallException("comp has unexpected type '" + comp.getType() + "'");
      }

      // BFileTypeId.TimeProgram remember version/sequence of the device
      final long versionCtrl = device.getFileTypeVersion(BFileTypeId.TimeProgram);
      long sequenceCtrl = device.getFileTypeSequence(BFileTypeId.TimeProgram);
      // Keeps the larger of the device's sequence and the sequence already recorded for this
      // extension, so the recorded value does not step back. Example: a save recorded sequence 8
      // while the device still reports 7; the packed value written below keeps 8.
      if (versionAndSequenceInScheduleDeviceExt.containsKey(schedules))
      {
        final BLong versionAndSequence = versionAndSequenceInScheduleDeviceExt.get(schedules);
        // The int cast keeps only the low 32 bits of the packed value, which hold the sequence;
        // the version sits in the high 32 bits.
        final long sequence = (int) (versionAndSequence.getLong() & 0xffffffff);
        if (sequence > sequenceCtrl)
          {
          sequenceCtrl = sequence;
          }
      }
      // Packs version and sequence into one long, version in the high 32 bits and sequence in the
      // low 32 bits. Example: version 2, sequence 5 gives 2 * 2^32 + 5 = 8589934597.
      // isTimeProgramModified unpacks this value and saveTimeProgram replaces it after a
      // successful write.
      final BLong versionAndSequenceCtrl = BLong.make(
        (versionCtrl << 32) | sequenceCtrl);
      versionAndSequenceInScheduleDeviceExt.put(device.getSchedules(), versionAndSequenceCtrl);

      CBusConsts.trace(MSG_PREFIX
        + " " + shortVarIdentValue("comp", comp.toString())
        + " " + shortVarIdentValue("value", (arg == null ? "null" : arg.toString()))
        + " " + shortVarIdentValue("device", getCompName(device))
        + " " + shortVarIdentValue("schedules", getCompName(schedules))
        + " " + shortVarIdentValue("currentTP", getCompName(currentTP)),1);

if (device == null) {
  throw new ServerSideCallException("missing CBusDevice");
}

      // A null arg asks for a new slot; a string such as "WorkCopyHandle3" names slot 3 for a
      // refresh. A string without the prefix also yields null, so it is treated like a first read.
      handle = getHandleOfWorkingCopy(arg);
      // a handle of another schedule extension's working copy is neither reused nor removed
      if (handle != null && !isWorkingCopyOf(schedules, handle.getInt()))
      {
        handle = null;
      }

      // Without read permission the caller's existing copy is freed, because the handle was
      // checked above to belong to this extension, and the result carries an empty handle with
      // AccessDenied so the client drops its handle.
      if (!isReadable(comp))
      {
        if (handle != null)
          {
            removeWorkingCopy(MSG_PREFIX, handle.getInt());
          }
        resultObj.setHandle("");
        resultObj.setStatus(BClCBusReadTimeProgramsStatusEnum.AccessDenied);
        return resultObj;
      }
      // The write flag is only reported to the client here; editing calls change the copy
      // regardless, while addTodayOverride, deleteTodayOverride and saveTimeProgram check write
      // access again against the original time program.
      if (isWriteable(comp))
      {
        resultObj.setWriteGranted(true);
      }

      final BCBusScheduleDeviceExt initialScheduleDeviceExt = device.getSchedules();
      // Timeout in seconds taken from the extension itself; it bounds both the wait for another
      // read job here and the read job started below.
      final int timeout = initialScheduleDeviceExt.getScheduleReadWriteTimeout();
      // Polls every SAMPLE_RATE_END_OF_READ_WRITE_TIME_PRGRAMS_MS (250 ms) until the other read
      // job ends or the deadline passes; with a timeout of 30 seconds that is at most about 120
      // polls. On timeout the old handle is returned with Timedout so the client can still use its
      // previous copy.
      if (device.isReadTimeProgramsJobAlive().getBoolean())
      {
        // other read job is running, wait until it is finished
        CBusConsts.trace(MSG_PREFIX + " wait for end of already running read job", 1);
        final BAbsTime absTimeout = BAbsTime.now().add(BRelTime.makeSeconds(timeout));
        while (device.isReadTimeProgramsJobAlive().getBoolean() &&
               BAbsTime.now().isBefore(absTimeout))
          Thread.sleep(SAMPLE_RATE_END_OF_READ_WRITE_TIME_PRGRAMS_MS);
        if (!BAbsTime.now().isBefore(absTimeout))
        {
          CBusConsts.trace(MSG_PREFIX + " cannot read time programs: timeout (wait for end of other)", 1);
          resultObj.setHandle(getStringHandleOfWorkingCopy(handle));
          resultObj.setStatus(BClCBusReadTimeProgramsStatusEnum.Timedout);
          return resultObj;
        }
        // After the other job has ended, half a second more passes before the device statuses are
        // sampled below.
        Thread.sleep(500);
      }

      // The three statuses are read once and used both for the trace and for every decision below.
      // While the device is saving schedules no read is started at all, and the copy is made from
      // the extension as it stands.
      final BControllerState controllerStatus = device.getControllerStatus();
      final BCBusDeviceCommunicationStatus communicationStatus = device.getCommunicationStatus();
      final BCBusTextFileStatus fileLoading = device.getFileLoading();
      CBusConsts.trace(MSG_PREFIX + " status: "
        + showVarIdentValue("controller", controllerStatus.toString()) + ", "
        + showVarIdentValue("communication", communicationStatus.toString()) + ", "
        + showVarIdentValue("loading", fileLoading.toString()), 1);

      // read the time programs only when the device is not saving schedules
      if (!communicationStatus.equals(BCBusDeviceCommunicationStatus.savingSchedules))
      {
        // load working copy
        // don't load a new working file when
        //   o device has an error
        //   o working file still loading
        //   o other device request is in progress
        if (!(controllerStatus.equals(BControllerState.Ok)) ||
            !(communicationStatus.equals(BCBusDeviceCommunicationStatus.idle)) ||
            !(fileLoading.equals(BCBusTextFileStatus.completed)))
        {
          // Returning the previous handle with DataNotAvailable leaves the caller's last copy in
          // place; only a completed read replaces it.
          resultObj.setHandle(getStringHandleOfWorkingCopy(handle));
          resultObj.setStatus(BClCBusReadTimeProgramsStatusEnum.DataNotAvailable);
          return resultObj;
        }

        // A non-null handle marks the read as a refresh of an existing copy, which is passed on to
        // the device job; any status other than Ok returns early with the old handle.
        final BClCBusReadTimeProgramsStatusEnum statusReadTimeProgram =
          readTimeProgramsJob(device, handle != null, timeout);
        if (!statusReadTimeProgram.equals(BClCBusReadTimeProgramsStatusEnum.Ok))
        {
          resultObj.setHandle(getStringHandleOfWorkingCopy(handle));
          resultObj.setStatus(statusReadTimeProgram);
          return resultObj;
        }
      }

      // Copies the extension as it stands after the read; from here on every edit made through the
      // handle changes only this copy, and the device sees it only through saveTimeProgram.
      final BCBusScheduleDeviceExt scheduleDeviceExt =
        (BCBusScheduleDeviceExt) (initialScheduleDeviceExt.newCopy(true));
      // Loads point day schedules into the copy: all time programs when the call came for the
      // extension, only the selected one when it came for a single time program.
      loadPointsOfAllDailySchedules(scheduleDeviceExt, currentTP);

      // save working copy, where the handle is the index of the working copy
      synchronized(mutexListOfScheduleDeviceExt)
      {
        // A new copy is appended and the handle is its index, with the owner extension stored at
        // the same index in the parallel list. Example: two slots in use gives index 2 and the
        // string "WorkCopyHandle2". A refresh overwrites its old slot; the owner entry already
        // matches, since the handle was checked above.
        if (handle == null)
        {
          listOfScheduleDeviceExt.add(scheduleDeviceExt);
          ownersOfScheduleDeviceExt.add(schedules);
          handle = BInteger.make(listOfScheduleDeviceExt.size() - 1);
        }
        else
        {
          // use old slot
          listOfScheduleDeviceExt.set( handle.getInt(), scheduleDeviceExt);
        }
        CBusConsts.trace(MSG_PREFIX
          + " listOfScheduleDeviceExt "
          + shortVarIdentValue("handle", "" + handle)
          + " " + shortVarIdentValue("size", "" + listOfScheduleDeviceExt.size() ),1);
      }
      resultObj.setHandle(getStringHandleOfWorkingCopy(handle));
      resultObj.setStatus(BClCBusReadTimeProgramsStatusEnum.Ok);
      return resultObj;
    }
    catch (Exception ex)
    {
      // Any exception ends in Error with an empty handle; a reused slot is freed so the client
      // cannot keep working on a copy that may be out of step with the device.
      logException(MSG_PREFIX, comp, arg, ex);
      if (handle != null)
      {
        removeWorkingCopy(MSG_PREFIX, handle.getInt());
      }
      resultObj.setHandle("");
      resultObj.setStatus(BClCBusReadTimeProgramsStatusEnum.Error);
      return resultObj;
    }
  } // end BClServerSideCallHandler.readTimeProgram()

  /**
   * Checks whether version or sequence of the time program file of the device has changed.
   *
   * @param comp BCBusScheduleDeviceExt
   * @param arg (unused)
   * @param cx Context
   * @return true when the time programs of the device are modified.
   */
  public BBoolean isTimeProgramModified(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.isTimeProgramModified";
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt)) // should be the BCBusScheduleDeviceExt object.
      {
        throw new ServerSideCallException("comp has unexpected type '" + comp.getType() + "'");
      }

      final BCBusScheduleDeviceExt schedules = (BCBusScheduleDeviceExt) comp;
      final BCBusDevice device = (BCBusDevice) schedules.getDevice();

      // Unpacks the value stored by readTimeProgram or saveTimeProgram: shifting right by 32 gives
      // the version, and the int cast of the raw value gives the sequence.
      final BLong versionAndSequence = versionAndSequenceInScheduleDeviceExt.get(schedules);
      final long version = (int) ((versionAndSequence.getLong()>>32) & 0xffffffff);
      final long sequence = (int) (versionAndSequence.getLong() & 0xffffffff);
      // modified if version or sequence of device has been incremented
      if (version < device.getFileTypeVersion(BFileTypeId.TimeProgram) ||
          sequence < device.getFileTypeSequence(BFileTypeId.TimeProgram))
      {
        return BBoolean.TRUE;
      }
      else
      {
        return BBoolean.FALSE;
      }
    }
    catch (Exception ex)
    {
      logException(MSG_PREFIX, comp, arg, ex);
      // Unlike most calls here, a failure is rethrown to the caller instead of being reported as
      // FALSE, so saveTimeProgram's version check fails through its own catch block.
      throw new ServerSideCallException("Error in BClServerSideCallHandler.isTimeProgramModified");
    }
  } // end BClServerSideCallHandler.isTimeProgramModified()

  /*
   * Remove the working copy.
   *
   * @param comp the schedule device.
   * @param arg handle of the working copy (BString)
   * @param cx Context
   * @return BBoolean true when removed successfully, false otherwise
   */
  public BBoolean removeSchedulesDeviceWorkingCopy(final BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.removeSchedulesDeviceWorkingCopy";
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt))
      {
        logUnexpectedType(MSG_PREFIX, comp);
        return BBoolean.FALSE;
      }
      // A null or empty handle means there is nothing to free, and the call still reports TRUE.
      BInteger handle = getHandleOfWorkingCopy(arg);
      if (handle != null)
      {
        getScheduleDevice(comp, handle); // throws unless the handle is a working copy of comp
        // Frees the slot and trims trailing empty slots; handles of lower slots keep their index.
        removeWorkingCopy(MSG_PREFIX, handle.getInt());
      }
      return BBoolean.TRUE;
    }
    catch (Exception ex)
    {
      logException(MSG_PREFIX, comp, arg, ex);
    }
    return BBoolean.FALSE;
  } // end BClServerSideCallHandler.removeSchedulesDeviceWorkingCopy()

  /*
   * Returning the working copy of the BCBusScheduleDeviceExt object.
   *
   * @param comp the BCBusTimeProgram/BCBusScheduleDeviceExt
   * @param arg handle of the working copy (BString)
   * @param cx Context
   * @return BCBusScheduleDeviceExt instance.
   */
  public BCBusScheduleDeviceExt getScheduleDevice(final BComponent comp, final BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.getScheduleDevice";
    CBusConsts.trace(MSG_PREFIX + " comp[" + comp + "] arg[" + arg + "]", 1);
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt) && !(comp instanceof BCBusTimeProgram))
      {
        logUnexpectedType(MSG_PREFIX, comp);
        return null;
      }
      // Delegates to the private overload, which throws for a null, out-of-range or foreign
      // handle; those failures are logged here and turned into a null result.
      return getScheduleDevice(comp, getHandleOfWorkingCopy(arg));
    }
    catch (Exception ex)
    {
      logException(MSG_PREFIX, comp, arg, ex);
    }
    return null;
  } // end BClServerSideCallHandler.getScheduleDevice()

  /*
   * Returning the time program with the given name.
   *
   * @param comp the BCBusScheduleDeviceExt
   * @param arg the BClCBusGetTimeProgramArgs with handle and time program name.
   * @param cx Context
   * @return BCBusTimeProgram object on server.
   */
  public BCBusTimeProgram getTimeProgram(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.getTimeProgram";
    try
    {
      if (comp instanceof BCBusScheduleDeviceExt)
      {
        // The argument must be the handle-and-name argument type; any other type throws a
        // ClassCastException, which the catch block logs before null is returned.
        final BClCBusGetTimeProgramArgs args = (BClCBusGetTimeProgramArgs) arg;
        final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
        final String tpName = args.getTimeProgram();
        final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
        final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);
        // Leases the found time program with the largest depth before handing it to the browser,
        // as the other calls that return or evaluate a time program do.
        timeProgram.lease(Integer.MAX_VALUE);

        // return the time program object to browser.
        return timeProgram;
      }
      logUnexpectedType(MSG_PREFIX, comp);
    }
    catch (Exception ex)
    {
      logException(MSG_PREFIX, comp, arg, ex);
    }
    return null;
  } // end BClServerSideCallHandler.getTimeProgram()

  public BVector getTimeProgramsWithDailySchedules(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.getTimeProgramsWithDailySchedules";
    try
    {
      // Result maps each visible time program's slot name to TRUE when it has at least one daily
      // schedule and FALSE when it has none. A wrong component type yields this empty vector; an
      // exception yields null.
      final BVector timeProgramsWithSchedules = new BVector();
      if (!(comp instanceof BCBusScheduleDeviceExt))
      {
        logUnexpectedType(MSG_PREFIX, comp);
        return timeProgramsWithSchedules;
      }
      final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, getHandleOfWorkingCopy(arg));
      scheduleDeviceExt.lease();
      final BCBusTimeProgram timePrograms[] = scheduleDeviceExt.getChildren(BCBusTimeProgram.class);
      for (BCBusTimeProgram timeProgram: timePrograms)
      {
        // check read access on the original time program of BCBusScheduleDeviceExt
        final BCBusTimeProgram origTimeProgram = (BCBusTimeProgram)
          comp.get(timeProgram.getName());
        // Read permission is checked against the same-named time program in comp, the component
        // the user called on, not against the working copy.
        if (isReadable(origTimeProgram))
        {
          final BVector usablePoints = timeProgram.getUsablePoints();
          final SlotCursor<Property> upSlotCursor = usablePoints.getProperties();
          // The empty branch only needs to know whether at least one usable point exists; a time
          // program without any is hidden in the copy, so it is skipped here and stays hidden for
          // later calls on the same copy.
          if (upSlotCursor.next(BCBusScheduleUsablePoint.class))
          {
          }
          else
          {
            // time program has no usable point
            timeProgram.setIsDisplayed(false);
          }
          if (timeProgram.getIsDisplayed())
          {
            final String tpName = timeProgram.getName();
            final BCBusDailySchedule[] dailySchedules = timeProgram.fetchDailySchedules();
            // A null array leaves the time program out of the result, while an empty array adds it
            // with FALSE.
            if (dailySchedules != null)
            {
              timeProgramsWithSchedules.add(tpName, BBoolean.make(dailySchedules.length > 0));
            }
          }
        }
      }
      return timeProgramsWithSchedules;
    }
    catch (Exception ex)
    {
      logException(MSG_PREFIX, comp, arg, ex);
    }
    return null;
  } // end BClServerSideCallHandler.getTimeProgramsWithDailySchedules()

  /*
   * Returns the priority of schedule objects.
   *
   * @param comp BCBusScheduleDeviceExt default slot " The BCBusScheduleDeviceExt " in the time program
   *    folder within the time programs of device.
   * @param args BDate the current selected date in overview tab and BString the time program name.
   * @return the priority in type BCBusTimeProgramScheduleSourceEnum.
   */
  public BCBusTimeProgramScheduleSourceEnum examineSourceFrom(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.examineSourceFrom";
    try
    {
      if (comp instanceof BCBusScheduleDeviceExt)
      {
        // A wrong argument type, unknown handle or unknown time program all throw; the catch block
        // only logs the message and the method returns Illegal, as it also does when comp is not
        // an extension.
        final BClCBusExamineSourceFromArgs args = (BClCBusExamineSourceFromArgs) arg;
        final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
        final BDate date = args.getDate();
        final String tpName = args.getTimeProgram();
        final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
        final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);
        timeProgram.lease(Integer.MAX_VALUE);

        // call the BCBusScheduleDeviceExt method to examine the priority at the date of arg.
        final BCBusTimeProgramScheduleSourceEnum prio =
          scheduleDeviceExt.calculateTimeProgramPrioritySchedule(date, timeProgram);
        CBusConsts.trace(MSG_PREFIX
          + " tpName[" + tpName + "]"
          + " date[" + date + "] prio[" + prio + "]", 1);
        return prio;
      }
    }
    catch (Exception exc)
    {
      CBusConsts.error(MSG_PREFIX + " exc: " + exc, 1);
    }
    return BCBusTimeProgramScheduleSourceEnum.Illegal;
  } // end BClServerSideCallHandler.examineSourceFrom()

  /**
   * The method used to get the points overview from overview tab.
   *
   * The comp -> the BCBusScheduleDeviceExt object and the arg (BClCBusGetPointDaySchedulesArgs) is
   * BString handle and a BString tpName so many important objects are retrieved with this information.
   */
  public BVector getPointDaySchedulesOverview(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.getPointDaySchedulesOverview";
    final BVector resultPointDaySchedules = new BVector();
    try
    {
      if (comp instanceof BCBusScheduleDeviceExt)
      {
        final BClCBusGetPointDaySchedulesArgs args = (BClCBusGetPointDaySchedulesArgs) arg;
        final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
        final BDate date = args.getDate();
        final String tpName = args.getTimeProgram();
        final String idTab = args.getIdTab();
        // The chosen date becomes noon of that day in the default time zone; this instant is what
        // the point day schedules are looked up for.
        final BAbsTime absTime = BAbsTime.make(date, BTime.make(12, 0, 0), BTimeZone.DEFAULT);
        final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);

        final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);
        timeProgram.lease(Integer.MAX_VALUE);

        // calculate the priority schedule of the time program at the date
        scheduleDeviceExt.calculateTimeProgramPrioritySchedule(date, timeProgram);

        final List<BCBusPointDaySchedule> pointDaySchedules =
          timeProgram.getPointDaySchedules(scheduleDeviceExt, absTime, true);
        CBusConsts.trace(MSG_PREFIX + " " + shortVarIdentValue("tp", tpName)
          + " " + shortVarIdentValue("date", "" + date)
          + ", " + shortVarIdentValue("time", "" + absTime)
          + " " + shortVarIdentValue("tab", idTab)
          + " " + shortVarIdentValue("ptCount","" + pointDaySchedules.size()), 1);

        for (int index = 0; index < pointDaySchedules.size(); index++)
        {
          final BCBusPointDaySchedule pointDaySchedule = pointDaySchedules.get(index);
          final BClCBusGetPointDaySchedulesResultEntry resultEntry =
            createGetPointDaySchedulesResultEntry(index, timeProgram, pointDaySchedule);
          // Slot names follow list order, "pointDS_0", "pointDS_1" and so on, escaped for use as
          // slot paths; the same prefix is used by the daily and weekly variants.
          resultPointDaySchedules.add(SlotPath.escape(SLOT_NAME_PREFIX + index), resultEntry);
        }
      }
      else
      {
      logUnexpectedType(MSG_PREFIX, comp);
      }
      return resultPointDaySchedules;
    }
    catch (Exception exc)
    {
      logException(MSG_PREFIX, comp, arg, exc);
    }
    // After an exception a fresh empty vector is returned, so entries added before the failure are
    // not sent.
    return new BVector();
  } // end BClServerSideCallHandler.getPointDaySchedulesOverview()

  /*
   * The method is used to get all assigned obejcts of points, scheduleName, timeProgram information.
   * So the point types can be retrieved from the array of BCBusPointDaySchedule objects.
   *
   * @param comp Instance of BCBusScheduleDeviceExt.
   * @param arg Instance of BClCBusGetPointDaySchedulesArgs, contains handle and scheduleName.
   * @return The Array of assigned data point day scheduless.
   */
  public BVector getPointDaySchedulesDaily(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.getPointDaySchedulesDaily";
    final BVector resultPointDaySchedules = new BVector();
    try
    {
      if (comp instanceof BCBusScheduleDeviceExt)
      {
        final BClCBusGetPointDaySchedulesArgs args = (BClCBusGetPointDaySchedulesArgs) arg;
        final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
        final BDate date = args.getDate();
        final String tpName = args.getTimeProgram();
        final String scheduleName = args.getScheduleName();
        final String idTab = args.getIdTab();
        final BAbsTime absTime = BAbsTime.make(date, BTime.make(12, 0, 0), BTimeZone.DEFAULT);
        final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);

        final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);
        timeProgram.lease(Integer.MAX_VALUE);

        // calculate the priority schedule of the time program at the date
        scheduleDeviceExt.calculateTimeProgramPrioritySchedule(date, timeProgram);

        final BCBusPointDaySchedule[] pointDaySchedules =
          timeProgram.getPointDaySchedulesDailyScheduleTabPage(scheduleName);
        // A null array from the time program counts as zero points, and the result stays empty.
        final int ptCount = (pointDaySchedules == null ? 0 : pointDaySchedules.length);
        CBusConsts.trace(MSG_PREFIX + " " + shortVarIdentValue("tp", tpName)
          + " " + shortVarIdentValue("date", "" + date)
          + " " + shortVarIdentValue("scheduleName", scheduleName)
          + " " + shortVarIdentValue("time", "" + absTime)
          + " " + shortVarIdentValue("tab", idTab)
          + " " + shortVarIdentValue("ptCount","" + ptCount), 1);

        if (pointDaySchedules != null)
        {
          int index = 0;
          for (int i = 0; i < pointDaySchedules.length; i++)
          {
            final BCBusPointDaySchedule pointDaySchedule = pointDaySchedules[i];
            final BClCBusGetPointDaySchedulesResultEntry resultEntry =
              createGetPointDaySchedulesResultEntry(index++, timeProgram, pointDaySchedule);
            // index and i advance together, so the entry index and the "pointDS_" slot suffix are
            // the same number.
            resultPointDaySchedules.add(SlotPath.escape(SLOT_NAME_PREFIX + i), resultEntry);
          }
        }
      }
      else
      {
      logUnexpectedType(MSG_PREFIX, comp);
      }
      return resultPointDaySchedules;
    }
    catch (Exception exc)
    {
      logException(MSG_PREFIX, comp, arg, exc);
    }
    return new BVector();
  } // end BClServerSideCallHandler.getPointDaySchedulesDaily()

  /*
   * The method is used to get all assigned obejcts of points, dayOfWeek, timeProgram information.
   * So the point types can be retrieved from the array of BCBusPointDaySchedule objects.
   *
   * @param comp Instance of BCBusScheduleDeviceExt.
   * @param arg Instance of BClCBusGetPointDaySchedulesArgs, contains handle, dayOfWeek and tpName.
   * @return The Array of assigned data point schedules.
   */
  public BVector getPointDaySchedulesWeekly(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.getPointDaySchedulesWeekly";
    final BVector resultPointDaySchedules = new BVector();
    try
    {
      if (comp instanceof BCBusScheduleDeviceExt)
      {
        final BClCBusGetPointDaySchedulesArgs args = (BClCBusGetPointDaySchedulesArgs) arg;
        final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
        final BDate date = args.getDate();
        final String tpName = args.getTimeProgram();
        final String idTab = args.getIdTab();
        // The weekday arrives as a plain int and is passed to the time program without a range
        // check here.
        final int dayOfWeek = args.getDayOfWeek();
        final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);

        final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);
        timeProgram.lease(Integer.MAX_VALUE);

        // calculate the priority schedule of the time program at the date
        scheduleDeviceExt.calculateTimeProgramPrioritySchedule(date, timeProgram);

        final List<BCBusPointDaySchedule> pointDaySchedules =
          timeProgram.getPointDaySchedulesWeeklyScheduleTabPage(dayOfWeek);
        int ptCount = (pointDaySchedules == null ? 0 : pointDaySchedules.size());
        CBusConsts.trace(MSG_PREFIX + " " + shortVarIdentValue("tp", tpName)
          + " " + shortVarIdentValue("date", "" + date)
          + " " + shortVarIdentValue("dayOfWeek", "" + dayOfWeek)
          + " " + shortVarIdentValue("tab", idTab)
          + " " + shortVarIdentValue("ptCount","" + ptCount), 1);

        if (pointDaySchedules != null)
        {
          for (int index = 0; index < pointDaySchedules.size(); index++)
          {
            final BCBusPointDaySchedule pointDaySchedule = pointDaySchedules.get(index);
            final BClCBusGetPointDaySchedulesResultEntry resultEntry =
              createGetPointDaySchedulesResultEntry(index, timeProgram, pointDaySchedule);
            resultPointDaySchedules.add(SlotPath.escape(SLOT_NAME_PREFIX + index), resultEntry);
          }
        }
      }
      else
      {
        logUnexpectedType(MSG_PREFIX, comp);
      }
      return resultPointDaySchedules;
    }
    catch (Exception exc)
    {
      logException(MSG_PREFIX, comp, arg, exc);
    }
    return new BVector();
  } // end BClServerSideCallHandler.getPointDaySchedulesWeekly()

  /**
   * Return the point day schedule of the data point in the daily schedule. For the daily
   * schedule "Unassigned" a default point day schedule of the point type and index is created.
   *
   * @param comp BCBusScheduleDeviceExt
   * @param arg BClCBusGetPointDayScheduleArgs
   * @param cx Context
   * @return The point day schedule obejct with the information of point values.
   */
  public BCBusPointDaySchedule getPointDaySchedule(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.getPointDaySchedule";
    try
    {
      if (comp instanceof BCBusScheduleDeviceExt)
      {
        final BClCBusGetPointDayScheduleArgs args = (BClCBusGetPointDayScheduleArgs) arg;
        final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
        final String tpName = args.getTimeProgram();
        final String dsName = args.getDayScheduleName();
        final String dpName = args.getPointName();
        final BCBusPointType dpType = args.getPointType();
        final int dpIndex = args.getPointIndex();

        final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
        final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);

        final BCBusPointDaySchedule dataPoint;
        // "Unassigned" is compared case-sensitively here. That point day schedule is created on
        // the fly and is not stored in the copy, so changes to the returned object do not reach
        // any daily schedule.
        if (dsName.equals("Unassigned"))
        {
          // data point is not assigned to daily schedule, the returned point day schedule
          //   is created on the fly
          dataPoint = timeProgram.createDefaultPointDaySchedule(dpType, dpIndex);
        }
        else
        {
          // An unknown daily schedule throws; an unknown data point name gives null, which fails
          // when the trace below reads it, so the call returns null through the catch block.
          final BCBusDailySchedule dailySchedule =
            getDailySchedule(timeProgram, tpName, dsName);
          dataPoint = (BCBusPointDaySchedule)
            dailySchedule.get(dpName);
        }

        CBusConsts.trace(MSG_PREFIX + " " + shortVarIdentValue("tp", tpName)
          + " " + shortVarIdentValue("ds", dsName)
          + " " + shortVarIdentValue("dp", dpName) + "] "
          + shortVarIdentValue("result", dataPoint.toString())
          + " " + shortVarIdentValue("name", dataPoint.getName()),1);
        return dataPoint;
      }
      logUnexpectedType(MSG_PREFIX, comp);
    }
    catch (Exception exc)
    {
      logException(MSG_PREFIX, comp, arg, exc);
    }
    return null;
  } // end BClServerSideCallHandler.getPointDaySchedule()

  /**
   * Return the correct BCBusScheduleUsablePoint object of the timeProgram.
   * The arg (BClCBusGetPointDayScheduleArgs) has the handle, timeProgram, dsName, dpName,
   * dpType and the dpIndex properties.
   * 
   * @param comp BCBusScheduleDeviceExt object
   * @param arg BClCBusGetPointDayScheduleArgs object
   * @param cx Context object
   * @return The BCBusScheduleUsablePoint object of the current time program.
   */
  public BCBusScheduleUsablePoint getUsablePoint(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.getUsablePoint";
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt)) {
        logUnexpectedType(MSG_PREFIX, comp);
        return null;
      }
      final BClCBusGetPointDayScheduleArgs args = (BClCBusGetPointDayScheduleArgs) arg;
      final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
      final String tpName = args.getTimeProgram();
      final String dsName = args.getDayScheduleName();
      final String dpName = args.getPointName();
      final BCBusPointType dpType = args.getPointType();
      final int dpIndex = args.getPointIndex();

      final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
      final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);

      // ensure data point exists on daily schedule (see getPointDaySchedule)
      if (!dsName.equals("Unassigned"))
      {
        final BCBusDailySchedule dailySchedule =
          getDailySchedule(timeProgram, tpName, dsName);
        BCBusPointDaySchedule dataPoint = (BCBusPointDaySchedule) dailySchedule.get(dpName);
        if (dataPoint == null)
        {
          throw new ServerSideCallException("unknown " + showVarIdentValue("data point", dpName) + ", "
            + showVarIdentValue("daily schedule", dsName) + ", "
            + showVarIdentValue("time program",tpName));
        }
      }

      // return the usable point of point type / index of the timeProgram
      final BCBusScheduleUsablePoint usablePoint =
        timeProgram.getUsablePointByTypeAndIndex(dpType, dpIndex);

      // When no usable point matches type and index, reading its name in this trace throws, and
      // the call ends in the catch block with null.
      CBusConsts.trace(MSG_PREFIX + " " + shortVarIdentValue("tp", tpName)
        + " " + shortVarIdentValue("ds", dsName)
        + " " + shortVarIdentValue("dp", dpName)
        + " " + shortVarIdentValue("dpType", "" + dpType)
        + " " + shortVarIdentValue("dpInx", "" + dpIndex)
        + " " + shortVarIdentValue("result", "" + usablePoint)
        + " name[" + usablePoint.getName() + "]",1);
      return usablePoint;
    }
    catch (Exception exc)
    {
      logException(MSG_PREFIX, comp, arg, exc);
    }
    return null;
  } // end BClServerSideCallHandler.getUsablePoint()

  /**
   * Get the object of BCBusHolidayScheduleEntry and set the daily schedule name with
   * other selected daily schedule name.
   */
  public void changeAssignedHolidaySchedule(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.changeAssignedHolidaySchedule";
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt))
      {
        logUnexpectedType(MSG_PREFIX, comp);
        return;
      }
      final BString tempArgs = (BString) arg;
      // The argument is a JSON text with the keys "handle", "timeProgram", "entry" and "toAssign";
      // a missing key throws and the failure is only logged.
      final JSONObject args = new JSONObject(tempArgs.getString());
      final BInteger handle = getHandleOfWorkingCopyFromString(args.getString("handle"));
      final String tpName = args.getString("timeProgram");
      final String entry = args.getString("entry");
      final String toAssign = args.getString("toAssign");

      final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
      final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);
      final BCBusHolidaySchedule holidaySchedule = timeProgram.getHolidaySchedule();
      final BCBusHolidayScheduleEntry[] entryList = holidaySchedule.getChildren(BCBusHolidayScheduleEntry.class);
      for (BCBusHolidayScheduleEntry holidayEntry : entryList)
        {
        // Entries are matched by the text of their holiday enum, and every matching entry gets the
        // new daily schedule name; when nothing matches, nothing changes and no error is raised.
        if(holidayEntry.getHolidayEnum().toString().equals(entry))
          {
          CBusConsts.trace(MSG_PREFIX + " found " + entry + " in entryList and set to " + toAssign, 1);

          holidayEntry.setDailyScheduleName(toAssign);
          }
        }


    }
    catch (Exception e)
    {
      logException(MSG_PREFIX, comp, arg, e);
    }
  }


  /**
   * Set the active flag of the holiday schedule of the time program.
   */
  public void toggleHolidayScheduleActive(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.toggleHolidayScheduleActive";
    CBusConsts.trace(MSG_PREFIX + " incoming toggleHolidayScheduleActive ServerSideCall", 1);
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt))
      {
        logUnexpectedType(MSG_PREFIX, comp);
        return;
      }
      final BString tempArgs = (BString) arg;
      // The JSON keys are "handle", "timeProgram" and a boolean "value"; the flag is set on the
      // holiday schedule of the copy only.
      final JSONObject args = new JSONObject(tempArgs.getString());
      final BInteger handle = getHandleOfWorkingCopyFromString(args.getString("handle"));
      final String tpName = args.getString("timeProgram");
      final boolean active = args.getBoolean("value");

      final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
      final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);

      final BCBusHolidaySchedule holidaySchedule = timeProgram.getHolidaySchedule();
      holidaySchedule.setActive(active);
      CBusConsts.trace(MSG_PREFIX + " set HolidaySchedule Active[" + active + "]", 1);
    }
    catch (Exception e)
    {
      logException(MSG_PREFIX, comp, arg, e);
    }
  }

  /**
   * Return name, assigned daily schedule and date of a BCBusHolidayScheduleEntry
   * @return returns the holiday schedule entry data
   * @throws ServerSideCallException
   */
  public BClCBusGetHolidayScheduleEntryResult getHolidayScheduleEntries(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.getHolidayScheduleEntries";
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt))
      {
        logUnexpectedType(MSG_PREFIX, comp);
        return null;
      }
      final BClCBusGetHolidayScheduleEntryArgs args = (BClCBusGetHolidayScheduleEntryArgs) arg;
      final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
      final String tpName = args.getTimeProgram();
      final String entryName = args.getEntryName();

      final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
      final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);

      final BCBusHolidaySchedule holidaySchedule = timeProgram.getHolidaySchedule();

      // entryName is a slot name in the holiday schedule; an unknown name gives null and the next
      // line throws, so the call returns null.
      final BCBusHolidayScheduleEntry entry =  (BCBusHolidayScheduleEntry) holidaySchedule.get(entryName);

      BClCBusGetHolidayScheduleEntryResult result = new BClCBusGetHolidayScheduleEntryResult();
      result.setHolidayName(entry.getHolidayEnum().toString());
      result.setDailyOverride(entry.getDailyScheduleName());
      // The holiday's date comes from the extension's holiday date list rather than from the entry
      // itself.
      final BDate date = scheduleDeviceExt.getHolidayDateList().getDate(entry.getHolidayEnum());
      // Formats the date as day.month.year; the month ordinal is zero-based, so one is added.
      // Example: day 5, month ordinal 2, year Y gives "5.3.Y".
      final String rDate = date.getDay() + "." + (date.getMonth().getOrdinal() + 1) + "." + date.getYear();

      result.setHolidayDate(rDate);


      return result;
    }
    catch (Exception ex)
    {
      logException(MSG_PREFIX, comp, arg, ex);
    }
    return null;
  } // end BClServerSideCallHandler.getHolidayScheduleEntries()

  /**
   * Set the assigned yearly schedule of the entered date with the daily schedule.
   */
  public void setYearlyScheduleEntryByDate(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.setYearlyScheduleEntryByDate";
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt))
      {
        logUnexpectedType(MSG_PREFIX, comp);
        return;
      }
      final BClCBusSetYearlyAssignScheduleArgs args = (BClCBusSetYearlyAssignScheduleArgs) arg;
      CBusConsts.trace(MSG_PREFIX + " tp[" + args.getTimeProgram() + "]", 1);

      final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
      final String tpName = args.getTimeProgram();
      final String newSchedules = args.getList();

      final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
      final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);
      final BCBusYearlySchedule yearlySchedule = timeProgram.getYearlySchedule();

      // The list string is JSON shaped as {"list":[{"date":...,"schedule":...}]}; each date is
      // parsed by BDate.make and turned into the start of that day.
      final JSONObject jsonObj = new JSONObject(newSchedules);
      final JSONArray assignList = jsonObj.getJSONArray("list");
      if (0 != assignList.length())
      {
        for (int i=0; i<assignList.length(); i++)
        {
          final JSONObject newScheduleAtDate = assignList.getJSONObject(i);
          final String date = newScheduleAtDate.getString("date");
          final String schedule = newScheduleAtDate.getString("schedule");
          final BDate scheduleDate = BDate.make(date);
          final BAbsTime scheduleAbsDate = BAbsTime.make(scheduleDate.getYear(),
                                                         scheduleDate.getMonth(),
                                                         scheduleDate.getDay());
          // Start and end are the same instant, so each entry assigns the daily schedule to one
          // single day. If a later entry fails to parse, the entries before it stay applied to the
          // copy.
          yearlySchedule.checkEffectedAndAdd(scheduleAbsDate, scheduleAbsDate, schedule);
        }
      }
      else
      {
        CBusConsts.trace(MSG_PREFIX + " JSON Object was empty", 1);
      }

    }
    catch (Exception ex)
    {
      logException(MSG_PREFIX, comp, arg, ex);
    }
  } // end BClServerSideCallHandler.setYearlyScheduleEntryByDate()

  /**
   * Get the yearly schedule entries table data which are assigned for the week range.
   */
  public BVector getYearlyScheduleTable(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.getYearlyScheduleTable";
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt))
      {
        // A wrong component type returns null here without a log line, unlike the other calls.
        return null;
      }
      BVector result = new BVector();
      final BClCBusGetYearlySchedulesTableArgs args = (BClCBusGetYearlySchedulesTableArgs) arg;
      CBusConsts.trace(MSG_PREFIX + " tp[" + args.getTimeProgram() + "],"
        + " startDate[" + args.getStartDate() + "],"
        + " weekrange[" + args.getWeekRange() + "]", 1);

      final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
      final String tpName = args.getTimeProgram();
      BDate today = args.getStartDate();
      final int weekRange = args.getWeekRange();

      final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
      final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);

      final BCBusYearlySchedule yearlySchedule = timeProgram.getYearlySchedule();
      final BCBusHolidaySchedule holidaySchedule = timeProgram.getHolidaySchedule();
      final BCBusWeeklySchedule weeklySchedule = timeProgram.getWeeklySchedule();

      final BCBusYearlyScheduleEntry[] yearlyScheduleArray = yearlySchedule.getChildren(BCBusYearlyScheduleEntry.class);
      BCBusHolidayScheduleEntry[] holidayScheduleArray = null;
      // Holiday entries take part only while the holiday schedule is active; otherwise the array
      // stays null and the holiday step below is skipped for every day.
      if (holidaySchedule.getActive())
        {
        holidayScheduleArray = holidaySchedule.getChildren(BCBusHolidayScheduleEntry.class);
        }
      
      BAbsTime absStartTime = BAbsTime.make(today.getYear(),
        today.getMonth(),
        today.getDay());
      BWeekday weekDay = today.getWeekday();
      String assignedSchedule = "";
      String source = "";
      String details = "";
      // Builds one row per day starting at the start date, weekRange weeks long. Example:
      // weekRange 2 gives 14 rows; 0 or less gives an empty vector.
      for (int i=0; i < weekRange*7; i++)
      {
        boolean ok = false;
        // Source order per day: a yearly entry wins, then an active holiday entry, then the weekly
        // schedule; a day with none of them gets empty schedule, source and details.
        final BCBusYearlyScheduleEntry yearlyScheduleEntry =
          BCBusScheduleDeviceExt.getYsEntryFromYsArray(absStartTime, yearlyScheduleArray);
        if (yearlyScheduleEntry != null)
          {
          assignedSchedule = yearlyScheduleEntry.getDailyScheduleName();
          source = "YearlySchedule";
          details = "";
          CBusConsts.trace(MSG_PREFIX + " yearlyScheduleEntry[" + assignedSchedule + "]", 1);
          ok = true;
          }
        if (!ok && null != holidayScheduleArray)
          {
          final BCBusHolidayScheduleEntry holidayScheduleEntry =
            BCBusScheduleDeviceExt.getHsEntryFromHsArray(scheduleDeviceExt, today, holidayScheduleArray);
          // A holiday entry counts only when it names a daily schedule; "Unassigned" in any letter
          // case or an empty name lets the weekly schedule decide.
          if ((holidayScheduleEntry != null) &&
              (!holidayScheduleEntry.getDailyScheduleName().equalsIgnoreCase("Unassigned")) &&
              (!holidayScheduleEntry.getDailyScheduleName().equalsIgnoreCase("")))
            {
            assignedSchedule = holidayScheduleEntry.getDailyScheduleName();
            source = "HolidaySchedule";
            details = holidayScheduleEntry.getHolidayEnum().toString();
            CBusConsts.trace(MSG_PREFIX + " holidayScheduleEntry[" + assignedSchedule + "]", 1);
            ok = true;
            }
          }
        // The weekly schedule decides only when it gives a non-empty name for the weekday of
        // absStartTime.
        if (!ok && !(weeklySchedule.getDailyScheduleName(absStartTime).equalsIgnoreCase("")))
          {
          assignedSchedule = weeklySchedule.getDailyScheduleName(absStartTime);
          source = "WeeklySchedule";
          details = "";
          CBusConsts.trace(MSG_PREFIX + " weeklySchedule[" + assignedSchedule + "]", 1);
          ok = true;
          }
        if (!ok)
          {
          assignedSchedule = "";
          source = "";
          details = "";
          }
        String weekDayString = weekDay.getDisplayTag(cx);
        CBusConsts.trace(MSG_PREFIX + " add weekday[" + weekDayString + "],"
          + " today[" + today + "],"
          + " assignedSchedule[" + assignedSchedule + "],"
          + " source[" + source + "],"
          + " details[" + details + "]", 1);
        // Each row is keyed by the escaped date text in the caller's context, and holds the
        // weekday display tag, date, schedule name, source and details.
        result.add(SlotPath.escape(today.toString(cx)),
          BClCBusGetYearlySchedulesTableResult.make(weekDay.getDisplayTag(cx),
          today, assignedSchedule, source, details));
        // Date, weekday and the instant used for the yearly and weekly lookups advance together,
        // one day per row.
        today = today.nextDay();
        weekDay = weekDay.next();
        absStartTime = BAbsTime.make(today.getYear(),
          today.getMonth(),
          today.getDay());
      }
      return result;
    }
    catch (Exception ex)
    {
      logException(MSG_PREFIX, comp, arg, ex);
    }
    return null;
  }

  /**
   * Add a new override points to times schedules of points.
   *
   * The comp -> (BCBusScheduleDeviceExt) object and the arg -> (BClCBusCreateTodayOverrideArgs).
   * The BClCBusCreateTodayOverrideArgs contains the the timeProgram, startDate, startTime, endTime,
   * pointType, pointIndex, value and the optimization fields.
   *
   * @return true when added and the time program is writeable, false otherwise.
   */
  public BBoolean addTodayOverride(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.addTodayOverride";
    try
    {
      if (comp instanceof BCBusScheduleDeviceExt)
      {
        final BClCBusCreateTodayOverrideArgs args = (BClCBusCreateTodayOverrideArgs) arg;
        final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
        final String tpName = args.getTimeProgram();
        final BAbsTime startDate = args.getStartDate();
        final BTime startTime = args.getStartTime();
        final BTime endTime = args.getEndTime(); 
        final BCBusPointType pointType = args.getPointType();
        final int pointIndex = args.getPointIndex(); 
        final float value = args.getValue();
        final boolean optimization = args.getOptimization();

        final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
        final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);

        // add today override point to schedule 
        timeProgram.addTodayOveride(startDate,
          startTime,
          endTime,
          pointType,
          pointIndex,
          value,
          optimization);

        // The override is already in the copy when write access is checked; without it, FALSE is
        // returned and the modified flag is left as it was, while with it the flag marks the time
        // program for saveTimeProgram.
        if (!isWriteable((BCBusTimeProgram) comp.get(tpName)))
        {
          return BBoolean.FALSE;
        }
        // working copy is modified.
        timeProgram.setIsModified(true);
        return BBoolean.TRUE;
      }
      logUnexpectedType(MSG_PREFIX, comp);
    }
    catch (Exception exc)
    {
      logException(MSG_PREFIX, comp, arg, exc);
    }
    return BBoolean.FALSE;
  } // end BClServerSideCallHandler.addTodayOverride()

  /**
   * Remove the today override from one day.
   *
   * The (BClCBusDeleteTodayOverrideArgs) is passed to this method and it takes the handle, timeProgram,
   * overviewDate, pointType and the pointIndex fields. process them and remove the record.
   */
  public BBoolean deleteTodayOverride(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.deleteTodayOverride";
    try
    {
      if (comp instanceof BCBusScheduleDeviceExt)
      {
        final BClCBusDeleteTodayOverrideArgs args = (BClCBusDeleteTodayOverrideArgs) arg;
        final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
        final String tpName = args.getTimeProgram();
        final BDate overviewDate = args.getOverviewDate();
        // The overview date becomes the start of that day, the instant the override is looked up
        // by.
        final BAbsTime absTime =
          BAbsTime.make(overviewDate.getYear(), overviewDate.getMonth(), overviewDate.getDay());
        final BCBusPointType pointType = args.getPointType();
        final int pointIndex = args.getPointIndex();

        final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
        final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);

        // delete the today override of the point at the date
        if (timeProgram.deleteTodayOverride(absTime, pointType, pointIndex))
        {
          // TRUE needs both a deleted override and write access on the original time program; only
          // then is the copy marked modified.
          if (isWriteable((BCBusTimeProgram) comp.get(tpName)))
          {
            timeProgram.setIsModified(true);
            return BBoolean.TRUE;
          }
        }
        else
        {
          CBusConsts.trace(MSG_PREFIX + " " + shortVarIdentValue("tp", tpName)
            + " " + shortVarIdentValue("absTime", "" + absTime)
            + " " + shortVarIdentValue("ptType", "" + pointType)
            + " " + shortVarIdentValue("ptIndex", "" + pointIndex)
            + " today override not deleted", 1);
        }

        return BBoolean.FALSE;
      }
      logUnexpectedType(MSG_PREFIX, comp);
    }
    catch (Exception exc)
    {
      logException(MSG_PREFIX, comp, arg, exc);
    }
    return BBoolean.FALSE;
  } // end BClServerSideCallHandler.deleteTodayOverride()

  /**
   * Get the list of time schedules.
   *
   * The comp -> (BCBusScheduleDeviceExt) object and the arg -> (BClCBusGetTimeSchedulesArgs).
   * The BClCBusGetTimeSchedulesArgs contains the handle, the timeProgram, the dayScheduleName and
   * the pointName.
   *
   * @return the object of BVector 
   */
  public BVector getTimeSchedules(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.getTimeSchedules";
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt))
      {
        logUnexpectedType(MSG_PREFIX, comp);
        // Every empty result of this call shares one static vector instead of building a new one.
        return EMPTY_TIME_SCHEDULE_LIST;
      }
      final BClCBusGetTimeSchedulesArgs args = (BClCBusGetTimeSchedulesArgs) arg;
      final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
      final String tpName = args.getTimeProgram();
      final String dsName = args.getDayScheduleName();
      final String dpName = args.getPointName();
      final BDate date = args.getDate();
      // get override value in overview tab
      final boolean isOverviewTab = args.getIsOverviewTab();

      final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
      final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);

      // A point that is not assigned to any daily schedule has no time schedules to list.
      if (dsName.equals("Unassigned"))
      {
        // unassigned daily schedule has no time schedules
        return EMPTY_TIME_SCHEDULE_LIST;
      }

      final BCBusDailySchedule dailySchedule =
        getDailySchedule(timeProgram, tpName, dsName);

      // Resolves the point day schedule for the date through the time program, failing with an
      // exception when the point or its usable point is unknown.
      final BCBusPointDaySchedule pointDaySchedule =
        getPointDayScheduleOfDailySchedule(dpName, scheduleDeviceExt, timeProgram,
          dailySchedule, date, isOverviewTab);

      // get the time schedules of the point day schedule ordered by start time
      final BCBusTimeSchedule timeSchedules[] = pointDaySchedule.getTimeSchedulesInOrder();
      if (timeSchedules == null ||
          timeSchedules.length == 0)
      {
        CBusConsts.trace(MSG_PREFIX + " " + showVarIdentValue("time program", tpName) + ", "
          + showVarIdentValue("daily schedule", dsName) + ": "
          + "No data points are defined for this schedule: Time Schedules are null", 1);
        return EMPTY_TIME_SCHEDULE_LIST;
      }

      final BCBusTodayOverrideScheduleEntry overrideScheduleEntries[];
      if (isOverviewTab)
      {
        // Today overrides are considered only on the overview tab; on other tabs the array stays
        // null and every entry is reported as not overridden.
        overrideScheduleEntries = (BCBusTodayOverrideScheduleEntry[]) timeProgram.getTodayOverrides().getChildren(BCBusTodayOverrideScheduleEntry.class);
      }
      else
      {
        overrideScheduleEntries = null;
      }

      final BVector timeScheduleList = new BVector();
      for (BCBusTimeSchedule timeSchedule: timeSchedules)
      {
        final String tsName = timeSchedule.getName();
        final BTime startTime = timeSchedule.getStart();
        final BTime finishTime = timeSchedule.getFinish();
        // skip time schedules with empty time range
        if (finishTime.getTimeOfDayMillis() - startTime.getTimeOfDayMillis() > 0)
        {
          // Digital points report their state index, analog points their parsed effective value;
          // see getPointValueAtTimeSchedule.
          final float value =
            getPointValueAtTimeSchedule(pointDaySchedule, timeSchedule, tpName, dsName, dpName);

          final BClCBusGetTimeSchedulesResultEntry resultEntry =
            new BClCBusGetTimeSchedulesResultEntry();
          // The time schedule is copied before its name may be filled in, so the working copy
          // itself is not changed by this listing.
          final BCBusTimeSchedule newTimeSchedule = (BCBusTimeSchedule) timeSchedule.newCopy();

          // The override check depends only on point type, index and date, so it gives the same
          // answer for every time schedule of this point.
          final boolean isOverride = checkTodayOverride(
            overrideScheduleEntries, pointDaySchedule.getPointType(), pointDaySchedule.getPointIndex(),
            date);
          if (isOverride)
          {
            // An overridden entry without its own display name gets its slot name instead.
            final String origTsName = newTimeSchedule.getTsName();
            if (origTsName == null || origTsName.equals(""))
            {
              newTimeSchedule.setTsName(tsName);
            }
          }
          resultEntry.setTimeSchedule(newTimeSchedule);
          resultEntry.setValue(value);
          resultEntry.setIsOverride(isOverride);

          timeScheduleList.add(tsName, resultEntry);
        }
      }
      return timeScheduleList;
    }
    catch (Exception ex)
    {
      logException(MSG_PREFIX, comp, arg, ex);
    }
    return EMPTY_TIME_SCHEDULE_LIST;
  } // end BClServerSideCallHandler.getTimeSchedules()

  /**
   * Remove all time schedules from data point and daily schedule.
   */
  public BBoolean removeAllTimeSchedules(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.removeAllTimeSchedules";
    try
    {
      if (comp instanceof BCBusScheduleDeviceExt)
      {
        final BClCBusRemoveAllTimeSchedulesArgs args = (BClCBusRemoveAllTimeSchedulesArgs) arg;
        final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
        final String tpName = args.getTimeProgram();
        final String dsName = args.getDayScheduleName();
        final String dpName = args.getPointName();

        final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
        final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);

        // error if removeAllTimeSchedules is being called for the unassigned daily schedule
        if (dsName.equals("Unassigned"))
        {
          throw new ServerSideCallException("illegal " + showVarIdentValue("daily schedule", dsName) + ", "
            + showVarIdentValue("time program",tpName));
        }

        final BCBusDailySchedule dailySchedule =
          getDailySchedule(timeProgram, tpName, dsName);
        final BCBusPointDaySchedule dataPoint = (BCBusPointDaySchedule)
          dailySchedule.get(dpName);
        if (dataPoint == null)
        {
          throw new ServerSideCallException("unknown " + showVarIdentValue("data point", dpName) + ", "
            + showVarIdentValue("daily schedule", dsName) + ", "
            + showVarIdentValue("time program",tpName));
        }

        // Removes from the daily schedule every switch point of this point's type and index, each
        // by its escaped identifier, and then empties the point day schedule, so both views of the
        // point stay in step.
        final BCBusSwitchPoint[] switchPoints = dailySchedule.getSwitchPointsByTypeAndIndex(
          dataPoint.getPointType(), dataPoint.getPointIndex());
        if (switchPoints != null)
        {
          for (BCBusSwitchPoint switchPoint: switchPoints)
          {
            dailySchedule.remove(SlotPath.escape(switchPoint.getIdentifier()));
          }
        }
        dataPoint.clear();
        CBusConsts.trace(MSG_PREFIX + " " + shortVarIdentValue("tp", tpName)
          + " " + shortVarIdentValue("ds", dsName)
          + " " + shortVarIdentValue("dp", dpName)
          + " time schedules removed", 1);
        return BBoolean.TRUE;
      }
      logUnexpectedType(MSG_PREFIX, comp);
    }
    catch (Exception ex)
    {
      logException(MSG_PREFIX, comp, arg, ex);
    }
    return BBoolean.FALSE;
  } // end BClServerSideCallHandler.removeAllTimeSchedules()

  /**
   * Add a new time schedules to the data point and the daily schedule.
   *
   * @param comp the BCBusScheduleDeviceExt 
   * @param arg the BClCBusAddTimeScheduleArgs holds the required information of the time schedule.
   * @return true when added successfully, false otherwise.
   */ 
  public BBoolean addTimeSchedule(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.addTimeSchedule";
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt))
      {
        logUnexpectedType(MSG_PREFIX, comp);
        return BBoolean.FALSE;
      }
      final BClCBusAddTimeScheduleArgs args = (BClCBusAddTimeScheduleArgs) arg;
      final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
      final String tpName = args.getTimeProgram();
      final String dsName = args.getDayScheduleName();
      final String dpName = args.getPointName();
      final BTime startTime = args.getStart();
      final BTime endTime = args.getFinish();
      final boolean optimization = args.getOptimization();
      final float value = args.getValue();

      final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
      final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);

      // error if addTimeSchedule is being called for the unassigned daily schedule
      if (dsName.equals("Unassigned"))
      {
        throw new ServerSideCallException("illegal " + showVarIdentValue("daily schedule", dsName) + ", "
          + showVarIdentValue("time program",tpName));
      }

      final BCBusDailySchedule dailySchedule =
        getDailySchedule(timeProgram, tpName, dsName);
      final BCBusPointDaySchedule dataPoint = (BCBusPointDaySchedule)
        dailySchedule.get(dpName);
      if (dataPoint == null)
      {
        throw new ServerSideCallException("unknown " + showVarIdentValue("data point", dpName) + ", "
          + showVarIdentValue("daily schedule", dsName) + ", "
          + showVarIdentValue("time program",tpName));
      }

      // The usable point supplies the unit used below: state texts for digital points, unit text
      // for analog points.
      final BCBusScheduleUsablePoint usablePoint = timeProgram.getUsablePointByTypeAndIndex(dataPoint);
      if (usablePoint == null)
      {
        throw new ServerSideCallException("missing usable point for '" + dpName + "', "
          + showVarIdentValue("daily schedule", dsName) + ", "
          + showVarIdentValue("time program", tpName));
      }

      final BCBusTimeSchedule timeSchedule = new BCBusTimeSchedule();
      timeSchedule.setStart(startTime);
      timeSchedule.setFinish(endTime);
      timeSchedule.setEffectiveValue(new BStatusNumeric(value));
      timeSchedule.setOptimization(optimization);

      // For digital points the value must equal one of the state indexes. Example: three state
      // texts and value 1.0 set digital value 1; a value of 1.5 or 5 sets none.
      if ( CBusUtil.isDigitalPntType(dataPoint.getPointType()))
      {
        final String[] stateTexts = CBusUtil.getStateTexts(usablePoint.getPointUnitDigital());
        for( int m=0; m < stateTexts.length; ++m )
        {
          if( m == value )
          {
            timeSchedule.setDigitalValue(m);
            break;
          }
        }

      }
      else
      {
        timeSchedule.setAnalogText(usablePoint.getPointUnitAnalog());
      }

      timeSchedule.lease();
      // Slot name built from "sp_", the encoded start time and the escaped point type and index,
      // then prefixed with "TS_" and escaped; a second schedule for the same point and start time
      // gets the same name.
      final String identifier = "sp_" + CBusUtil.encodeTimeToString(timeSchedule.getStart()) + "_" +
        CBusUtil.pointTypeToEscapedString(dataPoint.getPointType(), dataPoint.getPointIndex());
      final String tsIdentifier = SlotPath.escape("TS_"+ identifier);
      dataPoint.add(timeSchedule, tsIdentifier);

      // A matching switch point is added to the daily schedule with the same point, times,
      // optimization and value, which removeAllTimeSchedules later finds by point type and index.
      final BCBusSwitchPoint switchPoint = new BCBusSwitchPoint();
      switchPoint.setPointType(dataPoint.getPointType());
      switchPoint.setPointIndex(dataPoint.getPointIndex());
      switchPoint.setTime(timeSchedule.getStart());
      switchPoint.setFinishTime(timeSchedule.getFinish());
      switchPoint.setOptimized(timeSchedule.getOptimization());
      switchPoint.setValue(value);
      dailySchedule.addSwitchPoint(switchPoint);
      CBusConsts.trace(MSG_PREFIX + "   added"
        + " name[" + tsIdentifier + "]"
        + " start[" + timeSchedule.getStart() + "]"
        + " end[" + timeSchedule.getFinish() + "]"
        + " opti[" + timeSchedule.getOptimization() + "]"
        + " val[" + value + "]"
        + " effVal[" + timeSchedule.getEffectiveValue() + "]", 1);
      return BBoolean.TRUE;
    }
    catch (Exception ex)
    {
      logException(MSG_PREFIX, comp, arg, ex);
    }
    return BBoolean.FALSE;
  } // end BClServerSideCallHandler.addTimeSchedule()

  public BBoolean checkReferencesSchedules(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.checkReferencesSchedules";
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt))
      {
        logUnexpectedType(MSG_PREFIX, comp);
        return BBoolean.FALSE;
      }
      final BClCBusCheckReferencesSchedulesArgs args = (BClCBusCheckReferencesSchedulesArgs) arg;
      final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
      final String tpName = args.getTimeProgram();
      final String dsName = args.getDailyScheduleName();

      final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
      final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);
    
      // The answer of the time program's own reference check is passed straight back; any failure
      // counts as FALSE.
      return BBoolean.make(timeProgram.checkReferencesSchedules(dsName));
    }
    catch (Exception ex)
    {
      logException(MSG_PREFIX, comp, arg, ex);
    }
    return BBoolean.FALSE;
  } // end BClServerSideCallHandler.checkReferencesSchedules()

  public BBoolean setUsablePointDefaults(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.setUsablePointDefaults";
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt))
      {
        logUnexpectedType(MSG_PREFIX, comp);
        return BBoolean.FALSE;
      }
      final BClCBusSetUsablePointDefaultsArgs args = (BClCBusSetUsablePointDefaultsArgs) arg;
      final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
      final String tpName = args.getTimeProgram();
      final String ptName = args.getPointName();
      final float occValue = args.getOccValue();
      final float unoccValue = args.getUnoccValue();
      final boolean optimizationValue = args.getOptimizationValue();

      final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
      final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);

      final BVector usablePoints = timeProgram.getUsablePoints();
      // A null point name is treated like an unknown one; usable points are looked up by slot name
      // in the time program's usable point vector.
      final BCBusScheduleUsablePoint usablePoint =
        (ptName == null ? null : (BCBusScheduleUsablePoint) usablePoints.get(ptName));

      if (usablePoint == null)
      {
        CBusConsts.error(MSG_PREFIX + " " + showVarIdentValue("time program", tpName) + ": "
          + "unknown" + " " + showVarIdentValue("usable point", ptName), 1);
        // just show available usable points
        CBusConsts.error(MSG_PREFIX + " Available usable points: ", 1);

        // Before the call fails, every available usable point with its type, index and current
        // defaults is written to the error log to help find the right name.
        final SlotCursor<Property> slotCursor = usablePoints.getProperties();
        while (slotCursor.next(BCBusScheduleUsablePoint.class))
        {
          final BCBusScheduleUsablePoint up = (BCBusScheduleUsablePoint) slotCursor.get();
          CBusConsts.error(MSG_PREFIX
            + "   slot[" + up.getName() + "]"
            + " type[" + up.getPointType() + "]"
            + " index[" + up.getPointIndex() + "]"
            + " pointName[" + up.getPointName() + "]"
            + " defaultOcc[" + up.getDefaultOccupiedValue() + "]"
            + " defaultUnocc[" + up.getDefaultUnoccupiedValue() + "]"
            + " defaultOpti[" + up.getDefaultOptimizationValue() + "]", 1);
        }
        throw new ServerSideCallException("unknown usable point '" + ptName + "' in "
          + showVarIdentValue("time program", tpName));
      }

      // keep the old values for the trace
      final float oldOccValue = usablePoint.getDefaultOccupiedValue();
      final float oldUnoccValue = usablePoint.getDefaultUnoccupiedValue();
      final boolean oldOptiValue = usablePoint.getDefaultOptimizationValue();
      usablePoint.setDefaultUnoccupiedValue(unoccValue);
      usablePoint.setDefaultOptimizationValue(optimizationValue);
      usablePoint.setDefaultOccupiedValue(occValue);
      usablePoint.setDefaultUnoccupiedValue(unoccValue);
      usablePoint.setDefaultOptimizationValue(optimizationValue);
      CBusConsts.trace(MSG_PREFIX + " " + shortVarIdentValue("tp", tpName)
        + " " + shortVarIdentValue("up", ptName)
        + " " + shortVarIdentValue("pt", usablePoint.getPointName())
        + " " + shortVarIdentValue("occ", "" + oldOccValue + "->" + usablePoint.getDefaultOccupiedValue())
        + " " + shortVarIdentValue("unocc", "" + oldUnoccValue + "->" + usablePoint.getDefaultUnoccupiedValue())
        + " " + shortVarIdentValue("opti", "" + oldOptiValue + "->" + usablePoint.getDefaultOptimizationValue()), 1);
      return BBoolean.TRUE;
    }
    catch (Exception exc)
    {
      logException(MSG_PREFIX, comp, arg, exc);
    }
    return BBoolean.FALSE;
  } // end BClServerSideCallHandler.setUsablePointDefaults()

  public BBoolean createDailySchedule(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.createDailySchedule";
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt))
      {
        logUnexpectedType(MSG_PREFIX, comp);
        return BBoolean.FALSE;
      }
      final BClCBusCreateDailyScheduleArgs args = (BClCBusCreateDailyScheduleArgs) arg;
      final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
      final String tpName = args.getTimeProgram();
      final String newDsName = args.getNewName();
      final String switchPointSource = args.getSwitchPointSource();

      final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
      final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);

      final BCBusDailySchedule dailySchedule = new BCBusDailySchedule();
      // An empty source name creates an empty daily schedule; otherwise every switch point of the
      // source is copied into the new schedule before it is added.
      if (switchPointSource.equals(""))
      {
        final BVector dailySchedules = timeProgram.getDailySchedules();
        dailySchedules.add(SlotPath.escape(newDsName), dailySchedule);
      }
      else
      {
        final BVector dailySchedules = timeProgram.getDailySchedules();
        // The source name is used as given while the new name is escaped; an unknown source gives
        // null, the next line throws and nothing is added.
        final BCBusDailySchedule copyFromDailySchedule = (BCBusDailySchedule)
          dailySchedules.get(switchPointSource);

        final BCBusSwitchPoint[] switchPoints = copyFromDailySchedule.getSwitchPoints();
        for (BCBusSwitchPoint switchPoint: switchPoints)
        {
          dailySchedule.addSwitchPoint((BCBusSwitchPoint) switchPoint.newCopy());
        }
        dailySchedules.add(SlotPath.escape(newDsName), dailySchedule);
        CBusConsts.trace(MSG_PREFIX + " " + shortVarIdentValue("tp", tpName)
          + " new " + shortVarIdentValue("ds", newDsName)
          + ", " + shortVarIdentValue("srcSps", switchPointSource), 1);
      }
      // Point day schedules are loaded only after the new daily schedule sits in the time
      // program's vector.
      dailySchedule.loadPointDaySchedules(timeProgram);
      return BBoolean.TRUE;
    }
    catch (Exception exc)
    {
      logException(MSG_PREFIX, comp, arg, exc);
    }
    return BBoolean.FALSE;
  } // end BClServerSideCallHandler.createDailySchedule()

  public BBoolean copySwitchPoints(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.copySwitchPoints";
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt))
      {
        logUnexpectedType(MSG_PREFIX, comp);
        return BBoolean.FALSE;
      }
      final BClCBusCopySwitchPointsArgs args = (BClCBusCopySwitchPointsArgs) arg;
      final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
      final String tpName = args.getTimeProgram();
      final String dsSlotName = SlotPath.escape(args.getDsName());
      final boolean copyToOther = args.getCopyToOther();
      final String dsSlotOther = SlotPath.escape(args.getDsOther());

      final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
      final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);

      final String dsSlotNameSrc, dsSlotNameDst;
      // The flag picks the direction. Example: copyToOther true copies from dsName into dsOther;
      // false copies from dsOther into dsName.
      if (copyToOther)
      {
        dsSlotNameSrc = dsSlotName;
        dsSlotNameDst = dsSlotOther;
      }
      else
      {
        dsSlotNameSrc = dsSlotOther;
        dsSlotNameDst = dsSlotName;
      }

      final BCBusDailySchedule sourceDailySchedule =
        getDailySchedule(timeProgram, tpName, dsSlotNameSrc);
      final BCBusDailySchedule destDailySchedule =
        getDailySchedule(timeProgram, tpName, dsSlotNameDst);

      // Switch points of the destination that share an identifier with the source are replaced;
      // its other switch points stay.
      copySwitchPointsOfDailySchedule(sourceDailySchedule, destDailySchedule);

      return BBoolean.TRUE;
    }
    catch (Exception exc)
    {
      logException(MSG_PREFIX, comp, arg, exc);
    }
    return BBoolean.FALSE;
  } // end BClServerSideCallHandler.copySwitchPoints()

  /**
   * Method to rename the daily schedule.
   *
   * @param comp
   * @param arg
   * @param cx Context
   * @return true when renamed successfully, false otherwise.
   */
  public BBoolean renameDailySchedule(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.renameDailySchedule";
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt))
      {
        logUnexpectedType(MSG_PREFIX, comp);
        return BBoolean.FALSE;
      }
      final BClCBusRenameDailyScheduleArgs args = (BClCBusRenameDailyScheduleArgs) arg;
      final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
      final String tpName = args.getTimeProgram();
      final String dsOldName = args.getDsOldName();
      final String dsNewName = args.getDsNewName();

      final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
      final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);

      // After the rename all point day schedules of the time program are loaded again.
      timeProgram.updateDailyScheduleName(dsOldName, dsNewName);
      timeProgram.loadPointsOfAllDailySchedules();
      return BBoolean.TRUE;
    }
    catch (Exception exc)
    {
      logException(MSG_PREFIX, comp, arg, exc);
    }
    return BBoolean.FALSE;
  } // end BClServerSideCallHandler.renameDailySchedule()

  public BBoolean deleteDailySchedule(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.deleteDailySchedule";
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt))
      {
        logUnexpectedType(MSG_PREFIX, comp);
        return BBoolean.FALSE;
      }
      final BClCBusDeleteDailyScheduleArgs args = (BClCBusDeleteDailyScheduleArgs) arg;
      final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
      final String tpName = args.getTimeProgram();
      final String dsName = args.getDsName();

      final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
      final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);

      final BVector dailySchedules = timeProgram.getDailySchedules();
      // Removes the daily schedule by its escaped name; weekly, yearly and holiday entries that
      // name it are not changed in this method.
      dailySchedules.remove(SlotPath.escape(dsName));
      return BBoolean.TRUE;
    }
    catch (Exception exc)
    {
      logException(MSG_PREFIX, comp, arg, exc);
    }
    return BBoolean.FALSE;
  } // end BClServerSideCallHandler.deleteDailySchedule()

  /**
   * storeDailySchedulesForWeekday
   * @param comp
   * @param arg
   * @param cx Context
   * @return  true when stored successfully, false otherwise.
   */
  public BBoolean storeDailySchedulesForWeekday(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.deleteDailySchedule";
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt))
      {
        logUnexpectedType(MSG_PREFIX, comp);
        return BBoolean.FALSE;
      }
      final BClCBusSetDailySchedulesForWeekdayArgs args =
        (BClCBusSetDailySchedulesForWeekdayArgs) arg;
      final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
      final String tpName = args.getTimeProgram();
      final String dsSlotName = args.getDsName();
      final int indexWeekday = args.getWeekdayIndex();

      final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
      final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);

      String dailyScheduleName = "";
      // The slot name is unescaped for the lookup; when no daily schedule matches, the weekday is
      // given an empty name.
      final BCBusDailySchedule dailyScheduleOfWeek =
        timeProgram.getDailySchedule(BString.make(SlotPath.unescape(dsSlotName)));

      if (dailyScheduleOfWeek != null)
      {
        dailyScheduleName = SlotPath.unescape(dailyScheduleOfWeek.getName());
      }

      BCBusWeeklySchedule weeklySchedule = timeProgram.getWeeklySchedule();
      // indexWeekday is passed to the weekly schedule without a range check here.
      weeklySchedule.setDailyScheduleName(indexWeekday, dailyScheduleName);
      return BBoolean.TRUE;
    }
    catch (Exception exc)
    {
      logException(MSG_PREFIX, comp, arg, exc);
    }
    return BBoolean.FALSE;
  } // end BClServerSideCallHandler.storeDailySchedulesForWeekday()

  public BString getListOfHiddenObjects(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.getListOfHiddenObjects";
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt))
      {
        logUnexpectedType(MSG_PREFIX, comp);
        // return empty json array
        return BString.make(new JSONArray().toString());
      }
      final BClCBusGetListOfHiddenObjectsArgs args = (BClCBusGetListOfHiddenObjectsArgs) arg;
      final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
      final String tpName = args.getTimeProgram();
      final boolean isGlobalOverview = args.getGlobalOverview();

      final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
      final JSONArray jsonObjectsToHide = new JSONArray();

      // In the global overview each time program gives an object such as
      // {"hide":false,"dispName":"Heating"} with its unescaped name; otherwise the usable points
      // of one time program are listed, and only when it has at least one daily schedule.
      if (isGlobalOverview)
      {
        final BCBusTimeProgram timePrograms[] = scheduleDeviceExt.getChildren(BCBusTimeProgram.class);
        for (BCBusTimeProgram timeProgram: timePrograms)
        {
          final JSONObject obj = new JSONObject();
          obj.put("hide", !timeProgram.getIsDisplayed());
          obj.put("dispName", SlotPath.unescape(timeProgram.getName()));
          jsonObjectsToHide.put(obj);
        }
      }
      else
      {
        final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);
        final BCBusDailySchedule[] dailySchedules = timeProgram.fetchDailySchedules();

        if (dailySchedules != null && dailySchedules.length > 0)
        {
          final BVector vectorUsablePoints = timeProgram.getUsablePoints();
          final SlotCursor<Property> slotCursor = vectorUsablePoints.getProperties();
          while (slotCursor.next(BCBusScheduleUsablePoint.class))
          {
            final BCBusScheduleUsablePoint usablePoint = (BCBusScheduleUsablePoint) slotCursor.get();
            final JSONObject obj = new JSONObject();
            obj.put("hide", !usablePoint.getIsDisplayed());
            obj.put("dispName", usablePoint.getPointName());
            jsonObjectsToHide.put(obj);
          }
        }
      }
      // Errors and wrong types both give the text of an empty JSON array, so the browser always
      // receives valid JSON.
      return BString.make(jsonObjectsToHide.toString());
    }
    catch (Exception exc)
    {
      logException(MSG_PREFIX, comp, arg, exc);
      // return empty json array
      return BString.make(new JSONArray().toString());
    }
  } // end BClServerSideCallHandler.getListOfHiddenObjects()

  /**
   * setListOfHiddenObjects
   * @param comp
   * @param arg
   * @param cx
   * @return BBoolean
   * @throws ServerSideCallException
   */
  public BBoolean setListOfHiddenObjects(BComponent comp, BValue arg, Context cx)
     throws ServerSideCallException
   {
     final String MSG_PREFIX = "BClServerSideCallHandler.setListOfHiddenObjects";
     try
     {
       if (!(comp instanceof BCBusScheduleDeviceExt))
       {
         logUnexpectedType(MSG_PREFIX, comp);
         return BBoolean.FALSE;
       }
       final BClCBusSetListOfHiddenObjectsArgs args = (BClCBusSetListOfHiddenObjectsArgs) arg;
       final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
       final String tpName = args.getTimeProgram();
       final boolean isGlobalOverview = args.getGlobalOverview();
       final String jsonString = args.getJsonString();

       final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
       final JSONArray listObjectsToHide = new JSONArray(jsonString);
       
       if (isGlobalOverview)
       {
         // Each display name is escaped back into a time program slot name; an unknown name gives
         // null and throws, which returns FALSE while earlier entries stay applied.
         for (int index = 0; index < listObjectsToHide.length(); index++)
         {
           JSONObject objectToHide = (JSONObject) listObjectsToHide.get(index);
           boolean hide = objectToHide.getBoolean("hide");
           String tpSlotName = SlotPath.escape(objectToHide.getString("dispName"));
           BCBusTimeProgram timeProgram = (BCBusTimeProgram) scheduleDeviceExt.get(tpSlotName);
           timeProgram.setIsDisplayed(!hide);
         }
       }
       else
       {
         // For one time program, usable points are matched by point name instead of slot name.
         setVisibilityOfUsablePoints(scheduleDeviceExt, tpName, listObjectsToHide);
       }
     }
     catch (Exception exc)
     {
       logException(MSG_PREFIX, comp, arg, exc);
       return BBoolean.FALSE;
     }
     return BBoolean.TRUE;
   } // end BClServerSideCallHandler.setListOfHiddenObjects()

  /**
   * saveTimeProgram
   * @param comp
   * @param arg
   * @param cx
   * @return BClCBusWriteTimeProgramsStatusEnum
   * @throws ServerSideCallException
   */
  public BClCBusWriteTimeProgramsStatusEnum saveTimeProgram(BComponent comp, BValue arg, Context cx)
    throws ServerSideCallException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.saveTimeProgram";
    // Declared outside the try block so the catch block can reset the file sequence after a
    // failure.
    BCBusScheduleDeviceExt schedules = null;
    try
    {
      if (!(comp instanceof BCBusScheduleDeviceExt))
      {
        logUnexpectedType(MSG_PREFIX, comp);
        return BClCBusWriteTimeProgramsStatusEnum.Error;
      }
      schedules = (BCBusScheduleDeviceExt) comp;
      final BCBusDevice device = (BCBusDevice) schedules.getParent();
      final BClCBusSaveTimeProgramArgs args = (BClCBusSaveTimeProgramArgs) arg;
      final BInteger handle = getHandleOfWorkingCopyFromString(args.getHandle());
      final String tpName = args.getTimeProgram();
      final boolean checkModified = args.getCheckModified();
      final boolean checkVersionSequence = args.getCheckVersionSequence();

      final BCBusScheduleDeviceExt scheduleDeviceExt = getScheduleDevice(comp, handle);
      final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);

      // check write access on the original time program of BCBusScheduleDeviceExt
      final BValue origTimeProgram = comp.get(tpName);
      // Write access is checked on the original time program in comp; a missing slot or one of
      // another type also ends in Error.
      if (!(origTimeProgram instanceof BCBusTimeProgram) ||
          !isWriteable((BCBusTimeProgram) origTimeProgram))
      {
        CBusConsts.trace(MSG_PREFIX + " cannot write time programs: write access denied", 1);
        return BClCBusWriteTimeProgramsStatusEnum.Error;
      }

      // BFileTypeId.TimeProgram check whether version/sequence has changed
      if (checkVersionSequence &&         
          isTimeProgramModified(comp, null, cx).getBoolean())
      {
        // With the check enabled, a larger version or sequence on the device since the copy was
        // read stops the save with VersionSequenceMismatch, so edits are not written over newer
        // device data.
        CBusConsts.trace(MSG_PREFIX + " cannot write time programs: version/sequence changed", 1);
        return BClCBusWriteTimeProgramsStatusEnum.VersionSequenceMismatch;
      }

      // With checkModified false the time program is always written; with it true, an unchanged
      // copy returns Ok without contacting the device.
      if (!checkModified ||
          timeProgram.getIsModified())
      {
        // The edited time program from the copy is handed to the real extension before the device
        // write job is started.
        schedules.saveTimeProgram(tpName, timeProgram);

        final int timeout = schedules.getScheduleReadWriteTimeout();
        BAbsTime timeout1 = BAbsTime.now().add(BRelTime.makeSeconds(timeout));
        // Waits, polling every 250 ms, for another write job to end; on timeout the file sequence
        // is reset and Timedout returned.
        if (device.isWriteTimeProgramsJobAlive().getBoolean())
        {
          // other write job is running, wait until it is finished
          CBusConsts.trace(MSG_PREFIX + " wait for end of already running write job", 1);
          while (device.isWriteTimeProgramsJobAlive().getBoolean() &&
                 BAbsTime.now().isBefore(timeout1))
            Thread.sleep(SAMPLE_RATE_END_OF_READ_WRITE_TIME_PRGRAMS_MS);
          if (!BAbsTime.now().isBefore(timeout1))
          {
            CBusConsts.trace(MSG_PREFIX + " cannot write time programs: timeout (wait for end of other)", 1);
            schedules.resetFileSequence();
            return BClCBusWriteTimeProgramsStatusEnum.Timedout;
          }
        }
        CBusConsts.trace(MSG_PREFIX + " starting write time programs", 1);
        // A fresh deadline is set for the job started next, so time spent waiting above does not
        // shorten it.
        timeout1 = BAbsTime.now().add(BRelTime.makeSeconds(schedules.getScheduleReadWriteTimeout()));
        device.submitWriteTimeProgramsJob(BString.make(SlotPath.unescape(tpName)));
        // Polls until the write job ends, the device reports fault, fatal fault or down, or the
        // deadline passes.
        while (device.isWriteTimeProgramsJobAlive().getBoolean() &&
               !device.isFault() &&
               !device.isFatalFault() &&
               !device.isDown() &&
               BAbsTime.now().isBefore(timeout1))
          Thread.sleep(SAMPLE_RATE_END_OF_READ_WRITE_TIME_PRGRAMS_MS);

        // Outcomes are tested in order fatal fault, fault, down, timeout and failed job, the first
        // match deciding the status; each resets the file sequence.
        if (device.isFatalFault())
        {
          CBusConsts.trace(MSG_PREFIX + " cannot write time programs, wait for end of writing: fatal fault", 1);
          schedules.resetFileSequence();
          return BClCBusWriteTimeProgramsStatusEnum.DeviceFatalFault;
        }
        if (device.isFault())
        {
          CBusConsts.trace(MSG_PREFIX + " cannot write time programs, wait for end of writing: "
            + showVarIdentValue("status of device", device.getStatus().toString(null)), 1);
          schedules.resetFileSequence();
          return BClCBusWriteTimeProgramsStatusEnum.DeviceFatal;
        }
        if (device.isDown())
        {
          CBusConsts.trace(MSG_PREFIX + " cannot write time programs, wait for end of writing: "
            + showVarIdentValue("status of device", device.getStatus().toString(null)), 1);
          schedules.resetFileSequence();
          return BClCBusWriteTimeProgramsStatusEnum.DeviceDown;
        }
        if (!BAbsTime.now().isBefore(timeout1))
        {
          CBusConsts.trace(MSG_PREFIX + " cannot write time programs: timeout (wait for end of writing)", 1);
          schedules.resetFileSequence();
          return BClCBusWriteTimeProgramsStatusEnum.Timedout;
        }
        if (device.isWriteTimeProgramsJobFailed())
        {
          CBusConsts.trace(MSG_PREFIX + " cannot write time programs: write job failed", 1);
          schedules.resetFileSequence();
          return BClCBusWriteTimeProgramsStatusEnum.Error;
        }
        CBusConsts.trace(MSG_PREFIX + " time programs were written", 1);
        // After a successful write the copy is no longer marked modified.
        timeProgram.setIsModified(false);

        // BFileTypeId.TimeProgram increase sequence
        final long versionCtrl = device.getFileTypeVersion(BFileTypeId.TimeProgram);
        // Records the device sequence plus one for this extension. Example: device sequence 5 is
        // recorded as 6, so isTimeProgramModified stays FALSE until the device reports 7 or a
        // higher version.
        long sequenceCtrl = device.getFileTypeSequence(BFileTypeId.TimeProgram);
        sequenceCtrl++;
        final BLong versionAndSequenceCtrl = BLong.make(
          (versionCtrl << 32) | sequenceCtrl);
        versionAndSequenceInScheduleDeviceExt.put(device.getSchedules(), versionAndSequenceCtrl);
      }

      return BClCBusWriteTimeProgramsStatusEnum.Ok;
    }
    catch (Exception exc)
    {
      // avoid mismatches in file sequences of working copy and device

      if (schedules != null)
      {
        // Reset before the exception is logged, so file sequences of copy and device do not stay
        // mismatched even if logging fails.
        schedules.resetFileSequence();
      }
      logException(MSG_PREFIX, comp, arg, exc);
      if (schedules != null)
      {
        schedules.resetFileSequence();
      }
    }
    return BClCBusWriteTimeProgramsStatusEnum.Error;
  } // end BClServerSideCallHandler.saveTimeProgram()

  // utility methods

  private BCBusScheduleDeviceExt getScheduleDevice(BComponent comp, BInteger handle)
    throws ServerSideCallException
  {
    // Every editing call goes through here: a null handle, an index outside the list or a slot
    // read from another extension throws. Example: three slots and handle 5 give "out of range
    // [0..2]".
    if (handle == null)
    {
      throw new ServerSideCallException("handle (working copy) is null");
    }
    final int index = handle.getInt();
    synchronized (mutexListOfScheduleDeviceExt)
    {
      if (index < 0 ||
          index >= listOfScheduleDeviceExt.size())
      {
        throw new ServerSideCallException("handle (working copy) " + index
          + " out of range [0.." + (listOfScheduleDeviceExt.size() - 1) + "]");
      }
      if (!isWorkingCopyOf(comp, index))
      {
        throw new ServerSideCallException("handle (working copy) " + index
          + " is not a working copy of " + getCompName(comp));
      }
      return listOfScheduleDeviceExt.get(handle.getInt());
    }
  } // end getScheduleDevice()

  // true when the working copy at index was read from comp, or from the parent of the time program comp
  private boolean isWorkingCopyOf(BComponent comp, int index)
  {
    // A time program is mapped to its parent extension, and owners are compared by identity, so a
    // copy is accepted only for the very extension object it was read from.
    final BComplex schedules = (comp instanceof BCBusTimeProgram ? comp.getParent() : comp);
    synchronized (mutexListOfScheduleDeviceExt)
    {
      return index >= 0 && index < ownersOfScheduleDeviceExt.size()
        && ownersOfScheduleDeviceExt.get(index) == schedules;
    }
  } // end isWorkingCopyOf()

  private BCBusTimeProgram getTimeProgramByName(BCBusScheduleDeviceExt scheduleDeviceExt, String tpName)
    throws ServerSideCallException
  {
    // tpName is a slot name of the copy; an unknown name throws, while a slot of another type
    // fails with a ClassCastException.
    final BCBusTimeProgram timeProgram = (BCBusTimeProgram) scheduleDeviceExt.get(tpName);
    if (timeProgram == null)
    {
      throw new ServerSideCallException("unknown " + showVarIdentValue("time program", tpName));
    }
    return timeProgram;
  } // end getTimeProgramByName()

  private BCBusDailySchedule getDailySchedule(BCBusTimeProgram timeProgram, String tpName,
    String dsSlotName)
    throws ServerSideCallException
  {
    // Looks up by slot name and turns a missing daily schedule into an exception naming both daily
    // schedule and time program.
    final BCBusDailySchedule dailySchedule = timeProgram.getDailyScheduleFromSlotName(dsSlotName);
    if (dailySchedule == null)
    {
      throw new ServerSideCallException("unknown " + showVarIdentValue("daily schedule", dsSlotName) + ", "
        + showVarIdentValue("time program",tpName));
    }
    return dailySchedule;
  } // end getDailySchedule()

  private BClCBusGetPointDaySchedulesResultEntry createGetPointDaySchedulesResultEntry(
    int index, BCBusTimeProgram timeProgram, BCBusPointDaySchedule pointDaySchedule)
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.createGetPointDaySchedulesResultEntry";
    final String usablePointName;
    final String dataPointName;
    final String dsName;
    // No null check is made here; the usable point's name is read unconditionally below.
    final BCBusScheduleUsablePoint usablePoint =
      timeProgram.getUsablePointByTypeAndIndex(pointDaySchedule);
    // A point day schedule without a parent was created on the fly for "Unassigned"; its name is
    // built from "DP_" and the usable point's identifier and escaped.
    final BComplex daySchedule = (BComplex) pointDaySchedule.getParent();
    if (daySchedule == null)
    {
      dsName = "Unassigned";
      dataPointName = SlotPath.escape("DP_" +
        usablePoint.getIdentifier());
    }
    else
    {
      dsName = daySchedule.getName();
      dataPointName = pointDaySchedule.getName();
    }
    usablePointName = usablePoint.getPointName();
    final String escapedPointType = CBusUtil.pointTypeToEscapedString(pointDaySchedule.getPointType(),
      pointDaySchedule.getPointIndex());
    CBusConsts.trace(MSG_PREFIX + "   pt[" + index + "]"
         + " name[" + dataPointName + "]"
         + " ds[" + dsName + "]"
         + " up[" + usablePointName + "]"
         + " pointType[" + escapedPointType + "]", 1);

    final BClCBusGetPointDaySchedulesResultEntry resultEntry =
      new BClCBusGetPointDaySchedulesResultEntry();
    resultEntry.setDayScheduleName(dsName);
    resultEntry.setDataPointName(dataPointName);
    resultEntry.setDataPointType(pointDaySchedule.getPointType());
    resultEntry.setDataPointIndex(pointDaySchedule.getPointIndex());
    resultEntry.setUsablePointName(usablePointName);
    resultEntry.setEscapedPointType(escapedPointType);
    return resultEntry;
  } // end createGetPointDaySchedulesResultEntry()

  private void copySwitchPointsOfDailySchedule(BCBusDailySchedule sourceDailySchedule,
    BCBusDailySchedule destDailySchedule)
  {
    final BCBusSwitchPoint[] switchPoints = sourceDailySchedule.getSwitchPoints();
    if (switchPoints != null)
    {
      for (BCBusSwitchPoint switchPoint: switchPoints)
      {
        final String dsSwitchPointIdentifier = SlotPath.escape(switchPoint.getIdentifier());
        // A destination switch point with the same escaped identifier is removed first, so the
        // copied one takes its place instead of clashing with it.
        if (destDailySchedule.get(dsSwitchPointIdentifier) != null)
        {
          // switch point already exists: remove original switch point
          destDailySchedule.remove(dsSwitchPointIdentifier);
        }
        destDailySchedule.addSwitchPoint((BCBusSwitchPoint) switchPoint.newCopy());
      }
    }
  } // end copySwitchPointsOfDailySchedule()

  private void logUnexpectedType(String msgPrefix, BComponent comp)
  {
    // The component's name and type go to the error log; callers then return their own empty or
    // false result.
    CBusConsts.error(msgPrefix + " '" + comp.getName() + "': "
      + "unexpected type '" + comp.getType() + "'", 1);
  }

  private void logException(String msgPrefix, BComponent comp, BValue arg, Exception exc)
  {
    CBusConsts.error(msgPrefix + " "
      + "comp '" + comp.getName() + "', arg '" + arg + "' "
      + "exception: " + exc, 1);
    // Only the top stack frame is logged next to the exception text.
    final StackTraceElement trace[] = exc.getStackTrace();
    CBusConsts.error(msgPrefix + "     at " + trace[0], 1);
  }

  private String showVarIdentValue(String ident, String value)
  {
    // Example: ("time program", "A") gives "time program 'A'".
    return ident + " '" + value + "'";
  }

  private String shortVarIdentValue(String ident, String value)
  {
    // Example: ("tp", "A") gives "tp[A]".
    return ident + "[" + value + "]";
  }

  private BCBusPointDaySchedule getPointDayScheduleOfDailySchedule(
    String dpName, BCBusScheduleDeviceExt scheduleDeviceExt, BCBusTimeProgram timeProgram,
    BCBusDailySchedule dailySchedule, BDate date, boolean isOverviewTab)
    throws ServerSideCallException
  {
    final String tpName = timeProgram.getName();
    final String dsName = dailySchedule.getName();

    // data point is assigned to daily schedule
    final BCBusPointDaySchedule dataPoint = (BCBusPointDaySchedule)
      dailySchedule.get(dpName);

    if (dataPoint == null)
    {
      throw new ServerSideCallException("unknown data point '" + dpName + "', "
        + showVarIdentValue("daily schedule", dsName) + ", "
        + showVarIdentValue("time program",tpName));
    }

    // usable point of the data point's type and index
    final BCBusScheduleUsablePoint usablePoint =
      timeProgram.getUsablePointByTypeAndIndex(dataPoint);
    if (usablePoint == null)
    {
      throw new ServerSideCallException("missing usable point for '" + dpName + "', "
        + showVarIdentValue("daily schedule", dsName) + ", "
        + showVarIdentValue("time program", tpName));
    }

    // create/ensure point day schedule and its time schedules
    dailySchedule.loadPointDaySchedule(timeProgram, usablePoint);

    // The date becomes the start of that day, and the search matches both the data point name and
    // its daily schedule, since the same point name can appear in several daily schedules.
    final BAbsTime absTime = BAbsTime.make(date.getYear(), date.getMonth(), date.getDay());
    final List<BCBusPointDaySchedule> pointDaySchedules =
      timeProgram.getPointDaySchedules(scheduleDeviceExt, absTime, isOverviewTab);
    for (BCBusPointDaySchedule pds: pointDaySchedules)
    {
      final BCBusDailySchedule pdsDaySchedule =
        (BCBusDailySchedule) pds.getDailySchedule();
      if (pds.getName().equals(dpName) &&
          dailySchedule.equals(pdsDaySchedule))
      {
        return pds;
      }
    }
    // Reached when the point is in the daily schedule but not in the list produced for the date.
    throw new ServerSideCallException("unknown data point '" + dpName + "' after "
      + "loadPointDaySchedule, "
      + showVarIdentValue("daily schedule", dsName) + ", "
      + showVarIdentValue("time program",tpName));

  }// end getPointDayScheduleOfDailySchedule();

  private boolean checkTodayOverride(BCBusTodayOverrideScheduleEntry[] overrideScheduleEntries,
    BCBusPointType pointType, int pointIndex, BDate date)
  {
    if (overrideScheduleEntries == null)
    {
      return false;
    }
    for (BCBusTodayOverrideScheduleEntry overrideScheduleEntry: overrideScheduleEntries)
    {
      // An entry counts only for the same point type and index.
      if (pointType != overrideScheduleEntry.getPointType())
      {
        // override point is assigned to a different point type
        continue;
      }
      if (pointIndex != overrideScheduleEntry.getPointIndex())
      {
        // override point is assigned to a different point index
        continue;
      }
      final BTime overrideStartTime = overrideScheduleEntry.getStartTime();
      // Overrides must end strictly later than two minutes after their start. Example: start 10:00
      // and end 10:02 is ignored; end 10:03 counts.
      if (!overrideScheduleEntry.getEndTime().isAfter(overrideStartTime.add(BRelTime.makeMinutes(2))))
      {
        // ignore today overrides lasting two minutes or less
        continue;
      }
      // The date matches when year and day of year equal the override's active start date; time of
      // day plays no part.
      if (date.getYear() == overrideScheduleEntry.getActiveStartDate().getYear() &&
          date.getDayOfYear() == overrideScheduleEntry.getActiveStartDate().getDayOfYear())
      {
        return true;
      }
    }
    return false;
  } // end checkTodayOverride()

  private float getPointValueAtTimeSchedule(BCBusPointDaySchedule pointDaySchedule,
    BCBusTimeSchedule timeSchedule, String tpName, String dsName, String dpName)
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.getPointValueAtTimeSchedule";
    // digital point types use the digital value of the time schedule
    final float value;
    if (CBusUtil.isDigitalPntType(pointDaySchedule.getPointType()))
    {
      // Digital points return their stored state index as a float.
      value = timeSchedule.getDigitalValue();
    }
    else
    {
      timeSchedule.lease();
      // Analog effective values are read as status strings and parsed; a null value or null status
      // gives 0 with an error line, and unparsable text throws, which makes getTimeSchedules
      // return the empty list.
      final BStatusString effectiveValue =
        (BStatusString) timeSchedule.getEffectiveValue();
      if (effectiveValue == null)
      {
        CBusConsts.error(MSG_PREFIX + " " + showVarIdentValue("time program", tpName) + ", "
          + showVarIdentValue("daily schedule", dsName) + ", "
          + showVarIdentValue("data point", dpName) + ": "
          + "effective value is null", 1);
        value = 0;
      }
      else
      if (effectiveValue.getStatus().isNull())
      {
        CBusConsts.error(MSG_PREFIX + " " + showVarIdentValue("time program", tpName) + ", "
          + showVarIdentValue("daily schedule", dsName) + ", "
          + showVarIdentValue("data point", dpName) + ": "
          + "status of effective value is null", 1);
        value = 0;
      }
      else
      {
        value = Float.parseFloat(effectiveValue.getValue());
      }
    }
    return value;
  } // end getPointValueAtTimeSchedule()

  private void loadPointsOfAllDailySchedules(BCBusScheduleDeviceExt scheduleDeviceExt, BCBusTimeProgram currentTP)
  {
    // load all daily schedules, used from global overview and from table overview
    final BCBusTimeProgram timePrograms[] = scheduleDeviceExt.getChildren(BCBusTimeProgram.class);
    // Without a selected time program every time program of the copy is loaded; otherwise only the
    // one with the selected name gets its slots and points loaded, which works because the copy
    // keeps the original's slot names.
    if (currentTP == null)
    {
      // global overview: all time programs are displayed
      for (BCBusTimeProgram timeProgram: timePrograms)
      {
        timeProgram.lease(1);
        timeProgram.loadPointsOfAllDailySchedules();
      }
    }
    else
    {
      // table overview: only a time program is displayed
      final String tpName = currentTP.getName();
      for (BCBusTimeProgram timeProgram: timePrograms)
      {
        if (timeProgram.getName().equals(tpName))
        {
          // shortly load this time program to load point day schedule and time schedule(s)
          timeProgram.loadSlots();
          timeProgram.lease(1);
          timeProgram.loadPointsOfAllDailySchedules();
        }
        else
        {
          // shortly load other time program(s)
          timeProgram.lease(1);
        }
      }
    }
  } // end loadPointsOfAllDailySchedules()

  private String getCompName(BComponent comp)
  {
    // "nil" stands in for a null component in trace lines.
    return (comp == null ? "nil" : comp.getName());
  }

  /**
   * Submits the read time programs job of the device and waits until it has finished,
   * the device is in fault or down, or the timeout has expired.
   */
  private BClCBusReadTimeProgramsStatusEnum readTimeProgramsJob(
    final BCBusDevice device, final boolean isRefresh, final int timeoutSecs)
    throws InterruptedException
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.readTimeProgramsJob";

    // The deadline is counted from now, and nanoTicks measures how long the job took for the
    // trace.
    final BAbsTime timeout = BAbsTime.now().add(BRelTime.makeSeconds(timeoutSecs));
    final long startNanos = Clock.nanoTicks();
    device.submitReadTimeProgramsJob(BBoolean.make(isRefresh));

    // Polls every 250 ms until the read job ends, the device reports fault, fatal fault or down,
    // or the deadline passes.
    while (device.isReadTimeProgramsJobAlive().getBoolean() &&
           !device.isFault() &&
           !device.isFatalFault() &&
           !device.isDown() &&
           BAbsTime.now().isBefore(timeout))
      Thread.sleep(SAMPLE_RATE_END_OF_READ_WRITE_TIME_PRGRAMS_MS);

    final long diffNanos = Clock.nanoTicks() - startNanos; 
    CBusConsts.trace(MSG_PREFIX + " time programs read [" + nanosAsMillisToString(diffNanos) + "]"
      + " " + shortVarIdentValue("refresh", (isRefresh ? "true" : "false")) + "]", 1);

    // The checks run in order fatal fault, fault, down, timeout and incomplete file loading; only
    // when none applies is Ok returned.
    if (device.isFatalFault())
    {
      CBusConsts.trace(MSG_PREFIX + " cannot read time programs: "
        + showVarIdentValue("status of device", device.getStatus().toString(null)), 1);
      return BClCBusReadTimeProgramsStatusEnum.DeviceFatalFault;
    }
    if (device.isFault())
    {
      CBusConsts.trace(MSG_PREFIX + " cannot read time programs: "
        + showVarIdentValue("status of device", device.getStatus().toString(null)), 1);
      return BClCBusReadTimeProgramsStatusEnum.DeviceFatal;
    }
    if (device.isDown())
    {
      CBusConsts.trace(MSG_PREFIX + " cannot read time programs: "
        + showVarIdentValue("status of device", device.getStatus().toString(null)), 1);
      return BClCBusReadTimeProgramsStatusEnum.DeviceDown;
    }
    if (!BAbsTime.now().isBefore(timeout))
    {
      CBusConsts.trace(MSG_PREFIX + " read time programs timedout", 1);
      return BClCBusReadTimeProgramsStatusEnum.Timedout;
    }

    final BCBusTextFileStatus fileLoading = device.getFileLoading();
    if (fileLoading != BCBusTextFileStatus.completed)
    {
      CBusConsts.trace(MSG_PREFIX + " read time programs not completed: " + fileLoading, 1);
      return BClCBusReadTimeProgramsStatusEnum.NotCompleted;
    }

    return BClCBusReadTimeProgramsStatusEnum.Ok;
  } // end readTimeProgramsJob()

  private String nanosAsMillisToString(final long nanos)
  {
    // Converts nanoseconds to milliseconds with one decimal, padded on the left to five
    // characters. Example: 1234567 ns gives "1.2" padded to five, then "ms".
    return TextUtil.padLeft(fmtOneFrac.format(nanos / 1e6), 5) + "ms";
  }

  private BInteger getHandleOfWorkingCopy(BValue arg)
    throws ServerSideCallException
  {
    // A null arg means no handle; any value that is not a BString throws.
    if (arg == null)
    {
      return null;
    }
    if (!(arg instanceof BString))
    {
      throw new ServerSideCallException("handle (working copy) " + 
        showVarIdentValue("arg", arg.toString()) + "': "
        + showVarIdentValue("unexpected type", arg.getType().toString()));
    }
    return getHandleOfWorkingCopyFromString(((BString) arg).getString());
  } // end getHandleOfWorkingCopy()

  private BInteger getHandleOfWorkingCopyFromString(String arg)
  {
    // Empty text or text without the "WorkCopyHandle" prefix gives null; otherwise the rest is
    // parsed as the index, so "WorkCopyHandle7" gives 7.
    if (arg == null ||
        arg.equals(""))
    {
      return null;
    }
    else
    if (!arg.startsWith(PREFIX_HANDLE_WORKING_COPY))
    {
      return null;
    }
    return BInteger.make(arg.substring(PREFIX_HANDLE_WORKING_COPY.length()));
  } // end getHandleOfWorkingCopyFromString()

  private String getStringHandleOfWorkingCopy(BInteger handle)
  {
    // Inverse of the parser above; a null handle gives the empty string sent back to the client.
    return (handle != null ? 
      PREFIX_HANDLE_WORKING_COPY + Integer.toString(handle.getInt()) : "");
  } // end getStringHandleOfWorkingCopy()

  private void removeWorkingCopy(String msgPrefix, int handle)
  {
    synchronized (mutexListOfScheduleDeviceExt)
    {
      // The slot is emptied first, then trailing empty slots are removed from both lists together.
      // Example: [A, empty, C] with C freed becomes [A, empty, empty] and then [A], while A keeps
      // handle 0.
      listOfScheduleDeviceExt.set(handle, null);
      ownersOfScheduleDeviceExt.set(handle, null);
      // remove trailing entries which are null so that the list shrinks
      for (int index = listOfScheduleDeviceExt.size() - 1;
           index >= 0;
           index--)
      {
        if (listOfScheduleDeviceExt.get(index) != null)
          {
            break;
          }
        listOfScheduleDeviceExt.remove(index);
        ownersOfScheduleDeviceExt.remove(index);
      }
      CBusConsts.trace(msgPrefix + " listOfScheduleDeviceExt "
        + shortVarIdentValue("handle", Integer.toString(handle)) + " "
        + shortVarIdentValue("size", "" + Integer.toString(listOfScheduleDeviceExt.size())), 1);
    }
  } // end removeWorkingCopy()

  private void setVisibilityOfUsablePoints(BCBusScheduleDeviceExt scheduleDeviceExt, String tpName,
    JSONArray listObjectsToHide)
    throws ServerSideCallException
  {
    final BCBusTimeProgram timeProgram = getTimeProgramByName(scheduleDeviceExt, tpName);
    final BCBusDailySchedule[] dailySchedules = timeProgram.fetchDailySchedules();

    // Only when the time program has at least one daily schedule; each JSON entry is matched by
    // point name against every usable point, all matches are set and entries that match none are
    // ignored.
    if (dailySchedules != null && dailySchedules.length > 0)
    {
      final BVector vectorUsablePoints = timeProgram.getUsablePoints();
      for (int index = 0; index < listObjectsToHide.length(); index++)
      {
        final JSONObject objectToHide = (JSONObject) listObjectsToHide.get(index);
        final boolean hide = objectToHide.getBoolean("hide");
        final String ptName = objectToHide.getString("dispName");
        final SlotCursor<Property> slotCursor = vectorUsablePoints.getProperties();
        while (slotCursor.next(BCBusScheduleUsablePoint.class))
        {
          final BCBusScheduleUsablePoint usablePoint =
            (BCBusScheduleUsablePoint) slotCursor.get();
          if (ptName.equals(usablePoint.getPointName()))
          {
            usablePoint.setIsDisplayed(!hide);
          }
        }
      }
    }
  } // end setVisibilityOfUsablePoints()

  private Boolean isReadable(BComponent comp)
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.isReadable";
    // Only extensions and time programs are checked; any other type is logged and denied.
    if (!(comp instanceof BCBusScheduleDeviceExt) &&
        !(comp instanceof BCBusTimeProgram))
    {
      logUnexpectedType(MSG_PREFIX, comp);
      return false;
    }
    // A component without a parent is denied, since its operator flag is read through the parent.
    final BComponent parent = (BComponent) comp.getParent();
    if (parent == null)
    {
      CBusConsts.trace(MSG_PREFIX + " read access denied: no parent", 1);
      return false;
    }

    // begin permission check //////////////////////////////////////////////////////////////////////

    final BUser user = BUser.getCurrentAuthenticatedUser();
    // With no authenticated user on the current thread, read access is denied.
    if (user == null)
    {
      CBusConsts.trace(MSG_PREFIX + " read access denied: no user", 1);
      return false;
    }
    CBusConsts.trace(MSG_PREFIX + " "
      + shortVarIdentValue("user", user.toString())
      + " " + shortVarIdentValue("comp", getCompName(comp))
      + " " + shortVarIdentValue("parent", getCompName(parent))
      + " " + shortVarIdentValue("isOper", Boolean.toString(Flags.isOperator(parent, comp.getPropertyInParent())))
      + " " + shortVarIdentValue("permissions", user.getPermissionsFor(parent).toString()), 1);

    // check operator or admin read permission depending on the operator flag of the slot
    try
    {
      // The operator flag of the component's slot in its parent decides whether operator or admin
      // read permission is required; a failed check throws and is turned into a denial.
      if (Flags.isOperator(parent, comp.getPropertyInParent()))
      {
        user.check(comp, BPermissions.operatorRead);
      }
      else
      {
        user.check(comp, BPermissions.adminRead);
      }
    }
    catch (Exception ex)
    {
      CBusConsts.trace(MSG_PREFIX + " read access denied: check throws ex: " + ex, 1);
      return false;
    }

    // end permission check ////////////////////////////////////////////////////////////////////////
    CBusConsts.trace(MSG_PREFIX + " read access granted", 1);
    return true;
  } // end BClServerSideCallHandler.isReadable()

  private Boolean isWriteable(BComponent comp)
  {
    final String MSG_PREFIX = "BClServerSideCallHandler.isWriteable";
    if (!(comp instanceof BCBusScheduleDeviceExt) &&
        !(comp instanceof BCBusTimeProgram))
    {
      logUnexpectedType(MSG_PREFIX, comp);
      return false;
    }
    // Same checks as isReadable, with operator or admin write permission instead of read.
    final BComponent parent = (BComponent) comp.getParent();
    if (parent == null)
    {
      CBusConsts.trace(MSG_PREFIX + " write access denied: no parent", 1);
      return false;
    }

    // begin permission check //////////////////////////////////////////////////////////////////////

    final BUser user = BUser.getCurrentAuthenticatedUser();
    if (user == null)
    {
      CBusConsts.trace(MSG_PREFIX + " write access denied: no user", 1);
      return false;
    }
    CBusConsts.trace(MSG_PREFIX + " "
      + shortVarIdentValue("user", user.toString()) + " "
      + shortVarIdentValue("comp", getCompName(comp)) + " "
      + shortVarIdentValue("parent", getCompName(parent)) + " "
      + shortVarIdentValue("isOper", Boolean.toString(Flags.isOperator(parent, comp.getPropertyInParent()))) + " "
      + shortVarIdentValue("permissions", user.getPermissionsFor(parent).toString()), 1);

    // check operator or admin write permission depending on the operator flag of the slot
    try
    {
      // The operator flag of the slot picks operatorWrite or adminWrite; a throwing check means no
      // write access.
      if (Flags.isOperator(parent, comp.getPropertyInParent()))
      {
        user.check(comp, BPermissions.operatorWrite);
      }
      else
      {
        user.check(comp, BPermissions.adminWrite);
      }
    }
    catch (Exception ex)
    {
      CBusConsts.trace(MSG_PREFIX + " write access denied: check throws ex: " + ex, 1);
      return false;
    }

    // end permission check ////////////////////////////////////////////////////////////////////////
    CBusConsts.trace(MSG_PREFIX + " write access granted", 1);
    return true;
  } // end BClServerSideCallHandler.isWriteable()

  //////////////////////////////////////////////////////////////////////////////////////////////////
  // for readTimeProgram()

  // working copies of the CBusScheduleDeviceExt object, the handle is the index in the list
  private static ArrayList<BCBusScheduleDeviceExt> listOfScheduleDeviceExt =
    new ArrayList<BCBusScheduleDeviceExt>();
  // the schedule extension each working copy was read from, at the same index
  private static ArrayList<BCBusScheduleDeviceExt> ownersOfScheduleDeviceExt =
    new ArrayList<BCBusScheduleDeviceExt>();

  // Guards the copy list and the owner list, so an index always names the same slot in both while
  // it is used.
  private static final Object mutexListOfScheduleDeviceExt = new Object();

  // Shared empty result of getTimeSchedules, returned for each case without time schedules.
  private static final BVector EMPTY_TIME_SCHEDULE_LIST = new BVector();

  // Prefix of the result slot names in the three point day schedule list calls.
  private static final String SLOT_NAME_PREFIX = "pointDS_";
  private static final String PREFIX_UNKNOWN = "unknown";
  private static final String IDENT_TIME_PROGRAM = "time program";
  private static final String IDENT_DAILY_SCHEDULE = "daily schedule";
  private static final String IDENT_DATA_POINT = "data point";
  private static final String IDENT_POINT_COUNT = "ptCount";
  private static final String IDENT_HANDLE = "handle";
  private static final String KEY_HIDE = "hide";
  private static final String KEY_NAME = "dispName";

  // Prefix of every handle string; only text starting with it is parsed as a handle.
  private static final String PREFIX_HANDLE_WORKING_COPY = "WorkCopyHandle";

  // Packed version and sequence per schedule extension object, written by readTimeProgram and
  // saveTimeProgram and read by isTimeProgramModified.
  private static HashMap<BCBusScheduleDeviceExt, BLong> versionAndSequenceInScheduleDeviceExt =
    new HashMap<BCBusScheduleDeviceExt, BLong>();
  // Poll interval in milliseconds for every wait on a read or write job.
  private static final int SAMPLE_RATE_END_OF_READ_WRITE_TIME_PRGRAMS_MS = 250;

  private static DecimalFormat fmtOneFrac = null;
  // Fixed '.' and ',' symbols so durations look the same whatever the default locale; "##0.0"
  // keeps one decimal, so 1234.56 gives "1234.6".
  static
  {
    DecimalFormatSymbols alteredSymbols = new DecimalFormatSymbols();
    alteredSymbols.setDecimalSeparator('.');
    alteredSymbols.setGroupingSeparator(',');
    fmtOneFrac = new DecimalFormat("##0.0", alteredSymbols);
  }

}
