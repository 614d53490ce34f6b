/*
 * Represents one controller on the network as a driver device, holding a point extension and a
 * parameter extension as its two child slots. Parameter reads are subscription-driven. Callers
 * register online addresses with subscribeParameter. updateParameter sends a short read for each
 * subscription that is due and idle, throttled by the count of commands already running for this
 * channel, controller and IP address, and tagged with the subscription so replies reach this
 * device as listener. onRefreshParameter copies a subscription's value or failure onto matching
 * parameters. Application start and stop send a write command, then poll the run state through the
 * blocking sendCmdWait helper.
 */
package com.honeywell.cbus.device;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BCBusAppStatus;
import com.honeywell.cbus.job.BCBusFlashApplicationJob;
import com.honeywell.cbus.job.BCBusReadTimeProgramsJob;
import com.honeywell.cbus.job.BCBusWriteTimeProgramsJob;
import com.honeywell.cbus.parameter.BCBusParameter;
import com.honeywell.cbus.parameter.BCBusParameterDeviceExt;
import com.honeywell.cbus.parameter.ParameterOnlineAddress;
import com.honeywell.cbus.parameter.ParameterSubscriptionData;
import com.honeywell.cbus.point.BCBusPointDeviceExt;
import com.honeywell.cbus.point.BCBusProxyExt;
import com.honeywell.cbus.protocol.alarms.CBusAlarmSupport;
import com.honeywell.cbus.protocol.application.SubscriptionData;
import com.honeywell.cbus.protocol.commands.CmdDpAlarmTextsRead;
import com.honeywell.cbus.protocol.commands.CmdDpCharacteristicsRead;
import com.honeywell.cbus.protocol.commands.CmdDpDescriptorsRead;
import com.honeywell.cbus.protocol.commands.CmdDpEnggUnitsRead;
import com.honeywell.cbus.protocol.commands.CmdDpStateTextsRead;
import com.honeywell.cbus.protocol.commands.CmdReadAPPTT;
import com.honeywell.cbus.protocol.commands.CmdReadControllerInfo;
import com.honeywell.cbus.protocol.commands.CmdReadStartStop;
import com.honeywell.cbus.protocol.commands.CmdReadTime;
import com.honeywell.cbus.protocol.commands.CmdWriteStartStop;
import com.honeywell.cbus.protocol.commands.CommandBase;
import com.honeywell.cbus.protocol.commands.CommandEvent;
import com.honeywell.cbus.protocol.commands.parameter.CmdRaclParameterFileRead;
import com.honeywell.cbus.protocol.commands.parameter.CmdRaclParameterReadShort;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpTimeProgramsRead;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BLoadState;
import com.honeywell.cbus.protocol.enums.BQualityEnum;
import com.honeywell.cbus.protocol.enums.BSubscriptionState;
import com.honeywell.cbus.protocol.enums.BVariablePriorityEnum;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;
import com.honeywell.cbus.protocol.listeners.IPointRefreshListener;
import com.honeywell.cbus.schedule.BCBusDailySchedule;
import com.honeywell.cbus.schedule.BCBusTimeProgram;
import com.honeywell.cbus.schedule.BCBusWeeklySchedule;
import com.honeywell.cbus.util.CBusUtil;
import com.honeywell.cbus.util.PointHelper;
import com.tridium.ndriver.BNDevice;
import com.tridium.ndriver.poll.BINPollable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import javax.baja.alarm.BAlarmService;
import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Property;

public class BCBusDevice extends BNDevice implements ICommandEventListener, IPointRefreshListener, BINPollable {

    /**
     * Child slot holding the device's control points; handleApplicationUpdate and getCBusPoints
     * walk the points it returns.
     */
    public static final Property points = newProperty(0, new BCBusPointDeviceExt(), null);

    /**
     * Child slot holding the device's parameters; onRefreshParameter reads them through
     * getParameters to find those matching a subscription's file and parameter number.
     */
    public static final Property parameters = newProperty(0, new BCBusParameterDeviceExt(), null);

