/*
 * Manages one controller's alarms and time programs. Incoming driver alarms go through addAlarm,
 * which builds facet data with getAlarmDataMap and picks an alarm source: system, critical or
 * non-critical support, a point's proxy extension, or a virtual source keyed by the facets. Each
 * alarm is then raised as offnormal, alert or return to normal. During alarm history upload,
 * timestamps collected by fill_alarmSet suppress alarms already stored. Time program reads and
 * writes run as jobs, one of each kind at a time. Reads are gated on the device state and on the
 * version and sequence read from the APPTT table.
 */
package com.honeywell.cbus.device;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BCBusDeviceCommunicationStatus;
import com.honeywell.cbus.enums.BCBusTextFileStatus;
import com.honeywell.cbus.job.BCBusReadTimeProgramsJob;
import com.honeywell.cbus.job.BCBusWriteTimeProgramsJob;
import com.honeywell.cbus.point.BCBusBooleanWritable;
import com.honeywell.cbus.point.BCBusEnumWritable;
import com.honeywell.cbus.point.BCBusNumericWritable;
import com.honeywell.cbus.point.BCBusProxyExt;
import com.honeywell.cbus.protocol.OEMString;
import com.honeywell.cbus.protocol.alarms.CBusAlarmSupport;
import com.honeywell.cbus.protocol.alarms.IDriverAlarmInfo;
import com.honeywell.cbus.protocol.commands.APPTTEntry;
import com.honeywell.cbus.protocol.commands.CbusAttribute;
import com.honeywell.cbus.protocol.commands.CmdDpPointAttributesWrite;
import com.honeywell.cbus.protocol.commands.CmdReadAPPTT;
import com.honeywell.cbus.protocol.commands.CmdReadControllerInfo;
import com.honeywell.cbus.protocol.commands.ICommand;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;
import com.honeywell.cbus.protocol.listeners.IPointRefreshListener;
import com.honeywell.cbus.schedule.BCBusTimeProgram;
import com.honeywell.cbus.util.CBusUtil;
import com.honeywell.cbus.util.PointHelper;
import com.tridium.ndriver.BNDevice;
import com.tridium.ndriver.poll.BINPollable;
import com.tridium.ndriver.util.SfUtil;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.baja.alarm.AlarmDbConnection;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Cursor;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;