    /**
     * Maps dayOfWeek 0 to Monday through 6 to Sunday and resolves that day's schedule name in the
     * time program. For example, 2 reads the Wednesday name. An out-of-range day, an empty name or
     * a failed lookup yields null; a lookup failure is also logged.
     */
    private BCBusDailySchedule getDailyScheduleOfWeek(BCBusTimeProgram timeProgram, BCBusWeeklySchedule weeklySchedule, int dayOfWeek) {
        String dailyScheduleName = "";
        BCBusDailySchedule dailySchedule = null;
        switch(dayOfWeek)
        {
            case 0:
                dailyScheduleName = weeklySchedule.getMondayDailyScheduleName();
                break;
            case 1:
                dailyScheduleName = weeklySchedule.getTuesdayDailyScheduleName();
                break;
            case 2:
                dailyScheduleName = weeklySchedule.getWednesdayDailyScheduleName();
                break;
            case 3:
                dailyScheduleName = weeklySchedule.getThursdayDailyScheduleName();
                break;
            case 4:
                dailyScheduleName = weeklySchedule.getFridayDailyScheduleName();
                break;
            case 5:
                dailyScheduleName = weeklySchedule.getSaturdayDailyScheduleName();
                break;
            case 6:
                dailyScheduleName = weeklySchedule.getSundayDailyScheduleName();
                break;
        }
        // An empty name skips the lookup entirely, so a day with no assigned schedule returns null
        // without touching the time program.
        if(dailyScheduleName.length() != 0)
        {
            try
            {
                dailySchedule= timeProgram.getDailySchedule(BString.make(dailyScheduleName));
            }
            catch(Exception e)
            {
                CBusConsts.exception("Unable to resolve the daily schedule ord during weekly schedule writing", e);
            }
        }
        return dailySchedule;
    }

    /**
     * Registers result as the command's listener, sends it, and blocks the calling thread on
     * result's wait object for at most 600000 ms (ten minutes) until notified. A send that returns
     * 0 fails at once. With a null result or no wait object, the method returns true right after a
     * successful send without waiting.
     */
    private boolean sendCmdWait(CommandBase cmd, CommandEvent result)
    {
        cmd.setCommandEventListener(result);
        if(getCBusNetwork().getClient().send(cmd) == 0)
            return false;
        if(result != null && result._waitObject != null)
        {
            synchronized(result._waitObject)
            {
                try
                {
                    result._waitObject.wait(600000L);
                }
                catch(InterruptedException e1)
                {
                    CBusConsts.trace("sendCmdWait interrupted!", 1);
                }
            }
            // The call counts as failed only when result arguments exist and carry an error other
            // than Success; a wait that ends with no arguments set returns true.
            if(result._args != null && result._args.getResult() != BClientJobError.Success)
                return false;
        }
        return true;
    }

    /**
     * Resets live state after the controller's application changes. For the first subscription
     * entry of every data-point key, this clears the initial boost flag, drops quality to NoValue
     * and sets the refresh timeout to the current time. Points whose proxy is down or faulted then
     * have the fault bit cleared.
     */
    public void handleApplicationUpdate()
    {
        CBusConsts.trace("On application update.", 3);
        // The subscriber map is locked for the whole iteration so concurrent subscribe and
        // unsubscribe calls cannot modify it under the iterator.
        synchronized(_dpsubscribersMap)
        {
            Iterator subscribersIterator = _dpsubscribersMap.keySet().iterator();
            do
            {
                if(!subscribersIterator.hasNext())
                    break;
                String key = (String)subscribersIterator.next();
                ArrayList subs = (ArrayList)_dpsubscribersMap.get(key);
                SubscriptionData subData = SubscriptionData.find(subs, 0);
                if(null != subData)
                {
                    subData.initialBoostBeforeRefreshSetup = false;
                    subData.addressValue.quality = BQualityEnum.NoValue;
                    subData.refreshUpdateTimeout = BAbsTime.now();
                }
            } while(true);
        }
        BControlPoint points[] = getPoints().getPoints();
        for(int pointIndex = 0; pointIndex < points.length; pointIndex++)
        {
            BControlPoint point = points[pointIndex];
            BCBusProxyExt proxyExt = (BCBusProxyExt)point.getProxyExt();
            // makeFault with false keeps the other status bits, including down, and only clears
            // fault.
            if(proxyExt.isDown() || proxyExt.isFault() || proxyExt.isFatalFault())
                proxyExt.updateStatus(BStatus.makeFault(proxyExt.getStatus(), false));
        }
    }

    /**
     * Keeps one subscription per address. A repeat call can raise the stored priority but never
     * lowers it; for example, a stored ordinal of 1 becomes 3 when 3 is requested, but stays 1
     * when 0 is requested. On a down device, a new subscription starts with DeviceFailure quality
     * and is pushed to matching parameters before being stored. Errors are logged, not thrown.
     */
    public void subscribeParameter(ParameterOnlineAddress addr, BVariablePriorityEnum prio)
    {
        try
        {
            synchronized(_parSubscriptions)
            {
                ParameterSubscriptionData sd = (ParameterSubscriptionData)_parSubscriptions.get(addr);
                if(sd != null)
                {
                    if(prio.getOrdinal() > sd._priority.getOrdinal())
                        sd._priority = prio;
                } else
                {
                    sd = new ParameterSubscriptionData(addr, prio);
                    if(isDown())
                    {
                        sd._quality = BQualityEnum.DeviceFailure;
                        onRefreshParameter(sd);
                    }
                    _parSubscriptions.put(addr, sd);
                }
            }
        }
        catch(Exception ex)
        {
            CBusConsts.exception("Failed to subscribe parameter! ", ex);
        }
    }

    /**
     * Marks the subscription Obsolete before removing it. Any holder of the same object, such as a
     * read in flight that carries it as its user object, then sees the new state. An unknown
     * address is a no-op.
     */
    public void unsubscribeParameter(ParameterOnlineAddress addr)
    {
        try
        {
            synchronized(_parSubscriptions)
            {
                ParameterSubscriptionData sd = (ParameterSubscriptionData)_parSubscriptions.get(addr);
                if(sd != null)
                {
                    sd._state = BSubscriptionState.Obsolete;
                    _parSubscriptions.remove(addr);
                }
            }
        }
        catch(Exception ex)
        {
            CBusConsts.exception("Failed to subscribe parameter! ", ex);
        }
    }

    /**
     * Runs one pass over the parameter subscriptions and returns how many read commands it sent.
     * The backlog flag from the previous pass decides the priority filtering in this pass; it is
     * cleared first and set again if the command limit is hit.
     */
    private int updateParameter()
    {
        boolean backlogPriority = _haveParameterBacklog;
        _haveParameterBacklog = false;
        int sentCnt = 0;
        try
        {
            // The file sequence is read once and stamped on every command sent in this pass.
            int seq = getFileTypeSequence(BFileTypeId.RACL_Parameter);
            BAbsTime now = BAbsTime.now();
            synchronized(_parSubscriptions)
            {
                Iterator it = _parSubscriptions.keySet().iterator();
                do
                {
                    if(!it.hasNext())
                        break;
                    ParameterSubscriptionData subscr = (ParameterSubscriptionData)_parSubscriptions.get(it.next());
                    // Skips subscriptions whose retry time is still in the future and any that are
                    // not Idle, such as those already Reading.
                    if(subscr._refreshUpdateTimeout.compareTo(now) > 0 || subscr._state != BSubscriptionState.Idle)
                        continue;
                    // With the default of 10, a pass stops issuing reads once 12 commands are
                    // running for this channel, controller and IP address. Each skipped entry is
                    // marked postponed, so it gets precedence in the next pass.
                    if(CommandBase.getRunningCommands(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress()) >= _maxRunningCommands + 2)
                    {
                        CBusConsts.trace("Max running commands in UpdateParameter.", 2);
                        _haveParameterBacklog = true;
                        subscr._postponed = true;
                        continue;
                    }
                    // while a backlog exists, entries not postponed last time wait if they are low priority or already live
                    if(backlogPriority && !subscr._postponed && (subscr._priority.getOrdinal() <= 2 || subscr._quality == BQualityEnum.Live))
                    {
                        // Example: during a backlog, an entry with priority ordinal 2 that went
                        // out last pass is deferred now and marked postponed. If the backlog
                        // persists, its postponed flag lets it through on the following pass, so
                        // deferred entries are not starved.
                        subscr._postponed = true;
                        continue;
                    }
                    subscr._postponed = false;
                    ParameterOnlineAddress addr = new ParameterOnlineAddress(subscr._address);
                    CmdRaclParameterReadShort cmd = new CmdRaclParameterReadShort(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress());
                    cmd.setParameterFile(addr._fileNumber);
                    // Subscriptions hold one-based parameter numbers while the command takes a
                    // zero-based index, so parameter 5 is read as index 4.
                    cmd.setParameterIndex(addr._paraNumber - 1);
                    cmd.setSequence(seq);
                    // Replies come back to this device as the listener, and the user object lets
                    // the reply handler find the subscription it answers.
                    cmd.setCommandEventListener(this);
                    cmd.userObject = subscr;
                    // A non-zero send result means the command was accepted. Reading state keeps
                    // the entry out of later passes until its state is set back to Idle.
                    if(getCBusNetwork().getClient().send(cmd) != 0)
                    {
                        subscr._state = BSubscriptionState.Reading;
                        sentCnt++;
                        continue;
                    }
                    // A failed send leaves the entry Idle but pushes its retry time 30 seconds
                    // ahead through _sendFailRetry.
                    subscr._refreshUpdateTimeout = now.add(BRelTime.makeSeconds(_sendFailRetry));
                } while(true);
            }
        }
        catch(Exception e)
        {
            CBusConsts.exception("Unable to updateParameter", e);
        }
        return sentCnt;
    }