public class BCBusDevice
    extends BNDevice
    implements ICommandEventListener, IPointRefreshListener, BINPollable
{
  /**
   * Read-only name slot with default "CBusDevice"; getControllerName supplies the value put into
   * alarm facets and matched by fill_alarmSet.
   */
  public static final Property controllerName = newProperty(1, "CBusDevice", SfUtil.incl("ed.ro"));

  // //////////////////////////////////////////////////
  // Objects
  // //////////////////////////////////////////////////

  CmdReadAPPTT _apptt = null;
  /**
   * Last controller info read; while null, getCodepage falls back to 437 and
   * isSupportsTpDayScheduleRW reports false.
   */
  CmdReadControllerInfo _controllerInfo = null;
  /**
   * Read right after sendLogin(true) in readTimePrograms to decide whether the file load may
   * proceed.
   */
  boolean _isLoggedIn;
  /**
   * Lock guarding reads of _apptt, so a version lookup sees a consistent table.
   */
  Object _waitAPPTT = new Object();

  /**
   * Looked up lazily from Sys on first use by addAlarm or fill_alarmSet, then reused.
   */
  private BAlarmService _alarmService = null;

  /**
   * Each job field has its own lock, so a read job and a write job can be submitted independently.
   */
  Object _waitReadTimeProgramsJob = new Object();
  BCBusReadTimeProgramsJob _readTimeProgramsJob;
  Object _waitWriteTimeProgramsJob = new Object();
  BCBusWriteTimeProgramsJob _writeTimeProgramsJob;

  // timestamps of this controller's alarms already in the alarm database
  private HashSet _existingAlarmTimestamps = new HashSet();

  // //////////////////////////////////////////////////
  // Alarms
  // //////////////////////////////////////////////////
  public void addAlarm(IDriverAlarmInfo alarm, boolean alarmHistoryUpload)
  {
    try
    {
      // Dedupe applies only during history upload; live alarms are always processed even if their
      // timestamp was seen before.
      if (alarmHistoryUpload && isAlarmExists(alarm))
      {
        return;
      }

      // The service must be resolved before the point-alarm branches call _alarmService.routeAlarm
      // directly.
      if (_alarmService == null)
      {
        _alarmService = (BAlarmService) Sys.getService(BAlarmService.TYPE);
      }

      BAbsTime now = BAbsTime.make();
      // Facets are built once and shared by every branch; system branches may extend them with a
      // toNormalAlarmOrdinal entry.
      Map alarmDataMap = getAlarmDataMap(alarm);
      BFacets alarmDataFacets = BFacets.make(alarmDataMap);

      if (alarm.isSystemAlarm())
      {
        CBusAlarmSupport alarmSupport;

        // Is it "return to Normal " alarm record
        if (isToNormalAlarm(alarm))
        {
          // A return record stores its own ordinal, so for example ordinal 75 carries
          // toNormalAlarmOrdinal 75.
          int toNormalAlarmOrdinal = alarm.getCondition().getOrdinal();
          alarmDataFacets =
              BFacets.make(
                  alarmDataFacets,
                  BFacets.make("toNormalAlarmOrdinal",
                      new Integer(toNormalAlarmOrdinal).toString()));
          alarmSupport =
              this.getVirutalAlarmSource(alarmDataFacets, getSysAlarms()
                  .getAlarmClass());
        }
        else
        {
          // The offnormal side stores its partner's ordinal, e.g. condition 1 maps to 75. Both
          // records then pass toNormalAlarmOrdinal 75 to getVirutalAlarmSource.
          int toNormalAlarmOrdinal =
              getCorrespondingToNormalAlarmOrdinal(alarm);
          if (toNormalAlarmOrdinal > -1)
          {
            alarmDataFacets =
                BFacets.make(
                    alarmDataFacets,
                    BFacets.make("toNormalAlarmOrdinal",
                        new Integer(toNormalAlarmOrdinal).toString()));
            alarmSupport =
                this.getVirutalAlarmSource(alarmDataFacets, getSysAlarms()
                    .getAlarmClass());
          }
          else
          {
            // Conditions with no partner, like an ordinal not in the table, use the shared system
            // alarm support and are raised below as alerts.
            alarmSupport = getSysAlarms().getAlarmSupport();
          }
        }

        // A return alarm only calls toNormal and creates no record; the alarm's own timestamp is
        // passed as the normal time.
        if (isToNormalAlarm(alarm))
        {
          alarmSupport.toNormal(alarmDataFacets, alarm.getTimeStamp(),
              CBusUtil.programmaticContext);
        }
        else
        {
          BAlarmRecord alarmRec;
          // Only conditions with a known return partner become offnormal records; all others are
          // alerts that never expect a return.
          if (canAlarmGoToNormal(alarm))
          {
            alarmRec = alarmSupport.newOffnormalAlarm(alarmDataFacets, false);
          }
          else
          {
            alarmRec = alarmSupport.newAlert(alarmDataFacets, false);
          }
          // The source name is overwritten with the controller name. Timestamp is the controller's
          // alarm time, while last update and last received time use the local receive time.
          alarmRec.addAlarmFacet("sourceName",
              BString.make(getControllerName()));
          alarmRec.setTimestamp(alarm.getTimeStamp());
          getSysAlarms().setLastReceivedTime(now);
          // last update is the time the alarm was received
          alarmRec.setLastUpdate(now);
          getSysAlarms().routeAlarm(alarmRec);
        }
      }
      else
      {
        // Non-system alarms: a point alarm prefers the alarm support of the matching proxy
        // extension in the station.
        BCBusProxyExt ptProxyExt = null;
        CBusAlarmSupport alarmSupport = null;
        boolean isPointAlarm = false;

        if (alarm.getPointAddress() != null)
        {
          isPointAlarm = true;
          ptProxyExt =
              getPointProxyExt(alarm.getPointAddress().getPointIndex(), alarm
                  .getPointAddress().getPointType());
          if (ptProxyExt != null)
          {
            alarmSupport = ptProxyExt.getAlarmSupport();
            // The proxy's alarm class is reset on every alarm, so a point reporting a critical and
            // later a non-critical alarm switches class each time.
            if (alarm.isCriticalAlarm())
            {
              alarmSupport.setAlarmClass(getCriticalAlarms().getAlarmClass());
            }
            else
            {
              alarmSupport.setAlarmClass(getNonCriticalAlarms()
                  .getAlarmClass());
            }
          }
        }

        // Fallback when there is no point address, or the point has no proxy extension in the
        // station.
        if (alarmSupport == null)
        {
          String alarmClass;
          if (alarm.isCriticalAlarm())
          {
            alarmClass = getCriticalAlarms().getAlarmClass();
            alarmSupport = getCriticalAlarms().getAlarmSupport();
          }
          else
          {
            alarmClass = getNonCriticalAlarms().getAlarmClass();
            alarmSupport = getNonCriticalAlarms().getAlarmSupport();
          }
          // A point alarm without a proxy still needs a point-specific source, so it gets a
          // virtual source with the chosen class instead of the shared support.
          if (isPointAlarm)
          {
            alarmSupport = getVirutalAlarmSource(alarmDataFacets, alarmClass);
          }
        }
        // The critical and non-critical branches differ only in which folder's last received time
        // is updated.
        if (alarm.isCriticalAlarm()) // handle different alarms differently!
        {
          if (isToNormalAlarm(alarm))
          {
            alarmSupport.toNormal(alarmDataFacets, alarm.getTimeStamp(),
                CBusUtil.programmaticContext);
          }
          else
          {
            BAlarmRecord alarmRec;
            if (canAlarmGoToNormal(alarm))
            {
              alarmRec = alarmSupport.newOffnormalAlarm(alarmDataFacets, false);
            }
            else
            {
              alarmRec = alarmSupport.newAlert(alarmDataFacets, false);
            }
            alarmRec.addAlarmFacet("sourceName",
                BString.make(alarm.getPointName()));
            alarmRec.setTimestamp(alarm.getTimeStamp());
            getCriticalAlarms().setLastReceivedTime(now);
            // last update is the time the alarm was received
            alarmRec.setLastUpdate(now);
            // Routed through the alarm service looked up above, not through the critical folder's
            // own routeAlarm as system alarms are.
            _alarmService.routeAlarm(alarmRec);
          }
        }
        else
        {
          if (isToNormalAlarm(alarm))
          {
            alarmSupport.toNormal(alarmDataFacets, alarm.getTimeStamp(),
                CBusUtil.programmaticContext);
          }
          else
          {
            BAlarmRecord alarmRec;
            if (canAlarmGoToNormal(alarm))
            {
              alarmRec = alarmSupport.newOffnormalAlarm(alarmDataFacets, false);
            }
            else
            {
              alarmRec = alarmSupport.newAlert(alarmDataFacets, false);
            }
            alarmRec.addAlarmFacet("sourceName",
                BString.make(alarm.getPointName()));
            alarmRec.setTimestamp(alarm.getTimeStamp());
            getNonCriticalAlarms().setLastReceivedTime(now);
            // last update is the time the alarm was received
            alarmRec.setLastUpdate(now);
            _alarmService.routeAlarm(alarmRec);
          }
        }
      }
    }
    catch (Exception e)
    {
      CBusConsts.exception("Error adding alarm ", e);
    }
  }

  /**
   * Builds the alarm data (driver, point, condition, message, controller,
   * value, descriptor and hyperlink) for the given driver alarm.
   */
  private HashMap getAlarmDataMap(IDriverAlarmInfo alarmInfo)
  {
    // Keys used here, notably Driver and ControllerName, are what fill_alarmSet later filters
    // stored records on.
    HashMap alarmInfoMap = new HashMap();
    try
    {
      alarmInfoMap.put("Driver", BString.make("CBus"));
      // Point keys are added only when a point address exists. Otherwise a system alarm gets the
      // controller name as source and other alarms get no sourceName facet.
      if (null != alarmInfo.getPointAddress())
      {
        alarmInfoMap.put("PointIndex",
            BInteger.make(alarmInfo.getPointAddress().getPointIndex()));
        alarmInfoMap.put(
            "PointType",
            BString.make(BCBusPointType.make(
                alarmInfo.getPointAddress().getPointType()).getDisplayTag(null)));
        alarmInfoMap.put("PointName", BString.make(alarmInfo.getPointName()));
        alarmInfoMap.put("Type",
            BInteger.make(alarmInfo.getPointAddress().getPointType()));
        alarmInfoMap.put("sourceName", BString.make(alarmInfo.getPointName()));
      }
      else if (alarmInfo.isSystemAlarm())
      {
        alarmInfoMap.put("sourceName", BString.make(getControllerName()));
      }
      alarmInfoMap.put("CondnText",
          BString.make(alarmInfo.getCondition().getDisplayTag(null)));

      alarmInfoMap.put("msgText", BString.make(alarmInfo.getAlarmText().trim()));

      alarmInfoMap.put("ControllerName", BString.make(getControllerName()));

      if (alarmInfo.isCriticalAlarm())
      {
        alarmInfoMap.put("Critical", BString.make("Yes"));
      }
      else
      {
        alarmInfoMap.put("Critical", BString.make("No"));
      }

      // Values of other types, including null, add no PointValue entry.
      Object pointValue = alarmInfo.getPointValue1();
      if (pointValue instanceof String)
      {
        alarmInfoMap.put("PointValue", BString.make((String) pointValue));
      }
      else if (pointValue instanceof Float)
      {
        alarmInfoMap.put("PointValue",
            BFloat.make((((Float) pointValue).floatValue())));
      }
      else if (pointValue instanceof Boolean)
      {
        // Booleans are stored as integers, true as 1 and false as 0.
        if (((Boolean) pointValue))
        {
          alarmInfoMap.put("PointValue", BInteger.make(1));
        }
        else
        {
          alarmInfoMap.put("PointValue", BInteger.make(0));
        }
      }
      else if (pointValue instanceof OEMString)
      {
        alarmInfoMap.put("PointValue",
            BString.make(((OEMString) pointValue).getText(getCodepage()).trim()));
      }
      // Separate try, so a failure while reading the descriptor or hyperlink keeps the entries
      // already added.
      try
      {
        if (alarmInfo.getPointAddress() != null)
        {
          BCBusProxyExt proxyExt =
              getPointProxyExt(alarmInfo.getPointAddress().getPointIndex(),
                  alarmInfo.getPointAddress().getPointType());
          if (proxyExt != null)
          {
            // attribute 22 holds the point's descriptor index
            CbusAttribute attrDescriptor =
                PointHelper.getAttributeValue(proxyExt.getParentPoint(),
                    getCBusNetwork().getPointAttributes().getPointAttribute(
                        proxyExt.getPointType(), 22));
            // The attribute value is assumed to be an Integer index into the descriptor enum
            // range.
            int index = ((Integer) attrDescriptor.Value).intValue();
            BEnumRange enumRange =
                getPointDescriptors().getDescriptorsEnum().getRange();
            String descriptorTxt = enumRange.getDisplayTag(index, null);

            // strip off the enum value text '[nn] '
            if (descriptorTxt.length() > 1 && descriptorTxt.startsWith("["))
            {
              int pos = descriptorTxt.indexOf(']');
              // The bracket must sit within the first five characters. "[3] Pump" has ']' at 2,
              // leaving "Pump" from index 4. "[3]" or "[3] " leaves nothing, so an empty string is
              // used.
              if (pos > -1 && pos < 5 && pos + 2 < descriptorTxt.length())
              {
                descriptorTxt = descriptorTxt.substring(pos + 2);
              }
              else if (pos > -1 && pos < 5 && pos + 2 >= descriptorTxt.length())
              {
                descriptorTxt = "";
              }
            }

            // When the text does not start with a bracket it is used unchanged.
            alarmInfoMap.put("PointDescriptor", BString.make(descriptorTxt));

            // get hyperlink ord from proxy point
            BComplex parent = proxyExt.getParent();
            if (parent != null)
            {
              BOrd hyperlinkOrd = BOrd.NULL;
              if (parent instanceof BCBusBooleanWritable)
                hyperlinkOrd = ((BCBusBooleanWritable) parent).getAlarmViewHyperlink();
              else if (parent instanceof BCBusEnumWritable)
                hyperlinkOrd = ((BCBusEnumWritable) parent).getAlarmViewHyperlink();
              else if (parent instanceof BCBusNumericWritable)
                hyperlinkOrd = ((BCBusNumericWritable) parent).getAlarmViewHyperlink();

              // don't add null ord
              if ( ! hyperlinkOrd.equals(BOrd.NULL))
                alarmInfoMap.put("hyperlinkOrd", BString.make(hyperlinkOrd.toString()));
            }
          }
        }
      }
      catch (Exception e)
      {
        CBusConsts.exception("Unable to process PointAddress", e);
      }
    }
    catch (Exception err)
    {
      CBusConsts.exception("Unable to getAlarmDataMap", err);
    }
    return alarmInfoMap;
  }

  /**
   * Collects the timestamps of this controller's CBus alarms from the alarm
   * database into a set, so that alarms already stored can be skipped during
   * alarm history upload.
   */
  public void fill_alarmSet()
  {
    // Builds a fresh set from the database; if the scan cannot start, the previous set stays in
    // place.
    if (_alarmService == null)
    {
      _alarmService = (BAlarmService) Sys.getService(BAlarmService.TYPE);
    }

    // scan the alarms and collect timestamps
    AlarmDbConnection ac = _alarmService.getAlarmDb().getDbConnection(null);

    Cursor cursor = null;
    try
    {
      cursor = ac.scan();
    }
    catch (Exception e)
    {
      CBusConsts.exception("Error in fill_alarmSet - ", e);
      return;
    }

    // Replacing the set rather than clearing it means alarms from a previous fill no longer count.
    _existingAlarmTimestamps = new HashSet();

    while (cursor.next() == true)
    {
      BAlarmRecord alarmRec = (BAlarmRecord) cursor.get();

      if (alarmRec == null)
        continue;

      BFacets facets = alarmRec.getAlarmData();

      if (facets == null)
        continue;

      BString driver = (BString) facets.get("Driver");
      // Only records whose Driver facet is "CBus" and whose ControllerName matches this device
      // count, so other controllers' alarms with equal timestamps cannot suppress uploads here.
      if (driver != null && "CBus".equals(driver.getString()))
      {
        String controllerName = facets.gets("ControllerName", "");
        if (controllerName != null
            && controllerName.equals(getControllerName()))
        {
          // all get the alarm timestamp
          BAbsTime timestamp = alarmRec.getTimestamp();
          BAbsTime normaltime = alarmRec.getNormalTime();

          _existingAlarmTimestamps.add(timestamp);

          // prevent add of null times
          if ( ! normaltime.equals(BAbsTime.NULL))
            _existingAlarmTimestamps.add(normaltime);
        }
      }
    }
  }

  /**
   * After clearing, isAlarmExists returns false for every alarm until fill_alarmSet runs again.
   */
  public void clear_alarmSet()
  {
    _existingAlarmTimestamps.clear();
  }

  /**
   * A match on either stored alarm time or stored normal time counts. An uploaded return-to-normal
   * event whose time equals a record's normal time is therefore skipped too.
   */
  private boolean isAlarmExists(IDriverAlarmInfo alarmInfo)
  {
    if (_existingAlarmTimestamps.contains(alarmInfo.getTimeStamp()))
    {
      return true;
    }
    return false;
  }

  /**
   * @return the ordinal of the condition that returns the given alarm to
   *         normal, or -1 if there is none
   */
  private int getCorrespondingToNormalAlarmOrdinal(IDriverAlarmInfo alarm)
  {
    // The right-hand ordinals are exactly the set isToNormalAlarm treats as return conditions, so
    // each key here names a condition with a known return.
    int ordinal = alarm.getCondition().getOrdinal();

    switch (ordinal)
    {
    case 1:
      return 75;
    case 3:
      return 77;
    case 6:
      return 79;
    case 129:
      return 130;
    case 17:
      return 87;
    case 112:
      return 111;
    case 32515:
      return 32516;
    case 131:
      return 132;
    case 32517:
      return 32518;
    case 32519:
      return 32520;
    case 8:
      return 80;
    case 32522:
      return 32523;
    case 32524:
      return 32525;
    case 4:
      return 78;
    case 2:
      return 76;
    case 19:
      return 108;
    case 88:
      return 89;

    default:
      break;
    } // end switch
    return -1;
  }

  private boolean isToNormalAlarm(IDriverAlarmInfo alarm)
  {
    // check whether the cade of the alarm is Return to normal or other
    int ordinal = alarm.getCondition().getOrdinal();
    String strConditionText = alarm.getAlarmText().trim();

    // Same seventeen ordinals that getCorrespondingToNormalAlarmOrdinal returns.
    if ((ordinal == 75)
        || (ordinal == 77)
        || (ordinal == 79)
        || (ordinal == 87)
        || (ordinal == 32518)
        || (ordinal == 130)
        || (ordinal == 32516)
        || (ordinal == 32520)
        || (ordinal == 80)
        || (ordinal == 132)
        || (ordinal == 32523)
        || (ordinal == 32525)
        || (ordinal == 78)
        || (ordinal == 111)
        || (ordinal == 76)
        || (ordinal == 108)
        || (ordinal == 89))
    {
      return true;
    }
    else
    {
      // Ordinals outside the table still count as a return when the trimmed text contains "OK",
      // "Present" or "auto". The match is case-sensitive and anywhere in the text.
      if (strConditionText.indexOf("OK") != -1
          || strConditionText.indexOf("Present") != -1
          || strConditionText.indexOf("auto") != -1)
        return true;
      else
        return false;
    }
  }

  /**
   * True for exactly the keys of getCorrespondingToNormalAlarmOrdinal; addAlarm uses it to choose
   * offnormal over alert.
   */
  private boolean canAlarmGoToNormal(IDriverAlarmInfo alarm)
  {
    if (getCorrespondingToNormalAlarmOrdinal(alarm) > -1)
      return true;
    else
      return false;
  }

  private void resendCommand(final ICommand cmd)
  {
    // Runs on a separate thread because it re-reads the APPTT from the controller. If the device
    // is not running or the read fails, the command is dropped without retry.
    Thread resendFailedCommand = new Thread(new Runnable()
    {
      public void run()
      {
        // Read Apptt file again
        if (BCBusDevice.this.isRunning() && BCBusDevice.this.updateAPPTT(true))
        {
          CBusConsts.trace("CbusProxyExt: OncommandEventComplete : CmdDpPointAttributeWrite : After Read Apptt.", 2);
          ((CmdDpPointAttributesWrite) cmd).setSequence(getFileTypeSequence(BFileTypeId.DataPointDescription));
          getCBusNetwork().getClient().send((CmdDpPointAttributesWrite) cmd);
        }
      }
    });

    resendFailedCommand.setName("ResendWriteThread");
    resendFailedCommand.start();
  }

  /**
   * @return the controller's codepage, 437 if it is not known yet
   */
  public int getCodepage()
  {
    // we try to use the codepage that came from the controller
    CmdReadControllerInfo ci = _controllerInfo;

    // Reads the field once into a local, so the null check and the call see the same object even
    // if the field is replaced concurrently.
    return (null == ci) ? 437 : ci.getCodepage();
  }

  /**
   * Returns -1 when the APPTT has not been read or has no entry for the file type.
   */
  public int getFileTypeVersion(BFileTypeId ft)
  {
    int version = -1;

    synchronized (_waitAPPTT)
    {
      if (_apptt != null)
      {
        APPTTEntry e = _apptt.find(ft);
        if (e != null)
          version = e.getVersion();
      }
    }
    return version;
  }

  public boolean isSupportsTpDayScheduleRW()
  {
    CmdReadControllerInfo ci = _controllerInfo;
    return (ci != null) ? ci.isSupportsTpDayScheduleRW() : false;
  }

  /**
   * Any difference in stored version or sequence counts as modified. An unread APPTT yields -1,
   * which differs from any real stored version.
   */
  private boolean isTimeProgramFileModified()
  {
    if (getSchedules().getFileVersion() != getFileTypeVersion(BFileTypeId.TimeProgram)
        || getSchedules().getFileSequence() != getFileTypeSequence(BFileTypeId.TimeProgram))
      return true;
    return false;
  }

  /**
   * Only one read job at a time; a second request while one is running or canceling is ignored
   * silently.
   */
  public void doSubmitReadTimeProgramsJob(BBoolean forceLoadForOldCtrlFirmware)
  {
    synchronized (_waitReadTimeProgramsJob) {
      try {
        if (_readTimeProgramsJob != null && 
            (_readTimeProgramsJob.getJobState() == BJobState.running || 
             _readTimeProgramsJob.getJobState() == BJobState.canceling))
          return;
        
        _readTimeProgramsJob = new BCBusReadTimeProgramsJob(this, forceLoadForOldCtrlFirmware.getBoolean());
        _readTimeProgramsJob.submit(null);
        // Polls until the job thread is alive, so a doIsReadTimeProgramsJobAlive call right after
        // submit reports true. It holds the lock while waiting, so alive queries block meanwhile.
        while (!_readTimeProgramsJob.isAlive()) {
          Thread.sleep(100);
         }
       } 
       catch (Exception e) 
       {
         CBusConsts.exception("unable to doSubmitReadTimeProgramsJob", e);
       }
    } 
  }

  /**
   * False when no job was ever submitted or the lookup throws.
   */
  public BBoolean doIsReadTimeProgramsJobAlive() {
    synchronized (_waitReadTimeProgramsJob) {
      try {
        if (_readTimeProgramsJob == null)
          return BBoolean.make(false); 
        return BBoolean.make(_readTimeProgramsJob.isAlive());
       } 
       catch (Exception e) {
         CBusConsts.exception("doIsReadTimeProgramsJobAlive", e);
         return BBoolean.make(false);
       } 
    } 
  }


  public void readTimePrograms(boolean forceLoadForOldCtrlFirmware)
  {
    // Returns without touching status or file loading state when the device is busy, has an
    // invalid application, or is faulted or down.
    if (getCommunicationStatus() != BCBusDeviceCommunicationStatus.idle
        || ! isApplicationValid()
        || isFault() || isFatalFault() || isDown())
      return;

    if (!updateAPPTT(true))
      return;

    // Skips the load when the file is unchanged. A forced load goes ahead only for controllers
    // that do not report support for time program APPTT updates.
    if (!isTimeProgramFileModified() && ! (forceLoadForOldCtrlFirmware && ! isSupportsTimeProgramAPPTTupdate()))
      return;

    try
    {
      sendLogin(true);
      // Returning here still runs the finally block, which resets status to idle and recomputes
      // the file loading state.
      if (!_isLoggedIn)
        return;

      setFileLoading(BCBusTextFileStatus.inProgress);
      loadTimeProgramFile(true, true);
      sendLogoff(true);

      // Filling the used-points list happens once per device, tracked by the done flag. It is
      // marked done at once if the time program version is not positive.
      if (!getFillUsedPointsListOfTimePrgsDone())
      {
        if (getFileTypeVersion(BFileTypeId.TimeProgram) > 0)
        {
          setCommunicationStatus(BCBusDeviceCommunicationStatus.loadingSchedulePoints);
          setFillUsedPointsListOfTimePrgsDone(getSchedules().fillUsedPointsListOfTimePrgs());
        }
        else
          setFillUsedPointsListOfTimePrgsDone(true);
      }
      getSchedules().loadHolidayDateList();
    }
    catch (Exception e)
    {
      CBusConsts.exception("Unable to readTimePrograms", e);
    }
    finally
    {
      // Always restores idle status. File loading ends as completed or inComplete depending on all
      // application files, not just this one.
      setCommunicationStatus(BCBusDeviceCommunicationStatus.idle);  
      if (isAllControllerApplFilesLoaded())
        setFileLoading(BCBusTextFileStatus.completed);
      else
        setFileLoading(BCBusTextFileStatus.inComplete);
    }
  }

  /**
   * Same single-job rule as reads. The name is slot-escaped to find the time program among the
   * schedules.
   */
  public void doSubmitWriteTimeProgramsJob(BString timeProgramName)
  { 
    synchronized (_waitWriteTimeProgramsJob)
    {
      try 
      {
        if (_writeTimeProgramsJob != null && 
            (_writeTimeProgramsJob.getJobState() == BJobState.running
             || _writeTimeProgramsJob.getJobState() == BJobState.canceling)) {
          return;
        }

        BCBusTimeProgram timeProgram = (BCBusTimeProgram)getSchedules().get(SlotPath.escape(timeProgramName.getString()));

        if (timeProgram == null)
          throw new Exception("timeprogram not found!");

        _writeTimeProgramsJob = new BCBusWriteTimeProgramsJob(this, timeProgram);
        _writeTimeProgramsJob.submit(null);
        // Same busy-wait as the read job, so an immediate doIsWriteTimeProgramsJobAlive call sees
        // the job as alive.
        while (!_writeTimeProgramsJob.isAlive())
        {
          Thread.sleep(100);
        }
      } 
      catch (Exception e) {
         CBusConsts.exception("Unable to do SubmitWriteTimeProgramsJob", e);
      }
    }
  }

  /**
   * False when no write job was ever submitted or the check throws.
   */
  public BBoolean doIsWriteTimeProgramsJobAlive()
  {
    synchronized (_waitWriteTimeProgramsJob)
    {
      try
      {
        if (_writeTimeProgramsJob == null)
          return BBoolean.make(false);
        return BBoolean.make(_writeTimeProgramsJob.isAlive());
      }
      catch (Exception e)
      {
        CBusConsts.exception("Unable to check IsWriteTimeProgramsJobAlive", e);
        return BBoolean.make(false);
      }
    }
  }
}