    /**
     * Applies a subscription's result to every parameter with the same file and parameter number;
     * duplicates all receive it. Live quality clears down and writes the value in the programmatic
     * context. DeviceFailure sets down. Any other quality changes nothing. A null pointer anywhere
     * in the walk is logged and ends the update.
     */
    private void onRefreshParameter(ParameterSubscriptionData sd)
    {
        try
        {
            BCBusParameterDeviceExt ext = getParameters();
            BCBusParameter parameters[] = ext.getParameters();
            for(int p = 0; p < parameters.length; p++)
            {
                BCBusParameter para = parameters[p];
                if(para.getParamFileNo() != sd._address._fileNumber || para.getParamNo() != sd._address._paraNumber)
                    continue;
                if(sd._quality == BQualityEnum.Live)
                {
                    para.setStatus(BStatus.makeDown(para.getStatus(), false));
                    para.updateValue(sd._value, CBusUtil.programmaticContext);
                    continue;
                }
                if(sd._quality == BQualityEnum.DeviceFailure)
                {
                    para.setStatus(BStatus.makeDown(para.getStatus(), true));
                    continue;
                }
            }

        }
        catch(NullPointerException exp)
        {
            CBusConsts.exception("Unable to do onRefreshParameter", exp);
        }
    }

    /**
     * Selects the driver's own points from the point extension through PointHelper.
     */
    public BControlPoint[] getCBusPoints()
    {
        return PointHelper.getCBusPoints(getPoints());
    }

    /**
     * Reports a duplicate when another point, not equal to the one given, has a driver proxy with
     * the same point-type ordinal and point index and is enabled. A point with no driver proxy, or
     * any exception, yields false.
     */
    public boolean isPointAlreadyInDatabase(BControlPoint pointToAdd)
    {
        try
        {
            BAbstractProxyExt proxyExt = pointToAdd.getProxyExt();
            if(proxyExt != null && (proxyExt instanceof BCBusProxyExt))
            {
                BControlPoint points[] = getCBusPoints();
                for(int p = 0; p < points.length; p++)
                {
                    // The candidate point may already be in the folder, so it is skipped to avoid
                    // matching itself.
                    if(pointToAdd.equals(points[p]))
                        continue;
                    BAbstractProxyExt pe = points[p].getProxyExt();
                    // Disabled points do not count, so a disabled copy does not block adding an
                    // enabled one.
                    if(pe != null && (pe instanceof BCBusProxyExt) && ((BCBusProxyExt)pe).getPointType().getOrdinal() == ((BCBusProxyExt)proxyExt).getPointType().getOrdinal() && ((BCBusProxyExt)pe).getPointIndex() == ((BCBusProxyExt)proxyExt).getPointIndex() && ((BCBusProxyExt)pe).getEnabled())
                        return true;
                }

            }
        }
        catch(Exception ex)
        {
            CBusConsts.exception("unable to identify isPointAlreadyInDatabase", ex);
        }
        return false;
    }

    public void doFlashApplication()
    {
        // The flash job runs on its own after submit; this method returns without waiting for it.
        BCBusFlashApplicationJob flashJob = new BCBusFlashApplicationJob(this);
        flashJob.submit(null);
    }

    /**
     * Sends a stop and, if accepted, polls the run state once a second for up to 60 reads.
     * Controller info is refreshed as soon as the state is no longer running. A failed read ends
     * the method at once, and if the application is still running after 60 reads it returns
     * without refreshing.
     */
    public void doStopApplication()
    {
        CmdWriteStartStop cmdWrite = new CmdWriteStartStop(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress(), false);
        CommandEvent result = new CommandEvent();
        if(sendCmdWait(cmdWrite, result))
        {
            // poll the application state for up to a minute until it has stopped
            for(int loops = 0; loops < 60; loops++)
            {
                try
                {
                    Thread.sleep(1000L);
                }
                catch(InterruptedException e) { }
                CmdReadStartStop cmdRead = new CmdReadStartStop(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress());
                // The same result object is reused for every read, so each wait reuses the write's
                // wait object and arguments.
                if(!sendCmdWait(cmdRead, result))
                    return;
                if(!cmdRead.m_Status.equals(BCBusAppStatus.running))
                {
                    updateControllerInfo(false);
                    return;
                }
            }

        }
    }

    /**
     * Mirror of doStopApplication: sends a start, then polls once a second for up to 60 reads and
     * refreshes controller info once the state reports running.
     */
    public void doStartApplication()
    {
        CmdWriteStartStop cmdWrite = new CmdWriteStartStop(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress(), true);
        CommandEvent result = new CommandEvent();
        if(sendCmdWait(cmdWrite, result))
        {
            // poll the application state for up to a minute until it is running
            for(int loops = 0; loops < 60; loops++)
            {
                try
                {
                    Thread.sleep(1000L);
                }
                catch(InterruptedException e) { }
                CmdReadStartStop cmdRead = new CmdReadStartStop(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress());
                if(!sendCmdWait(cmdRead, result))
                    return;
                if(cmdRead.m_Status.equals(BCBusAppStatus.running))
                {
                    updateControllerInfo(false);
                    return;
                }
            }

        }
    }

    CmdReadAPPTT _apptt = null;
    CmdReadControllerInfo _controllerInfo = null;
    CmdDpDescriptorsRead _descriptorFile = null;
    CmdDpEnggUnitsRead _enggUnit = null;
    CmdDpCharacteristicsRead _characteristics = null;
    CmdDpStateTextsRead _stateTexts = null;
    CmdDpAlarmTextsRead _alarmTextsCmd = null;
    CmdTpTimeProgramsRead _timeProgram = null;
    CmdRaclParameterFileRead _raclParameterFile = null;
    List _discoveredPoints = new ArrayList();
    HashMap _setupIdListMap = new HashMap();
    CmdReadTime _readTime = null;
    BLoadState _stateKLX = BLoadState.Finish;
    BLoadState _statePHX = BLoadState.Finish;
    BLoadState _stateKDX = BLoadState.Finish;
    BLoadState _stateZSX = BLoadState.Finish;
    BLoadState _stateALX = BLoadState.Finish;
    boolean _isLoggedIn;
    Object _waitKLX = new Object();
    Object _waitPHX = new Object();
    Object _waitKDX = new Object();
    Object _waitAPPTT = new Object();
    Object _waitContInfo = new Object();
    Object _waitLogin = new Object();
    Object _waitLogoff = new Object();
    Object _waitZSX = new Object();
    Object _waitALX = new Object();
    Object _waitZPG = new Object();
    Object _waitRAP = new Object();
    Object _waitReadTime = new Object();
    Object _waitZPGWrite = new Object();
    Thread _loaderThread;
    int _subscribeIntervalCount;
    /**
     * Maps a data-point key string to an ArrayList of SubscriptionData. Insertion order is kept,
     * so iteration order is stable, and code that iterates it synchronizes on the map itself.
     */
    Map _dpsubscribersMap = new LinkedHashMap();
    Map _dpUnsubscribePointRefreshMap = new HashMap();
    Map _dpWriteCommands = new HashMap();
    Queue<String> _dpWriteCommandsQueue = new LinkedList<>();
    boolean _dpProcessingsModified;
    int _maxRefreshPerCall = 7;
    /**
     * Base limit of concurrent commands per controller; updateParameter allows this value plus 2
     * before deferring reads.
     */
    static int _maxRunningCommands = 10;
    private static int _maxCommandsOnUnsubscribe = 7;
    private static int _maxCommandOnWriteCommands = 15;
    private static int _maxMultiPointAttributes = 6;
    private static int _refreshSetupTimeout = 20;
    private static int _refreshSetupRetry = 30;
    /**
     * Delay in seconds before retrying a parameter read whose send failed.
     */
    private static int _sendFailRetry = 30;
    private static int _maxRefreshSetupTimeout = 600;
    static int _poll_Values_hiPrio_default = 15;
    static int _poll_Values_loPrio_default = 45;
    static int _poll_Attrib_hiPrio_default = 60;
    static int _poll_Attrib_loPrio_default = 180;
    static int _poll_Attrib_Static_default = 600;
    static int _refreshRenewTimeout_default = 600;
    private BAbsTime _nextEarliestRenewalOfRefreshRenewTimeout;
    private BAbsTime _pointRefreshSetupRenewalNeededCheckTimeout;
    private Object _dpProcessings[];
    private int _CmdDpReadPointAtrrTimeout = 30000;
    private boolean _isMultiDpAttrReadSupported;
    private int _lastProcessedKeyIndex;
    private boolean _haveInitialBacklog;
    private BAlarmService _alarmService;
    /**
     * Parameter subscriptions keyed by ParameterOnlineAddress. Every access in subscribe,
     * unsubscribe and updateParameter synchronizes on this map.
     */
    Map _parSubscriptions = new HashMap();
    /**
     * Set when a pass hit the running-command limit; the next pass then gives postponed and
     * high-priority entries precedence.
     */
    boolean _haveParameterBacklog;
    Object _waitReadTimeProgramsJob = new Object();
    BCBusReadTimeProgramsJob _readTimeProgramsJob;
    Object _waitWriteTimeProgramsJob = new Object();
    BCBusWriteTimeProgramsJob _writeTimeProgramsJob;
    /**
     * Volatile so that timestamps written on one thread are visible to others. All four start at
     * construction time.
     */
    volatile BAbsTime _lastContrInfoUpdateTimeSent = BAbsTime.now();
    volatile BAbsTime _lastContrInfoUpdateTime = BAbsTime.now();
    volatile BAbsTime _lastContrApptUpdateTime = BAbsTime.now();
    volatile BAbsTime _lastContrClockUpdateTime = BAbsTime.now();
    Object _waitCheckExistenceOfPointsInDatabase = new Object();
    Thread _threadCheckExistenceOfPointsInDatabase;
    /**
     * Static, so the last-notification times are shared by every device instance rather than kept
     * per device.
     */
    private static long _lastRaisePointLimitReachNotification = 0L;
    private static long _lastRaisePointAlreadyInDatabaseNotification = 0L;
    private static final int _timeBetweenNotifications = 3000;
    private HashSet _existingAlarmTimestamps = new HashSet();
    private boolean _isReloadControllerFiles;
    private boolean _ctrlAppFilesNeverTriedToLoad = true;
    private boolean _startup = true;
    private HashMap<String, CBusAlarmSupport> _alarmSupports = new HashMap<>();
}
