/*
 * Represents one controller on a CBus network as a framework device, holding its identity, status,
 * text lists, and its point, schedule, alarm and parameter extensions as properties, and offering
 * job and application control as actions. descendantsStarted resets the refresh timestamps and
 * command bookkeeping, subscribes the device to the network's poll scheduler and pings. stopped
 * waits for any write time programs job to finish before cleanup. Each ping asks the network
 * whether the device is online. A successful ping drives periodic refreshes of controller info,
 * application files, APPTT data and the controller clock, each gated by its own timestamp.
 *
 * Loads a controller's application files (point descriptors, engineering units, characteristics,
 * state texts, alarm texts, time programs and parameters) into this device component over the bus.
 * updateControllerApplFiles starts a background thread that refreshes controller info, reads the
 * file table (APPTT), logs in, loads each file type in turn, logs off and fills schedule data.
 * Each text file type has its own load state field and lock object: a get method checks that the
 * cached version differs from the table version, sends a read command with this device as
 * listener, then blocks on the lock for up to ten minutes. When the loader finishes, it resets the
 * communication status and repolls subscribed points if the IPL file version changed.
 *
 * Sends requests to a controller on the bus and can block the caller until a reply arrives or the
 * wait times out. Each request method follows the same path: it checks that the network's client
 * exists, builds a command addressed by channel, controller number and the BNA IP address,
 * registers this device as the command's event listener, and hands it to the client. In blocking
 * mode the caller then waits on a monitor kept for that command type. Another thread must notify
 * that same monitor to end the wait early; otherwise it ends after 600000 ms.
 *
 * Receives the completion callback for every command this device sends and routes each result by
 * the sender's command type. File reads (descriptors, engineering units, characteristics, state
 * texts, alarm texts, time programs, parameters) cache the finished command and rebuild the
 * matching enum or list component, tagged with the APPTT entry's sequence and version. Each read
 * then sets its load state to Finish and wakes the threads blocked on its monitor object.
 * Attribute reads and writes feed onAttrChanged or mark points down, and failed multi-point reads
 * are split into per-point reads. Time, alarm and parameter responses update device time, the
 * alarm list and parameter subscriptions.
 *
 * Keeps the state of one controller on the bus and turns protocol results into device properties,
 * point status and notifications. Log-on and log-off completions set _isLoggedIn and wake threads
 * waiting on the matching monitor objects. Controller-info and APPTT results feed
 * updateDeviceProperties and the file-version checks. A new discovered-point list starts a
 * background comparison against the database points, which marks missing points down and disables
 * duplicates. Point subscriptions are grouped by address, and write commands are queued by key;
 * each of these maps is guarded by its own monitor.
 *
 * Drives polling and controller refresh setups for the subscribed data points of one C-Bus
 * controller, and drains its queued write commands. updateDatapoints walks a key snapshot from
 * getDpProcessings, resuming at _lastProcessedKeyIndex. For each subscribed attribute that is due,
 * it either batches a read query or sends a refresh setup. It stops early when CommandBase reports
 * too many running commands for this channel, controller and BNA address. Each SubscriptionData
 * holds its own due time, state and setup id, and these are changed only while _dpsubscribersMap
 * is locked. sendCommands sends queued writes in queue order under the _dpWriteCommands lock.
 *
 * Keeps a device's per-point subscriptions to controller refresh setups and turns the controller's
 * refresh responses into point updates. Subscriptions are stored in a map keyed by point index and
 * type, and each entry holds a list of per-attribute SubscriptionData. Unsubscribing removes
 * entries and queues delete commands in a second map. A throttled pass later sends those commands,
 * or replaces them with one wildcard delete once no subscriptions remain. onPointRefresh either
 * recovers from an error response by freeing the setup id and scheduling a retry, or writes value,
 * quality and flag attributes into the matching subscriptions and schedules their renewal. Both
 * maps are guarded by synchronizing on the map objects themselves.
 *
 * Represents a CBus controller as a driver device: it polls the controller, applies attribute
 * values read back from it to its control points, and manages its alarm sources. Points are found
 * by datapoint index and type through getPointProxyExt, and updatePoint pushes one attribute to
 * the matching proxy extension. Subscriptions live in _dpsubscribersMap under "index_type" keys,
 * and every access shown synchronizes on the map; onAttrChanged reads it and setPointDown removes
 * from it. doPoll runs a fixed sequence each fast cycle, and the stored controller info decides
 * the feature checks by firmware version and software type. Alarm sources are cached per key,
 * created on demand and dropped once an alarm in normal or alert state is acknowledged.
 *
 * Manages one controller's alarms and time programs. Incoming driver alarms go through addAlarm,
 * which builds facet data with getAlarmDataMap and picks an alarm source: system, critical or
 * non-critical support, a point's proxy extension, or a virtual source keyed by the facets. Each
 * alarm is then raised as offnormal, alert or return to normal. During alarm history upload,
 * timestamps collected by fill_alarmSet suppress alarms already stored. Time program reads and
 * writes run as jobs, one of each kind at a time. Reads are gated on the device state and on the
 * version and sequence read from the APPTT table.
 *
 * Pushes a locally edited time program down to one bus controller, guarded by the device's
 * communication and fault status, and brackets the work with a login and a logoff. It reads the
 * controller's day schedule names, decides whether the set of day schedules changed, clears or
 * rebuilds day schedules and switch points to match, then rewrites the weekly, yearly, holiday and
 * today-override parts in that order. A map from unescaped day schedule name to controller day
 * index links the rebuild to the later writes. Every command carries the sequence number of the
 * time program file type and reports into one shared CommandEvent.
 *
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

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.textlists.BCBusAlarmTexts;
import com.honeywell.cbus.device.textlists.BCBusAnalogEngineeringUnits;
import com.honeywell.cbus.device.textlists.BCBusDigitalEngineeringUnits;
import com.honeywell.cbus.device.textlists.BCBusIoCharacteristics;
import com.honeywell.cbus.device.textlists.BCBusPointDescriptors;
import com.honeywell.cbus.enums.BCBusAppStatus;
import com.honeywell.cbus.enums.BCBusDeviceCommunicationStatus;
import com.honeywell.cbus.enums.BCBusTextFileStatus;
import com.honeywell.cbus.enums.BClNotificationTypeEnum;
import com.honeywell.cbus.enums.BCountryCodeEnum;
import com.honeywell.cbus.enums.BXCnapAlarmCategoryEnum;
import com.honeywell.cbus.job.BCBusFlashApplicationJob;
import com.honeywell.cbus.job.BCBusReadTimeProgramsJob;
import com.honeywell.cbus.job.BCBusWriteTimeProgramsJob;
import com.honeywell.cbus.parameter.BCBusParameter;
import com.honeywell.cbus.parameter.BCBusParameterDeviceExt;
import com.honeywell.cbus.parameter.BCBusParametersCache;
import com.honeywell.cbus.parameter.ParameterOnlineAddress;
import com.honeywell.cbus.parameter.ParameterSubscriptionData;
import com.honeywell.cbus.point.BCBusBooleanWritable;
import com.honeywell.cbus.point.BCBusEnumWritable;
import com.honeywell.cbus.point.BCBusNumericWritable;
import com.honeywell.cbus.point.BCBusPointDeviceExt;
import com.honeywell.cbus.point.BCBusPointDiscoveryLeaf;
import com.honeywell.cbus.point.BCBusProxyExt;
import com.honeywell.cbus.protocol.BinaryAttributes;
import com.honeywell.cbus.protocol.OEMString;
import com.honeywell.cbus.protocol.OnlineAddressValue;
import com.honeywell.cbus.protocol.ProtocolClient;
import com.honeywell.cbus.protocol.alarms.AlarmInfo;
import com.honeywell.cbus.protocol.alarms.BAlarmSourceAcknowledger;
import com.honeywell.cbus.protocol.alarms.BCBusCriticalAlarmDeviceExt;
import com.honeywell.cbus.protocol.alarms.BCBusNonCriticalAlarmDeviceExt;
import com.honeywell.cbus.protocol.alarms.BCBusSysAlarmDeviceExt;
import com.honeywell.cbus.protocol.alarms.CBusAlarmSupport;
import com.honeywell.cbus.protocol.alarms.IDriverAlarmInfo;
import com.honeywell.cbus.protocol.alarms.XCnapAlarmData;
import com.honeywell.cbus.protocol.application.Characteristic;
import com.honeywell.cbus.protocol.application.StateTextIndex;
import com.honeywell.cbus.protocol.application.SubscriptionData;
import com.honeywell.cbus.protocol.commands.APPTTEntry;
import com.honeywell.cbus.protocol.commands.CbusAttribute;
import com.honeywell.cbus.protocol.commands.CmdDpAlarmTextsRead;
import com.honeywell.cbus.protocol.commands.CmdDpCharacteristicsRead;
import com.honeywell.cbus.protocol.commands.CmdDpDescriptorsRead;
import com.honeywell.cbus.protocol.commands.CmdDpEnggUnitsRead;
import com.honeywell.cbus.protocol.commands.CmdDpGlobalRefreshSetupWrite;
import com.honeywell.cbus.protocol.commands.CmdDpMultiPointAttributesRead;
import com.honeywell.cbus.protocol.commands.CmdDpPointAttributesRead;
import com.honeywell.cbus.protocol.commands.CmdDpPointAttributesWrite;
import com.honeywell.cbus.protocol.commands.CmdDpStateTextsRead;
import com.honeywell.cbus.protocol.commands.CmdDpUserAddrByNameRead;
import com.honeywell.cbus.protocol.commands.CmdEventArgs;
import com.honeywell.cbus.protocol.commands.CmdLogOnOff;
import com.honeywell.cbus.protocol.commands.CmdReadAPPTT;
import com.honeywell.cbus.protocol.commands.CmdReadCentralAlarm;
import com.honeywell.cbus.protocol.commands.CmdReadControllerInfo;
import com.honeywell.cbus.protocol.commands.CmdReadOnlineFile;
import com.honeywell.cbus.protocol.commands.CmdReadStartStop;
import com.honeywell.cbus.protocol.commands.CmdReadTime;
import com.honeywell.cbus.protocol.commands.CmdWriteStartStop;
import com.honeywell.cbus.protocol.commands.CmdWriteTime;
import com.honeywell.cbus.protocol.commands.CommandBase;
import com.honeywell.cbus.protocol.commands.CommandEvent;
import com.honeywell.cbus.protocol.commands.ICommand;
import com.honeywell.cbus.protocol.commands.parameter.CmdRaclParameterFileRead;
import com.honeywell.cbus.protocol.commands.parameter.CmdRaclParameterReadShort;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpDailyScheduleCreate;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpDailyScheduleDelete;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpDailyScheduleNamesRead;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpHolidayScheduleStatusWrite;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpSwitchPointCreate;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpSwitchPointDelete;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpSwitchPointsReadShort;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpTempOverrideWrite;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpTimeProgramsRead;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpTimeScheduleNameWrite;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpWeeklyScheduleWrite;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpYearlyScheduleDelete;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpYearlyScheduleWrite;
import com.honeywell.cbus.protocol.commands.schedule.CmpTpHolidayScheduleWrite;
import com.honeywell.cbus.protocol.enums.BCBusPointAttributeType;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BCommandEventType;
import com.honeywell.cbus.protocol.enums.BControllerState;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BGlobalRefreshCmdEnum;
import com.honeywell.cbus.protocol.enums.BLoadState;
import com.honeywell.cbus.protocol.enums.BMainboardType;
import com.honeywell.cbus.protocol.enums.BQualityEnum;
import com.honeywell.cbus.protocol.enums.BSoftwareType;
import com.honeywell.cbus.protocol.enums.BSubscriptionState;
import com.honeywell.cbus.protocol.enums.BVariablePriorityEnum;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;
import com.honeywell.cbus.protocol.listeners.IPointRefreshListener;
import com.honeywell.cbus.schedule.BCBusDailySchedule;
import com.honeywell.cbus.schedule.BCBusHolidaySchedule;
import com.honeywell.cbus.schedule.BCBusHolidayScheduleEntry;
import com.honeywell.cbus.schedule.BCBusHolidaysEnum;
import com.honeywell.cbus.schedule.BCBusScheduleDeviceExt;
import com.honeywell.cbus.schedule.BCBusSwitchPoint;
import com.honeywell.cbus.schedule.BCBusTimeProgram;
import com.honeywell.cbus.schedule.BCBusTodayOverrideSchedule;
import com.honeywell.cbus.schedule.BCBusTodayOverrideScheduleEntry;
import com.honeywell.cbus.schedule.BCBusWeeklySchedule;
import com.honeywell.cbus.schedule.BCBusYearlySchedule;
import com.honeywell.cbus.schedule.BCBusYearlyScheduleEntry;
import com.honeywell.cbus.util.BClNotification;
import com.honeywell.cbus.util.CBusUtil;
import com.honeywell.cbus.util.PointHelper;
import com.tridium.ndriver.BNDevice;
import com.tridium.ndriver.poll.BINPollable;
import com.tridium.ndriver.util.SfUtil;
import com.tridium.nre.util.Version;
import com.tridium.util.ContextThread;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.StringTokenizer;
import java.util.TreeMap;
import javax.baja.alarm.AlarmDbConnection;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.alarm.BSourceState;
import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDate;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BMonth;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BTime;
import javax.baja.sys.BVector;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.NotRunningException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BINPollable interface is what lets descendantsStarted subscribe this device to the network's
 * poll scheduler.
 * <p>
 * Acts as the command event listener for every read command it sends, so replies for all file
 * types come back to this one object.
 * <p>
 * One onCommandEventComplete handles every command type, using an instanceof chain. Branch order
 * matters only where one command class extends another; the first matching branch wins.
 * <p>
 * Every command built here gets this device as its listener through setCommandEventListener(this),
 * so command outcomes come back through the implemented listener interfaces.
 * <p>
 * Acts as the command event listener for the refresh setup commands it builds, and as the point
 * refresh listener that receives the controller's answers.
 * <p>
 * This class represents a physical Controller in a CBus network.
 * <br>
 * BCBusDevice keeps the controller's points, polls their datapoints
 * and handles the alarms raised by the controller.
 * <p>
 * Bus controller device that also listens for command events and point refreshes and can be
 * polled.
 */
public class BCBusDevice extends BNDevice implements ICommandEventListener,
		IPointRefreshListener, BINPollable {

	public static final Property status = newProperty(331,
			BStatus.ok, SfUtil.incl("ed.ro"));

	/**
	 * {@link #controllerName controllerName}.
	 * <p>
	 * Read-only name slot with default "CBusDevice"; getControllerName supplies the value put into
	 * alarm facets and matched by fill_alarmSet.
	 */
	public static final Property controllerName = newProperty(
			1, "CBusDevice", SfUtil.incl("ed.ro"));

	public String getControllerName() {
		return getString(controllerName);
	}

	public void setControllerName(String v) {
		setString(controllerName, v, null);
	}

	public static final Property controllerNumber = newProperty(
			1, 1, SfUtil.incl("ed.ro"));

	public int getControllerNumber() {
		return getInt(controllerNumber);
	}

	public void setControllerNumber(int v) {
		setInt(controllerNumber, v, null);
	}

	public static final Property channelNumber = newProperty(
			1, 1, SfUtil.incl("ed.ro"));

	public int getChannelNumber() {
		return getInt(channelNumber);
	}

	public void setChannelNumber(int v) {
		setInt(channelNumber, v, null);
	}

	public static final Property controllerType = newProperty(
			1, "Undefined", SfUtil.incl("ed.ro"));

	public String getControllerType() {
		return getString(controllerType);
	}

	public void setControllerType(String v) {
		setString(controllerType, v, null);
	}

	/**
	 * Its flags are switched by checkForLizard whenever controllerType changes.
	 */
	public static final Property isLizard = newProperty(
			4, false, null);

	public boolean getIsLizard() {
		return getBoolean(isLizard);
	}

	public void setIsLizard(boolean v) {
		setBoolean(isLizard, v, null);
	}

	/** {@link #programName programName}. */
	public static final Property programName = newProperty(
			1, "", SfUtil.incl("ed.ro"));

	public String getProgramName() {
		return getString(programName);
	}

	public void setProgramName(String v) {
		setString(programName, v, null);
	}

	public static final Property controllerStatus = newProperty(
			1, BControllerState.Ok, SfUtil.incl("ed.ro"));

	public BControllerState getControllerStatus() {
		return ((BControllerState) get(controllerStatus));
	}

	public void setControllerStatus(BControllerState v) {
		set(controllerStatus, v, null);
	}

	public static final Property communicationStatus = newProperty(
			1, BCBusDeviceCommunicationStatus.idle,
			SfUtil.incl("ed.ro"));

	public BCBusDeviceCommunicationStatus getCommunicationStatus() {
		return ((BCBusDeviceCommunicationStatus) get(communicationStatus));
	}

	public void setCommunicationStatus(BCBusDeviceCommunicationStatus v) {
		set(communicationStatus, v, null);
	}

	public static final Property fileLoading = newProperty(
			1, BCBusTextFileStatus.notStarted,
			SfUtil.incl("ed.ro"));

	public BCBusTextFileStatus getFileLoading() {
		return ((BCBusTextFileStatus) get(fileLoading));
	}

	public void setFileLoading(BCBusTextFileStatus v) {
		set(fileLoading, v, null);
	}

	public static final Property firmwareVersion = newProperty(
			1, "", SfUtil.incl("ed.ro"));

	public String getFirmwareVersion() {
		return getString(firmwareVersion);
	}

	public void setFirmwareVersion(String v) {
		setString(firmwareVersion, v, null);
	}

	public static final Property downloadTime = newProperty(
			1, "", SfUtil.incl("ed.ro"));

	public String getDownloadTime() {
		return getString(downloadTime);
	}

	public void setDownloadTime(String v) {
		setString(downloadTime, v, null);
	}

	public static final Property deviceTime = newProperty(1,
			BAbsTime.make(), null);

	public BAbsTime getDeviceTime() {
		return (BAbsTime) get(deviceTime);
	}

	public void setDeviceTime(BAbsTime v) {
		set(deviceTime, v, null);
	}

	public static final Property countryCode = newProperty(
			5,
			BCountryCodeEnum.Undefined, SfUtil.incl("un"));

	public BCountryCodeEnum getCountryCode() {
		return ((BCountryCodeEnum) get(countryCode));
	}

	public void setCountryCode(BCountryCodeEnum v) {
		set(countryCode, v, null);
	}

	// Property Declarations
	/**
	 * Default value is a new point device extension; after an application change the loader thread
	 * walks its control points to repoll the subscribed ones.
	 * <p>
	 * {@link #points points}.
	 * <p>
	 * Slot:Points
	 * <p>
	 * Child slot holding the device's control points; handleApplicationUpdate and getCBusPoints
	 * walk the points it returns.
	 * @see #getPoints
	 */
	public static final Property points = newProperty(0,
			new BCBusPointDeviceExt(), null);

	public BCBusPointDeviceExt getPoints() {
		return (BCBusPointDeviceExt) get(points);
	}

	public void setPoints(BCBusPointDeviceExt v) {
		set(points, v, null);
	}

	public static final Property pointDescriptors = newProperty(
			4, new BCBusPointDescriptors(), null);

	public BCBusPointDescriptors getPointDescriptors() {
		return (BCBusPointDescriptors) get(pointDescriptors);
	}

	public void setPointDescriptors(BCBusPointDescriptors v) {
		set(pointDescriptors, v, null);
	}

	public static final Property analogEngineeringUnits = newProperty(
			4, new BCBusAnalogEngineeringUnits(), null);

	public BCBusAnalogEngineeringUnits getAnalogEngineeringUnits() {
		return (BCBusAnalogEngineeringUnits) get(analogEngineeringUnits);
	}

	public void setAnalogEngineeringUnits(
			BCBusAnalogEngineeringUnits v) {
		set(analogEngineeringUnits, v, null);
	}

	public static final Property digitalEngineeringUnits = newProperty(
			4, new BCBusDigitalEngineeringUnits(), null);

	public BCBusDigitalEngineeringUnits getDigitalEngineeringUnits() {
		return (BCBusDigitalEngineeringUnits) get(digitalEngineeringUnits);
	}

	public void setDigitalEngineeringUnits(
			BCBusDigitalEngineeringUnits v) {
		set(digitalEngineeringUnits, v, null);
	}

	public static final Property ioCharacteristics = newProperty(
			4, new BCBusIoCharacteristics(), null);

	public BCBusIoCharacteristics getIoCharacteristics() {
		return (BCBusIoCharacteristics) get(ioCharacteristics);
	}

	public void setIoCharacteristics(BCBusIoCharacteristics v) {
		set(ioCharacteristics, v, null);
	}

	public static final Property alarmTexts = newProperty(
			4, new BCBusAlarmTexts(), null);

	public BCBusAlarmTexts getAlarmTexts() {
		return (BCBusAlarmTexts) get(alarmTexts);
	}

	public void setAlarmTexts(BCBusAlarmTexts v) {
		set(alarmTexts, v, null);
	}

	public static final Property fillUsedPointsListOfTimePrgsDone = newProperty(
			4, true, null);

	public boolean getFillUsedPointsListOfTimePrgsDone() {
		return getBoolean(fillUsedPointsListOfTimePrgsDone);
	}

	public void setFillUsedPointsListOfTimePrgsDone(boolean v) {
		setBoolean(fillUsedPointsListOfTimePrgsDone, v, null);
	}

	public static final Property schedules = newProperty(
			0, new BCBusScheduleDeviceExt(), null);

	public BCBusScheduleDeviceExt getSchedules() {
		return (BCBusScheduleDeviceExt) get(schedules);
	}

	public void setSchedules(BCBusScheduleDeviceExt v) {
		set(schedules, v, null);
	}

	/**
	 * Changing this while the device runs pushes the new value to every subscribed proxy listed in
	 * _dpsubscribersMap.
	 */
	public static final Property pollAttributes = newProperty(
			4, true, null);

	public boolean getPollAttributes() {
		return getBoolean(pollAttributes);
	}

	public void setPollAttributes(boolean v) {
		setBoolean(pollAttributes, v, null);
	}

	public static final Property sysAlarms = newProperty(0,
			new BCBusSysAlarmDeviceExt(), null);

	public BCBusSysAlarmDeviceExt getSysAlarms() {
		return (BCBusSysAlarmDeviceExt) get(sysAlarms);
	}

	public void setSysAlarms(BCBusSysAlarmDeviceExt v) {
		set(sysAlarms, v, null);
	}

	public static final Property criticalAlarms = newProperty(
			0, new BCBusCriticalAlarmDeviceExt(), null);

	public BCBusCriticalAlarmDeviceExt getCriticalAlarms() {
		return (BCBusCriticalAlarmDeviceExt) get(criticalAlarms);
	}

	public void setCriticalAlarms(BCBusCriticalAlarmDeviceExt v) {
		set(criticalAlarms, v, null);
	}

	public static final Property nonCriticalAlarms = newProperty(
			0, new BCBusNonCriticalAlarmDeviceExt(), null);

	public BCBusNonCriticalAlarmDeviceExt getNonCriticalAlarms() {
		return (BCBusNonCriticalAlarmDeviceExt) get(nonCriticalAlarms);
	}

	public void setNonCriticalAlarms(
			BCBusNonCriticalAlarmDeviceExt v) {
		set(nonCriticalAlarms, v, null);
	}

	public static final Property parametersCache = newProperty(
			4, new BCBusParametersCache(), null);

	public BCBusParametersCache getParametersCache() {
		return (BCBusParametersCache) get(parametersCache);
	}

	public void setParametersCache(BCBusParametersCache v) {
		set(parametersCache, v, null);
	}

	/**
	 * Child slot holding the device's parameters; onRefreshParameter reads them through
	 * getParameters to find those matching a subscription's file and parameter number.
	 */
	public static final Property parameters = newProperty(0,
			new BCBusParameterDeviceExt(), null);

	public BCBusParameterDeviceExt getParameters() {
		return (BCBusParameterDeviceExt) get(parameters);
	}

	public void setParameters(BCBusParameterDeviceExt v) {
		set(parameters, v, null);
	}

	public static final Property fileSequenceIPL = newProperty(
			4, -1, null);

	public int getFileSequenceIPL() {
		return getInt(fileSequenceIPL);
	}

	public void setFileSequenceIPL(int v) {
		setInt(fileSequenceIPL, v, null);
	}

	/**
	 * Starts at -1; the loader thread snapshots it before reading the file table and compares it
	 * afterwards to detect a changed application.
	 */
	public static final Property fileVersionIPL = newProperty(
			4, -1, null);

	public int getFileVersionIPL() {
		return getInt(fileVersionIPL);
	}

	public void setFileVersionIPL(int v) {
		setInt(fileVersionIPL, v, null);
	}

	public static final Property stalePointSubscriber = newProperty(
			4, new BStalePointSubscriber(), null);

	public BStalePointSubscriber getStalePointSubscriber() {
		return ((BStalePointSubscriber) get(stalePointSubscriber));
	}

	public void setStalePointSubscriber(BStalePointSubscriber v) {
		set(stalePointSubscriber, v, null);
	}

	public static final Property alarmSourceAcknowledgers = newProperty(
			6, new BVector(), null);

	public BVector getAlarmSourceAcknowledgers() {
		return (BVector) get(alarmSourceAcknowledgers);
	}

	public void setAlarmSourceAcknowledgers(BVector v) {
		set(alarmSourceAcknowledgers, v, null);
	}

	/**
	 * Defaults to 3, and the facets bound edited values to the range 3 to 15 inclusive.
	 */
	public static final Property maxNumberOfWriteCommandsPerCall = newProperty(
			4,
			3,
			BFacets.make(BFacets.make("min", 3),
					BFacets.make("max", 15)));

	public int getMaxNumberOfWriteCommandsPerCall() {
		return getInt(maxNumberOfWriteCommandsPerCall);
	}

	public void setMaxNumberOfWriteCommandsPerCall(int v) {
		setInt(maxNumberOfWriteCommandsPerCall, v, null);
	}

	public static final Action sendTimeSynchronization = newAction(
			4, null);

	public void sendTimeSynchronization() {
		invoke(sendTimeSynchronization, null, null);
	}

	/**
	 * The argument defaults to the HistoryBuffer category.
	 */
	public static final Action readAllAlarms = newAction(
			8, BXCnapAlarmCategoryEnum.HistoryBuffer, null);

	public void readAllAlarms(BXCnapAlarmCategoryEnum category) {
		invoke(readAllAlarms, category, null);
	}

	public static final Action submitReadTimeProgramsJob = newAction(
			4, BBoolean.make(false), null);

	public void submitReadTimeProgramsJob(
			BBoolean forceLoadForOldCtrlFirmware) {
		invoke(submitReadTimeProgramsJob, forceLoadForOldCtrlFirmware,
				null);
	}

	public static final Action isReadTimeProgramsJobAlive = newAction(
			4, null);

	/**
	 * Returns the BBoolean produced by invoking the action.
	 */
	public BBoolean isReadTimeProgramsJobAlive() {
		return ((BBoolean) invoke(isReadTimeProgramsJobAlive, null, null));
	}

	public static final Action submitWriteTimeProgramsJob = newAction(
			4, BString.make(""), null);

	public void submitWriteTimeProgramsJob(BString timeProgramName) {
		invoke(submitWriteTimeProgramsJob, timeProgramName, null);
	}

	public static final Action isWriteTimeProgramsJobAlive = newAction(
			4, null);

	/**
	 * stopped calls this every 500 ms until it answers false.
	 */
	public BBoolean isWriteTimeProgramsJobAlive() {
		return ((BBoolean) invoke(isWriteTimeProgramsJobAlive, null, null));
	}

	public static final Action reloadControllerFiles = newAction(
			8, null);

	public void reloadControllerFiles() {
		invoke(reloadControllerFiles, null, null);
	}

	/** {@link #checkExistenceOfPointsInDatabase checkExistenceOfPointsInDatabase}. */
	public static final Action checkExistenceOfPointsInDatabase = newAction(
			4, null);

	public void checkExistenceOfPointsInDatabase() {
		invoke(checkExistenceOfPointsInDatabase, null, null);
	}

	public static final Action flashApplication = newAction(0, null);

	public void flashApplication() {
		invoke(flashApplication, null, null);
	}

	public static final Action stopApplication = newAction(
			16, null);

	public void stopApplication() {
		invoke(stopApplication, null, null);
	}

	public static final Action startApplication = newAction(
			16, null);

	public void startApplication() {
		invoke(startApplication, null, null);
	}

	/*
	 * ************************************** BCBusDevice
	 * Type****************************************
	 */
	@Override
	public Type getType() {
		return TYPE;
	}

	public static final Type TYPE = Sys
			.loadType(BCBusDevice.class);

	@Override
	public Type getNetworkType() {
		// Ties this device type to BCBusNetwork as its network type.
		return BCBusNetwork.TYPE;
	}

	/*
	 * ************************************** Component Management
	 * Methods****************************************
	 */
	@Override
	public void started() throws Exception {
		// The base device startup runs before the trace.
		super.started();
		CBusConsts.trace(
				"In CBus device started for Controller -> "
						+ getControllerNumber(), 7);
	}

	public void descendantsStarted() throws Exception {
		CBusConsts.trace(
				"In CBus descendants Started for Controller -> "
						+ getControllerNumber(), 7);
		// Starts from idle, because pingOk does refresh work only while the status is idle.
		setCommunicationStatus(BCBusDeviceCommunicationStatus.idle);
		// Files may already be present from an earlier run; in that case loading is reported as
		// completed without starting a new load.
		if (isAllControllerApplFilesLoaded())
			setFileLoading(BCBusTextFileStatus.completed);
		// Backdating every timestamp by two minutes puts it past both the one-minute and the
		// ninety-second gates in pingOk. The first successful ping after start therefore refreshes
		// controller info, APPTT data and the clock together.
		_lastContrApptUpdateTime = BAbsTime.now().subtract(
				BRelTime.makeMinutes(2));
		_lastContrInfoUpdateTimeSent = BAbsTime.now().subtract(
				BRelTime.makeMinutes(2));
		_lastContrInfoUpdateTime = BAbsTime.now().subtract(
				BRelTime.makeMinutes(2));
		_lastContrClockUpdateTime = BAbsTime.now().subtract(
				BRelTime.makeMinutes(2));
		// Clears the running-command records CommandBase keeps for this channel, controller number
		// and network IP address.
		CommandBase.clearRunningCommands(getChannelNumber(),
				getControllerNumber(), getCBusNetwork().getBnaIpAddress()
						.getIpAddress());
		// The byte counter runs from 1 to 127, wraps to -128, climbs to -1, and stops when it
		// wraps to 0. That adds all 255 nonzero byte values.
		_setupIdListMap.clear();
		for (byte i = 1; i != 0; i++)
			_setupIdListMap.put(new Byte(i), new Byte(i));
		((BCBusNetwork) getNetwork()).getPollScheduler().subscribe(
				(BINPollable) this);
		// After the poll scheduler subscription, the immediate ping reaches doPing, whose success
		// path performs the first refresh.
		ping();
	}

	@Override
	public void stopped() throws Exception {
		// The stop blocks here, checking every 500 ms, until the job no longer reports itself
		// alive. There is no upper bound on the wait.
		if (isWriteTimeProgramsJobAlive().getBoolean()) {
			CBusConsts
					.error("BCBusDevice.stopped a write time programs job is already running",
							1);
			// wait until the running write time programs job has finished
			while (isWriteTimeProgramsJobAlive().getBoolean()) {
				Thread.sleep(500);
			}
		}
		// cleanUp runs after the base stop and interrupts any loader thread.
		super.stopped();
		cleanUp();
	}

	@Override
	public boolean isParentLegal(BComponent parent) {
		// Only a network or a device folder may hold this device; any other parent, including
		// null, is rejected.
		if (parent instanceof BCBusNetwork
				|| parent instanceof BCBusDeviceFolder)
			return true;
		else
			return false;
	}

	@Override
	public void changed(Property property, Context context) {
		super.changed(property, context);
		// Changes are ignored unless the component is running.
		if (isRunning()) {
			if (property.equals(pollAttributes)) {
				// Each key is split on underscores, so a key "12_3" yields 12 and 3 for
				// getPointProxyExt. A key with fewer than two tokens fails on the array access,
				// and a non-numeric token fails in parseInt.
				Iterator iterator;
				synchronized (_dpsubscribersMap) {
					iterator = new ArrayList(_dpsubscribersMap.keySet()).iterator();
				}
				while (iterator.hasNext()) {
					Object obj = iterator.next();
					StringTokenizer tokenizer = new StringTokenizer(
							(String) obj, "_");
					String pointIndexType[] = new String[tokenizer
							.countTokens()];
					int index = 0;
					while (tokenizer.hasMoreTokens()) {
						pointIndexType[index] = tokenizer.nextToken();
						index++;
					}
					BCBusProxyExt proxExt = getPointProxyExt(
							Integer.parseInt(pointIndexType[0]),
							Integer.parseInt(pointIndexType[1]));
					// Only proxies that exist and are subscribed receive the new poll setting; the
					// others are skipped.
					if ((null != proxExt) && (proxExt.isSubscribed())) {
						proxExt.onPollSettingsChanged(getPollAttributes());
					}
				}
			} else if (property.equals(status)) {
				// The device's down and disabled bits are copied onto its parameters.
				boolean isDown = getStatus().getBit(BStatus.DOWN);
				boolean isDisabled = getStatus().getBit(BStatus.DISABLED);
				BCBusParameter[] parameters = getParameters().getParameters();

				// Every parameter is visited; those that already match the device in both bits
				// are skipped. Each setter starts from the parameter's current status, so it
				// replaces one bit and keeps the others.
				for (int i = 0; i < parameters.length; i++) {
					if (parameters[i].getStatus().getBit(BStatus.DOWN) == isDown && parameters[i]
							.getStatus().getBit(BStatus.DISABLED) == isDisabled)
						continue;
					parameters[i].setStatus(BStatus.makeDown(
							parameters[i].getStatus(), isDown));
					parameters[i].setStatus(BStatus.makeDisabled(
							parameters[i].getStatus(), isDisabled));
				}
			}

			// This check stands apart from the branches above, so any controllerType change while
			// running re-evaluates the isLizard flags.
			if (property.equals(controllerType)) {
				checkForLizard();
			}
		}
	}

	// shows the isLizard property only for XL50 controllers (flag 4 hides it)
	private void checkForLizard() {
		// The field is read once, so the null check and the software type check use the same
		// object even if another thread replaces the field.
		CmdReadControllerInfo ci = _controllerInfo;
		if (ci != null) {
			if (ci.getSwType().equals(BSoftwareType.Xl50)) {
				int flags = getFlags(isLizard);
				flags = flags & ~4;
				setFlags(isLizard, flags);
			} else {
				int flags = getFlags(isLizard);
				flags = flags | 4;
				setFlags(isLizard, flags);
			}
		}
	}

	@Override
	public void doPing() {
		try {
			CBusConsts.trace(
					"In device ping for Controller -> "
							+ getControllerNumber(), 7);
			try {
				// This first call only probes the network. On failure it logs and waits one second
				// before the call below tries again. A second failure falls to the outer catch,
				// which reports pingFail with the exception text.
				getCBusNetwork();
			} catch (Exception e) {
				CBusConsts.exception("Unable to get CBus network", e);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					CBusConsts.trace(
							"Device Ping Thread sleep interrupted!", 7);
				}
			}
			// The network's online judgement alone chooses between pingOk and pingFail. The
			// failure text comes from the lexicon, with an English default.
			if (getCBusNetwork().isDeviceOnline(this)) {
				pingOk();
			} else {
				pingFail(BCBusNetwork._lex.get("CBusDevice.DeviceOffline",
						"Device reported offline!"));
			}
		} catch (Exception e) {
			CBusConsts.exception("Unable to do ping", e);
			pingFail(e.toString());
		}
	}

	/*
	 * ***********************************************************************
	 * **************** Ping Implementation:
	 * *********************************************
	 * ***********************************************************************
	 */
	@Override
	public void pingOk() {
		CBusConsts.trace(
				"Ping OK Started for Controller -> "
						+ getControllerNumber(), 7);
		// While the communication status is anything other than idle, the ping still counts as
		// successful but no refresh runs.
		if (getCommunicationStatus() != BCBusDeviceCommunicationStatus.idle) {
			super.pingOk();
			return;
		}
		try {
			// Controller info is requested when none exists, when the application is invalid, or
			// when the device is subscribed. The request is made only once more than a minute has
			// passed since both timestamps: with both at 10:00:00, a ping at 10:00:30 skips the
			// request and one at 10:01:01 sends it.
			if (((_controllerInfo == null)
					|| (!isApplicationValid()) || (isSubscribed()))
					&& BAbsTime
							.now()
							.compareTo(
									_lastContrInfoUpdateTimeSent
											.add(BRelTime
													.makeMinutes(1))) > 0
					&& BAbsTime
							.now()
							.compareTo(
									_lastContrInfoUpdateTime.add(BRelTime
											.makeMinutes(1))) > 0) // poll controller
																// until we have
																// valid
																// controller
																// info
			{
				updateControllerInfo(false);
			}

			// Nothing else can be decided without controller info. Returning here skips both the
			// finish trace and super.pingOk.
			if (_controllerInfo == null) {
				return;
			}
			// Files load when some are missing on a valid application or a reload was requested,
			// the controller state ordinal is not 1, and the network accepts this device into its
			// file loader. Because && short-circuits, addToApplFileLoader runs only when the
			// earlier conditions hold.
			if ((_controllerInfo != null)
					&& ((!isAllControllerApplFilesLoaded() && isApplicationValid()) || _isReloadControllerFiles)
					&& (_controllerInfo.getState().getOrdinal() != 1)
					&& ((BCBusNetwork) getNetwork())
							.addToApplFileLoader(this)) {
				updateControllerApplFiles();
				// Once a file load has started, the APPTT and clock refreshes are skipped for this
				// ping.
				super.pingOk();
				return;
			} else {
				// Each refresh is judged against its own timestamp: APPTT data after one minute,
				// the clock after 90 seconds.
				if (BAbsTime.now().compareTo(
						_lastContrApptUpdateTime.add(BRelTime
								.makeMinutes(1))) > 0) {
					updateAPPTT(false);
				}
				if (BAbsTime.now().compareTo(
						_lastContrClockUpdateTime.add(BRelTime
								.makeSeconds(90))) > 0) {
					getControllerClock(false);
				}
			}
		} catch (Exception e) {
			// An exception is logged and the ping still ends with super.pingOk, so a failed
			// refresh does not mark the device down.
			CBusConsts.exception("pingOk", e);
		}
		CBusConsts.trace(
				"Ping OK finished for Controller -> "
						+ getControllerNumber(), 7);
		super.pingOk();
	}

	/*
	 * ************************************** Implementation:
	 * ****************************************
	 */

	public void cleanUp() {
		try {
			// Only a live thread is interrupted, but the reference is cleared either way. Errors
			// are logged rather than thrown, so stopped still completes.
			if (_loaderThread != null && _loaderThread.isAlive())
				_loaderThread.interrupt();
			_loaderThread = null;
		} catch (Exception e) {
			CBusConsts.exception("Unable to clean up ", e);
		}
	}

	public final BCBusNetwork getCBusNetwork() {
		// A network of any other class makes this cast throw ClassCastException; in doPing that
		// exception reaches pingFail.
		return (BCBusNetwork) getNetwork();
	}

    /*
     * ************************************** CBusDevice Variables
     * ****************************************
     */
    // //////////////////////////////////////////////////
    // Objects
    // //////////////////////////////////////////////////
    /**
     * Holds the table of controller files whose entries give each file type's version and sequence,
     * as read by updateAPPTT.
     * <p>
     * Last successful command of each kind. The file-read commands are kept so their parsed files
     * stay reachable after the callback, for example _enggUnit for the state-text fallback below.
     * <p>
     * Last APPTT read result. While it is null, file completeness only requires each file to be
     * loaded, and getFileTypeSequence falls back to 1.
     */
    CmdReadAPPTT _apptt = null;
    /**
     * Null until the controller info has been read. Readers copy it into a local first, so one
     * check never mixes two different results.
     * <p>
     * Controller info read from the device; while it is null every feature check answers false
     * and getDeviceSoftwareType returns 0.
     * <p>
     * Last controller info read; while null, getCodepage falls back to 437 and
     * isSupportsTpDayScheduleRW reports false.
     */
    CmdReadControllerInfo _controllerInfo = null;
    /**
     * The load helpers set these command fields to null before sending a new request, so the get
     * methods can return null while a load is pending.
     */
    CmdDpDescriptorsRead _descriptorFile = null; //point descriptor file
    CmdDpEnggUnitsRead _enggUnit = null; //Engineering unit for point
    CmdDpCharacteristicsRead _characteristics = null; // loads point characteristics file
    CmdDpStateTextsRead _stateTexts = null; // DPs state text
    CmdDpAlarmTextsRead _alarmTextsCmd = null; // DPs reading Alarm Texts
    CmdTpTimeProgramsRead _timeProgram = null;
    CmdRaclParameterFileRead _raclParameterFile = null;
    /**
     * Replaced as a whole by setDiscoveredPoints rather than edited in place, and iterated by the
     * existence-check thread.
     */
    List /*BCBusPointDiscoveryLeaf*/ _discoveredPoints = new ArrayList();
    /**
     * Rebuilt in descendantsStarted so that every nonzero byte value maps to itself, 255 entries
     * in all.
     * <p>
     * Pool of free refresh setup ids; each key and its value hold the same byte.
     */
    HashMap _setupIdListMap = new HashMap();
    CmdReadTime _readTime = null;
    /**
     * Finish means no request is outstanding for that file; a load helper sets Loading before
     * sending, and a get method that waited sets Finish again.
     * <p>
     * Load state per file kind. Each handler sets Finish after processing, whether the read
     * succeeded or failed.
     */
    BLoadState _stateKLX = BLoadState.Finish;
    BLoadState _statePHX = BLoadState.Finish;
    BLoadState _stateKDX = BLoadState.Finish;
    BLoadState _stateZSX = BLoadState.Finish;
    BLoadState _stateALX = BLoadState.Finish;
    /**
     * Every text file load checks this flag and gives up at once when it is false.
     * <p>
     * Read by sendLogin and sendLogoff to skip a request when the device is already in the wanted
     * state.
     * <p>
     * Written only by handleCmdLogOnOffEventComplete.
     * <p>
     * Read right after sendLogin(true) in readTimePrograms to decide whether the file load may
     * proceed.
     * <p>
     * Read right after sendLogin succeeds; writeTimeProgram aborts unless it is true.
     */
    boolean _isLoggedIn = false; //True if logged in.
    /**
     * One monitor per file type; a get method holds it across the send and the wait, and the load
     * helpers call notifyAll on it while the caller still holds it.
     * <p>
     * Monitor objects for threads waiting on each read. Every handler calls notifyAll on its monitor
     * after success or failure, so a failed read still ends the wait.
     */
    Object _waitKLX = new Object();
    Object _waitPHX = new Object();
    Object _waitKDX = new Object();
    /**
     * One monitor per request type, so a wait for one kind of reply is never ended by a notify
     * meant for another. Object.wait releases the monitor, so a second caller can enter and send
     * while the first is still waiting.
     * <p>
     * Lock for reads of _apptt in getFileTypeSequence and findAPPTTEntry.
     * <p>
     * Lock guarding reads of _apptt, so a version lookup sees a consistent table.
     */
    Object _waitAPPTT = new Object();
    /**
     * Held for the whole of updateDeviceProperties, so two updates from controller info never
     * interleave.
     */
    Object _waitContInfo = new Object();
    /**
     * Notified when a log-on completes, whether it succeeded or failed.
     */
    Object _waitLogin = new Object();
    /**
     * Notified for every outcome other than a log-on result.
     */
    Object _waitLogoff = new Object();
    Object _waitZSX = new Object();
    Object _waitALX = new Object();
    Object _waitZPG = new Object();
    Object _waitRAP = new Object();
    Object _waitReadTime = new Object();
    Object _waitZPGWrite = new Object();
    /**
     * cleanUp interrupts this thread if it is alive, then drops the reference when the device
     * stops.
     * <p>
     * Replaced on every call to updateControllerApplFiles; only the latest thread is referenced.
     */
    Thread _loaderThread = null;
    int _subscribeIntervalCount;
    /**
     * Keys are strings of numeric tokens joined by underscores; changed splits each key to find
     * the proxy to notify when pollAttributes changes. The linked map keeps that walk in insertion
     * order.
     * <p>
     * Maps each address to its list of SubscriptionData, one per attribute. Insertion order is
     * kept, so getDpProcessings lists addresses in the order they were first subscribed.
     * <p>
     * Maps each point key to an ArrayList of SubscriptionData, one per subscribed attribute. The
     * insertion order fixes the round-robin order of updateDatapoints, which reads and changes the
     * lists only while synchronized on this map.
     * <p>
     * Maps the key "pointIndex_pointType" (for example "12_3") to an ArrayList of SubscriptionData,
     * one per subscribed attribute. LinkedHashMap keeps the order in which keys were first
     * subscribed.
     * <p>
     * Lists of SubscriptionData keyed by strings such as "12_3" for point index 12 and type
     * ordinal 3; LinkedHashMap keeps insertion order.
     * <p>
     * Maps a data-point key string to an ArrayList of SubscriptionData. Insertion order is kept,
     * so iteration order is stable, and code that iterates it synchronizes on the map itself.
     */
    Map _dpsubscribersMap = new LinkedHashMap();
    /**
     * Holds pending delete refresh setup commands under the same "pointIndex_pointType" keys. Each
     * key has at most one pending command, so a later put replaces an earlier one.
     */
    Map _dpUnsubscribePointRefreshMap = new HashMap();
    /**
     * Holds the newest command for each key, while the queue keeps the order in which keys first
     * arrived. For example, adding A, B, then A again gives the queue A, B, and A maps to the
     * newest command.
     * <p>
     * Pending write commands by key. sendCommands sends the command for the key at the head of
     * _dpWriteCommandsQueue, then removes both entries, and locks this map rather than the queue.
     */
    Map _dpWriteCommands = new HashMap();
    Queue<String> _dpWriteCommandsQueue = new LinkedList<>();
    /**
     * Set whenever a subscription is added or its priority changes, so the address snapshot is
     * rebuilt on its next use.
     * <p>
     * Set to true whenever a point key is dropped from _dpsubscribersMap; nothing shown here resets
     * it.
     */
    boolean _dpProcessingsModified = false;
    /**
     * Caps the refresh setups sent in one updateDatapoints call. Polling reads do not count
     * against it.
     */
    int _maxRefreshPerCall = 7;
    /**
     * updateDatapoints stops once CommandBase.getRunningCommands reaches this value.
     * <p>
     * Shared by all instances; doPoll reads parameters only while the running command count is
     * below this value plus two, that is below 12.
     * <p>
     * Base limit of concurrent commands per controller; updateParameter allows this value plus 2
     * before deferring reads.
     */
    static int _maxRunningCommands = 10;
    /**
     * A limit on the controller's running commands; once it is exceeded, queued unsubscribe commands
     * wait for a later pass.
     */
    private static int _maxCommandsOnUnsubscribe = 7;
    /**
     * sendCommands stops only when the running count exceeds this value (15, against 10 for
     * reads), so writes can still go out after polling has stopped at the read cap.
     */
    private static int _maxCommandOnWriteCommands = 15;
    /**
     * Upper bound on attributes per single-point read when a failed multi-point read is split. A
     * command is sent as soon as it holds this many.
     * <p>
     * Batch size at which a read command is sent and a new one started. The check runs before
     * adding, and one PointValue adds up to four queries, so a batch can exceed it: 5 queries plus
     * 4 gives 9.
     */
    private static int _maxMultiPointAttributes = 6;
    /**
     * Base seconds before a sent refresh setup counts as timed out. Half the subscribed key count
     * is added and the total is capped at _maxRefreshSetupTimeout: 40 keys give 20+20=40 s, and
     * 1200 keys give 620, capped to 600.
     */
    private static int _refreshSetupTimeout = 20;
    /**
     * Passed to BRelTime.make when a failed refresh setup is scheduled for another try.
     * <p>
     * Seconds until a retry when allocRefreshSetupId returned 0.
     * <p>
     * Seconds to wait before retrying a failed refresh setup; twice this value (60 s) also throttles
     * the bulk renewal alignment in onPointRefresh.
     */
    private static int _refreshSetupRetry = 30;
    /**
     * Seconds until a retry when the client's send of a refresh setup returned 0.
     * <p>
     * Delay in seconds before retrying a parameter read whose send failed.
     */
    private static int _sendFailRetry = 30;
    /**
     * Upper bound for the setup timeout, and the gap between two renewal-marking sweeps.
     * <p>
     * Upper bound, in seconds, for the renewal delay computed after a successful refresh.
     */
    private static int _maxRefreshSetupTimeout = 600;
    /**
     * Poll intervals in seconds, chosen by getPollIntervall from the attribute kind and the variable
     * priority.
     */
    static int _poll_Values_hiPrio_default = 15;
    static int _poll_Values_loPrio_default = 45;
    static int _poll_Attrib_hiPrio_default = 60;
    static int _poll_Attrib_loPrio_default = 180;
    static int _poll_Attrib_Static_default = 600;
    /**
     * Base delay before a refresh setup is renewed; onPointRefresh adds 3 seconds per subscribed
     * point key and then caps the sum at _maxRefreshSetupTimeout.
     */
    static int _refreshRenewTimeout_default = 600; //seconds
    /**
     * Earliest time at which the bulk realignment of renewal timeouts may run again; null until the
     * first alignment.
     */
    private BAbsTime _nextEarliestRenewalOfRefreshRenewTimeout = null;
    /**
     * Earliest time the renewal-marking sweep may run again; null means it is due at once.
     */
    private BAbsTime _pointRefreshSetupRenewalNeededCheckTimeout = null;
    /**
     * Key snapshot refilled by getDpProcessings on every call; walking it by index is what lets a
     * pass resume where the last one stopped.
     */
    private Object _dpProcessings[];
    /**
     * Timeout given to the first single-point read command built for each point in the split path.
     * <p>
     * Timeout, in the units setTimeout expects, given to every read command built here.
     */
    private int _CmdDpReadPointAtrrTimeout = 30000;
    /**
     * Holds the last result of isSupportsMultiDPAttrRead, which recomputes it on every call.
     */
    private boolean _isMultiDpAttrReadSupported = false;
    /**
     * Key index where the next call starts. It is reset to 0 when it lies past the snapshot
     * length, for example after the key set shrank.
     */
    private int _lastProcessedKeyIndex = 0;
    /**
     * Carries backlog priority to the next call. It is set when a point value newly qualifies for
     * initial boost, or restored when a backlog pass hits the running-command cap.
     * <p>
     * doPoll calls updateParameter only while this is false.
     */
    private boolean _haveInitialBacklog = false;
    /**
     * Looked up lazily from Sys on first use by addAlarm or fill_alarmSet, then reused.
     */
    private BAlarmService _alarmService = null;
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
    /**
     * Each job field has its own lock, so a read job and a write job can be submitted independently.
     */
    Object _waitReadTimeProgramsJob = new Object();
    BCBusReadTimeProgramsJob _readTimeProgramsJob;
    Object _waitWriteTimeProgramsJob = new Object();
    BCBusWriteTimeProgramsJob _writeTimeProgramsJob;
    /**
     * pingOk requests controller info again only once more than one minute has passed since this
     * time. Volatile makes writes from one thread visible to the thread running pingOk.
     * <p>
     * Volatile so other threads see the latest value without taking _waitContInfo. It starts at
     * construction time and moves forward only when updateControllerInfo puts a request on the
     * network.
     * <p>
     * Volatile so that timestamps written on one thread are visible to others. All four start at
     * construction time.
     */
    volatile BAbsTime _lastContrInfoUpdateTimeSent = BAbsTime.now();
    /**
     * Second gate for the controller info request: more than one minute must also have passed
     * since this time.
     * <p>
     * Volatile because these times are written on the callback thread and may be read from other
     * threads.
     */
    volatile BAbsTime _lastContrInfoUpdateTime = BAbsTime.now();
    /**
     * Gates updateAPPTT in pingOk to at most once per minute.
     */
    volatile BAbsTime _lastContrApptUpdateTime = BAbsTime.now();
    /**
     * Gates getControllerClock in pingOk: a new read happens only after 90 seconds.
     */
    volatile BAbsTime _lastContrClockUpdateTime = BAbsTime.now();
    /**
     * Guards the check-and-start below, so two callers cannot both start a check thread.
     */
    Object _waitCheckExistenceOfPointsInDatabase = new Object();
    Thread _threadCheckExistenceOfPointsInDatabase = null;
    /**
     * Static, so the throttle is shared by all devices in the station.
     * <p>
     * Static, so the last-notification times are shared by every device instance rather than kept
     * per device.
     */
    private static long _lastRaisePointLimitReachNotification = 0L;
    /**
     * Separate from the point-limit timestamp, so the two kinds of notification are throttled
     * independently.
     */
    private static long _lastRaisePointAlreadyInDatabaseNotification = 0L;
    private static final int _timeBetweenNotifications = 3000;
    // timestamps of this controller's alarms already in the alarm database
    private HashSet _existingAlarmTimestamps = new HashSet();
    /**
     * When true, pingOk reloads the application files even if all of them are already loaded.
     * <p>
     * Set by doReloadControllerFiles so the loader proceeds even when the application is not valid;
     * cleared only once the file table has been read.
     */
    private boolean _isReloadControllerFiles = false;
    /**
     * Cleared in the loader's finally block after the first attempt made while the device is
     * running.
     * <p>
     * Stays true until the file loading code clears it; it keeps updateDeviceProperties from flagging
     * files as incomplete too early.
     */
    private boolean _ctrlAppFilesNeverTriedToLoad = true;
    /**
     * Stays true until the first poll that finds no subscriptions; that poll clears it and runs
     * the one-time unsubscribe of all datapoint refreshes.
     */
    private boolean _startup = true;
    /**
     * One CBusAlarmSupport per key built by makeAlarmRecKey.
     */
    private HashMap<String, CBusAlarmSupport> _alarmSupports = new HashMap<>();

  /**
   * Returns as soon as the thread is started; all loading happens on the new thread, and each call
   * starts another thread.
   */
  public void updateControllerApplFiles () throws InterruptedException
  {
    _loaderThread = new Thread(new Runnable()
    {

      @Override
      public void run()
      {
        // Becomes true only when the IPL version read before the table differs from the one set
        // after it, which triggers the repoll in the finally block.
        boolean appFileVersionDiff = false;
        // -1 means the snapshot was never taken, so the finally block skips the version
        // comparison; it shadows the property of the same name.
        int fileVersionIPL = -1;
        
        try
        {
          // Update ControllerInfo
          if ( (_controllerInfo == null) || (!isApplicationValid ()) || (isSubscribed ()) )
          {
            // Controller info is refreshed when none is cached, when the application is not valid,
            // or when the device is subscribed.
            updateControllerInfo (true);
          }
          
          // Loading needs a valid application or a pending reload, a running device and controller
          // info; otherwise control goes straight to the finally block, which still sets status
          // and load results.
          if ( ((isApplicationValid ()) || (_isReloadControllerFiles)) &&  isRunning () && (_controllerInfo != null))
          {
            // Snapshot taken before the table read because setFileVersionIPL below may change the
            // value being compared later.
            fileVersionIPL = getFileVersionIPL ();
            
            // Read APPTT
            if (!updateAPPTT (true))
            {
              // Returning here still runs the finally block, so status returns to idle and the
              // file load result is recorded as incomplete unless all files were already loaded.
              return;
            }
            // Cleared only after a successful table read, so a failed read leaves the reload
            // request pending for the next run.
            _isReloadControllerFiles = false;
            
            APPTTEntry appttEntry = null;
            // The data point description entry supplies the IPL sequence and version; if it is
            // missing, the old values stay and the version check finds no change.
            appttEntry = _apptt.find (BFileTypeId.DataPointDescription);
            if (appttEntry != null)
            {
              setFileSequenceIPL (appttEntry.getSequence ());
              setFileVersionIPL (appttEntry.getVersion ());
            }
            
            // Read the controller clock once.
            if (_readTime == null)
            {
              // Skipped whenever a clock read command is already held.
              getControllerClock (true);
            }
            
            // Send the login command
            sendLogin (true);
            // All file loads below require a login; each load helper checks the same flag again.
            // The loads run strictly one after another, because each get call with true blocks
            // until its file is notified or ten minutes pass.
            if (!_isLoggedIn)
            {
              return;
            }
            
            // Load only when _isLoggedIn is true
            setFileLoading (BCBusTextFileStatus.inProgress);
  
            // load the point descriptors file
            getDescriptorTextFile (true);
            
            // load the Engineering unit
            getEngineeringUnitsFile (true);
            
            // load the characteristics file
            getCharacteristicsFile (true);
            
            // load the state texts
            getStateTextFile (true);
  
            // Load Alarm Text File
            getAlarmTextFile (true);
            
            // Load Time Program File
            loadTimeProgramFile (true, false);
            
            // Load RACL Parameter File
            loadRaclParameterFile (true);
            
            // Send the logout command
            sendLogoff (true);
            
            // The schedule point list is filled only once; the done flag takes the fill result, so
            // a false result makes the next run try again.
            if (!getFillUsedPointsListOfTimePrgsDone())
            {
              // Only fill the schedule point list when the controller has a time program file.
              if (getFileTypeVersion (BFileTypeId.TimeProgram) > 0)
              {
                // Communication status shows this step until the finally block resets it to idle.
                setCommunicationStatus (BCBusDeviceCommunicationStatus.loadingSchedulePoints);
                setFillUsedPointsListOfTimePrgsDone (getSchedules ().fillUsedPointsListOfTimePrgs());
              }
              else
              {
                // With a time program version of zero or less there are no schedules to scan, so
                // the step is marked done without filling.
                setFillUsedPointsListOfTimePrgsDone (true);
              }
            }
  
            // Holiday dates are reloaded on every pass that reaches this branch, unlike the point
            // list above.
            getSchedules().loadHolidayDateList();
          }
        }
        catch (Exception e)
        {
          // Exceptions are logged and swallowed; the finally block still reports status and
          // handles a version change.
          CBusConsts.exception ("UpdateControllerApplFiles:", e);
        }
        finally
        {
          // Always reset to idle, which also lets doReloadControllerFiles act on its next call.
          setCommunicationStatus (BCBusDeviceCommunicationStatus.idle);
          
          // The overall result depends on isAllControllerApplFilesLoaded, not on whether this pass
          // loaded anything.
          if (isAllControllerApplFilesLoaded ())
          {
            setFileLoading (BCBusTextFileStatus.completed);
          }
          else
          {
            setFileLoading (BCBusTextFileStatus.inComplete);
          }
          
          if (isRunning ())
          {
            // The device leaves the network's loader only while running, so a stopped device keeps
            // its place for a later attempt.
            removeFromApplFileLoader ();
            _ctrlAppFilesNeverTriedToLoad = false;
          }
          // Example: a snapshot of 3 and a version of 4 after the table read sets the flag; a
          // snapshot of -1 skips the comparison entirely.
          if (fileVersionIPL != -1)
          {
            if (fileVersionIPL != getFileVersionIPL ())
            {
              appFileVersionDiff = true;
            }
          }
          if (appFileVersionDiff == true)
          {
            // The change is announced and handled before points are repolled, so the polls run
            // against the updated application.
            raiseAppChangedNotification();
            handleApplicationUpdate();
            
            // Poll all the subscribed points of the controller.
            // poll point prio1
            BCBusPointDeviceExt deviceExt = getPoints();
            // Two passes so that priority 1 and 2 attributes are requested for every subscribed
            // point before any priority 3 attribute.
            BControlPoint[] points = deviceExt.getPoints();
            for(int i=0; i<points.length; i++)
            {
              // Only subscribed proxies of this driver's type are polled; points with no proxy or
              // another proxy type are skipped.
              BAbstractProxyExt proxyExt = points[i].getProxyExt();
              if (proxyExt != null && proxyExt.isSubscribed())
              {
                if (proxyExt instanceof BCBusProxyExt)
                {
                  ((BCBusProxyExt)proxyExt).pollAttributesPrio1 (true);
                  ((BCBusProxyExt)proxyExt).pollAttributesPrio2 (true);
                }
              }
            }
            
            // poll the remaining prio3 attributes afterwards
            for(int i=0; i<points.length; i++)
            {
              // Second pass over the same array for the remaining priority 3 attributes.
              BAbstractProxyExt proxyExt = points[i].getProxyExt();
              if (proxyExt != null && proxyExt.isSubscribed())
              {
                if (proxyExt instanceof BCBusProxyExt)
                {
                  ((BCBusProxyExt)proxyExt).pollAttributesPrio3 (true);
                }
              }
            }
          }
        }
      }
    });
    // The fixed name makes the loader thread easy to find in thread dumps; several may share it.
    _loaderThread.setName("CBusContApplFilesLoaderThread");
    _loaderThread.start();
  }
  
  /**
   * Sets the reload flag even when busy, so a loader run already in progress or the next one
   * honours it. When idle, it also resets every cached file version to -1, so each version check
   * against the table differs unless the table itself reports -1.
   */
  public void doReloadControllerFiles()
  {
    _isReloadControllerFiles = true;
    if (getCommunicationStatus () == BCBusDeviceCommunicationStatus.idle)
    {
      getPointDescriptors().setFileVersion(-1);
      getAnalogEngineeringUnits().setFileVersion(-1);
      getIoCharacteristics().setFileVersion(-1);
      getDigitalEngineeringUnits().setFileVersion(-1);
      getAlarmTexts().setFileVersion(-1);
      getSchedules().setFileVersion(-1);
      getParameters().setFileVersion(-1);
      
      setFileLoading (BCBusTextFileStatus.notStarted);
      
      // The ping runs right after the versions are reset and the load status is set to not
      // started.
      doPing();
    }
  }

  /**
   * Delegates to the network, which owns the queue of devices waiting for an application file
   * load.
   */
  private void removeFromApplFileLoader()
  {
    getCBusNetwork ().removeFromApplFileLoader (this);
  }

  /**
   * Load the specified text file.
   * 
   * @param waitForCompletion If true, this method waits for the specific file load to complete. If false, submits the request and return immediately
   */
  public CmdDpDescriptorsRead getDescriptorTextFile(boolean waitForCompletion)
  {
    // Loads only when the cached version differs from the table's version for this file and no
    // descriptor request is outstanding.
    if ( (getPointDescriptors().getFileVersion() != getFileTypeVersion(BFileTypeId.DescriptionText)) &&
        (_stateKLX == BLoadState.Finish) )
    {
      try
      {
        setCommunicationStatus(BCBusDeviceCommunicationStatus.loadingPointDescriptors);
        
        // Holding the lock across send and wait means any thread notifying on it must wait until
        // wait releases the monitor, so a quick reply cannot be missed.
        synchronized (_waitKLX)
        {
          boolean success = loadDescriptorTextFile();

          if (success && waitForCompletion)
          {
            // wait releases the lock and returns after a notify or after 600000 ms; a timeout is
            // not told apart from a completed load.
            _waitKLX.wait(600000);  //10 minute
          }
        }
      }
      catch (InterruptedException e)
      {
        // Catching the exception clears the thread's interrupt status; it is only traced.
        CBusConsts.trace("getDescriptorTextFile Wait interrupted!", 7);
      }
      catch (Exception e)
      {
        CBusConsts.exception("getDescriptorTextFile: ",e);
      }
    }
    

    // After waiting, the state is forced back to Finish even on timeout so a later call can retry;
    // without waiting, a sent request leaves the state Loading and further calls skip the load.
    if (waitForCompletion)
    {
      _stateKLX = BLoadState.Finish;
    }
    // May be null when the load was skipped after a reset, is still pending, or failed.
    return _descriptorFile;
  }

  /**
   * Load the specified text file.
   * 
   * @param waitForCompletion If true, this method waits for the specific file load to complete. If false, submits the request and return immediately
   */
  public CmdDpEnggUnitsRead getEngineeringUnitsFile(boolean waitForCompletion)
  {
    // Same pattern as the descriptor file, using the analog engineering units' cached version and
    // the phx lock.
    if ( (getAnalogEngineeringUnits().getFileVersion() != getFileTypeVersion(BFileTypeId.EngineeringUnits)) &&
        (_statePHX == BLoadState.Finish) )
    {
      try
      {
        setCommunicationStatus(BCBusDeviceCommunicationStatus.loadingAnalogEngUnits);
        
        synchronized (_waitPHX)
        {
          boolean success = loadEngineeringUnits();
          
          if (success && waitForCompletion)
          {
            // Up to 600000 ms, ended early only by a notify on _waitPHX.
            _waitPHX.wait(600000); //10 Minute
          }
        }
      }
      catch (InterruptedException e)
      {
        CBusConsts.trace("getEngineeringUnitsFile wait interrupted!", 7);
      }
      catch (Exception e)
      {
        CBusConsts.exception("getEngineeringUnitsFile: ",e);
      }
    }
    
    // Reset to Finish after waiting, whether the load completed or timed out.
    if (waitForCompletion)
    {
      _statePHX = BLoadState.Finish;
    }
    return _enggUnit;
  }

  /**
   * Load the specified text file.
   * 
   * @param waitForCompletion If true, this method waits for the specific file load to complete. If false, submits the request and return immediately
   */
  public CmdDpCharacteristicsRead getCharacteristicsFile(boolean waitForCompletion)
  {
    // Same pattern with the characteristics file and the kdx lock.
    if ( (getIoCharacteristics().getFileVersion() != getFileTypeVersion(BFileTypeId.Characteristics)) &&
         (_stateKDX == BLoadState.Finish) )
    {
      try
      {
        setCommunicationStatus(BCBusDeviceCommunicationStatus.loadingCharacteristics);
        
        synchronized (_waitKDX)
        {
          boolean success =loadCharacteristicsFile();

          if (success && waitForCompletion)
          {
            _waitKDX.wait(600000); //10 minute
          }
        }
      }
      catch (InterruptedException e)
      {
        CBusConsts.exception("getCharacteristicsFile wait interrupted!",e);
      }
      catch (Exception e)
      {
        CBusConsts.exception("getCharacteristicsFile: ",e);
      }
    }
    
    // Reset to Finish after waiting, whether the load completed or timed out.
    if (waitForCompletion)
    {
      _stateKDX = BLoadState.Finish;
    }
    return _characteristics;
  }

  /**
   * Load the specified text file.
   * 
   * @param waitForCompletion If true, this method waits for the specific file load to complete. If false, submits the request and return immediately
   */
  public CmdDpStateTextsRead getStateTextFile(boolean waitForCompletion)
  {
    // The digital engineering units' cached version is compared with the state text entry of the
    // table, so both refer to the same file.
    if ( (getDigitalEngineeringUnits().getFileVersion() != getFileTypeVersion(BFileTypeId.StateText)) &&
         (_stateZSX == BLoadState.Finish) )
    {
      try
      {
        setCommunicationStatus(BCBusDeviceCommunicationStatus.loadingDigitalEngUnits);
        
        synchronized (_waitZSX)
        {
          boolean success = loadStateTextFile();

          if (success && waitForCompletion)
          {
            // Up to 600000 ms, ended early only by a notify on _waitZSX.
            _waitZSX.wait(600000); //10 minute
          }          
        }
      }
      catch (InterruptedException e)
      {
        CBusConsts.trace("getStateTextFile wait interrupted!", 7);
      }
      catch (Exception e)
      {
        CBusConsts.exception("getStateTextFile: ",e);
      }
    }
    
    if (waitForCompletion)
    {
      _stateZSX = BLoadState.Finish;
    }

    return _stateTexts;
  }

  /**
   * Load the specified text file.
   * 
   * @param waitForCompletion If true, this method waits for the specific file load to complete. If false, submits the request and return immediately
   */
  public CmdDpAlarmTextsRead getAlarmTextFile(boolean waitForCompletion)
  {
    // Same pattern with the alarm texts and the alx lock.
    if ( (getAlarmTexts().getFileVersion() != getFileTypeVersion(BFileTypeId.AlarmText)) &&
        (_stateALX == BLoadState.Finish) )
    {
      try
      {
        setCommunicationStatus(BCBusDeviceCommunicationStatus.loadingAlarmTexts);
        
        synchronized (_waitALX)
        {
          boolean success = loadAlarmTextFile();

          if (success && waitForCompletion)
          {
            _waitALX.wait(600000); //10 minute
          }
        }
      }
      catch (InterruptedException e)
      {
        CBusConsts.exception("getAlarmTextFile wait interrupted!",e);
      }
      catch (Exception e)
      {
        CBusConsts.exception("getAlarmTextFile: ",e);
      }
    }
    
    // Reset to Finish after waiting, whether the load completed or timed out.
    if (waitForCompletion)
    {
      _stateALX = BLoadState.Finish;
    }

    return _alarmTextsCmd;    
  }

  /**
   * Called only while the caller holds _waitKLX, which notifyAll needs. Returns true only when a
   * read request was handed to the client.
   */
  private boolean loadDescriptorTextFile()
  {
    boolean success = false;
    // Guards against a second request while one is outstanding; in that case it returns false
    // without sending.
    if (_stateKLX == BLoadState.Finish)
    {
      // Clearing the previous result makes the getter return null until a new command is stored.
      _descriptorFile = null;
      _stateKLX = BLoadState.Loading;

      // To send the Descriptor file command ,controller should be logged in.
      {
        // Without a login the state is reset and waiters are woken, and false is returned so the
        // caller does not wait.
        if(!_isLoggedIn)
        {
          _stateKLX = BLoadState.Finish;
          _waitKLX.notifyAll();
          return success;
        }
      }

      // Load point Descriptor file
      success = loadKlxFile();
      // A failed send puts the state back to Finish and wakes waiters, as no reply will arrive.
      if (!success)
      {
        _stateKLX = BLoadState.Finish;
        _waitKLX.notifyAll();
      }
    }
    return success;
  }

  /**
   * Same steps as the descriptor load, for engineering units under the phx state and lock.
   */
  private boolean loadEngineeringUnits()
  {
    boolean success = false;
    if (_statePHX == BLoadState.Finish)
    {
      _enggUnit = null;
      _statePHX = BLoadState.Loading;

      {
        if(!_isLoggedIn)
        {
          _statePHX = BLoadState.Finish;
          _waitPHX.notifyAll();
          return success;
        }
      }

      // Load Engineering units for the point
      success = loadPhxFile();
      if (!success)
      {
        _statePHX = BLoadState.Finish;
        _waitPHX.notifyAll();
      }
    }
    return success;
  }

  /**
   * Same steps as the descriptor load, for characteristics under the kdx state and lock.
   */
  private boolean loadCharacteristicsFile()
  {
    boolean success = false;
    if (_stateKDX == BLoadState.Finish)
    {
      _characteristics = null;
      _stateKDX = BLoadState.Loading;
      
      {
        if(!_isLoggedIn)
        {
          _stateKDX = BLoadState.Finish;
          _waitKDX.notifyAll();
          return success;
        }
      }

      // Load point characteristics file
      success = loadKdxFile();
      if (!success)
      {
        _stateKDX = BLoadState.Finish;
        _waitKDX.notifyAll();
      }
    }
    return success;
  }

  /**
   * Same steps as the descriptor load, for state texts under the zsx state and lock.
   */
  private boolean loadStateTextFile()
  {
    boolean success = false;
    if (_stateZSX == BLoadState.Finish)
    {
      _stateTexts = null;
      _stateZSX = BLoadState.Loading;
      
      {
        if(!_isLoggedIn)
        {
          _stateZSX = BLoadState.Finish;
          _waitZSX.notifyAll();
          return success;
        }
      }

      // Load state text file
      success = loadZsxFile();
      if (!success)
      {
        _stateZSX = BLoadState.Finish;
        _waitZSX.notifyAll();
      }
    }
    return success;
  }

  /**
   * Same steps as the descriptor load, for alarm texts under the alx state and lock.
   */
  private boolean loadAlarmTextFile()
  {
    boolean success = false;
    if (_stateALX == BLoadState.Finish)
    {
      _alarmTextsCmd = null;
      _stateALX = BLoadState.Loading;
      
      {
        if(!_isLoggedIn)
        {
          _stateALX = BLoadState.Finish;
          _waitALX.notifyAll();
          return success;
        }
      }

      // Load alarm text file
      success = loadAlxFile();
      if (!success)
      {
        _stateALX = BLoadState.Finish;
        _waitALX.notifyAll();
      }
    }
    return success;
  }

  /**
   * Sends only when a client exists, the device is enabled and the controller number is positive;
   * otherwise it returns false without sending.
   */
  private boolean loadKlxFile()
  {
    boolean success = false;

    CBusConsts.trace("Started updating Descriptors for Controller -> " + getControllerNumber(), 7);
    try
    {

      if ( (getCBusNetwork().getClient() != null) && (getEnabled()) && (getControllerNumber() > 0) )
      {
        // The command targets this device's channel and controller through the network's IP
        // address and uses the device codepage.
        CmdDpDescriptorsRead cmd = new CmdDpDescriptorsRead (getChannelNumber (), getControllerNumber (),getCBusNetwork().getBnaIpAddress().getIpAddress(), false, getCodepage());
        // Registering this device as listener routes the reply to its command event handling.
        cmd.setCommandEventListener (this);
        // A zero return from send counts as failure; any other value counts as a sent request.
        success = getCBusNetwork().getClient().send(cmd) != 0;
      }
    }
    catch (Exception exp)
    {
      success = false;
      CBusConsts.exception("BDevice-UpdateDescriptors:", exp);
    }
    return success;
  }

  /**
   * Same send conditions and success rule as loadKlxFile, for the engineering units command.
   */
  private boolean loadPhxFile()
  {
    boolean success = false;
    CBusConsts.trace("Started updating Engineering unit for Controller -> " + getControllerNumber(), 7);
    try
    {
      if ( (getCBusNetwork().getClient() != null) && (getEnabled()) && (getControllerNumber() > 0) )
      {
        CmdDpEnggUnitsRead cmd = new CmdDpEnggUnitsRead (getChannelNumber (), getControllerNumber(),getCBusNetwork().getBnaIpAddress().getIpAddress(), false, getCodepage());
        cmd.setCommandEventListener(this);
        success = getCBusNetwork().getClient().send(cmd) != 0;
      }
    }
    catch (Exception exp)
    {
      success = false;
      CBusConsts.exception("BDevice-LoadPhxFile:", exp);
    }
    return success;
  }

  /**
   * Same send conditions and success rule as loadKlxFile, for the characteristics command.
   */
  private boolean loadKdxFile()
  {
    boolean success = false;
    CBusConsts.trace("Started updating Characteristics file for Controller -> " + getControllerNumber(), 7);
    try
    {
      if ( (getCBusNetwork().getClient() != null) && (getEnabled()) && (getControllerNumber() > 0) )
      {
        CmdDpCharacteristicsRead cmd = new CmdDpCharacteristicsRead(getChannelNumber(), getControllerNumber(),getCBusNetwork().getBnaIpAddress().getIpAddress(), false, getCodepage());
        cmd.setCommandEventListener(this);
        success = getCBusNetwork().getClient().send(cmd) != 0;
      }
    }
    catch (Exception exp)
    {
      success = false;
      CBusConsts.exception("BDevice-loadKdxFile:", exp);
    }
    return success;
  }

  /**
   * Same send conditions and success rule as loadKlxFile, for the state texts command.
   */
  private boolean loadZsxFile()
  {
    boolean success = false;
    CBusConsts.trace("Started updating State Text file for Controller -> " + getControllerNumber(), 7);
    try
    {
      if ( (getCBusNetwork().getClient() != null) && (getEnabled()) && (getControllerNumber() > 0) )
      {
        CmdDpStateTextsRead cmd = new CmdDpStateTextsRead(getChannelNumber(), getControllerNumber(),getCBusNetwork().getBnaIpAddress().getIpAddress(), false, getCodepage());
        cmd.setCommandEventListener(this);
        success = getCBusNetwork().getClient().send(cmd) != 0;
      }
    }
    catch (Exception exp)
    {
      success = false;
      CBusConsts.exception("BDevice-loadZsxFile:", exp);
    }
    return success;
  }

  /**
   * Same send conditions and success rule as loadKlxFile, for the alarm texts command.
   */
  private boolean loadAlxFile()
  {
    boolean success = false;
    CBusConsts.trace("Started updating Alarm Text file for Controller -> " + getControllerNumber(), 7);
    try
    {
      if ( (getCBusNetwork().getClient() != null) && (getEnabled()) && (getControllerNumber() > 0) )
      {
        CmdDpAlarmTextsRead cmd = new CmdDpAlarmTextsRead(getChannelNumber(), getControllerNumber(),getCBusNetwork().getBnaIpAddress().getIpAddress(), false, getCodepage());
        cmd.setCommandEventListener(this);
        success = getCBusNetwork().getClient().send(cmd) != 0;
      }
    }
    catch (Exception exp)
    {
      success = false;
      CBusConsts.exception("BDevice-loadAlxFile:", exp);
    }
    return success;
  }

  /**
   *  loadTimeProgramFile
   * @param waitForCompletion True if you want to wait for command response before returning from this method.
   * @param forceLoad If true, loads the file irrespective of the file status
   * @return true if the read request was sent successfully
   */
  private boolean loadTimeProgramFile(boolean waitForCompletion, boolean forceLoad)
  {
    boolean success = false;
    // forceLoad skips the modified check; the loader thread always passes false.
    if (!forceLoad)
    {
      if (!isTimeProgramFileModified())
      {
        return success;
      }
    }
    APPTTEntry appttEntry = findAPPTTEntry(BFileTypeId.TimeProgram);
    // A table version of 0 means there is no time program file: the sequence and version are
    // recorded and false is returned without sending. A missing entry still goes on to the send.
    if (appttEntry != null && appttEntry.getVersion() == 0)
    {
      // update the time program file values and return.
      getSchedules().setFileSequence(appttEntry.getSequence());
      getSchedules().setFileVersion(appttEntry.getVersion());
      return success;
    }

    // Status is set before the send conditions are checked, so it stays at this value until the
    // loader resets it, even if nothing is sent.
    setCommunicationStatus(BCBusDeviceCommunicationStatus.loadingSchedules);
    CBusConsts.trace("Started reading TimeProgram file from Controller -> " + getControllerNumber(), 1);
    try
    {
      // The lock is held across send and wait for the same reason as the text file loads.
      synchronized (_waitZPG)
      {
        if ( (getCBusNetwork().getClient() != null) && (getEnabled()) && (getControllerNumber() > 0) )
        {
          CmdTpTimeProgramsRead cmd = new CmdTpTimeProgramsRead(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress(), false, getCodepage());
          cmd.setCommandEventListener(this);
          success = getCBusNetwork().getClient().send(cmd) != 0;
          if ( (success && waitForCompletion) )
          {
            // Up to 600000 ms, ended early only by a notify on _waitZPG.
            _waitZPG.wait(600000); //10 minute
          }
        }
      }
    }
    catch (InterruptedException e)
    {
      // An interrupted wait reports false even though the request was sent.
      success = false;
      CBusConsts.trace("loadTimeProgramFile wait interrupted!", 1);
    }
    catch (Exception e)
    {
      success = false;
      CBusConsts.exception("BDevice-loadTimeProgramFile:", e);
    }
    return success;
  }

  /**
   *  loadRaclParameterFile
   * @param waitForCompletion True if you want to wait for command response before returning from this method.
   * @return true if the read request was sent successfully
   */
  private boolean loadRaclParameterFile(boolean waitForCompletion)
  {
    boolean success = false;

    // Equal cached and table versions mean the parameter file is current, so nothing is sent.
    if (getParameters().getFileVersion() == getFileTypeVersion(BFileTypeId.RACL_Parameter))
    {
      return success;
    }
    if(getFileTypeVersion(BFileTypeId.RACL_Parameter) == 0)
    {
      // A zero version means there is no parameter file to read,
      // so only the file version and sequence are recorded.
      getParameters().setFileSequence(getFileTypeSequence(BFileTypeId.RACL_Parameter));
      getParameters().setFileVersion(getFileTypeVersion(BFileTypeId.RACL_Parameter));
      return success;
    }
    // Status is set before the send conditions are checked, like the time program load.
    setCommunicationStatus(BCBusDeviceCommunicationStatus.loadingParameters);
    CBusConsts.trace("Started reading Racl Paramter file from Controller -> " + getControllerNumber(), 8);
    try
    {
      synchronized (_waitRAP)
      {
        if ( (getCBusNetwork().getClient() != null) && 
                       (getEnabled()) && (getControllerNumber() > 0) )
        {
          CmdRaclParameterFileRead cmd = new CmdRaclParameterFileRead(getChannelNumber(), getControllerNumber(),getCBusNetwork().getBnaIpAddress().getIpAddress(), false, getCodepage());
          cmd.setCommandEventListener(this);
          success = getCBusNetwork().getClient().send(cmd) != 0;
          if (success && waitForCompletion)
          {
            // Up to 600000 ms, ended early only by a notify on _waitRAP.
            _waitRAP.wait(600000); //10 minute
          }
        }
      }
    }
    catch (InterruptedException e)
    {
      // success keeps the send result here, so an interrupted wait still returns true.
      CBusConsts.trace("Error in receiveincoming message: " + e.getMessage(), 5);
    }
    catch (Exception e)
    {
      CBusConsts.exception("BDevice-loadRaclParameterFile:", e);
    }
    return success;
  }
	
	//*************************************************************
	//							COMMANDS
	//*************************************************************
	public boolean sendLogin(boolean waitForCompletion){
		boolean success= false;
		try{
			// Returns true without sending anything, so repeated calls are harmless.
			if(_isLoggedIn)
			{
				return true;
			}
			synchronized(_waitLogin){
				// If the client is missing, the device is disabled or the controller number is
				// zero or less, nothing is sent and the method returns false.
				if(getCBusNetwork().getClient()!= null && getEnabled() && getControllerNumber()>0){
					CmdLogOnOff cmd= new CmdLogOnOff(getChannelNumber(), getControllerNumber(), 
							getCBusNetwork().getBnaIpAddress().getIpAddress(), true);
					cmd.setCommandEventListener(this);
					// A nonzero result from send counts as success. Without one, the method never
					// waits.
					success= getCBusNetwork().getClient().send(cmd) !=0;
					if(waitForCompletion){
							if(success)
								_waitLogin.wait(600000L);
						}
				 }
			  }
		 }catch(InterruptedException e){
				success= false;
				CBusConsts.trace("sendLogin wait interrupted!", 7);
		}catch(Exception exp){
			success= false;
			CBusConsts.exception("BDevice-CmdLogOn:", exp);
		}
		return success;
	}
	
	/**
	 * Mirrors sendLogin, but sends a log-off command and returns true at once when no session is
	 * open.
	 */
	public boolean sendLogoff(boolean waitForCompletion){
		boolean success= false;
		try{
			if(!_isLoggedIn)
			{
				return true;
			}
			synchronized (_waitLogoff){
				if(getCBusNetwork().getClient()!= null && getEnabled() && getControllerNumber()>0){
					CmdLogOnOff cmd= new CmdLogOnOff(getChannelNumber(), getControllerNumber(), 
							getCBusNetwork().getBnaIpAddress().getIpAddress(), false);
					cmd.setCommandEventListener(this);
					success= getCBusNetwork().getClient().send(cmd) !=0;
					if(waitForCompletion){
							if(success)
								_waitLogoff.wait(600000L);
							
						}
				}
			}
			
		}catch(InterruptedException e){
			success= false;
			CBusConsts.trace("sendLogoff wait interrupted!", 7);
		}catch(Exception exp){
			success= false;
			CBusConsts.exception("BDevice-CmdLogOff:", exp);
		}
		return success;
	}
	
	/**
	 * Unlike login, this sends whenever a client exists, without checking the enabled flag or the
	 * controller number.
	 */
	public boolean updateAPPTT(boolean waitForCompletion){
		boolean success= false;
		try{
			synchronized(_waitAPPTT){
				if(getCBusNetwork().getClient()!= null){
					CmdReadAPPTT cmd = new CmdReadAPPTT(
											getChannelNumber(), 
											getControllerNumber(), 
											getCBusNetwork().getBnaIpAddress().getIpAddress(),
											false);
					cmd.setCommandEventListener(this);
					success = getCBusNetwork().getClient().send(cmd) !=0;
					if(waitForCompletion ){
							// Blocking call
							if(success){
								long start = System.currentTimeMillis();
								_waitAPPTT.wait(600000L);
								// Object.wait does not report whether it timed out, so the elapsed
								// time is measured instead. A notify after 2000 ms leaves success
								// true; a return after 600000 ms or more sets it to false.
								if((System.currentTimeMillis() - start) >= 600000L)
								{
									success = false;
								}
							}
						}
				}
			}
		}catch(InterruptedException e){
			success= false;
		}catch(Exception exp){
			success= false;
			CBusConsts.exception("BDevice-UpdateControllerInfo:", exp);
		}
		return success;
	}
	
	
	/**
	 * The result only says the read request was sent and the wait ended. It does not carry the
	 * clock value.
	 */
	public boolean getControllerClock(boolean waitForCompletion){
		boolean success= false;
		try{
			synchronized(_waitReadTime){
				if(getCBusNetwork().getClient()!= null){
						CmdReadTime cmd = new CmdReadTime(getChannelNumber(), getControllerNumber(), 
								getCBusNetwork().getBnaIpAddress().getIpAddress());
						cmd.setCommandEventListener(this);
						success = getCBusNetwork().getClient().send(cmd) !=0;
						if(waitForCompletion){
							if(success)	//Stop everything until we get the clock update back
								_waitReadTime.wait(600000L);
						}
					}
			}
		}catch(InterruptedException e){
			success= false;
			CBusConsts.trace("getControllerClock wait interrupted!", 7);
		}catch(Exception exp){
			success= false;
			CBusConsts.exception("BDevice-getControllerClock:", exp);
		}
		return success;
	}

	/**
	 * Stamps the command with this station's current time. Send errors are logged, and the caller
	 * gets no result.
	 */
	public void doSendTimeSynchronization(){
		CBusConsts.trace("Sending Time Synchronization in process..", 7);
		try{
			if(getCBusNetwork().getClient()!= null){
				CmdWriteTime writeTime= new CmdWriteTime(getChannelNumber(), getControllerNumber(), 
						getCBusNetwork().getBnaIpAddress().getIpAddress());
				writeTime.setTime(BAbsTime.now());
				writeTime.setCommandEventListener(this);
				
				getCBusNetwork().getClient().send(writeTime);
			}
		}catch(Exception exp){
			CBusConsts.exception("BDevice-doSendTimeSynchronization:", exp);
		}
	}
	
	/**
	 * The command carries the device code page as well as the alarm category. There is no
	 * try/catch here, so an exception from building or sending reaches the caller.
	 */
	public void doReadAllAlarms(BXCnapAlarmCategoryEnum cateogry){
		CBusConsts.trace("Inside read all alarms.", 3);
		CmdReadCentralAlarm cmdReadAllAlarms = new CmdReadCentralAlarm(getChannelNumber(), 
				getControllerNumber(), 
				getCBusNetwork().getBnaIpAddress().getIpAddress(), 
				cateogry);
		cmdReadAllAlarms.setCommandEventListener(this);
		cmdReadAllAlarms.setCodePage(getCodepage());
		getCBusNetwork().getClient().send(cmdReadAllAlarms);
	}
 	
  
	public boolean updateControllerInfo(boolean waitForCompetion){
		boolean success= false;
		CBusConsts.trace("Started updating ControllerInfo for Controller -> "+ getControllerNumber(), 7);
		try{
			synchronized(_waitContInfo){
				if(getCBusNetwork().getClient()!= null && getEnabled() && getControllerNumber()>0){
					CmdReadControllerInfo cmd= new CmdReadControllerInfo(getChannelNumber(), getControllerNumber(), 
							getCBusNetwork().getBnaIpAddress().getIpAddress(), false);
					cmd.setCommandEventListener(this);
					success = getCBusNetwork().getClient().send(cmd) !=0;
					if(success){	// Success means we have put data on the CBus network and are waiting for the reply
						// Recorded only after a successful send, so the timestamp marks the last
						// request actually put on the network.
						_lastContrInfoUpdateTimeSent= BAbsTime.now(); //Set Last update time for comparison
					}
					if(waitForCompetion ){
							// Blocking call
							if(success){
								_waitContInfo.wait(600000L);
							}
					}
				}
			  }
			}catch(InterruptedException e)
			 {
				success= false;
				CBusConsts.trace("updateControllerInfo wait interrupted!", 7);
			 }catch(Exception exp){
				success= false;
				CBusConsts.exception("BDevice-UpdateControllerInfo:", exp);
			}
		return success;
	}
	
	//*************************************************************
	//								CMD CALLBACK
	//*************************************************************
	@Override
	public void onCommandEventReceived( BCommandEventType cmdEvent, Object sender) {
		// Only logs the event's ordinal at trace level 4.
		CBusConsts.trace("Command Type :"+ cmdEvent.getOrdinal(), 4);
	}
  
  @Override
  public void onCommandEventComplete(Object sender, CmdEventArgs args)
  {
    CBusConsts.trace("Device Command completed: " + args.getResult() + " --> :" + args.getResponseCode(), 4);
    // The cached command is replaced only on success, so after a failed read _apptt keeps the
    // previous table. Waiters are woken either way.
    if (sender instanceof CmdReadAPPTT)
    {
      synchronized (_waitAPPTT)
      {
        if (args.getResult() == BClientJobError.Success)
        {
          _apptt = (CmdReadAPPTT) sender;
          _lastContrApptUpdateTime = BAbsTime.now();
        }
        _waitAPPTT.notifyAll();
      }
    } 
    else if (sender instanceof CmdReadControllerInfo)
    {
      synchronized (_waitContInfo)
      {
        if (args.getResult() == BClientJobError.Success)
        {
          // updateDeviceProperties runs inside the monitor and before notifyAll, so a woken waiter
          // already sees the refreshed properties.
          _controllerInfo = (CmdReadControllerInfo) sender;
          updateDeviceProperties();
          _lastContrInfoUpdateTime = BAbsTime.now();
        }
        _waitContInfo.notifyAll();
      }
    } 
    else if (sender instanceof CmdDpDescriptorsRead)
    {
      if (args.getResult() == BClientJobError.Success)
      {
        _descriptorFile = (CmdDpDescriptorsRead) sender;
        try
        {
          // Builds 255 slots, and descriptor ids at or above that size are skipped. Slot positions
          // become enum ordinals, so id 12 lands at ordinal 12 with the tag "[12] <text>".
          // SlotPath.escape makes the text usable as an enum tag.
          String[] entries =  BCBusPointDescriptors.createEmptyEntries(255);
          Iterator it =  _descriptorFile.getKlxFile().getDescriptorText().m_TextArray.keySet().iterator();
          while (it.hasNext())
          {
            int id = (Integer) it.next();
            if (id < entries.length)
            {
              entries[id] = SlotPath.escape("["+id+"] "+_descriptorFile.getKlxFile().getDescriptorText().getTextFromArray(id));
            }
          }
          
          getPointDescriptors().setDescriptorsEnum(BDynamicEnum.make(0, BEnumRange.make(entries)));
          
          // The sequence and version from the APPTT entry are stored with the enum. When no entry
          // is found, the previous values are left as they are.
          APPTTEntry appttEntry = findAPPTTEntry(BFileTypeId.DescriptionText);
          if (appttEntry != null)
          {
          	getPointDescriptors().setFileSequence(appttEntry.getSequence());
          	getPointDescriptors().setFileVersion(appttEntry.getVersion());
          }        
        }
        catch (Exception ex)
        {
          CBusConsts.exception("BDevice-CmdDpDescriptorsRead:", ex);
        }
      }

      // Set outside the success branch so that a failed or throwing read also ends in Finish.
      _stateKLX = BLoadState.Finish;
      synchronized (_waitKLX)
      {
        _waitKLX.notifyAll();
      }
    } 
    else if (sender instanceof CmdDpEnggUnitsRead)
    {
      if (args.getResult() == BClientJobError.Success)
      {
        _enggUnit = (CmdDpEnggUnitsRead) sender;
        try
        {
          // After the unit list changes, the point flags of all points are refreshed through
          // PointHelper with argument 1. The state-text handler uses 2.
          List units = _enggUnit.getPhxFile().getUnits();
          getAnalogEngineeringUnits().updateUnits(units);
          PointHelper.updatePointFlagsOfAllPoints(getPoints(), 1);
          
          APPTTEntry appttEntry = findAPPTTEntry(BFileTypeId.EngineeringUnits);
          if (appttEntry != null)
          {
          	getAnalogEngineeringUnits().setFileSequence(appttEntry.getSequence());
          	getAnalogEngineeringUnits().setFileVersion(appttEntry.getVersion());
          }
            
        }
        catch (Exception ex)
        {
          CBusConsts.exception("BDevice-CmdDpEnggUnitsRead:", ex);
        }
      }

      _statePHX = BLoadState.Finish;
      synchronized (_waitPHX)
      {
        _waitPHX.notifyAll();
      }
    } 
    else if (sender instanceof CmdDpCharacteristicsRead)
    {
      if (args.getResult() == BClientJobError.Success)
      {
        _characteristics = (CmdDpCharacteristicsRead) sender;
        try
        {
          // Starts from the default characteristic table. Its keys and values are copied in key
          // order into parallel arrays, which seed the ordinals and tags.
          TreeMap<Integer, String> map = BCBusIoCharacteristics.createEmptyEntries();
          
          int[] ints = new int[map.keySet().size()];
          String[] strings = new String[map.keySet().size()];
          
          int i = 0; 
          Iterator it = map.keySet().iterator();
          while (it.hasNext())
          {
        	Integer id = (Integer) it.next();
        	ints [i] = id;
        	strings[i] = map.get(id);
        	i++;
          }
          
          it =  _characteristics.getKdxFile().getCharacteristics().iterator();
          // Device characteristics overwrite array positions from 1 upwards, so index 0 always
          // keeps its default entry. For example, three characteristics fill slots 1 to 3 and keep
          // the defaults from slot 4 on.
          i = 1;
          while (it.hasNext())
          {
            // The check runs before next(), so the eleventh characteristic triggers the error and
            // stops the loop, and slots 1 to 10 are the most that get overwritten.
            if (i > 10)
            {
              // only 10 characteristics are taken, further ones are ignored
              CBusConsts.error("Unexpected characteristics index " + i);
              break;
            }
        	  
        	Characteristic c = (Characteristic) it.next();
        	ints [i] = i;
        	strings[i] = SlotPath.escape("["+i+"] "+c._name.trim());
        	i++;
          }
          
          getIoCharacteristics().setIoCharacteristicsEnum(BDynamicEnum.make(0, BEnumRange.make(ints, strings)));
            
          APPTTEntry appttEntry = findAPPTTEntry(BFileTypeId.Characteristics);
          if (appttEntry != null)
          {
          	getIoCharacteristics().setFileSequence(appttEntry.getSequence());
          	getIoCharacteristics().setFileVersion(appttEntry.getVersion());
          }  
        }
        catch (Exception ex)
        {
          CBusConsts.exception("BDevice-CmdDpCharacteristicsRead:", ex);
        }
      }

      _stateKDX = BLoadState.Finish;
      synchronized (_waitKDX)
      {
        _waitKDX.notifyAll();
      }
    } 
    else if (sender instanceof CmdDpStateTextsRead)
    {
      if (args.getResult() == BClientJobError.Success)
      {
        _stateTexts = (CmdDpStateTextsRead) sender;
        try
        {
          // size counts state units in the state-text file. It decides between the unit-based
          // listing (else branch) and the fallback that rebuilds units from the flat text array.
          int size = _stateTexts.getZsxFile().getStates().size();
          String[] strings = BCBusDigitalEngineeringUnits.createEmptyEntries(size);
          BVector  maxStateIndexes = new BVector();          
          if (size == 0 && _stateTexts.getZsxFile().getStateTextArray().m_TextArray.size() > 0)
          {
        	// The fallback depends on an engineering-units file already read on this device. If
        	// _enggUnit is null or has no state-text info, strings stays at the empty size and
        	// maxStateIndexes stays empty.
        	if (_enggUnit != null && _enggUnit.getPhxFile().getStateTextInfo().size() > 0)
        	{
        	  // no state units: build the list from the state text array and the state text info of the engineering units file
              size = _enggUnit.getPhxFile().getStateTextInfo().size();
              strings = BCBusDigitalEngineeringUnits.createEmptyEntries(size);
              
              Map stateTextMap = _stateTexts.getZsxFile().getStateTextArray().m_TextArray;
              List list =  _enggUnit.getPhxFile().getStateTextInfo();
            	  
              String t = null;
              // Running position in the flat state-text map, shared across all units. Each unit
              // consumes _numberOfStates entries in order.
              int EntryNoInTextArray = 0;
              String text = "";
              for (int i= 0; i < list.size(); i++)
              {
            	StateTextIndex sti = (StateTextIndex) list.get(i);
            	text = " "+ (i+1) + "- ";
            	for (int index = 0; index < sti._numberOfStates; index++)
            	{
      		      // Missing entries leave a gap between separators instead of failing. For
      		      // example, with 3 states and entry 1 absent, the result is "A /  / C".
      		      t = (String) stateTextMap.get(new Integer(EntryNoInTextArray));
      		      if (t != null)
      		      {
      			    text += t;
      		      }
      		      if (index < sti._numberOfStates-1)
      		      {
      		       	text += " / ";
      		      }
      		      EntryNoInTextArray++;
            	}
            	// the entry number in the text array is kept even
            	if ((EntryNoInTextArray % 2) != 0)
            	{
                  EntryNoInTextArray++;
            	}          	
              	
                strings[i] = SlotPath.escape(text);
                // Records, per unit ordinal, the counter value after that unit, keyed "i0", "i1"
                // and so on, using the same escaping as the enum tags.
                maxStateIndexes.add(SlotPath.escape("i"+new Integer(i).toString()), BInteger.make(EntryNoInTextArray));
              }
        	}
          }
          else
          {
            // State texts are numbered from 1. Each unit is found by the index of its first text,
            // and stateIndex then moves past every text of that unit.
            int stateIndex = 1;
            for (int i= 0; i < size; i++)
            {           
		      // Example: starting at 1, a unit with 2 texts gives " 1- A / B" and moves stateIndex
		      // to 3. "i0" then stores 2, the last index used, and the next unit is looked up at
		      // 3.
		      List stateText = _stateTexts.getZsxFile().getStateUnitByFirstText(stateIndex);
		      String text = " "+ (i+1) + "- ";
		      for (int index = 0; index < stateText.size(); index++)
              {
		        stateIndex++;
		        text += "" + stateText.get(index);
		        if (index < stateText.size()-1)
		        {
		          text += " / ";
		        }
              }
              strings[i] = SlotPath.escape(text);
              maxStateIndexes.add(SlotPath.escape("i"+new Integer(i).toString()), BInteger.make(stateIndex-1));
            }
          }
          getDigitalEngineeringUnits().setUnitsEnum(BDynamicEnum.make(0, BEnumRange.make(strings)));
          getDigitalEngineeringUnits().setMaxStateIndexes(maxStateIndexes);
        	
          APPTTEntry appttEntry = findAPPTTEntry(BFileTypeId.StateText);
          if (appttEntry != null)
          {
          	getDigitalEngineeringUnits().setFileSequence(appttEntry.getSequence());
          	getDigitalEngineeringUnits().setFileVersion(appttEntry.getVersion());
          }
          // Point flags are refreshed only after the new units and max indexes are in place, so
          // the update works from the new lists.
          PointHelper.updatePointFlagsOfAllPoints(getPoints(), 2);
          
        }
        catch (Exception ex)
        {
          CBusConsts.exception("BDevice-CmdDpStateTextsRead:", ex);
        }
      }

      _stateZSX = BLoadState.Finish;
      synchronized (_waitZSX)
      {
        _waitZSX.notifyAll();
      }
    } 
    else if (sender instanceof CmdDpAlarmTextsRead)
    {
      if (args.getResult() == BClientJobError.Success)
      {
        _alarmTextsCmd = (CmdDpAlarmTextsRead) sender;
        try
        {
          // Alarm ids outside the default array length are dropped. Kept ids sit at their own
          // ordinal with a "[id] " prefix, as with descriptors.
          String[] strings =  BCBusAlarmTexts.createEmptyEntries();
          Iterator it =  _alarmTextsCmd.getZsxFile().getUserAlarms().m_TextArray.keySet().iterator();
          while (it.hasNext())
          {
            int id = (Integer) it.next();
            if (id < strings.length)
            {
              strings[id] = SlotPath.escape("["+id+"] "+_alarmTextsCmd.getZsxFile().getUserAlarms().getTextFromArray(id));
            }
          }
          
          getAlarmTexts().setAlarmTextsEnum(BDynamicEnum.make(0, BEnumRange.make(strings)));
          APPTTEntry appttEntry = findAPPTTEntry(BFileTypeId.AlarmText);
          if (appttEntry != null)
          {
          	getAlarmTexts().setFileSequence(appttEntry.getSequence());
          	getAlarmTexts().setFileVersion(appttEntry.getVersion());
          }
          
        }
        catch (Exception ex)
        {
          CBusConsts.exception("BDevice-CmdDpAlarmTextsRead:", ex);
        }
      }
      _stateALX = BLoadState.Finish;
      synchronized (_waitALX)
      {
        _waitALX.notifyAll();
      }
    }
    else if (sender instanceof CmdLogOnOff)
    {    	
    	handleCmdLogOnOffEventComplete(sender, args);
    }
    else if (sender instanceof CmdReadTime)
    {
      // The cached command, device time and clock timestamp change only on success. An exception
      // while applying the time is logged, and notifyAll still runs because it follows the try
      // block.
      synchronized (_waitReadTime)
      {
        try
        {
          if (args.getResult() == BClientJobError.Success)
          {
            _readTime = (CmdReadTime)sender;
            
            if (_readTime != null && _readTime.getTime() != null)
            {
              setDeviceTime(_readTime.getTime());
            }
            
            _lastContrClockUpdateTime = BAbsTime.now();
          }
        }
        catch (Exception e)
        {
          CBusConsts.exception("BDevice-CmdReadTime:", e);
        }
        _waitReadTime.notifyAll(); 
      }
    }
    else if (sender instanceof CmdWriteTime && args.getResult() == BClientJobError.Success)
    {
      try
      {
        // Only successful writes reach this branch, because the success test is part of the branch
        // condition.
        CmdWriteTime writeTime = (CmdWriteTime)sender;
        
        if (writeTime != null && writeTime.getTime() != null)
        {
          setDeviceTime(writeTime.getTime());
        }
      }
      catch (Exception e)
      {
        CBusConsts.exception("BDevice-CmdWriteTime:", e);
      }
    }
    else if (sender instanceof CmdTpTimeProgramsRead)
    {
      if (args.getResult() == BClientJobError.Success)
      {
        _timeProgram = (CmdTpTimeProgramsRead) sender;
        if (_timeProgram != null)
        {
          try
          {
            // The schedule component is filled from the parsed time-program file before the APPTT
            // sequence and version are recorded.
            getSchedules().fillTimePrograms(_timeProgram.getZpgFile());
            APPTTEntry appttEntry = findAPPTTEntry(BFileTypeId.TimeProgram);
            if (appttEntry != null)
            {
            	getSchedules().setFileSequence(appttEntry.getSequence());
            	getSchedules().setFileVersion(appttEntry.getVersion());
            
            	// A nonzero file version clears the flag that marks the used-points list of the
            	// time programs as filled.
            	if (appttEntry.getVersion() > 0)
            	{
            		setFillUsedPointsListOfTimePrgsDone(false);                		                			
            	}
            }
          }
          catch (Exception e)
          {
            CBusConsts.exception("BDevice-CmdTpTimeProgramsRead:", e);
          }
        }
      }
      // Waiters on _waitZPG are woken whether or not the read succeeded. No load state is kept for
      // time programs.
      synchronized (_waitZPG)
      {
        _waitZPG.notifyAll();
      }
    }   
    else if (sender instanceof CmdRaclParameterFileRead)
    {
      if (args.getResult() == BClientJobError.Success)
      {
        _raclParameterFile = (CmdRaclParameterFileRead) sender;
        if (_raclParameterFile != null)
        {
          try
          {
            getParametersCache().updateParameterFiles(_raclParameterFile.getRapFile());
            // The entry is looked up directly on _apptt rather than through findAPPTTEntry. Any
            // exception is caught and logged below.
            APPTTEntry appttEntry = _apptt.find(BFileTypeId.RACL_Parameter);
            if (appttEntry != null)
            {
              getParameters().setFileSequence(appttEntry.getSequence());
              getParameters().setFileVersion(appttEntry.getVersion());
            }
          }
          catch (Exception e)
          {
            CBusConsts.exception("BDevice-CmdRaclParameterFileRead:", e);
          }
        }
      }
      
      // Waiters on _waitRAP are woken on success and failure alike.
      synchronized (_waitRAP)
      {
        _waitRAP.notifyAll();
      }
    }
    else if (sender instanceof CmdDpGlobalRefreshSetupWrite)
    {
      CBusConsts.trace("*got response for the global refresh message : " +args.getResult().getDisplayTag(null) , 2 );
      
      try
      {
        CmdDpGlobalRefreshSetupWrite cmd = (CmdDpGlobalRefreshSetupWrite) sender;
        // The subscription this setup was made for travels in userObject. A null object or a
        // non-matching setup id leaves the subscription untouched.
        SubscriptionData attr = (SubscriptionData)cmd.userObject;
        
        if (attr != null)
        {
	        // Only a response whose setup id matches the id currently held by the subscription is
	        // acted on. A response to an older setup for the same point is ignored.
	        if (attr.refreshSetupId == cmd.getSetupId())
	        {
	          // On failure, the setup id is freed and reset to 0, and the state goes back to Idle
	          // with a new timeout, so the subscription sets up again later. The four listed
	          // response codes also take the point down.
	          if (args.getResult().getOrdinal() != 0)
	          {
	            CBusConsts.trace("refresh setup failed :" + args.getResponseCode() , 2);
	            
	            attr.refreshUpdateTimeout = BAbsTime.now().add(BRelTime.make(_refreshSetupRetry));
	            attr.state = BSubscriptionState.Idle;   // try again
	            freeRefreshSetupId(attr.refreshSetupId);
	            attr.refreshSetupId = 0;
	                    
	            if (args.getResponseCode() == 103 ||
	            	args.getResponseCode() == 65  ||
	            	args.getResponseCode() == 81  ||
	            	args.getResponseCode() == 104)
	            {
	                // point address or name mismatch: set the point down
	                setPointDown(cmd.getPointIndex(), cmd.getPoinType(), BCBusNetwork._lex.get("CBusDevice.PointNameFault", "Point name doesn't match."));
	            }
	          }
	          else
	          {
	            CBusConsts.trace("refresh setup success.", 2);
	          }
	        }
	        else
	        {
	          CBusConsts.trace("setup id not equal.", 2);
	        }
        }
        else
        {
          CBusConsts.trace("Attr null.", 2);
        }
      }
      catch(Exception err)
      {
        CBusConsts.exception("Unable to process response for the global refresh message :", err );
      }
    }
    else if (sender instanceof CmdDpMultiPointAttributesRead)
    {   
      CBusConsts.trace("*read multi attributes: " +args.getResponseCode() , 2);
      CmdDpMultiPointAttributesRead mulicmd = (CmdDpMultiPointAttributesRead) sender;
            
      if (args.getResult().getOrdinal() == 0)
      {
        // On success, each per-point query's attribute map goes to onAttrChanged. The attributes'
        // UserObj links each value back to its SubscriptionData.
        Iterator queriesIteraotr = mulicmd.m_Queries.keySet().iterator();
        while (queriesIteraotr.hasNext())
        {
          Object key = queriesIteraotr.next();
          CmdDpMultiPointAttributesRead.AttributeQuery query = (CmdDpMultiPointAttributesRead.AttributeQuery) mulicmd.m_Queries.get(key);
          // The trace loop runs only at trace level 10, so nothing is iterated when tracing is
          // lower.
          if (CBusConsts.isTraceOn(10))
          {
        	  // traceout details
	          Iterator attributesIterator = query.m_Attributes.keySet().iterator();
	          while (attributesIterator.hasNext())
	          {
	            Object attrbuteKey = attributesIterator.next();
	            CbusAttribute attr = (CbusAttribute) query.m_Attributes.get(attrbuteKey);
	            SubscriptionData subsData = (SubscriptionData) attr.UserObj;
	            if (attr.getAttributeId() == 0 && isPointToTrace(subsData))
	            {
	              CBusConsts.trace("BCBusDevice(" + getName() + ") -> onCommandEventComplete, point value received, point: " + subsData.pntname + " value: " + attr.Value.toString(), 10);
	            }
	          }	          
          }    
          onAttrChanged(query.m_Attributes);
        }
      }
      else
      {
        // For these response codes, the batch is re-read as one single-point command per point.
        // Any other failure code leaves the batch unanswered here.
        if (args.getResponseCode() == 81 || 
        	args.getResponseCode() == 65 ||
        	args.getResponseCode() == 57 || 
        	args.getResponseCode() == 100)
        {
          CBusConsts.trace("got invalid ppoint type error. Set point down.", 2);
          
          // query the attributes again point by point
          Iterator queriesIteraotr = mulicmd.m_Queries.keySet().iterator();
          while (queriesIteraotr.hasNext())
          {
            Object key = queriesIteraotr.next();
            CmdDpMultiPointAttributesRead.AttributeQuery query = (CmdDpMultiPointAttributesRead.AttributeQuery) mulicmd.m_Queries.get(key);
            // Every per-point attribute is re-queried with the original UserObj copied, so
            // onAttrChanged can map the results to the same subscriptions as the multi-point read.
            CmdDpPointAttributesRead singleCmd = new CmdDpPointAttributesRead(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress(), BCBusPointType.make(query.getPointType()), query.getPointIndex());
            singleCmd.setTimeout(_CmdDpReadPointAtrrTimeout);
            singleCmd.setCommandEventListener(this);
            int sentCount = 0;
            Iterator attributeIterator = query.m_Attributes.keySet().iterator();
            while (attributeIterator.hasNext())
            {
              Integer attributeId  =(Integer) attributeIterator.next();
              CbusAttribute multiCmdattribute = (CbusAttribute) query.m_Attributes.get(attributeId);
              CbusAttribute qa = singleCmd.addQuery(multiCmdattribute.getAttributeId());
              qa.UserObj = multiCmdattribute.UserObj;
              // A point-value query also asks for attributes 49 and 51. It adds the override
              // status only when the software type is 7 and the point type is 4 or DigitalOutput.
              if (attributeId.intValue() == BCBusPointAttributeType.PointValue.getOrdinal())
              {
                CbusAttribute ptFlagQueryAttr = singleCmd.addQuery(49);
                ptFlagQueryAttr.UserObj = multiCmdattribute.UserObj;
                ptFlagQueryAttr = singleCmd.addQuery(51);
                ptFlagQueryAttr.UserObj = multiCmdattribute.UserObj;
                if (getDeviceSoftwareType() == 7 && 
                	(query.getPointType() == 4 || query.getPointType() == BCBusPointType.DigitalOutput.getOrdinal()))
                {
                  CbusAttribute ptOverrideQueryAttr = singleCmd.addQuery(BCBusPointAttributeType.OverrideStatus.getOrdinal());
                  ptOverrideQueryAttr.UserObj = multiCmdattribute.UserObj;
                }
              }
              // Once a command holds _maxMultiPointAttributes queries it is queued, and a fresh
              // command starts for the rest. Example: a point-value query on such a digital output
              // adds 4 attributes. One more query makes 5, and the trailing send below queues it
              // with the key suffix "_0".
              if (null != singleCmd && singleCmd.getAttributeCount() >= _maxMultiPointAttributes ) // limit attributes per command
              {
                // The queue key is "pointIndex_pointType_88_n". sentCount numbers the commands for
                // the same point: 0, 1, ...
                addReadWriteAttributeCommand(singleCmd, query.getPointIndex() + "_" + query.getPointType() + "_" + 88 + "_" + sentCount++);
                singleCmd = new CmdDpPointAttributesRead(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress(), BCBusPointType.make(query.getPointType()), query.getPointIndex());
                singleCmd.setCommandEventListener(this);
              }
            }
            // Queues whatever the last command holds after the loop. Each point's queries
            // therefore end in at least one queued command.
            addReadWriteAttributeCommand(singleCmd, query.getPointIndex() + "_" + query.getPointType() + "_" + 88 + "_" + sentCount++);
          }
        }      
      }   
    }
    else if (sender instanceof CmdDpPointAttributesRead)
    {
      CmdDpPointAttributesRead cmd = (CmdDpPointAttributesRead) sender;
      // The point is taken down, and its values are not passed on, only for result ordinal 6
      // combined with the codes below. Every other response, failed ones included, continues to
      // onAttrChanged.
      if (args.getResult().getOrdinal() != 0)
      {
        if (args.getResult().getOrdinal() == 6)
        {
        	if (args.getErrorCode() == 81 || 
        		args.getResponseCode() == 65)
        	{
        		setPointDown(cmd.getPointIndex(), cmd.getPointType(), BCBusNetwork._lex.get("CBusDevice.PointIDMismatch", "Point doesn't exist!"));
              return;
        	}
        }
      }
      if (CBusConsts.isTraceOn(10))
      {
        Iterator attributesIterator = cmd.getAttributes().keySet().iterator();
        while (attributesIterator.hasNext())
        {
          Object attrbuteKey = attributesIterator.next();
          CbusAttribute attr = (CbusAttribute)cmd.getAttributes().get(attrbuteKey);
          SubscriptionData subsData = (SubscriptionData) attr.UserObj;
          if (attr.getAttributeId() == 0 && isPointToTrace(subsData))
          {
            CBusConsts.trace("BCBusDevice(" + getName() + ") -> onCommandEventComplete, point value received, point: " + subsData.pntname + " value: " + attr.Value.toString() , 10);
          }
        }
      }
 
      CBusConsts.trace("*read single attribute :" + cmd.getAttributes().keySet().size() , 2);
      onAttrChanged(cmd.getAttributes());
    }
    else if (sender instanceof CmdDpPointAttributesWrite)
    {
      CBusConsts.trace("**** Cbusproxyext : OnCommandEventComplete : CmdDpPointAttributeWrite : " + args.getErrorCode() , 2);
     
      if (args.getResult() == BClientJobError.Success)
      {
        CBusConsts.trace("CbusProxyExt: OncommandEventComplete : CmdDpPointAttributeWrite : result success" , 2);
        
        // No read-back is sent while the device is faulted or down.
        if(isFault() || isFatalFault() || isDown())
        {
          return;
        }
        // read back the point value
        CmdDpPointAttributesWrite writeCmd = (CmdDpPointAttributesWrite) sender;       
        // Confirms the written value by reading attribute 0 of the same point. This command is
        // sent straight through the client rather than through addReadWriteAttributeCommand.
        CmdDpPointAttributesRead cmd = new CmdDpPointAttributesRead(getChannelNumber(),getControllerNumber(),getCBusNetwork().getBnaIpAddress().getIpAddress(),writeCmd.getPointType(),writeCmd.getPointIndex());
        cmd.addQuery(0);
        cmd.setCommandEventListener(this);   
        getCBusNetwork().getClient().send(cmd);
      }
      else 
      {
        if (args.getResult() == BClientJobError.ErrorResponse && args.getResponseCode() == 101)
        {
          CBusConsts.trace("CBusDevice: OncommandEventComplete : CmdDpPointAttributeWrite : result failure : Wrong sequence : Update Apptt" , 2);
          // For this response code the write is handed to resendCommand. Other write failures are
          // only traced.
          resendCommand((CmdDpPointAttributesWrite)sender);
        }    
      }
    }
    else if (sender instanceof CmdReadCentralAlarm)
    {
      if (args.getResult().getOrdinal() == 0)
      {
        CmdReadCentralAlarm cmd = (CmdReadCentralAlarm) sender;
        try
        {
          // The cast requires getAlarms to return an ArrayList. Any other list type throws, the
          // exception is logged, and no alarm is added.
          ArrayList alarms = (ArrayList) cmd.getAlarms();
          // sort alarm events, oldest first
          Comparator comparator = new Comparator()
          {
             @Override
             public int compare(Object obj1, Object obj2)
             {
                XCnapAlarmData ad1 = (XCnapAlarmData) obj1;
                XCnapAlarmData ad2 = (XCnapAlarmData) obj2;
                if (ad1.timeStamp.isBefore(ad2.timeStamp)) return -1;
                if (ad1.timeStamp.isAfter(ad2.timeStamp)) return 1;
                return 0;
             }
          };
          // Collections.sort is stable, so alarms with equal time stamps keep their received
          // order.
          Collections.sort(alarms, comparator);
      
          // fill_alarmSet runs before the alarms are added. The finally block calls clear_alarmSet
          // even when adding or sleeping throws.
          fill_alarmSet();
          Iterator alarmsIterator = alarms.iterator();
    
          while (alarmsIterator.hasNext())
          {
            XCnapAlarmData alarm = (XCnapAlarmData) alarmsIterator.next();
            AlarmInfo alarmInfo = new AlarmInfo(alarm, getChannelNumber());
            alarmInfo.setCodePage(getCodepage());
            addAlarm(alarmInfo, true);
            // The 500 ms pause between alarms blocks this callback: 10 alarms hold it for about 5
            // seconds.
            Thread.sleep(500);
          }
        }
        catch (Exception e)
        {
          CBusConsts.exception("BDevice-CmdReadCentralAlarm:", e);
        }
        finally
        {
          clear_alarmSet(); // clear old alarm set
        }
      }
    }
    else if (sender instanceof CmdRaclParameterReadShort)
    {   
      CmdRaclParameterReadShort cmd = (CmdRaclParameterReadShort) sender;
      ParameterSubscriptionData sd = (ParameterSubscriptionData ) cmd.userObject;
              
      // A response is applied only while the subscription is in Reading. Responses arriving in any
      // other state are dropped, so a late duplicate cannot change the value.
      if (sd != null  && sd._state == BSubscriptionState.Reading)
      {
        BAbsTime now = BAbsTime.now();               
        // The next refresh is scheduled from the poll interval for the subscription's priority.
        // The state returns to Idle whatever the result, so a failed read is retried on the next
        // round.
        sd._refreshUpdateTimeout = now.add(BRelTime.makeSeconds(getPollIntervall(null, sd._priority)));      
        sd._state = BSubscriptionState.Idle; // ready for next round
        if (args.getResult().getOrdinal() == 0)
        {
          // The value, time stamp and Live quality are set before onRefreshParameter, so listeners
          // see a consistent sample.
          sd._value = cmd.getValue();
          sd._timeStamp = now;
          sd._quality = BQualityEnum.Live;
          onRefreshParameter(sd);
          CBusConsts.trace("*read single parameter FileNo: " + cmd.getParameterFile() + " ParaNo: " + cmd.getParameterIndex(), 2);
        }
        else
        {
          if (args.getResult() == BClientJobError.ErrorResponse && args.getResponseCode() == 101)
          {
            CBusConsts.trace("CBusDevice: OncommandEventComplete : CmdRaclParameterReadShort : result failure : Wrong sequence : Update Apptt" , 2);
            // For this response code the APPTT table is read again by calling updateAPPTT(false).
            // The subscription keeps its old value until a later read succeeds.
            updateAPPTT(false);
          }    
        }
      }
    }   
  }

	
	/**
	 * Only a successful log-on counts as logged in. Any failure, any log-off result, or a null
	 * sender sets the flag false; a failed log-on wakes the threads waiting on _waitLogin, and
	 * anything else wakes those waiting on _waitLogoff.
	 */
	private void handleCmdLogOnOffEventComplete(Object sender,CmdEventArgs args) {
		CmdLogOnOff log = (CmdLogOnOff)sender;
		if( args.getResult() == BClientJobError.Success && log != null && log.isLogOn()) {
			_isLoggedIn = true;
			synchronized (_waitLogin) {
				_waitLogin.notifyAll();				
			}
		}
		else {
			_isLoggedIn = false;
			Object waitObj = (log != null && log.isLogOn()) ? _waitLogin : _waitLogoff;
			synchronized (waitObj) {
				waitObj.notifyAll();			
			}
		}
	}


	/**
	 * Needs _controllerInfo to be set. If it is null, the first call throws, the exception is
	 * logged, and no property changes.
	 */
	private void updateDeviceProperties() {
		synchronized (_waitContInfo) {
			try {
				BControllerState contrState = _controllerInfo.getState();
				// A controller whose software-type ordinal is 4 reports ApplicationIncomplete, and
				// that state is shown as Ok. isApplicationValid and isMCR200 test the same
				// ordinal.
				if (_controllerInfo.getSwType().getOrdinal()== 4 && _controllerInfo.getState() ==	BControllerState.ApplicationIncomplete) {
					contrState = BControllerState.Ok;
				}
				setControllerStatus(contrState);
				// Only ever downgrades the file status to inComplete, and only after
				// _ctrlAppFilesNeverTriedToLoad has been cleared, so a device whose files were
				// never loaded is left alone.
				if(!isAllControllerApplFilesLoaded()&&_controllerInfo!=null&&!_ctrlAppFilesNeverTriedToLoad) {
					setFileLoading(BCBusTextFileStatus.inComplete);
				}


				// The software type is the default label; the listed mainboards replace it with
				// the mainboard name.
				setControllerType(_controllerInfo.getSwType().toString());
				if(_controllerInfo.getMainboardType() == BMainboardType.Xl50||
					   _controllerInfo.getMainboardType() == BMainboardType.Xl40||
					   _controllerInfo.getMainboardType() == BMainboardType.Xl800||
					   _controllerInfo.getMainboardType() == BMainboardType.Xl500||
					   _controllerInfo.getMainboardType() == BMainboardType.XlSmart||
					   _controllerInfo.getMainboardType()==BMainboardType.Xl100)
								setControllerType(_controllerInfo.getMainboardType().toString());
				
				
				// The name bytes are decoded with the controller's own codepage and trimmed. A
				// blank name falls back to the controller number, for example "Device_5" for
				// controller 5.
				String controllerName = _controllerInfo.getCtrlName().getText(_controllerInfo.getCodepage()).trim();
				if( controllerName.length() == 0) {
					setControllerName("Device_"+getControllerNumber());
				}
				else {
					setControllerName(controllerName);
				}
				if (_controllerInfo.getFirmwareVersion() != null){
					setFirmwareVersion(_controllerInfo.getFirmwareVersion().toString());
				}
				setCountryCode(BCountryCodeEnum.make(_controllerInfo.getCountryCode()));
				
			
				// Same fallback as the controller name: a blank program name becomes "Device_"
				// plus the controller number.
				String programName = _controllerInfo.getProgramName().getText(_controllerInfo.getCodepage()).trim();
				if( programName.length() == 0) {
					setProgramName("Device_"+getControllerNumber());
				}
				else {
					setProgramName(programName);
				}
				
				// pingOk comes last, so the device is reported reachable only if every earlier
				// step ran without an exception.
				setDownloadTime(_controllerInfo.getDownloadTime().toString());
				checkForLizard();
				pingOk();
				
			}
			catch (Exception ex) {
				CBusConsts.exception("Error in updateDeviceProperties:",ex);
			}
		}	
	}
	/**
	 * With no APPTT there are no versions to compare, so a file counts as present when its version
	 * is not -1. In both branches the used-points list of the time programs must also be filled.
	 * Example: an IPL version of 3 passes only if the APPTT entry for DataPointDescription also
	 * gives 3.
	 */
	public boolean isAllControllerApplFilesLoaded()
	{
		synchronized(this)
		{
			if(_apptt!=null)
			{
				// loaded files must match the versions listed in the controller's APPTT
				if(
						getPointDescriptors().getFileVersion() == getFileTypeVersion(BFileTypeId.DescriptionText)
						&& getAnalogEngineeringUnits().getFileVersion() == getFileTypeVersion(BFileTypeId.EngineeringUnits)
						&& getIoCharacteristics().getFileVersion() == getFileTypeVersion(BFileTypeId.Characteristics)
						&& getDigitalEngineeringUnits().getFileVersion() == getFileTypeVersion(BFileTypeId.StateText)
						&& getAlarmTexts().getFileVersion() == getFileTypeVersion(BFileTypeId.AlarmText)
						&& getSchedules().getFileVersion() == getFileTypeVersion(BFileTypeId.TimeProgram)
							&& getFillUsedPointsListOfTimePrgsDone()
						&& getParameters().getFileVersion() == getFileTypeVersion(BFileTypeId.RACL_Parameter)
						&& getFileVersionIPL() == getFileTypeVersion(BFileTypeId.DataPointDescription)
						)
				{
					return true;
				}
					return false;
			}
			else
			{
				if(
						
						getPointDescriptors().getFileVersion()!=-1
						&& getAnalogEngineeringUnits().getFileVersion()!=-1
						&& getIoCharacteristics().getFileVersion()!=-1
						&& getDigitalEngineeringUnits().getFileVersion()!=-1
						&& getAlarmTexts().getFileVersion()!=-1
						&& getSchedules().getFileVersion()!=-1
							&& getFillUsedPointsListOfTimePrgsDone()
						&& getParameters().getFileVersion()!=-1
						&& getFileVersionIPL()!=-1
						)
				{
					return true;
				}
					return false;
			}	
		}
	}
	
	/**
	 * Any of three cases makes the application valid: the controller state is Ok; no info has been
	 * read yet but the stored status is Ok; or the software-type ordinal is 4, whatever its state.
	 */
	public boolean isApplicationValid(){
		CmdReadControllerInfo ci = _controllerInfo;
		if( ci!=null && ci.getState() == BControllerState.Ok) {
			return true;
		}
		//hack
		if( ci==null && getControllerStatus() == BControllerState.Ok) {
			return true;
		}
		//end hack
		if( ci!=null && ci.getSwType().getOrdinal() == 4) {
			return true;
		}
		return false;
	}

/**
 * True only when controller info is loaded and its software-type ordinal is 4.
 */
public boolean isMCR200(){
	CmdReadControllerInfo ci = _controllerInfo;
	if( ci!=null && ci.getSwType().getOrdinal() == 4) {
		return true;
	}
	return false;
}

	/**
	 * A null argument clears the list and starts no check. Otherwise the APPTT is refreshed and
	 * the database points are then compared with the new list.
	 */
	public void setDiscoveredPoints(CmdDpUserAddrByNameRead disCoveredPoints) {
		if(null == disCoveredPoints) {
			_discoveredPoints = new ArrayList();
		}
		else {
			_discoveredPoints = (ArrayList)disCoveredPoints.getPoints();
			updateAPPTT(false);
			checkExistenceOfPointsInDatabase();
		}
	}
	
	/**
	 * Drops calls that come within 3000 ms of the last send. For example, sends at t=10000, drops
	 * at t=12000, sends again at t=13000. The timestamp is written before the notification is
	 * built, so a send that fails still silences the next 3 s. The raise flag is false on a
	 * ContextThread and true otherwise.
	 */
	public static void raisePointLimitReachNotification(BComponent sender) {
		try {
			long now = System.currentTimeMillis();
			if(now - _lastRaisePointLimitReachNotification < 3000L) {
				//notification already sent
				return;
			}			
			_lastRaisePointLimitReachNotification = now;
			BClNotification notification = new BClNotification();
			InetAddress localHost = Sys.getLocalHost();
			String hostId = "ip:"+localHost.getHostAddress();
			notification.setHostId(hostId);			
			notification.setSourceSlotPathOrd(sender.getSlotPathOrd());
			notification.setNotificationType(BClNotificationTypeEnum.pointLimitReachedNotification);
			notification.raise(Thread.currentThread() instanceof ContextThread?false:true);		
		}
		catch (Exception ex) {
			CBusConsts.exception("Failed sending Point Limit Reached Notification, caught an exception: ", ex);
		}		
	}
	
	public static void raisePointAlreadyInDatabaseNotification(BComponent sender) {
		try {
			long now = System.currentTimeMillis();
			if(now - _lastRaisePointAlreadyInDatabaseNotification < 3000L) {
				//notification already sent
				return;
			}			
			_lastRaisePointAlreadyInDatabaseNotification = now;
			BClNotification notification = new BClNotification();
			InetAddress localHost = Sys.getLocalHost();
			String hostId = "ip:"+localHost.getHostAddress();
			notification.setHostId(hostId);			
			notification.setSourceSlotPathOrd(sender.getSlotPathOrd());
			notification.setNotificationType(BClNotificationTypeEnum.alreadyInDatabaseNotification);
			notification.raise(Thread.currentThread() instanceof ContextThread?false:true);		
		}
		catch (Exception ex) {
			CBusConsts.exception("Failed sending Point Already In Database Notification, caught an exception: ", ex);
		}		
	}
	
	/**
	 * Not throttled, unlike the two static notifications, and the source is this device.
	 */
	public void raiseAppChangedNotification() {
		try {
			BClNotification notification = new BClNotification();
			InetAddress localHost = Sys.getLocalHost();
			String hostId = "ip:"+localHost.getHostAddress();
			notification.setHostId(hostId);			
			notification.setSourceSlotPathOrd(getSlotPathOrd());
			notification.setNotificationType(BClNotificationTypeEnum.appChangedNotification);
			notification.raise(Thread.currentThread() instanceof ContextThread?false:true);		
		}
		catch (Exception ex) {
			CBusConsts.exception(getDisplayName(null)+": Failed sending Application Changed Notification, caught an exception: ", ex);
		}
	}

	
	/**
	 * Names are not compared, only the type ordinal and the point index. A disabled point at index
	 * never has a duplicate. Example: points 2 and 5 are both type 1, index 7, and both enabled;
	 * checking index 2 returns points[5].
	 */
	public BControlPoint findDuplicatedPoint(BControlPoint[] points,int index) {
		
		BCBusProxyExt ext = (BCBusProxyExt)points[index].getProxyExt();
		if(!ext.getEnabled()) {
			return null;
		}
		for( int ptIndex=0;ptIndex<points.length;ptIndex++) {
			if( index != ptIndex ) {
				BCBusProxyExt proxyExt = (BCBusProxyExt)points[ptIndex].getProxyExt();
				if( ext.getPointType().getOrdinal() == proxyExt.getPointType().getOrdinal()
					&& ext.getPointIndex() == proxyExt.getPointIndex()) {//duplicated point !
					if(proxyExt.getEnabled()) {
						return points[ptIndex];
					}
				}
			}
		}
		return null;		
	}
	/**
	 * A request that arrives while a check is running is dropped, not queued. The thread needs a
	 * match on type ordinal, index and name. With an empty discovered list, every point is set
	 * down.
	 */
	public void doCheckExistenceOfPointsInDatabase() {
		synchronized (_waitCheckExistenceOfPointsInDatabase) {
			try {
				if (_threadCheckExistenceOfPointsInDatabase != null
						&& _threadCheckExistenceOfPointsInDatabase.isAlive()) {
					return;
				}
				_threadCheckExistenceOfPointsInDatabase = (new Thread(
						new Runnable() {
							public void run() {
								BCBusPointDeviceExt pExt = BCBusDevice.this
										.getPoints();
								BControlPoint[] points = pExt.getPoints();

								for (int pointIndex = 0; pointIndex < points.length; pointIndex++) {
									BControlPoint point = points[pointIndex];
									BCBusProxyExt proxyExt = (BCBusProxyExt) point
											.getProxyExt();
									boolean foundPoint = false;

									for (Iterator iterator = _discoveredPoints
											.iterator(); iterator.hasNext();) {
										BCBusPointDiscoveryLeaf disPoint = (BCBusPointDiscoveryLeaf) iterator
												.next();
										if (proxyExt.getPointType().getOrdinal() == disPoint
												.getPointType().getOrdinal()
												&& proxyExt.getPointIndex() == disPoint
														.getPointIndex()
												&& proxyExt.getPointName()
														.equals(
																disPoint
																		.getPointName())) {
											foundPoint = true;
											break;
										}
									}

									if (!foundPoint) {
										BCBusDevice.this
												.setPointDown(
														proxyExt.getPointIndex(),
														proxyExt.getPointType()
																.getOrdinal(),
														BCBusNetwork._lex
																.get(
																		"CBusDevice.PointTypeIndexNameMissmatch",
																		"Point name, type, or index doesn't match."));
									} else {
										// Both points of a pair are disabled here, so when the
										// loop later reaches the partner, findDuplicatedPoint
										// returns null for it. Each pair is therefore handled
										// once, and only the point seen first is marked as the
										// duplicate.
										BControlPoint duplicatedPoint = BCBusDevice.this.findDuplicatedPoint(points, pointIndex);
										if (duplicatedPoint != null) {
											proxyExt.setEnabled(false);
											proxyExt.setDuplicatePoint(true);
											proxyExt.setFaultCause(BCBusNetwork._lex.get("CBusPointDeviceExt.DuplicatedPoint","Duplicated point! Set to disabled!"));
											((BCBusProxyExt) duplicatedPoint.getProxyExt()).setEnabled(false);
											((BCBusProxyExt) duplicatedPoint.getProxyExt()).setFaultCause(BCBusNetwork._lex.get("CBusPointDeviceExt.DuplicatedPoint","Duplicated point! Set to disabled!"));
											BCBusDevice.raisePointAlreadyInDatabaseNotification(pExt.getCBusDevice());
										}
									}
								}
							}
						}));
				_threadCheckExistenceOfPointsInDatabase
						.setName("CheckExistenceOfPointsInDatabaseThread");
				_threadCheckExistenceOfPointsInDatabase.start();
			} catch (Exception ex) {
				CBusConsts.exception("Unable to check Check Existence Of Points In Database", ex);
			}
		}// synchronized
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List getDiscoveredPoints() {
		return _discoveredPoints;
	}

	public boolean isControllerInfoLoaded() {
		CmdReadControllerInfo ci = _controllerInfo;
		return ci!=null;
	}

	/**
	 * Clearing resets the status to idle only if it is still loadingDataPoints, so a status set in
	 * the meantime by other code is kept.
	 */
	public void setPointDiscInProgress(boolean flag) {
		if( flag ) {
			setCommunicationStatus(BCBusDeviceCommunicationStatus.loadingDataPoints);
		}
		else {
			if( getCommunicationStatus() == BCBusDeviceCommunicationStatus.loadingDataPoints) {
				setCommunicationStatus(BCBusDeviceCommunicationStatus.idle);
			}
		}
	}


	/**
	 * Returns 1 when the APPTT is not read or has no entry for this file type; the entry's
	 * sequence is passed through a short cast.
	 */
	public int getFileTypeSequence(BFileTypeId ft) {
		int sequence=1;
		synchronized(_waitAPPTT){
			if(_apptt!=null){
				APPTTEntry e = _apptt.find(ft);
				if(e!=null){
					sequence=(short)e.getSequence();
				}
			}
		}
		return sequence;
	}
	
	/**
	 * Null both when the APPTT is unread and when it has no entry for the id.
	 */
	public APPTTEntry findAPPTTEntry(BFileTypeId id) {
		synchronized(_waitAPPTT){
			if(_apptt!=null){
				return _apptt.find(id);
			}
		}
		return null;
	}
	
	/**
	 * Takes whichever key the HashMap iterator yields first and removes it from the pool. An empty
	 * pool gives 0.
	 */
	private byte allocRefreshSetupId() {
		byte id = 0;
		synchronized (_setupIdListMap) {
			Iterator SetupIdLIstIterator = _setupIdListMap.keySet().iterator();
			if(SetupIdLIstIterator.hasNext()) {
				Byte key = (Byte)SetupIdLIstIterator.next();
				id = ((Byte)_setupIdListMap.get(key)).byteValue();
				_setupIdListMap.remove(key);
			}
		}
		return id;
	}

	/**
	 * Freeing an id twice leaves a single pool entry.
	 */
	private void freeRefreshSetupId(byte id) {
		synchronized (_setupIdListMap) {
			if(!_setupIdListMap.containsKey(new Byte(id))) {//sanity check
				_setupIdListMap.put(new Byte(id), new Byte(id));
			}
		}
	}

	/**
	 * A repeat subscription for an attribute only updates its priority. A new one writes the
	 * attribute into the caller's ptAddrValue. It pushes DeviceFailure at once if the device is
	 * down, or Live if the device is up and the attribute ordinal is 21; otherwise no value is
	 * pushed here. The force-polling setting is copied from the point's proxy extension.
	 */
	public void subscribeDataPoint(OnlineAddressValue ptAddrValue, BCBusPointAttributeType attr, BVariablePriorityEnum priority, String ptName) {
		try
		{
			synchronized(_dpsubscribersMap)
			{
				List subs;
				if( _dpsubscribersMap.containsKey(ptAddrValue.address)) {
					subs = (ArrayList)_dpsubscribersMap.get(ptAddrValue.address);
				}
				else {
					subs = new ArrayList();
					_dpsubscribersMap.put(ptAddrValue.address, subs);
					_dpProcessingsModified=true;
				}

				SubscriptionData sub = SubscriptionData.find(subs, attr.getOrdinal());
				if( sub!=null )
				{
					if(priority.getOrdinal() != sub.priority.getOrdinal())
					{
						sub.priority = BVariablePriorityEnum.make(priority.getOrdinal());
						_dpProcessingsModified=true;
					}				
					if(CBusConsts.isTraceOn(10) && isPointToTrace(sub))
					{
						CBusConsts.trace(
							"BCBusDevice("+getName()+") -> subscribeDataPoint, already subscibed, point: "+ptName,
							10);
					}
				}
				else
				{
					ptAddrValue.attribute = attr;
					SubscriptionData sd = new SubscriptionData(ptAddrValue, priority);
					sd.pntname = ptName;
					if(!isDown()){
						if(attr.getOrdinal()==21) {
							sd.addressValue.quality=BQualityEnum.Live;							
							updatePoint(sd.addressValue, new CbusAttribute(attr.getOrdinal()));
						}
					}else {
						sd.addressValue.quality=BQualityEnum.DeviceFailure;
						updatePoint(sd.addressValue, new CbusAttribute(attr.getOrdinal()));
					}
					//set forcePolling to point sd depending on corresponding property of BCBusProxyExt class
					BCBusProxyExt proxyExt = getPointProxyExt(sd.addressValue.getDataPointIndex(), sd.addressValue.getDataPointType());
					if (proxyExt != null) {sd._forcePolling = proxyExt.getForcePolling();}
					
					if(CBusConsts.isTraceOn(10) && isPointToTrace(sd))
					{
						CBusConsts.trace(
							"BCBusDevice("+getName()+") -> subscribeDataPoint, new subscribe, point: "+ptName,
							10);
					}

					subs.add(sd);
				}
			}
		}
		catch (Exception e)
		{
			CBusConsts.exception("Unable to subscribeDataPoint", e);
		}
	}
	
	/**
	 * A null command is ignored. Re-adding a key replaces its command but keeps the key's first
	 * place in the queue.
	 */
	public void addReadWriteAttributeCommand(ICommand cmd, String key){
		if(null != cmd){
			synchronized(_dpWriteCommands){
				if(CBusConsts.isTraceOn(9))
					CBusConsts.trace("BCBusDevice("+getName()+")::addReadWriteAttributeCommand, key = "+key, 9);
				if(CBusConsts.isTraceOn(9) && _dpWriteCommands.containsKey(key))
					CBusConsts.trace("BCBusDevice("+getName()+")::addReadWriteAttributeCommand, key allready in WriteCommands list!!! in key = "+key, 9);
				
				if(!_dpWriteCommandsQueue.contains(key)) {
					_dpWriteCommandsQueue.add(key);
				}
				_dpWriteCommands.put(key, cmd);
			}
		}
	}
	
	/**
	 * Rebuilds the cached array of subscribed addresses only when flagged or on first use. Between
	 * rebuilds every caller gets the same array instance.
	 */
	private Object[] getDpProcessings() {
		if(_dpProcessingsModified || _dpProcessings==null) {
			synchronized( _dpsubscribersMap ) {
				_dpProcessings = _dpsubscribersMap.keySet().toArray();
				_dpProcessingsModified = false;
			}
		}
		return _dpProcessings;
	}

	/**
	 * Only subscriptions with force polling set are traced; a null subscription is never traced.
	 */
	private boolean isPointToTrace(SubscriptionData subscriptionData){
		if(subscriptionData == null) {return false;}
		return subscriptionData._forcePolling;
	}

    /**
     * Returns how many commands were actually sent: read batches whose trySendPointAttributesRead
     * returned nonzero, plus refresh setups the client accepted.
     */
    private int updateDatapoints() {
        CBusConsts.trace("Update data points.", 2);
        int sentCnt = 0;
        // The flag is read and cleared here so that only what this call finds carries over; it is
        // restored before the cap break below.
        boolean initialBacklogPriority = _haveInitialBacklog;
        _haveInitialBacklog = false;
        try {
            int maxRefresh = _maxRefreshPerCall;

            BAbsTime now = BAbsTime.now();

            CmdDpPointAttributesRead singleCmd = null;
            CmdDpMultiPointAttributesRead multiCmd = null;

            getDpProcessings();
            // Wraps to 0 once the previous pass finished, so every key gets a turn across calls.
            int keyIndex = _lastProcessedKeyIndex >= _dpProcessings.length ? 0 : _lastProcessedKeyIndex;
            CBusConsts.trace("Processed : " + keyIndex + " --> total :" + _dpProcessings.length + "--> total running commands :" + CommandBase.getRunningCommands(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress()), 2);
            CBusConsts.trace("Initial backlog priorty running : " + new Boolean(initialBacklogPriority).toString(), 2);
            CBusConsts.trace("BCBusDevice(" + getName() + ")::updateDatapoints, subscribed point count = " + _dpProcessings.length, 9);
            for (; keyIndex < _dpProcessings.length; keyIndex++) {
                if (!isRunning()) {
                    return sentCnt;
                }
                Object dpKey = _dpProcessings[keyIndex];
                CBusConsts.trace("Key to get :" + dpKey, 2);
                // The whole per-key step runs under this lock because it changes the
                // SubscriptionData state, timeouts and setup ids that other code reads from the
                // same lists.
                synchronized (_dpsubscribersMap) {
                    ArrayList subs = (ArrayList) _dpsubscribersMap.get(dpKey);
                    if (subs != null) {

                        CBusConsts.trace("Subscribor list :" + subs.size(), 2);
                        singleCmd = null;

                        CBusConsts.trace("BCBusDevice(" + getName() + ")::updateDatapoints, current point key index = " + keyIndex + ", attribute count = " + subs.size(), 9);
                        for (Iterator subscriptionsIterator = subs.iterator(); subscriptionsIterator.hasNext(); ) {
                            SubscriptionData subscriptionData = (SubscriptionData) subscriptionsIterator.next();

                            OnlineAddressValue ptAddrValue = subscriptionData.addressValue;

                            // An attribute is due when its refreshUpdateTimeout is at or before
                            // now. Attributes marked Obsolete are never processed.
                            if ((subscriptionData.refreshUpdateTimeout.compareTo(now) > 0) || (subscriptionData.state == BSubscriptionState.Obsolete)) {
                                CBusConsts.trace("Time not yet come: " + subscriptionData.addressValue.attribute.getDisplayTag(null), 2);
                                continue;
                            }
                            CBusConsts.trace("Time to update : " + subscriptionData.addressValue.attribute.getDisplayTag(null), 2);

                            // A due local point value with a successful point refresh triggers a
                            // sweep once the renewal timer has expired or was never set. The sweep
                            // flags every non-remote point value on the device for setup renewal,
                            // then pushes the timer 600 s ahead, so it runs at most once per that
                            // span.
                            if ((ptAddrValue.attribute.getOrdinal() == BCBusPointAttributeType.PointValue.getOrdinal()) && (ptAddrValue.getDataPointType() != BCBusPointType.AnalogRemote.getOrdinal()) && (ptAddrValue.getDataPointType() != BCBusPointType.DigitalRemote.getOrdinal()) && (subscriptionData.isPointRefreshSuccessfull) && ((_pointRefreshSetupRenewalNeededCheckTimeout == null) || (_pointRefreshSetupRenewalNeededCheckTimeout.compareTo(now) <= 0))) {
                                // The map lock is already held here. The arrays from toArray are
                                // copies, so flagging does not disturb the iteration over subs.
                                Object[] keys = _dpsubscribersMap.keySet().toArray();
                                for (int i = 0; i < keys.length; i++) {
                                    Object[] subscriptions = ((ArrayList) _dpsubscribersMap.get(keys[i])).toArray();
                                    for (int j = 0; j < subscriptions.length; j++) {
                                        SubscriptionData rsd = (SubscriptionData) subscriptions[j];
                                        if ((rsd.addressValue.attribute.getOrdinal() == BCBusPointAttributeType.PointValue.getOrdinal()) && (rsd.addressValue.getDataPointType() != BCBusPointType.AnalogRemote.getOrdinal()) && (rsd.addressValue.getDataPointType() != BCBusPointType.DigitalRemote.getOrdinal())) {
                                            rsd._isPointRefreshSetupRenewalNeeded = true;
                                        }
                                    }
                                }
                                _pointRefreshSetupRenewalNeededCheckTimeout = now.add(BRelTime.makeSeconds(_maxRefreshSetupTimeout));
                            }

                            // PointName attributes are neither polled nor set up by this method.
                            if (ptAddrValue.attribute.getOrdinal() == BCBusPointAttributeType.PointName.getOrdinal()) {
                                continue;
                            }


                            // Ends this key's attributes when the cap is reached and keeps the
                            // backlog flag for the next call; the cap check after the key then
                            // ends the pass.
                            if (CommandBase.getRunningCommands(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress()) >= _maxRunningCommands) {
                                CBusConsts.trace("Max running commands are there .", 2);
                                _haveInitialBacklog = initialBacklogPriority;
                                break;
                            }


                            // A PointValue with quality ordinal 1 and priority ordinal above 2 is
                            // boosted: it is polled directly instead of getting a refresh setup.
                            boolean bInitialBoost = ((ptAddrValue.attribute.getOrdinal() == BCBusPointAttributeType.PointValue.getOrdinal()) && (ptAddrValue.quality.getOrdinal() == 1) && (subscriptionData.priority.getOrdinal() > 2));


                            if ((ptAddrValue.attribute.getOrdinal() == BCBusPointAttributeType.PointValue.getOrdinal()) && (ptAddrValue.getDataPointType() != BCBusPointType.AnalogRemote.getOrdinal()) && (ptAddrValue.getDataPointType() != BCBusPointType.DigitalRemote.getOrdinal())) {
                                CBusConsts.trace("Initial Boost before refresh : " + subscriptionData.initialBoostBeforeRefreshSetup + " --> Initial boost :" + bInitialBoost + " --> Attribute type :" + ptAddrValue.attribute, 2);
                                // A point value that has just become boosted raises backlog
                                // priority for the rest of this call and for the next one.
                                if ((!subscriptionData.initialBoostBeforeRefreshSetup) && (bInitialBoost)) {
                                    _haveInitialBacklog = true;
                                    initialBacklogPriority = true;
                                }

                                subscriptionData.initialBoostBeforeRefreshSetup = bInitialBoost;
                            }

                            // While in backlog priority, non-boosted attributes with priority
                            // ordinal below 4 or quality ordinal 2 are skipped, which leaves
                            // command slots for boosted points.
                            if ((initialBacklogPriority) && (!subscriptionData.initialBoostBeforeRefreshSetup) && ((subscriptionData.priority.getOrdinal() < 4) || (subscriptionData.addressValue.quality.getOrdinal() == 2))) {
                                continue;
                            }
                            // Polling is used for non-PointValue attributes, remote point values,
                            // boosted or force-polled points, and names over 16 characters on
                            // software type 4 or lizard devices, since the setup path pads names
                            // to 16. All other attributes go to the refresh setup path.
                            if ((ptAddrValue.attribute.getOrdinal() != BCBusPointAttributeType.PointValue.getOrdinal()) || (ptAddrValue.getDataPointType() == BCBusPointType.AnalogRemote.getOrdinal()) || (ptAddrValue.getDataPointType() == BCBusPointType.DigitalRemote.getOrdinal()) || ((getDeviceSoftwareType() == 4) && (subscriptionData.pntname.length() > 16)) || ((getIsLizard()) && (subscriptionData.pntname.length() > 16)) || (bInitialBoost) || (subscriptionData._forcePolling)) {
                                // polling of point value, flags and possibly override status

                                if ((!subscriptionData._forcePolling) && (isSupportsPointFlagsWithCov()) && ((ptAddrValue.attribute.getOrdinal() == BCBusPointAttributeType.FlagManualMode.getOrdinal()) || (ptAddrValue.attribute.getOrdinal() == BCBusPointAttributeType.FlagInAlarm.getOrdinal()) || (ptAddrValue.attribute.getOrdinal() == BCBusPointAttributeType.OverrideStatus.getOrdinal()))) {
                                    // When the device supports point flags with COV, manual-mode,
                                    // alarm and override attributes are skipped unless polling is
                                    // forced.
                                    continue;
                                }
                                // The next poll is scheduled now, from getPollIntervall for this
                                // attribute and priority, whether or not the batch is later sent.
                                subscriptionData.state = BSubscriptionState.Reading;
                                subscriptionData.refreshUpdateTimeout = now.add(BRelTime.makeSeconds(getPollIntervall(new CbusAttribute(subscriptionData.addressValue.attribute.getOrdinal()), subscriptionData.priority)));
                                if (isSupportsMultiDPAttrRead()) {

                                    if (CBusConsts.isTraceOn(10) && isPointToTrace(subscriptionData))
                                        CBusConsts.trace("BCBusDevice(" + getName() + ") -> updateDatapoints, polling MULTI cmd, point: " + subscriptionData.pntname, 10);


                                    // A full batch is flushed before the new query is added. It is
                                    // dropped even when the send fails, and its attributes come
                                    // due again at their own poll time.
                                    if ((multiCmd != null) && (multiCmd.getAttributesCount() >= _maxMultiPointAttributes)) {


                                        if (trySendPointAttributesRead(multiCmd) != 0) {
                                            CBusConsts.trace("BCBusDevice(" + getName() + ")::updateDatapoints, Sent Multi Cmd(polling) attribute count = " + multiCmd.getAttributesCount(), 9);
                                            sentCnt++;
                                        }

                                        multiCmd = null;
                                    }
                                    if (multiCmd == null) {
                                        multiCmd = new CmdDpMultiPointAttributesRead(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress());
                                        multiCmd.setTimeout(_CmdDpReadPointAtrrTimeout);
                                        multiCmd.setCommandEventListener(this);
                                    }
                                    OnlineAddressValue addr = subscriptionData.addressValue;
                                    // UserObj links each query result back to its subscription.
                                    CbusAttribute qa = multiCmd.addQuery(BCBusPointType.make(addr.getDataPointType()), addr.getDataPointIndex(), new CbusAttribute(addr.attribute.getOrdinal()));
                                    qa.UserObj = subscriptionData;

                                    // A PointValue read also asks for attributes 49 and 51 of the
                                    // same point, in the same batch.
                                    if (addr.attribute.getOrdinal() == BCBusPointAttributeType.PointValue.getOrdinal()) {

                                        CbusAttribute pvQueryAttr = multiCmd.addQuery(BCBusPointType.make(addr.getDataPointType()), addr.getDataPointIndex(), new CbusAttribute(49));
                                        pvQueryAttr.UserObj = subscriptionData;


                                        pvQueryAttr = multiCmd.addQuery(BCBusPointType.make(addr.getDataPointType()), addr.getDataPointIndex(), new CbusAttribute(51));
                                        pvQueryAttr.UserObj = subscriptionData;

                                        // On software type 7 devices, output points also have
                                        // their override status read.
                                        if ((getDeviceSoftwareType() == 7) && ((addr.getDataPointType() == BCBusPointType.AnalogOutput.getOrdinal()) || (addr.getDataPointType() == BCBusPointType.DigitalOutput.getOrdinal()))) {


                                            CbusAttribute pvOverrideStatusqueryAttr = multiCmd.addQuery(BCBusPointType.make(addr.getDataPointType()), addr.getDataPointIndex(), new CbusAttribute(BCBusPointAttributeType.OverrideStatus.getOrdinal()));
                                            pvOverrideStatusqueryAttr.UserObj = subscriptionData;
                                        }
                                    }

                                } else {

                                    if (CBusConsts.isTraceOn(10) && isPointToTrace(subscriptionData))
                                        CBusConsts.trace("BCBusDevice(" + getName() + ") -> updateDatapoints, polling SINGLE cmd, point: " + subscriptionData.pntname, 10);


                                    // A single-point command is bound at creation to one point
                                    // type and index. It is flushed after each key, so it only
                                    // gathers the attributes of that key.
                                    if ((singleCmd != null) && (singleCmd.getAttributeCount() >= _maxMultiPointAttributes)) {


                                        if (trySendPointAttributesRead(singleCmd) != 0) {
                                            CBusConsts.trace("BCBusDevice(" + getName() + ")::updateDatapoints, Sent Single Cmd(polling) attribute count = " + singleCmd.getAttributeCount(), 9);
                                            sentCnt++;
                                        }

                                        singleCmd = null;
                                    }


                                    if (singleCmd == null) {
                                        singleCmd = new CmdDpPointAttributesRead(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress(), BCBusPointType.make(subscriptionData.addressValue.getDataPointType()), subscriptionData.addressValue.getDataPointIndex());
                                        singleCmd.setTimeout(_CmdDpReadPointAtrrTimeout);
                                        singleCmd.setCommandEventListener(this);
                                    }

                                    CbusAttribute qa = singleCmd.addQuery(subscriptionData.addressValue.attribute.getOrdinal());
                                    qa.UserObj = subscriptionData;
                                    if (subscriptionData.addressValue.attribute.getOrdinal() == BCBusPointAttributeType.PointValue.getOrdinal()) {
                                        CbusAttribute ptFlagQueryAttr = singleCmd.addQuery(49);
                                        ptFlagQueryAttr.UserObj = subscriptionData;

                                        ptFlagQueryAttr = singleCmd.addQuery(51);
                                        ptFlagQueryAttr.UserObj = subscriptionData;

                                        if ((getDeviceSoftwareType() == 7) && ((subscriptionData.addressValue.getDataPointType() == 4) || (subscriptionData.addressValue.getDataPointType() == BCBusPointType.DigitalOutput.getOrdinal()))) {
                                            CbusAttribute ptOverrideQueryAttr = singleCmd.addQuery(BCBusPointAttributeType.OverrideStatus.getOrdinal());
                                            ptOverrideQueryAttr.UserObj = subscriptionData;
                                        }
                                    }
                                }
                                // The attribute was queued for polling, so the refresh setup path
                                // is skipped.
                                continue;
                            }
                            CBusConsts.trace("Inside success.", 2);
                            // individual point refresh
                            if (maxRefresh > 0) {
                                // A setup id of 0 means the subscription holds no controller
                                // setup.
                                if (subscriptionData.refreshSetupId == 0) {
                                    String pointName = subscriptionData.pntname;
                                    // Pads a short name with underscores to 16 characters, then
                                    // appends the controller number as two digits. "AHU1" on
                                    // controller 7 becomes "AHU1" plus 12 underscores plus "07",
                                    // which is 18 characters.
                                    if (((getDeviceSoftwareType() == 4) && (pointName.length() < 17)) || ((getIsLizard()) && (pointName.length() < 17))) {
                                        String strSpace = "__________________";
                                        pointName = pointName + strSpace.substring(0, 16 - pointName.length());
                                        int ctrlNum = getControllerNumber();
                                        if (ctrlNum < 10) {
                                            pointName = pointName + "0";
                                        }
                                        pointName = pointName + Integer.toString(ctrlNum);
                                    }


                                    // An id of 0 means no setup id is free.
                                    byte setupid = allocRefreshSetupId();
                                    if (setupid != 0) { // success to allocate id
                                        CBusConsts.trace("setup id != 0", 2);
                                        CmdDpGlobalRefreshSetupWrite rfcmd = new CmdDpGlobalRefreshSetupWrite(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress(), pointName, getCodepage(), BCBusPointType.make(subscriptionData.addressValue.getDataPointType()), subscriptionData.addressValue.getDataPointIndex(), BGlobalRefreshCmdEnum.add, setupid);
                                        rfcmd.setCommandEventListener(this);
                                        rfcmd.userObject = subscriptionData;
                                        // A nonzero return from send counts as sent. The
                                        // subscription then keeps the id and waits until the
                                        // timeout computed below.
                                        if (getCBusNetwork().getClient().send(rfcmd) != 0) {

                                            CBusConsts.trace("Sent refresh update.", 2);
                                            CBusConsts.trace("BCBusDevice(" + getName() + ")::updateDatapoints, Send Refresh Setup for point key index = " + keyIndex, 9);
                                            subscriptionData.state = BSubscriptionState.Reading;
                                            subscriptionData.refreshSetupId = setupid;
                                            subscriptionData.refreshUpdateTimeout = now.add(BRelTime.makeSeconds(_refreshSetupTimeout + _dpsubscribersMap.keySet().size() / 2));
                                            // The timeout grows with the key count and is capped
                                            // at _maxRefreshSetupTimeout: 30 keys give 20+15=35 s.
                                            // The capped value is the one that is kept.
                                            BRelTime rst = BRelTime.makeSeconds(_refreshSetupTimeout + _dpsubscribersMap.keySet().size() / 2);
                                            if (rst.getSeconds() > _maxRefreshSetupTimeout) {
                                                rst = BRelTime.makeSeconds(_maxRefreshSetupTimeout);
                                            }

                                            subscriptionData.refreshUpdateTimeout = now.add(rst);
                                            maxRefresh--;
                                            sentCnt++;

                                            if (CBusConsts.isTraceOn(10) && isPointToTrace(subscriptionData))
                                                CBusConsts.trace("BCBusDevice(" + getName() + ") -> updateDatapoints, refresh setup sent, point: " + subscriptionData.pntname, 10);

                                            continue;
                                        }

                                        // On a failed send the id is freed for reuse and the setup
                                        // is retried after _sendFailRetry seconds.
                                        subscriptionData.refreshUpdateTimeout = now.add(BRelTime.makeSeconds(_sendFailRetry));
                                        freeRefreshSetupId(setupid);
                                        if (CBusConsts.isTraceOn(10) && isPointToTrace(subscriptionData)) {
                                            CBusConsts.trace("BCBusDevice(" + getName() + ") -> updateDatapoints, refresh setup sent FAILED!, point: " + subscriptionData.pntname, 10);
                                        }
                                        continue;
                                    }
                                    // With no free id, the attribute is tried again after
                                    // _refreshSetupRetry seconds.
                                    subscriptionData.refreshUpdateTimeout = now.add(BRelTime.makeSeconds(_refreshSetupRetry));
                                    CBusConsts.trace("Refresh setup failed - no setup id: " + subscriptionData.addressValue.address, 2);
                                    if (CBusConsts.isTraceOn(10) && isPointToTrace(subscriptionData)) {
                                        CBusConsts.trace("BCBusDevice(" + getName() + ") -> updateDatapoints, No refesh setup id availabe, retry in 30 sec!, point: " + subscriptionData.pntname, 10);
                                    }
                                    continue;
                                }
                                // refresh setup timed out: release the id so the setup is sent again
                                CBusConsts.trace("Refresh setup timeout - repeating: " + subscriptionData.addressValue.address, 2);
                                // This is reached when a due attribute still holds a setup id,
                                // meaning its setup timeout passed. Clearing the id lets a later
                                // pass allocate a new one and send the setup again.
                                freeRefreshSetupId(subscriptionData.refreshSetupId);
                                subscriptionData.refreshSetupId = 0;
                                CBusConsts.trace("refresh setup id not 0", 2);
                                break;
                            }
                            break;
                        }


                        // Flushes this key's single-point reads before moving on, because the next
                        // key may be a different point.
                        if (singleCmd != null) {


                            if (trySendPointAttributesRead(singleCmd) != 0) {
                                CBusConsts.trace("BCBusDevice(" + getName() + ")::updateDatapoints, Sent Single Cmd(polling) attribute count = " + singleCmd.getAttributeCount(), 9);
                                sentCnt++;
                            }


                            singleCmd = null;
                        }

                    } else {
                        CBusConsts.trace("no list of subscription data.", 2);
                    }
                }
                // Checked after each key, so the pass ends as soon as the network is saturated,
                // even between keys.
                if (CommandBase.getRunningCommands(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress()) >= _maxRunningCommands) {
                    break;
                }
            }
            // When the loop ran to the end this equals the array length, so the next call wraps to
            // 0.
            _lastProcessedKeyIndex = keyIndex;
            // Multi-point batches span keys, so the last partial batch is sent once, after the
            // loop.
            if ((multiCmd != null) &&


                    (trySendPointAttributesRead(multiCmd) != 0)) {
                CBusConsts.trace("BCBusDevice(" + getName() + ")::updateDatapoints, Sent Multi Cmd(polling) attribute count = " + multiCmd.getAttributesCount(), 9);
                sentCnt++;


            }


        } catch (Exception e) {
            // Failures are logged, and the count of commands already sent is still returned.
            CBusConsts.exception("Unable to updateDatapoints", e);
        }
        return sentCnt;
    }


    /**
     * Sends queued writes in queue order and returns how many were sent. A queued key whose map
     * entry is gone is dequeued without sending anything.
     */
    private int sendCommands() {
        int writeSentCount = 0;
        synchronized (_dpWriteCommands) {
            // If the device is not running, nothing is sent and the queue is left as it is.
            if (!isRunning()) {
                return 0;
            }
            while (!_dpWriteCommandsQueue.isEmpty()) {
                Object key = _dpWriteCommandsQueue.peek();
                if (CBusConsts.isTraceOn(9)) {
                    CBusConsts.trace("BCBusDevice(" + getName() + ")::sendCommands, key found, key = " + key, 9);
                }

                // Because the test is "greater than", one more command than
                // getMaxNumberOfWriteCommandsPerCall can go out: a limit of 5 allows 6. The entry
                // at the head of the queue stays there for the next call.
                if ((writeSentCount > getMaxNumberOfWriteCommandsPerCall()) || (CommandBase.getRunningCommands(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress()) > _maxCommandOnWriteCommands)) {
                    break;
                }
                if (CBusConsts.isTraceOn(9)) {
                    CBusConsts.trace("BCBusDevice(" + getName() + ")::sendCommands, check done, key = " + key, 9);
                }
                CommandBase cmd = (CommandBase) _dpWriteCommands.get(key);
                if (null != cmd) {

                    if (CBusConsts.isTraceOn(9)) {
                        CBusConsts.trace("BCBusDevice(" + getName() + ")::sendCommands, command sent, key = " + key, 9);
                    }
                    getCBusNetwork().getClient().send(cmd);
                    writeSentCount++;
                }
                // The entry leaves both the queue and the map whatever send returned, so each
                // write is attempted at most once.
                _dpWriteCommandsQueue.remove();
                _dpWriteCommands.remove(key);
            }


            return writeSentCount;
        }
    }


  /**
   * Unsubscribes the refresh setup of all datapoints of this device.
   *
   * @return true if the command was sent, false on error
   */

  public boolean unSubscribeAllDataPointsRefresh() {
    try {
      // One delete command with the wildcard point type and an empty point name stands in for all
      // per-point deletes. It takes a fresh setup id from allocRefreshSetupId.
      CmdDpGlobalRefreshSetupWrite rfcmd =
              new CmdDpGlobalRefreshSetupWrite(this.getChannelNumber(),
                      this.getControllerNumber(),
                      getCBusNetwork().getBnaIpAddress().getIpAddress(),
                      "",
                      getCodepage(),
                      BCBusPointType.WildCardType,
                      255,
                      BGlobalRefreshCmdEnum.delete,
                      allocRefreshSetupId());

      rfcmd.setCommandEventListener(this);
      CBusConsts.trace("Unsubscribe ALL datapoints.", 2);
      if (CBusConsts.isTraceOn(10)) {
        CBusConsts.trace("BCBusDevice(" + getName() +
                ") -> unSubscribeDataPointRefresh, command sent to controller, ALL points of device: " +
                getName(), 10);
      }
      // The int result of send is not checked, so true means only that send returned without
      // throwing.
      getCBusNetwork().getClient().send(rfcmd);

      return true;
    } catch (Exception e) {
      CBusConsts.exception("Unable to unSubscribeAllDataPointsRefresh", e);
      return false;
    }
  }

  /**
   * Drains the queue of pending delete commands. Returns -1 if a wildcard delete was attempted, 0
   * if the device stopped running mid-pass, and otherwise the number of commands sent. Keys
   * skipped by throttling stay queued for the next call.
   */
  private int unSubscribeDataPointsRefresh() {
    int sentCommandsPerCall = 0;

    synchronized (_dpUnsubscribePointRefreshMap) {
      // Works on a snapshot of the keys, so keys can be removed inside the loop without disturbing
      // the iteration.
      Object[] keys = _dpUnsubscribePointRefreshMap.keySet().toArray();
      if (keys.length > 0) {
        int subscribersCount = 0;
        synchronized (_dpsubscribersMap) {
          // Only the count is needed; the lock is held just long enough to read it.
          subscribersCount = _dpsubscribersMap.keySet().toArray().length;
        }
        // With no subscriptions left, one wildcard delete replaces all queued deletes. The queue
        // is cleared only when that send succeeds, otherwise it is kept for the next pass; -1 is
        // returned in both cases.
        if (subscribersCount <= 0) {
          if (unSubscribeAllDataPointsRefresh()) {
            _dpUnsubscribePointRefreshMap.clear();

          }
          return -1;
        }
        for (int keyIndex = 0; keyIndex < keys.length; keyIndex++) {
          // Stopping here returns 0 and leaves the remaining keys queued.
          if (!this.isRunning()) {
            return 0;
          }
          // The check uses greater-than. With a per-call limit of 5, a sixth command still goes
          // out before later keys are skipped.
          if (sentCommandsPerCall > this.getMaxNumberOfWriteCommandsPerCall() ||
                  CommandBase.getRunningCommands(this.getChannelNumber(), this.getControllerNumber(),
                          getCBusNetwork().getBnaIpAddress().getIpAddress()) > _maxCommandsOnUnsubscribe) {
            // Using continue before the remove keeps throttled keys in the queue, unlike keys that
            // were handled.
            continue;
          }
          Object key = keys[keyIndex];
          // A point may have been subscribed again after its delete was queued. Sending the delete
          // then would cancel the new subscription, so the command is dropped without being sent.
          boolean alreadySubscribedAgain = false;
          synchronized (_dpsubscribersMap) {
            alreadySubscribedAgain = _dpsubscribersMap.containsKey(key);
          }

          if (!alreadySubscribedAgain) {
            if (CBusConsts.isTraceOn(10)) {
              CmdDpGlobalRefreshSetupWrite cmd =
                      (CmdDpGlobalRefreshSetupWrite) _dpUnsubscribePointRefreshMap.get(key);
              BCBusProxyExt proxyExt = getPointProxyExt(cmd.getPointIndex(), cmd.getPoinType());
              BControlPoint point = proxyExt != null ? proxyExt.getParentPoint() : null;
              if (point != null) {
                CBusConsts.trace("BCBusDevice(" + getName() +
                        ") -> unSubscribeDataPointRefresh, command sent to controller, point: " +
                        point.getDisplayName(null), 10);
              }
            }
            getCBusNetwork().getClient()
                    .send((ICommand) _dpUnsubscribePointRefreshMap.get(key));
            sentCommandsPerCall++;
          }
          // The key is removed whether its command was sent or dropped as stale.
          _dpUnsubscribePointRefreshMap.remove(key);
        }


      }
      CBusConsts.trace("BCBusDevice(" + getName() +
              ")::unSubscribeDataPointsRefresh _dpUnsubscribePointRefreshMap.size = " +
              _dpUnsubscribePointRefreshMap.size(), 9);
    }

    return sentCommandsPerCall;
  }

  /**
   * Removes one attribute subscription of a point. For regular point values it also releases the
   * refresh setup id and queues a delete command for unSubscribeDataPointsRefresh to send.
   * Exceptions are logged and not propagated.
   */
  public void unSubscribeDatapoint(OnlineAddressValue ptAddrValue, BCBusPointAttributeType attr,
                                   String ptName) {
    try {
      synchronized (_dpsubscribersMap) {
        // Must match the key format used in onPointRefresh: data point index, underscore, data
        // point type ordinal.
        String key = (ptAddrValue.getDataPointIndex() + "_" + ptAddrValue.getDataPointType());
        if (_dpsubscribersMap.containsKey(key)) {
          List subs = (ArrayList) _dpsubscribersMap.get(key);
          // Finds and removes the entry for this attribute ordinal; null when that attribute was
          // not subscribed, in which case only the empty-list check below runs.
          SubscriptionData sub =
                  SubscriptionData.findAndRemove(subs, attr.getOrdinal());

          if (sub != null) {
            if (CBusConsts.isTraceOn(10) && isPointToTrace(sub)) {
              CBusConsts.trace("BCBusDevice(" + getName() +
                      ") -> unSubscribeDatapoint, point will be unsubscribed, point: " + ptName,
                      10);
            }

            boolean removeRefreshSetup = false;
            // Only the PointValue attribute of a point that is neither AnalogRemote nor
            // DigitalRemote has a refresh setup to remove. Other attributes and remote points are
            // just dropped from the list.
            if (attr.getOrdinal() == BCBusPointAttributeType.PointValue.getOrdinal() &&
                    ptAddrValue.getDataPointType() !=
                            BCBusPointType.AnalogRemote.getOrdinal() &&
                    ptAddrValue.getDataPointType() !=
                            BCBusPointType.DigitalRemote.getOrdinal()) {
              removeRefreshSetup = true;
            }

            if (removeRefreshSetup) {
              sub.state = BSubscriptionState.Obsolete;
              // A setup id of 0 means no id is assigned, so nothing is freed.
              if (sub.refreshSetupId != (byte) 0x0) {
                freeRefreshSetupId(sub.refreshSetupId); // free an ID if it was assigned
              }

              if (attr.getOrdinal() == BCBusPointAttributeType.PointValue.getOrdinal()) {
                // A delete is queued only when the point has a non-empty name and its refresh
                // setup once succeeded. Otherwise the controller holds no setup for this point
                // that needs deleting.
                if (null != sub.pntname && sub.pntname.length() != 0 && sub.isPointRefreshSuccessfull) {
                  CmdDpGlobalRefreshSetupWrite rfcmd =
                          new CmdDpGlobalRefreshSetupWrite(this.getChannelNumber(),
                                  this.getControllerNumber(),
                                  getCBusNetwork().getBnaIpAddress().getIpAddress(),
                                  sub.pntname,
                                  getCodepage(),
                                  BCBusPointType
                                          .make(sub.addressValue.getDataPointType()),
                                  sub.addressValue.getDataPointIndex(), BGlobalRefreshCmdEnum.delete,
                                  sub.refreshSetupId);
                  rfcmd.setCommandEventListener(this);
                  rfcmd.userObject = sub;
                  // queued here, sent later by unSubscribeDataPointsRefresh
                  synchronized (_dpUnsubscribePointRefreshMap) {
                    // The map is locked here while _dpsubscribersMap is still held.
                    _dpUnsubscribePointRefreshMap.put(key, rfcmd);
                  }
                }
              }
            }
          }
          // Drops the point key once its last attribute subscription is gone, so later refresh
          // responses for it take the key-not-found branch of onPointRefresh.
          if (subs.isEmpty()) {
            _dpsubscribersMap.remove(key);
            _dpProcessingsModified = true;
          }
        }
      }
    } catch (Exception e) {
      CBusConsts.exception("Unable to unSubscribeDatapoint", e);
    }
  }

  /**
   * Handles point refresh responses from the controller.
   */
  @Override
  public void onPointRefresh(Object sender, ProtocolClient.PointRefreshEventArgs e) {
    // The whole handler runs under the _dpsubscribersMap lock and logs instead of propagating
    // exceptions.
    CBusConsts.trace("On pointrefresh: " + e._responseCode + " --> Setupid :" + e._setupId,
            2);

    try {
      synchronized (_dpsubscribersMap) {
        // A non-zero response code is handled as a failed refresh setup. The matching subscription
        // gets its id cleared and a retry time, and the method returns without updating any value.
        if (e._responseCode != 0) {
          // seems to be an error
          // free the refresh interval id
          if (e._setupId != (byte) 0x0) {
            // Searches every point's list for the subscription holding the failed setup id.
            Object[] keys = _dpsubscribersMap.keySet().toArray();
            for (int keyIndex = 0; keyIndex < keys.length; keyIndex++) {
              Object[] subscriptionList = ((ArrayList) _dpsubscribersMap.get(keys[keyIndex])).toArray();
              for (int subIndex = 0; subIndex < subscriptionList.length; subIndex++) {
                SubscriptionData sub = (SubscriptionData) subscriptionList[subIndex];

                if (sub.refreshSetupId == e._setupId) {
                  // Schedules the next setup attempt _refreshSetupRetry seconds (30 s) from now.
                  sub.refreshUpdateTimeout = BAbsTime.now().add(BRelTime.makeSeconds(_refreshSetupRetry));
                  sub.refreshSetupId = (byte) 0x0;
                  freeRefreshSetupId(e._setupId);

                  CBusConsts.trace("Refresh setup id set to 0 @ new code.", 2);

                  // For these specific response codes the point is also marked down, with the
                  // localized name-mismatch text.
                  if (e._responseCode == 0x67 || e._responseCode == 0x41 || e._responseCode == 0x51 || e._responseCode == 0x68) {
                    CBusConsts.trace("Point down on setup return.", 2);
                    OnlineAddressValue prevAddress = sub.addressValue;
                    setPointDown(prevAddress.getDataPointIndex(), prevAddress.getDataPointType(), BCBusNetwork._lex.get("CBusDevice.PointNameFault", "Point name doesn't match."));
                  }
                  // Ends the search in this point's list only; the loop over the other point keys
                  // continues.
                  break;
                }
              }
            }
          }
          CBusConsts.trace("Point refresh response error! Is Controller overloaded?", 2);
          return;
        } else {
          // Built in the same "pointIndex_pointType" form as the subscription keys, for example
          // index 12 and type ordinal 3 give "12_3".
          String key = (e._pointIndex + "_" + e._pointType.getOrdinal());
          if (_dpsubscribersMap.containsKey(key)) {
            CBusConsts.trace("Loop point attributes subscribed.", 2);
            ArrayList attrlist = (ArrayList) _dpsubscribersMap.get(key);

            Object[] subDataArray = attrlist.toArray();

            // loop two times: first derive the flag attributes from a point
            // value response, then update the matching attribute itself
            for (int loop = 0; loop < 2; loop++) {
              for (int subDataIndex = 0; subDataIndex < subDataArray.length; subDataIndex++) {
                SubscriptionData data = (SubscriptionData) subDataArray[subDataIndex];
                OnlineAddressValue addr = data.addressValue;
                CBusConsts.trace("Data :" + (null == data) + " --> addr :" + (null == addr) + " --> pt type :" + addr.getDataPointType() + " --> pt index :" + addr.getDataPointIndex(), 2);
                CBusConsts.trace("Subscription data compare : Pt Type :" + e._pointType.getOrdinal() + " == " +
                        addr.getDataPointType() + ": Pt Index :" + e._pointIndex + " == " + addr.getDataPointIndex()
                        + ": attribute :" + e._attribute.getOrdinal() + " == " + addr.attribute.getOrdinal(), 2);

                // The first pass runs only for a valid PointValue response that carries binary
                // attributes. It derives the override, manual mode and alarm flag subscriptions of
                // the same point from those bits.
                if (loop == 0) {
                  // only process point value!
                  if (e._valueOk &&
                          addr.getDataPointType() == e._pointType.getOrdinal() &&
                          addr.getDataPointIndex() == e._pointIndex &&
                          e._attribute == BCBusPointAttributeType.PointValue &&
                          e._binAttr != null) {
                    CBusConsts.trace("Found the corresponding point.", 2);
                    // Each flag subscription is set Idle and Live, stamped now and given a refresh
                    // timeout of now plus getPollIntervall with a null attribute (60 s or 180 s by
                    // priority).
                    if (addr.attribute.getOrdinal() == BCBusPointAttributeType.OverrideStatus.getOrdinal()) {
                      data.state = BSubscriptionState.Idle;
                      data.addressValue.overrideActive = false;
                      data.addressValue.quality = BQualityEnum.Live;
                      data.addressValue.timeStamp = BAbsTime.now();
                      data.refreshUpdateTimeout =
                              data.addressValue.timeStamp.add(BRelTime.makeSeconds(getPollIntervall(null, data.priority)));
                      // The flag is stored as Integer 1 or 0 and pushed through updatePoint with
                      // the matching attribute id.
                      data.addressValue.value = e._binAttr.isFlagOverrideStatus() ? new Integer(1) : new Integer(0);
                      updatePoint(data.addressValue, getAtrribute(70, data.addressValue.value));
                    } else if (addr.attribute.getOrdinal() == BCBusPointAttributeType.FlagManualMode.getOrdinal()) {
                      data.state = BSubscriptionState.Idle;
                      data.addressValue.overrideActive = false;
                      data.addressValue.quality = BQualityEnum.Live;
                      data.addressValue.timeStamp = BAbsTime.now();
                      data.refreshUpdateTimeout =
                              data.addressValue.timeStamp.add(BRelTime.makeSeconds(getPollIntervall(null, data.priority)));
                      data.addressValue.value = e._binAttr.isFlagManualMode() ? new Integer(1) : new Integer(0);
                      updatePoint(data.addressValue, getAtrribute(49, data.addressValue.value));
                    } else if (addr.attribute.getOrdinal() == BCBusPointAttributeType.FlagInAlarm.getOrdinal()) {
                      data.state = BSubscriptionState.Idle;
                      data.addressValue.overrideActive = false;
                      data.addressValue.quality = BQualityEnum.Live;
                      data.addressValue.timeStamp = BAbsTime.now();
                      data.refreshUpdateTimeout =
                              data.addressValue.timeStamp.add(BRelTime.makeSeconds(getPollIntervall(null, data.priority)));
                      data.addressValue.value = e._binAttr.isFlagAlarmStatus() ? new Integer(1) : new Integer(0);
                      updatePoint(data.addressValue, getAtrribute(51, data.addressValue.value));
                    }
                  }
                  // Flag subscriptions are complete after the first pass. The second pass handles
                  // only the subscription whose attribute equals the response attribute.
                  continue;
                } else {
                  // The second pass matches on point type, index and the exact response attribute.
                  if (addr.getDataPointType() == e._pointType.getOrdinal() &&
                          addr.getDataPointIndex() == e._pointIndex &&
                          addr.attribute.getOrdinal() == e._attribute.getOrdinal()) {
                    data.state = BSubscriptionState.Idle;
                    // A successful response ends the setup cycle: the id is cleared, and the
                    // shared id itself is freed at the end of the method.
                    data.refreshSetupId = (byte) 0x0;
                    data.isPointRefreshSuccessfull = true;
                    data._isPointRefreshSetupRenewalNeeded = false;
                    if (e._valueOk) {

                      // Digital responses are stored as Integer and analog responses as Float.
                      data.addressValue.value = e._digital ? (Object) new Integer(e._digitalValue) : (Object) new Float(e._analogValue);
                      if (e._binAttr != null) {
                        // Quality precedence: no-response gives DeviceFailure, then override
                        // status gives Override, otherwise Live.
                        data.addressValue.quality = e._binAttr.isFlagNoResponse() ? BQualityEnum.DeviceFailure : e._binAttr.isFlagOverrideStatus() ? BQualityEnum.Override : BQualityEnum.Live;
                        data.addressValue.overrideActive = e._binAttr.isFlagManualMode();
                        data.addressValue.inAlarm = e._binAttr.isFlagAlarmStatus();
                      } else {
                        data.addressValue.quality = BQualityEnum.Live;
                      }

                      BAbsTime now = BAbsTime.now();
                      // With 10 point keys this gives 600 + 30 = 630 s, which the cap below cuts
                      // to 600 s. With the initial field values the sum is never below the cap.
                      BRelTime rst =
                              BRelTime.makeSeconds((_refreshRenewTimeout_default + _dpsubscribersMap.keySet().size() * 3));
                      if (rst.getSeconds() > _maxRefreshSetupTimeout) {
                        rst = BRelTime.makeSeconds(_maxRefreshSetupTimeout);
                      }
                      BAbsTime nextRefreshRenewal = now.add(rst);
                      data.refreshUpdateTimeout = nextRefreshRenewal;
                      if ((e._attribute == BCBusPointAttributeType.PointValue &&
                              addr.getDataPointType() != BCBusPointType.AnalogRemote.getOrdinal() &&
                              addr.getDataPointType() != BCBusPointType.DigitalRemote.getOrdinal())) {


                        // Runs at most once per 60 s window. It gives every regular point value
                        // subscription that last refreshed successfully, needs no renewal and is
                        // not force-polled the same renewal time, so renewals fall due together.
                        if (_nextEarliestRenewalOfRefreshRenewTimeout == null || _nextEarliestRenewalOfRefreshRenewTimeout.compareTo(now) < 0) {
                          Object[] keys = _dpsubscribersMap.keySet().toArray();
                          for (int keyIndex = 0; keyIndex < keys.length; keyIndex++) {
                            Object[] subscriptionList = ((ArrayList) _dpsubscribersMap.get(keys[keyIndex])).toArray();
                            for (int subIndex = 0; subIndex < subscriptionList.length; subIndex++) {
                              SubscriptionData sub = (SubscriptionData) subscriptionList[subIndex];
                              if (sub.addressValue.attribute.getOrdinal() == BCBusPointAttributeType.PointValue.getOrdinal() &&
                                      sub.addressValue.getDataPointType() !=
                                              BCBusPointType.AnalogRemote.getOrdinal() &&
                                      sub.addressValue.getDataPointType() !=
                                              BCBusPointType.DigitalRemote.getOrdinal()) {
                                if (sub.isPointRefreshSuccessfull && !sub._isPointRefreshSetupRenewalNeeded && !sub._forcePolling) {
                                  sub.refreshUpdateTimeout = nextRefreshRenewal;
                                }
                              }
                            }
                          }
                          // Blocks the next realignment for _refreshSetupRetry * 2 seconds.
                          _nextEarliestRenewalOfRefreshRenewTimeout = now.add(BRelTime.makeSeconds(_refreshSetupRetry * 2));
                        }

                      }

                    } else {
                      // An invalid value keeps the previous value but marks it NoValue.
                      data.addressValue.quality = BQualityEnum.NoValue;
                    }

                    CBusConsts.trace("Update new value ", 2);
                    // update the new value
                    CbusAttribute attr =
                            new CbusAttribute(addr.attribute.getOrdinal());
                    // The attribute passed to updatePoint carries the validity flag, so an invalid
                    // response still reaches the point, just marked invalid.
                    attr.Valid = e._valueOk;
                    if (e._digital) {
                      attr.Value = new Integer(e._digitalValue);
                    } else {
                      attr.Value = new Float(e._analogValue);
                    }
                    // updatePoint receives the subscription's own address object, which now holds
                    // the new value, quality and flags set above.
                    updatePoint(addr, attr);
                    if (CBusConsts.isTraceOn(10) && isPointToTrace(data)) {
                      CBusConsts.trace("BCBusDevice(" + getName() +
                              ") -> onPointRefresh, point value received, point: " +
                              data.pntname + " value: " +
                              attr.Value.toString(),
                              10);
                    }

                  }
                }
              }
            }
          } else {
            // Key not found: remove the refresh setup of a point that still
            // exists but is no longer subscribed
            CBusConsts.trace("Key not found.", 2);
            // No subscription exists for this point, yet the controller still sends it. If a proxy
            // is found and binary attributes came with the response, a delete with setup id 0 is
            // sent directly, without queueing or throttling.
            BCBusProxyExt proxyExt =
                    getPointProxyExt(e._pointIndex, e._pointType.getOrdinal());
            if (null != proxyExt) {
              if (e._binAttr != null) {
                if (null != proxyExt) {
                  CBusConsts.trace("Received point update without subscription: " +
                          this.getControllerName() + ":" +
                          e._pointType.getOrdinal() + ":" + e._pointIndex, 2);
                  CmdDpGlobalRefreshSetupWrite rfcmd =
                          new CmdDpGlobalRefreshSetupWrite(this.getChannelNumber(),
                                  this.getControllerNumber(),
                                  getCBusNetwork().getBnaIpAddress().getIpAddress(),
                                  proxyExt.getPointName(),
                                  getCodepage(), e._pointType,
                                  e._pointIndex,
                                  BGlobalRefreshCmdEnum.delete,
                                  (byte) 0x0);
                  getCBusNetwork().getClient().send(rfcmd);
                }
              }
            }
          }
          // Runs for both the matched and the unmatched case of a successful response.
          if (e._setupId != (byte) 0x0) {
            freeRefreshSetupId(e._setupId); // free an ID if it was assigned
          }
        }
      }
    } catch (Exception ex) {
      CBusConsts.exception("Unable to process onPointRefresh", ex);
    }
  }

  private int trySendPointAttributesRead(CmdReadOnlineFile cmd) {
    CBusConsts.trace("Inside trySendPointAttributesRead", 2);
    // Returns the client's send result unchanged.
    int res = this.getCBusNetwork().getClient().send(cmd);
    return res;
  }

  /**
   *  get a poll intervall depending on the attribute and the priority
   *
   * @param pointAttribute attribute to poll, may be null
   * @param variablePriority priority of the variable
   * @return poll intervall in seconds.
   */
  private int getPollIntervall(CbusAttribute pointAttribute, BVariablePriorityEnum variablePriority) {
    // A null attribute, as passed from onPointRefresh for flag subscriptions, falls through to the
    // general attribute intervals.
    if (null != pointAttribute) {
      if (pointAttribute.getAttributeId() == BCBusPointAttributeType.PointValue.getOrdinal()) {
        // Priorities above Normal poll values every 15 s, all others every 45 s.
        return variablePriority.getOrdinal() > BVariablePriorityEnum.Normal.getOrdinal() ?
                _poll_Values_hiPrio_default :
                _poll_Values_loPrio_default;
      } else if (pointAttribute.getAttributeId() ==
              BCBusPointAttributeType.PointName.getOrdinal() ||
              pointAttribute.getAttributeId() ==
                      BCBusPointAttributeType.DescriptionTextNo.getOrdinal() ||
              pointAttribute.getAttributeId() ==
                      BCBusPointAttributeType.AlarmTextNo.getOrdinal() ||
              pointAttribute.getAttributeId() ==
                      BCBusPointAttributeType.TechAddress.getOrdinal() ||
              pointAttribute.getAttributeId() ==
                      BCBusPointAttributeType.UnitOrStateTextNo.getOrdinal()) {
        // Names, text numbers and the technical address are polled only every 600 s.
        return _poll_Attrib_Static_default;
      }
    }
    // Example: a null attribute with a priority above Normal gives 60 s; with Normal or lower it
    // gives 180 s.
    return variablePriority.getOrdinal() > BVariablePriorityEnum.Normal.getOrdinal() ?
            _poll_Attrib_hiPrio_default :
            _poll_Attrib_loPrio_default;
  }

  /**
   *  Creates a valid attribute with the given id and value.
   */
  private CbusAttribute getAtrribute(int id, Object value) {
    // Marked valid because callers build it only from values they just decoded from a valid
    // response.
    CbusAttribute attribute = new CbusAttribute(id);
    attribute.Valid = true;
    attribute.Value = value;
    return attribute;
  }
	 
	 /**Applies the attributes that were read for subscribed datapoints.
	  * The hashmap holds CbusAttribute objects indexed by their attributeIds.
	  * Each attribute updates the subscription data it belongs to and the matching point.
	  */
	 private void onAttrChanged(  HashMap attrMap) 
	 {		 
		CBusConsts.trace("BCbusDevice : OnAttrChanged: Size :"+attrMap.keySet().size(), 2);
		// Every entry is handled, including the companion attributes that are also looked up by id
		// below, so those reach the point on their own pass as well.
		Iterator attributesIterator = attrMap.keySet().iterator();
		while(attributesIterator.hasNext())
		{
			Object attrbuteKey = attributesIterator.next();
			CbusAttribute attr =(CbusAttribute)attrMap.get(attrbuteKey);
			// The subscription travels in the attribute's UserObj; an attribute without one is
			// only traced.
			SubscriptionData subsData=  (SubscriptionData)(attr.UserObj);
			if(null!=subsData)
			{
			// The refresh is rescheduled whether or not the read was valid: at once while
			// initialBoostBeforeRefreshSetup is set, otherwise now plus getPollIntervall seconds
			// for this attribute and priority.
			subsData.state =BSubscriptionState.Idle;
			if(subsData.initialBoostBeforeRefreshSetup)
				subsData.refreshUpdateTimeout= BAbsTime.now();
			else
				subsData.refreshUpdateTimeout=BAbsTime.now().add(BRelTime.makeSeconds(this.getPollIntervall(attr,subsData.priority)));
		
			// Only valid attributes change the stored value, timestamp and quality.
			if(attr.Valid)
			{
				subsData.addressValue.value =attr.Value;
				subsData.addressValue.timeStamp =BAbsTime.now();
				subsData.addressValue.quality =BQualityEnum.Live; 
							
				CBusConsts.trace("Attribute :"+attr.getAttributeId(),2);
				
				
				// For the point value, the companion attributes in the same map decide quality,
				// manual mode and alarm state before the value itself is pushed.
				if(attr.getAttributeId()== BCBusPointAttributeType.PointValue.getOrdinal())
				{
					// Companion attributes are looked up by fixed Integer keys; each is used only
					// when present, valid and Integer-valued.
					CbusAttribute overrideStatus =(CbusAttribute) attrMap.get( Integer.valueOf(0x46));
					CbusAttribute binFlags =(CbusAttribute) attrMap.get( Integer.valueOf(0x80));
					CbusAttribute manumode =(CbusAttribute) attrMap.get(Integer.valueOf(49));
					CbusAttribute inAlarm =(CbusAttribute) attrMap.get(Integer.valueOf(51));
					if(overrideStatus !=null && overrideStatus.Valid&&overrideStatus.Value instanceof Integer)
					{
						// A value of 1 sets quality to Override, which the flag checks below never
						// replace.
						if(((Integer)overrideStatus.Value).intValue()==1)
							subsData.addressValue.quality = BQualityEnum.Override;// override entry status
						updatePoint(subsData.addressValue,overrideStatus);
					}
					// The flags attribute wins over the separate manual-mode and alarm attributes;
					// its NoResponse flag gives DeviceFailure, otherwise Live, unless quality is
					// already Override.
					if(binFlags !=null && binFlags.Valid&& binFlags.Value instanceof Integer)
					{
						BinaryAttributes ba = new BinaryAttributes (0, ((Integer)binFlags.Value).intValue () );
						if(subsData.addressValue.quality!=BQualityEnum.Override)
							subsData.addressValue.quality =ba.isFlagNoResponse ()?  BQualityEnum.DeviceFailure: BQualityEnum.Live;
						subsData.addressValue.overrideActive = ba.isFlagManualMode();
						subsData.addressValue.inAlarm= ba.isFlagAlarmStatus();
						// A separate alarm attribute, when present and valid, replaces the alarm
						// flag taken from binFlags.
						if(null!=inAlarm && inAlarm.Valid&& inAlarm.Value instanceof Integer)
							subsData.addressValue.inAlarm=(((Integer)inAlarm.Value).intValue()==1);						
						// Manual mode and alarm state are sent to the point as attributes 49 and
						// 51 built by getAtrribute, with value 1 or 0.
						if(ba.isFlagManualMode())
							updatePoint(subsData.addressValue,this.getAtrribute(49, Integer.valueOf(1)));
						else
							updatePoint(subsData.addressValue,this.getAtrribute(49, Integer.valueOf(0)));
						
						if(subsData.addressValue. inAlarm)
							updatePoint(subsData.addressValue,this.getAtrribute(51, Integer.valueOf(1)));
						else
							updatePoint(subsData.addressValue,this.getAtrribute(51, Integer.valueOf(0)));
						
					}
					else
					{
						// Without flags, each separate attribute found resets quality to Live,
						// except when the quality ordinal is 3 here or the quality is Override for
						// the alarm case.
						if(manumode !=null && manumode.Valid&& manumode.Value instanceof Integer)
						{
							if(subsData.addressValue.quality.getOrdinal()!=3)
								subsData.addressValue.quality = BQualityEnum.Live;
							subsData.addressValue.overrideActive = (((Integer)manumode.Value).intValue()==1);
							if(subsData.addressValue.overrideActive)
								updatePoint(subsData.addressValue,this.getAtrribute(49, Integer.valueOf(1)));
							else
								updatePoint(subsData.addressValue,this.getAtrribute(49, Integer.valueOf(0)));
								
						}
						if(inAlarm !=null && inAlarm.Valid&& inAlarm.Value instanceof Integer)
						{
							if(subsData.addressValue.quality!=BQualityEnum.Override )
								subsData.addressValue.quality = BQualityEnum.Live;
							subsData.addressValue.inAlarm= (((Integer)inAlarm.Value).intValue()==1);
							if(subsData.addressValue.inAlarm)
								updatePoint(subsData.addressValue,this.getAtrribute(51, Integer.valueOf(1)));
							else
								updatePoint(subsData.addressValue,this.getAtrribute(51, Integer.valueOf(0)));
						}
					}
					// The value is pushed last as attribute 0, after the state attributes have
					// been updated.
					updatePoint(subsData.addressValue,this.getAtrribute(0, subsData.addressValue.value));
				}
				else if(attr.getAttributeId() == BCBusPointAttributeType.PointFlags.getOrdinal() && attr.Value instanceof Integer)
				{
					// A PointFlags update goes to the subscription that SubscriptionData.find
					// returns for 0 in that datapoint's list; holding the map lock stops
					// setPointDown from removing the list while it is read.
					synchronized(_dpsubscribersMap)
					{
					OnlineAddressValue oa = new  OnlineAddressValue(subsData.addressValue.getDataPointIndex (), subsData.addressValue.getDataPointType ());
					// The key has the same "index_type" form that setPointDown removes.
					String key=oa.getDataPointIndex ()+"_"+oa.getDataPointType () ;					

					if(_dpsubscribersMap.containsKey(key) )	
					{
						List subs = (ArrayList) _dpsubscribersMap.get(key);
						SubscriptionData RootDP = SubscriptionData.find  (subs,0) ;
						if(RootDP !=null)
						{
						RootDP.addressValue.timeStamp=BAbsTime.now();
						// The same flag decoding as for binFlags, but no separate alarm attribute
						// is consulted here.
						BinaryAttributes ba = new BinaryAttributes (0, ((Integer)attr.Value).intValue () );
						if(RootDP.addressValue.quality !=BQualityEnum.Override)
							RootDP.addressValue.quality =ba.isFlagNoResponse ()? BQualityEnum.DeviceFailure : BQualityEnum.Live;
						RootDP.addressValue.overrideActive = ba.isFlagManualMode();
						RootDP.addressValue.inAlarm= ba.isFlagAlarmStatus();
						if(RootDP.addressValue. inAlarm)
							updatePoint(RootDP.addressValue,getAtrribute(51, Integer.valueOf(1)));
						else
							updatePoint(RootDP.addressValue,getAtrribute(51, Integer.valueOf(0)));
						if(RootDP.addressValue.overrideActive )
							updatePoint(RootDP.addressValue,this.getAtrribute(49, Integer.valueOf(1)));
						else
							updatePoint(RootDP.addressValue,this.getAtrribute(49, Integer.valueOf(0)));
						}
						
					}
					}
				}
				// Id 0 was already pushed above as attribute 0, and 128 is the id read as
				// binFlags; every other valid attribute, PointFlags included, also goes to the
				// point unchanged.
				if(attr.getAttributeId ()!= 0  && attr.getAttributeId ()!= 128)
				updatePoint(subsData.addressValue,attr);
				
			}
			else{
				CBusConsts.trace("Invalid response.",2);
			}
				
			}
			else
				CBusConsts.trace("subscription data null.", 2);
		}
		
	 }

	 /**
	 * Updates the attribute on the point of this device that matches the given address.
	 */
	public void updatePoint(OnlineAddressValue addr,CbusAttribute attr)
	  {
		  // Looks the point up again on every call through the linear search in getPointProxyExt.
		  BCBusProxyExt proxyExt = getPointProxyExt(addr.getDataPointIndex(), addr.getDataPointType());
		  
		  if (null!= proxyExt)
		  {
				// The proxy extension decides how the attribute maps onto the point; a missing
				// point is only traced.
				proxyExt.updateAttribute(attr);
		  }
		  	else
		  	{
				CBusConsts.trace("Unable to get proxy ext :"+addr.getDataPointIndex()+"_"+addr.getDataPointType(), 2);
		  	}
	  }
	 
	 /**
		 * Sets the point to a fault state with a specific fault cause
		 * and drops its subscription.
		 */
	 public void setPointDown(int pointIndex, int pointType, String faultCause)
	 {
		  // Points without a proxy are left alone, and their subscription key is not removed
		  // either.
		  BCBusProxyExt proxyExt = getPointProxyExt(pointIndex, pointType);		  
		  if (null!= proxyExt)
		  {
			  //Show proxy as down
			  proxyExt.updateFault(faultCause);
			  String key = pointIndex+"_"+pointType;
			  synchronized(_dpsubscribersMap)
			  {
				  if(_dpsubscribersMap.containsKey(key))
				  {
                    	// Drops the whole subscription list for the datapoint, so later flag
                    	// updates for it find no entry and change nothing.
                    	_dpsubscribersMap.remove(key);
				  }
			  }
		  }
	 }
	  /**
	   * Method used to check whether this device support multiple datapoint read commands.
	   */
	  public boolean isSupportsMultiDPAttrRead()
	  {
		  // True when firmware is at least 2.0.0 or the type is Xl500, never for software type
		  // ordinal 4, and never for Xl500 below 1.3.4; e.g. Xl500 at 1.3.0 passes the first test
		  // by type but fails the last.
		  _isMultiDpAttrReadSupported =false;
		  CmdReadControllerInfo ci=  _controllerInfo;
		  if(null!=ci&& null!=ci.getFirmwareVersion() && null !=ci.getSwType())
		  {
			  _isMultiDpAttrReadSupported =(ci.getFirmwareVersion().compareTo(new Version("2.0.0"))>= 0 || ci.getSwType()== BSoftwareType.Xl500);
			  _isMultiDpAttrReadSupported = _isMultiDpAttrReadSupported  && (ci.getSwType().getOrdinal()!=4);
			  {
				  if(ci.getSwType()== BSoftwareType.Xl500 && ci.getFirmwareVersion ().compareTo(new Version("1.3.4"))<0)
					  _isMultiDpAttrReadSupported=false;
			  }
					  
		  }
		  return _isMultiDpAttrReadSupported ;
	  }
	 
	  /**
	   * Method used to check whether this device supports time program updates through APPT.
	   */
	  public boolean isSupportsTimeProgramAPPTTupdate()
	  {
		 CmdReadControllerInfo   ci=  _controllerInfo;
		  if(null!=ci&& null!=ci.getFirmwareVersion() && null !=ci.getSwType())
		  {
			  // Xl800 qualifies from 3.1.5, any other type from 2.7.0; an Xl800 at 2.8.0 returns
			  // false.
			  if(ci.getSwType()== BSoftwareType.Xl800)
			  {
				  return (ci.getFirmwareVersion().compareTo(new Version("3.1.5"))>= 0);
			  }
			  else
			  {
				  return (ci.getFirmwareVersion().compareTo(new Version("2.7.0"))>= 0);
			  }
		  }
		  return false;
	  }
	  
		/**
		  * Method used to check whether this device supports point flags with COV.
		  */
		  public boolean isSupportsPointFlagsWithCov()
		  {			  
			  CmdReadControllerInfo  ci=  _controllerInfo;
			  if(ci != null && ci.getFirmwareVersion()!= null)
			  {
				  // Only firmware version matters here; for example 1.9.9 gives false and 2.0.0
				  // gives true.
				  if(ci.getFirmwareVersion().compareTo(new Version("2.0.0"))>= 0)
				  {
					  return true;
				  }
				  else
					  return false;
			  }
			  else
				  return false;
		  }
		  
		  /**
		   * Method used to get Software type of this CBusController
		   */
		  public int getDeviceSoftwareType()
		  {
			  CmdReadControllerInfo ci=  _controllerInfo;
			  // 0 is returned when no controller info has been read.
			  int swType=0;
			  if(null!=ci)			  
		      swType= ci.getSwType().getOrdinal();
			  return swType;
		  }	 
	  
        /**
         * Helper method used to get point ProxyExt object directly using 
         * PointIndex and PointType.
         */
  public BCBusProxyExt getPointProxyExt(int pointIndex, int pointType){
    try{
      BCBusPointDeviceExt deviceExt = this.getPoints();
      // Every point of the device extension is scanned in order, and the first proxy matching both
      // index and type ordinal is returned.
      BControlPoint[] points = deviceExt.getPoints();
      for(int ptIndex =0; ptIndex< points.length; ++ptIndex){
        BControlPoint pt = points[ptIndex];
        // Each proxy is cast to BCBusProxyExt; a null proxy or point type throws
        // NullPointerException, which is logged and treated as not found.
        BCBusProxyExt proxyExt = (BCBusProxyExt) pt.getProxyExt();
        if(proxyExt.getPointIndex() == pointIndex &&
          proxyExt.getPointType().getOrdinal() == pointType){
          return proxyExt;
        }
      }
      return null;
    }catch(NullPointerException e){
      CBusConsts.exception ("Unable to getPointProxyExt", e);
      return null;
    }
  }


	@Override
	public BPollFrequency getPollFrequency() {
		// Places this device in the fast poll group, so doPoll runs at the fast rate.
		return BPollFrequency.fast;
	}
	
	@Override
	public void doPoll() {
		try{
			CBusConsts.trace("BCBusDevice(" + getName() + ")::doPoll called",9);
			
			if (_startup) {
				// While nothing is subscribed yet, unsubscribe all datapoint refreshes once.
				synchronized (_dpsubscribersMap) {
					// The unsubscribe runs once, on the first poll that sees an empty map; while
					// subscriptions exist the check repeats each cycle.
					if (_dpsubscribersMap.keySet().toArray().length == 0) {
						_startup = false;
						unSubscribeAllDataPointsRefresh();
					}
				}
			}
			
			// Skip while the network (when checked network wide) or this device is busy
			if ((getCBusNetwork().getCheckCommunicationSatusNetworkWide() && !(getCBusNetwork().isCommunicationStatusIdle()))
					|| getCommunicationStatus() != BCBusDeviceCommunicationStatus.idle)
			{
				// A busy network, when checked network-wide, or a non-idle device ends this cycle
				// before anything is sent; the next fast poll tries again.
				CBusConsts.trace("BCBusDevice(" + getName() + ")::doPoll communication status not in idle mode, returning" ,9);
				return;
			}
			// A device that is faulted, down or not running sends nothing.
			if(this.isFault()||this.isFatalFault() || this.isDown() || !isRunning()){
				// don't do anything if device is in fault mode or not in running mode
				CBusConsts.trace("BCBusDevice(" + getName() + ")::doPoll device in fault condition, returning" ,9);
				return;
			}

			// updateDatapoints comes first, sendCommands second
			long t1 = Clock.ticks();
			int sentCnt = updateDatapoints();
			
			if(sentCnt>0 ) CBusConsts.trace("Number of messages sent :" +sentCnt, 2); 
			CBusConsts.trace("BCBusDevice(" + getName() + ")::doPoll updateDatapoints executed (" + (Clock.ticks() - t1) + "ms), sentCnt = " + sentCnt, 9);
			// Running commands are counted per channel, controller number and BNA IP address.
			CBusConsts.trace("BCBusDevice(" + getName() + ")::doPoll after updateDatapooints(), max running commands = " + CommandBase.getRunningCommands (getChannelNumber(),	getControllerNumber(),getCBusNetwork().getBnaIpAddress().getIpAddress()), 9);
			
			t1 = Clock.ticks();
			sentCnt = sendCommands();
			if(sentCnt>0) CBusConsts.trace("number of writes happened :" + sentCnt, 2);
			CBusConsts.trace("BCBusDevice(" + getName() + ")::doPoll sendCommands (read/writes on top) executed (" + (Clock.ticks() - t1) + "ms), sentCnt = " + sentCnt, 9);			
			CBusConsts.trace("BCBusDevice(" + getName() + ")::doPoll after sendCommands(), max running commands = " + CommandBase.getRunningCommands (getChannelNumber(),	getControllerNumber(),getCBusNetwork().getBnaIpAddress().getIpAddress()), 9);
			
			// Parameter reads get whatever capacity is left after datapoint updates and commands
			// have been sent.
			if (!_haveInitialBacklog && CommandBase.getRunningCommands (getChannelNumber(),	getControllerNumber(),getCBusNetwork().getBnaIpAddress().getIpAddress()) < (_maxRunningCommands+2)) {
				// Read parameters while there is no initial backlog and few commands are running
				t1 = Clock.ticks();
				sentCnt = updateParameter();
					
				if(sentCnt>0)CBusConsts.trace("Number of parameter read messages sent : " +sentCnt, 2);
				CBusConsts.trace("BCBusDevice(" + getName() + ")::doPoll updateParameter executed (" + (Clock.ticks() - t1) + "ms), sentCnt = " + sentCnt, 9);
			}
			
			t1 = Clock.ticks();
			// Unsubscribing runs every cycle, whatever the backlog or running count.
			sentCnt = unSubscribeDataPointsRefresh();
			if(sentCnt>0)CBusConsts.trace("Number of points unscubscribed :" + sentCnt, 2);
			CBusConsts.trace("BCBusDevice(" + getName() + ")::doPoll unSubscribeDataPointsRefresh executed (" + (Clock.ticks() - t1) + "ms), sentCnt = " + sentCnt, 9);
			
			// The stale point subscriber is updated last, after all sends of this cycle.
			getStalePointSubscriber().update();
		}
		catch(NotRunningException e)
		{
			//not much to do here, just get out!
		}
	}
	
	/**
	 * Builds the key that identifies an alarm source from its alarm data and alarm class.
	 */
	public String makeAlarmRecKey(BFacets alarmDataFacets, String alarmClass){
		BObject pointTypeValue;
		BString critical;
		BInteger pointIndexValue;
		// Point alarms give class + "p" + PointType + Critical + PointIndex, other alarms give
		// class + "s" + Critical + toNormalAlarmOrdinal; a missing Critical or PointIndex is
		// written as "null".
		StringBuilder key = new StringBuilder();
		key.append(alarmClass);
		// For example class "A", PointType "X", Critical "true" and PointIndex 7 give "ApXtrue7";
		// facets of another type than the casts expect throw ClassCastException.
		pointTypeValue = alarmDataFacets.getFacet("PointType");
		critical = (BString)alarmDataFacets.getFacet("Critical");
		if(null != pointTypeValue){
			key.append("p");
			key.append(((BString)pointTypeValue).getString());
			key.append(null == critical?"null":critical.getString());
			pointIndexValue = (BInteger)alarmDataFacets.getFacet("PointIndex");
			key.append(null == pointIndexValue?"null":pointIndexValue.getInt());
		}
		else{
			key.append("s");
			key.append(null == critical?"null":critical.getString());
			
			BString listAlarmTypes = (BString)alarmDataFacets.getFacet("toNormalAlarmOrdinal");
			if(null != listAlarmTypes){
				key.append(listAlarmTypes.getString());
			}
			
		}
		return key.toString();
	}
	
	public CBusAlarmSupport getVirutalAlarmSource(BFacets alarmDataFacets, String alarmClass){
		// The same key always returns the cached support, so repeated alarms from one source share
		// one acknowledger.
		String key = makeAlarmRecKey(alarmDataFacets, alarmClass);
		CBusAlarmSupport alarmSupport = _alarmSupports.get(key);
		if(null != alarmSupport)
			return alarmSupport;
		BAlarmSourceAcknowledger acknowledger = new BAlarmSourceAcknowledger();
		// A new acknowledger is added as a child slot before the support is cached, and ackAlarm
		// removes it again.
		getAlarmSourceAcknowledgers().add(SlotPath.escape("acknowledger") + "?", acknowledger);
		alarmSupport = new CBusAlarmSupport(acknowledger, alarmClass);
		_alarmSupports.put(key, alarmSupport);
		return alarmSupport;
	}
	
	public BBoolean ackAlarm(BAlarmSourceAcknowledger acknowledger, BAlarmRecord alarmRec){
		boolean acked = false;
		try{
			// Looks up the support by the record's own data and class, creating one when none is
			// cached.
			CBusAlarmSupport alarmSupport = getVirutalAlarmSource(alarmRec.getAlarmData(), alarmRec.getAlarmClass());
			acked = alarmSupport.ackAlarm(alarmRec);
			// Only an acknowledged alarm in normal or alert state removes the acknowledger and the
			// cache entry, so the next alarm with that key creates a fresh one.
			if(acked && ( alarmRec.getSourceState().equals(BSourceState.normal) || 
					alarmRec.getSourceState().equals(BSourceState.alert))){
				getAlarmSourceAcknowledgers().remove(acknowledger);
				_alarmSupports.remove(makeAlarmRecKey(alarmRec.getAlarmData(), alarmRec.getAlarmClass()));
			}
			return BBoolean.make(acked);
		}
		catch(Exception e){
			// Any exception returns the acked value reached so far, which is false unless the
			// failure came after the acknowledgement.
			return BBoolean.make(acked);
		}
		
	}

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
      closeAlarmDb(ac, null);
      return;
    }

    try
    {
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
    finally
    {
      closeAlarmDb(ac, cursor);
    }
  }

  private void closeAlarmDb(AlarmDbConnection ac, Cursor cursor)
  {
    try
    {
      if (cursor != null)
        cursor.close();
      ac.close();
    }
    catch (Exception e)
    {
      CBusConsts.exception("Error in fill_alarmSet - ", e);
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

  /**
   * True when the last write job submitted has ended failed.
   */
  public boolean isWriteTimeProgramsJobFailed()
  {
    synchronized (_waitWriteTimeProgramsJob)
    {
      return _writeTimeProgramsJob != null && _writeTimeProgramsJob.getJobState() == BJobState.failed;
    }
  }
 

    /**
     * Returns false from the guards and login checks at the top and when any step of the write
     * sequence fails; returns true once the sequence has run to its end.
     */
    public boolean writeTimeProgram(BCBusTimeProgram timeProgram){
    	// Only a device that is idle or loading data points may start a write; any other status
    	// leaves the device untouched.
    	if ((this.getCommunicationStatus()!=BCBusDeviceCommunicationStatus.idle)&&
       		(this.getCommunicationStatus()!=BCBusDeviceCommunicationStatus.loadingDataPoints)){
    		return false;
    	}
    	// These early returns sit outside the try, so they skip the logoff and the reset to idle
    	// in the finally block.
    	if ((this.isFault())||(this.isFatalFault())||(this.isDown())){
    		return false;
    	}
		CBusConsts.trace("Started writing time program to cont: "+getControllerName(),1);
		try{
			// From here on, every return runs the finally block, so a failed login still ends with
			// a logoff and the idle status.
			if (!sendLogin(true)){
	    		return false;
			}
			if (!_isLoggedIn){
	    		return false;
			}

			// A false result aborts the write before the status changes to savingSchedules.
			if (!updateAPPTT(true)){
	    		return false;
			}

			this.setCommunicationStatus(BCBusDeviceCommunicationStatus.savingSchedules);
   			// Every command below is stamped with this sequence and the program's own index.
   			int tpSequence = getFileTypeSequence(BFileTypeId.TimeProgram);
   			int tpindex = timeProgram.getTimeProgramIndex();
   			boolean dayschedulesChanged=false;
   			// Shared by every command below, so after any call it holds only the last command's
   			// outcome; calls whose boolean result is ignored are judged by reading result._args.
   			CommandEvent result = new CommandEvent();

   			//Read current daily schedule names.
   			CmdTpDailyScheduleNamesRead cmd0 = new CmdTpDailyScheduleNamesRead(getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress(), tpindex);
   			cmd0.setSequence(tpSequence);
   			cmd0.setTimeout(2000);
			cmd0.setRetryCount(3);
			if (!this.sendCmdWait(cmd0, result)) throw new Exception("Unable to read daily schedule names");
			// The controller's list counts as unchanged only if it has exactly one more entry than
			// the local names and every local name appears in it. For example, local {A,B,C}
			// against controller {X,A,B,C} blanks all three names, so nothing changed; local
			// {A,B,D} leaves D unblanked and marks a change.
			if (cmd0.getDailySchedules().size()!=timeProgram.getDailyScheduleNames().length+1){
				dayschedulesChanged=true;
			}
			else{
   				String scheduleNames[] = timeProgram.getDailyScheduleNames();
   				for (Iterator it = cmd0.getDailySchedules().values().iterator();it.hasNext();){
   					String dailyName = ((OEMString)it.next()).getText(getCodepage());
   					for (int k=0;k<scheduleNames.length;k++){
   						if (dailyName.equals(scheduleNames[k])){
   							// Blanking a found name stops a second controller entry with the same
   							// text from matching it again.
   							scheduleNames[k]="";
   							break;
   						}
   					}
   				}
   				for (int k=0;k<scheduleNames.length;k++){
   					if (scheduleNames[k].length()!=0){
   						dayschedulesChanged=true;
   						break;
   					}
   				}
			}
			//if daily schedules need changing and not supported by CBUS, error!!
			if ((dayschedulesChanged)&&(!this.isSupportsTpDayScheduleRW())){
				throw new Exception("Adding, deleting, renaming of Day Schedules not supported");
			}
			// Pointing all seven weekdays at day index 0 unlinks them from the day schedules that
			// are about to be deleted.
			if (dayschedulesChanged){
    			//Clear current weeklyschedule
    			CmdTpWeeklyScheduleWrite cmd1 = new CmdTpWeeklyScheduleWrite(getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
    			cmd1.setSequence(tpSequence);
    			cmd1.setTpIndex(tpindex);
    			cmd1.setDailyIndex(0);
    			cmd1.setTimeout(2000);
	    		cmd1.setRetryCount(3);
	    		for (byte i=0;i<7;i++){
	    			cmd1.setWeekDay(i);
    				if (!this.sendCmdWait(cmd1, result)) throw new Exception("Unable to Clear weekly schedules!!!");
	    		}
			}
   			//Clear current yearlyschedule
   			CmdTpYearlyScheduleDelete cmd2 = new CmdTpYearlyScheduleDelete(getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
    		cmd2.setTpIndex(tpindex);
    		cmd2.setSequence(tpSequence);
    		cmd2.setTimeout(2000);
    		cmd2.setRetryCount(3);
    		// The delete spans a fixed century-long range so that every stored yearly entry is
    		// removed, whether or not day schedules changed.
    		BDate dt=BDate.make(1990,BMonth.make(0),1);
    		cmd2.setStartDate(BAbsTime.make(dt.getYear(),dt.getMonth(),dt.getDay()));
    		dt=BDate.make(2089,BMonth.make(11),31);
    		cmd2.setEndDate(BAbsTime.make(dt.getYear(),dt.getMonth(),dt.getDay()));
			if (!this.sendCmdWait(cmd2, result)) throw new Exception("Unable to Clear yearly schedules!!!");
			if (dayschedulesChanged){
				//Clear out holiday schedule
    			CmpTpHolidayScheduleWrite cmd3 = new CmpTpHolidayScheduleWrite(getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
    			cmd3.setTpIndex(tpindex);
    			cmd3.setSequence(tpSequence);
    			cmd3.setTimeout(2000);
	    		cmd3.setRetryCount(3);
	    		// Holiday slots are first set to 0xff, the same value used below for an inactive
	    		// holiday.
	    		cmd3.setDailyIndex(0xff);
	    		// Up to 30 slots are tried; the controller answering ErrorOnlineStatus with code
	    		// 18 stops the loop early, and any other failure aborts the write.
	    		for (byte i=0;i<30;i++){
		    		cmd3.setHolidayIndex(i);
		    		sendCmdWait(cmd3, result);
		    		if (result._args.getResult()!=BClientJobError.Success){
		    			if ((result._args.getResult()==BClientJobError.ErrorOnlineStatus)&&
		    					(result._args.getErrorCode()==18)){
		    				//error 18 ends the loop
		    				break;
		    			}
		    			throw new Exception("Unable to delete holiday schedule!!!");
		    		}
	    		}
			}

			// disable holiday schedules
			CmdTpHolidayScheduleStatusWrite cmd4 = new CmdTpHolidayScheduleStatusWrite(this.getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
			cmd4.setTpIndex(tpindex);
			cmd4.setSequence(tpSequence);
			cmd4.setTimeout(2000);
			cmd4.setRetryCount(3);
			cmd4.setEnabled(false);
			if (!sendCmdWait(cmd4,result)) throw new Exception("Unable to disable holiday schedules");
			if (dayschedulesChanged){
    			//Now clear dailyschedules. start at index 1 and repeat till no more delete's
    			CmdTpDailyScheduleDelete cmd5 = new CmdTpDailyScheduleDelete(getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
    			cmd5.setTpIndex(tpindex);
    			cmd5.setSequence(tpSequence);
    			cmd5.setTimeout(2000);
	    		cmd5.setRetryCount(3);
	    		// Index 1 is deleted again and again for as long as the controller reports
	    		// Success. The loop is accepted as finished only when it stops with
	    		// ErrorOnlineStatus code 2; any other stop aborts the write.
	    		cmd5.setDailyIndex(1);
	    		do{
		    		sendCmdWait(cmd5, result);
	    		}while(result._args.getResult()==BClientJobError.Success);
	    		if ((result._args.getResult()==BClientJobError.ErrorOnlineStatus)&&
	            	(result._args.getErrorCode()==2)){
	    		}
	    		else{
	    			throw new Exception("Unable to delete daily schedules");
	    		}				
			}
    		//Update schedule name
			if (dayschedulesChanged){
    		    CmdTpTimeScheduleNameWrite cmdtpn = new CmdTpTimeScheduleNameWrite(this.getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress(),
    		    		SlotPath.unescape(timeProgram.getName()), this.getCodepage(), tpindex, tpSequence);
    			cmdtpn.setTimeout(2000);
	    		cmdtpn.setRetryCount(3);
				// A failed rename is only traced, so the write goes on; code 8 gets its own trace
				// message.
				sendCmdWait(cmdtpn, result);
	    		if (result._args.getResult()!=BClientJobError.Success){
	    			if (result._args.getErrorCode()==8){
	    				CBusConsts.trace("Time schedule name not changed or duplicate",1);
	    			}
	    			else{
	    				CBusConsts.trace("Unable to rename time schedule",1);
	    			}
	    		}
	    	}

			// Counts local day schedules from 1 in property order. After a rebuild this is the
			// index each created schedule is expected to receive, because deletion started at 1.
			int dailySchedulesIdx=0;
			HashMap daySchedules=new HashMap();
    		javax.baja.sys.Property[] dsPropertiesArray=timeProgram.getDailySchedules().getPropertiesArray();
			for (int k=0;k<dsPropertiesArray.length;k++){
				// The schedule object is taken from the property's default value.
				BCBusDailySchedule ds = (BCBusDailySchedule)dsPropertiesArray[k].getDefaultValue(); 
				dailySchedulesIdx++;
				ArrayList switchPointSkipList=new ArrayList();
				//Find existing or create daily schedule
				if (!dayschedulesChanged){
					HashMap hashMap = cmd0.getDailySchedules();
					Object[] keyArray = hashMap.keySet().toArray();
					// When the set is unchanged, the controller index of the day schedule with the
					// same unescaped name replaces the counter; if no name matches, the counter
					// value stays.
					for (int idx=0;idx<keyArray.length;idx++){
	   					if (((OEMString)hashMap.get(keyArray[idx])).getText(this.getCodepage()).equals(SlotPath.unescape(dsPropertiesArray[k].getName()))){
	   						dailySchedulesIdx=(Integer)keyArray[idx];
	   						break;
	   					}
	   				}
					// Switch points already on the controller are compared with the local ones so
					// that only differences are sent. A failed read is not an error; it just
					// leaves the skip list empty, so all local points are created.
					CmdTpSwitchPointsReadShort cmd6a = new CmdTpSwitchPointsReadShort(getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress(), tpindex, dailySchedulesIdx);
					cmd6a.setSequence(tpSequence);
					cmd6a.setTimeout(2000);
					cmd6a.setRetryCount(3);
					sendCmdWait(cmd6a, result);
					if (result._args.getResult()==BClientJobError.Success){
						for (Iterator it=cmd6a.getSwitchpoints().values().iterator();it.hasNext();){
							CmdTpSwitchPointsReadShort.SwitchPoint sw = (CmdTpSwitchPointsReadShort.SwitchPoint)it.next();
							boolean bMatch=false;
							BCBusSwitchPoint[] spProperties=ds.getSwitchPoints();
							for (int l=0;l<spProperties.length;l++){
								BCBusSwitchPoint checkSP=spProperties[l];
								// A controller point matches only if type, point index, hour,
								// minute, optimized flag and value are all equal; the matching
								// local point is then skipped during creation.
								if ((sw.PntType.getOrdinal()==checkSP.getPointType().getOrdinal()) &&
									(sw.PntIndex==checkSP.getPointIndex()) &&
									(sw.Hour==checkSP.getTime().getHour()) &&
									(sw.Minute==checkSP.getTime().getMinute()) &&
									(sw.Optimized==checkSP.getOptimized()) &&
									(sw.Value==checkSP.getValue())){
									//already set, don't set again
									switchPointSkipList.add(checkSP);
									bMatch=true;
									break;
								}
							}
							//switchpoint not in new program, delete from controller
							if (!bMatch){
		    					// Deletion is addressed by type, point index, hour and minute, the
		    					// fields that identify a switch point here.
		    					CmdTpSwitchPointDelete cmd6b = new CmdTpSwitchPointDelete(getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress(), tpindex, dailySchedulesIdx);
		    					cmd6b.setTimeout(2000);
		    					cmd6b.setRetryCount(3);
		    					cmd6b.setSequence(tpSequence);
		    					cmd6b.setPntType(sw.PntType);
		    					cmd6b.setPntIndex(sw.PntIndex);
		    					cmd6b.setHour(sw.Hour);
		    					cmd6b.setMinute(sw.Minute);
								if (!sendCmdWait(cmd6b, result)) throw new Exception("Unable to delete switch points");
		    				}
						}
					}
				}
				else{
					CmdTpDailyScheduleCreate cmd6 = new CmdTpDailyScheduleCreate(this.getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress(),
	    				SlotPath.unescape(dsPropertiesArray[k].getName()), this.getCodepage(), tpindex, tpSequence);
					cmd6.setTimeout(2000);
					cmd6.setRetryCount(3);
					if (!sendCmdWait(cmd6, result)) throw new Exception("Unable to create daily schedule");
	    			// A created schedule with an index other than the counter is only traced, yet
	    			// the counter value is still what goes into the name-to-index map.
	    			if (dailySchedulesIdx!=cmd6.getDailyIndex()){
	    				CBusConsts.trace("Error in daily schedule",1);
	    			}
				}
    			try{
    				// Pauses between day schedules, longer when the controller lacks day schedule
    				// read and write support; an interrupt just cuts the pause short.
    				Thread.sleep(this.isSupportsTpDayScheduleRW()?100:300);
    			}
    			catch(InterruptedException e1){
    				CBusConsts.trace("Time program delay thread interrupted!",1);
    			}
    			// Keyed by unescaped name; the weekly, yearly and holiday writes below look up day
    			// indexes only through this map.
    			daySchedules.put(SlotPath.unescape(dsPropertiesArray[k].getName()), new Integer(dailySchedulesIdx));
    			
    			BCBusSwitchPoint swp;
				for (int swIndex=0;swIndex<ds.getSwitchPoints().length;swIndex++){
					swp=ds.getSwitchPoints()[swIndex];
    				//Create switchpoint
					if (!switchPointSkipList.contains(swp)){
	    				CmdTpSwitchPointCreate cmd7 = new CmdTpSwitchPointCreate(this.getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
	    				cmd7.setTimeout(2000);
	    				cmd7.setRetryCount(3);
	    				cmd7.setDailyIndex(dailySchedulesIdx);
	    				cmd7.setSequence(tpSequence);
	    				cmd7.setTpIndex(tpindex);
	    				cmd7.setHour(swp.getTime().getHour());
	    				cmd7.setMinute(swp.getTime().getMinute());
	    				cmd7.setOptimized(swp.getOptimized());
	    				try{
		    				cmd7.setValue(swp.getValue());
		    				cmd7.setPntType(swp.getPointType());
		    				cmd7.setPntIndex(swp.getPointIndex());
	    					sendCmdWait(cmd7, result);
		    				// Success and ErrorOnlineStatus code 8 are both accepted. Any other
		    				// outcome throws, but the catch below only traces it, so one bad
		    				// switch point does not stop the rest.
		    				if ((result._args.getResult()!=BClientJobError.Success)&&
		    					((result._args.getResult()!=BClientJobError.ErrorOnlineStatus)||
		    					(result._args.getErrorCode()!=8))){
		    					throw new Exception("Unable to create switch point");
		    				}
	    				}
	    				catch(Exception e){
	    					CBusConsts.trace(e.getMessage(),1);
	    				}
	    			}
	    		}
    		}
    			
			
			//writing weeklyschedule
    		BCBusWeeklySchedule ws;
    		CmdTpWeeklyScheduleWrite cmd8 = new CmdTpWeeklyScheduleWrite(getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
			cmd8.setTimeout(2000);
			cmd8.setRetryCount(3);
			cmd8.setSequence(tpSequence);
			cmd8.setTpIndex(tpindex);
			BCBusDailySchedule ds;
			ws=timeProgram.getWeeklySchedule();
			// All seven weekdays are written. A day with no schedule, or whose schedule name is
			// not in the map, gets day index 0, the same value used when clearing.
			for (int weekIndex=0;weekIndex<7;weekIndex++){
				int dayindex=0;
				//check if weekday has a schedule
				ds=this.getDailyScheduleOfWeek(timeProgram, ws, weekIndex);
				// weekday schedule found?
				if (ds!=null){
					//get dailyschedule index number
					if (daySchedules.containsKey(SlotPath.unescape(ds.getName()))){
						dayindex=((Integer)daySchedules.get(SlotPath.unescape(ds.getName()))).intValue();
					}
				}
				cmd8.setWeekDay(weekIndex);
				cmd8.setDailyIndex(dayindex);
				if (!sendCmdWait(cmd8,result)) throw new Exception("Unable to write weekly program");
			}
			
			//create yearly schedule
    		BCBusYearlySchedule yearlySchedule;
    		BCBusYearlyScheduleEntry yearlyScheduleEntry;
    		CmdTpYearlyScheduleWrite cmd9 = new CmdTpYearlyScheduleWrite(this.getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
    		cmd9.setTimeout(2000);
    		cmd9.setRetryCount(3);
    		cmd9.setSequence(tpSequence);
    		cmd9.setTpIndex(tpindex);
    				
			yearlySchedule=timeProgram.getYearlySchedule();
			BCBusYearlyScheduleEntry[] yearlyScheduleEntries = (BCBusYearlyScheduleEntry[])yearlySchedule.getChildren(BCBusYearlyScheduleEntry.class);
			for (int j=0;j<yearlyScheduleEntries.length;j++){
				yearlyScheduleEntry = yearlyScheduleEntries[j];
    			BCBusDailySchedule mappedDailySchedule=null;
    			// An entry whose day schedule name is not found in the program is skipped without
    			// error; one found but missing from the map aborts the write.
    			mappedDailySchedule = timeProgram.getDailySchedule(BString.make(yearlyScheduleEntry.getDailyScheduleName()));
    			if (mappedDailySchedule!=null){
    				if (!daySchedules.containsKey(SlotPath.unescape(mappedDailySchedule.getName()))){
    					throw new Exception("Invalid day schedule assigned to yearly schedule");
    				}
    				
    				int dayindex = ((Integer)daySchedules.get(SlotPath.unescape(mappedDailySchedule.getName()))).intValue();
    				// Only entries ending today or later are written; expired entries are dropped,
    				// since the yearly schedule was fully cleared above.
    				if ((yearlyScheduleEntry.getToDate().equals(BDate.today()))||
    					(yearlyScheduleEntry.getToDate().isAfter(BDate.today()))){
    					cmd9.setDailyIndex(dayindex);
    					cmd9.setStartDate(yearlyScheduleEntry.getFromDate());
    					cmd9.setEndDate(yearlyScheduleEntry.getToDate());
    					if (!sendCmdWait(cmd9, result)) throw new Exception("Unable to write yearly schedule");
    				}
    			}
			}
		
    		BCBusHolidaySchedule holidaySchedule;
    		CmpTpHolidayScheduleWrite cmd10 = new CmpTpHolidayScheduleWrite(this.getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
    		cmd10.setTpIndex(tpindex);
    		cmd10.setSequence(tpSequence);
    		cmd10.setTimeout(2000);
    		cmd10.setRetryCount(3);

    		holidaySchedule=timeProgram.getHolidaySchedule();
			// One slot is written per value in the holiday enum's range, addressed by its position
			// in that range.
			int[] ordinals = BCBusHolidaysEnum.DEFAULT.getRange().getOrdinals();
			for (int ordIndex=0;ordIndex<ordinals.length;ordIndex++){
				BCBusDailySchedule mappedDailySchedule=null;
				int dayindex=0xff; //default to holiday inactive
				BCBusHolidayScheduleEntry cbusHolidayScheduleEntry = holidaySchedule.getHolidayScheduleEntry(BCBusHolidaysEnum.make(ordIndex));
				// A holiday with no local entry is not written at all. An entry whose day schedule
				// is not found is written as inactive (0xff).
				if (cbusHolidayScheduleEntry!=null){
	    			mappedDailySchedule = timeProgram.getDailySchedule(BString.make(cbusHolidayScheduleEntry.getDailyScheduleName()));
	    			if (mappedDailySchedule!=null){
	    				if (!daySchedules.containsKey(SlotPath.unescape(mappedDailySchedule.getName()))){
	    					throw new Exception("Invalid day schedule assigned to holiday schedule");
	    				}
	    				dayindex=((Integer)daySchedules.get(SlotPath.unescape(mappedDailySchedule.getName()))).intValue();
	    			}
	    			cmd10.setDailyIndex(dayindex);
    				cmd10.setHolidayIndex(ordIndex);
    				sendCmdWait(cmd10, result);
    				if (result._args.getResult()!=BClientJobError.Success){
		    			// As in the clearing loop, ErrorOnlineStatus code 18 ends the holiday
		    			// writes early instead of failing.
		    			if ((result._args.getResult()==BClientJobError.ErrorOnlineStatus)&&
		    					(result._args.getErrorCode()==18)){
		    				//error 18 ends the loop
		    				break;
		    			}
		    			throw new Exception("Unable to write holiday schedule!!!");
    				}
				}
    		}
			//enable holiday schedules
			if (holidaySchedule.getActive()){
	    		CmdTpHolidayScheduleStatusWrite cmd11 = new CmdTpHolidayScheduleStatusWrite(this.getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
	    		cmd11.setTpIndex(tpindex);
	    		cmd11.setSequence(tpSequence);
	    		cmd11.setTimeout(2000);
	    		cmd11.setRetryCount(3);
	    		cmd11.setEnabled(true);
	    		if (!sendCmdWait(cmd11,result)) throw new Exception("Unable to enable holiday schedules");
			}

			//today overrides
    		BCBusTodayOverrideScheduleEntry overrideScheduleEntry;
    		CmdTpTempOverrideWrite cmd12 = new CmdTpTempOverrideWrite(this.getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
    		cmd12.setTpIndex(tpindex);
    		cmd12.setSequence(tpSequence);
    		cmd12.setTimeout(2000);
    		cmd12.setRetryCount(3);
    		// The controller clock is read at most once per call, and only if some override needs
    		// it.
    		boolean ctrlTimeReadDone=false;
					
			BCBusTodayOverrideSchedule todayOverrides=timeProgram.getTodayOverrides();
			BCBusTodayOverrideScheduleEntry[] overrideScheduleEntries = (BCBusTodayOverrideScheduleEntry[])todayOverrides.getChildren(BCBusTodayOverrideScheduleEntry.class);
			for (int k=0;k<overrideScheduleEntries.length;k++){
				overrideScheduleEntry = overrideScheduleEntries[k];
				BTime startTime=overrideScheduleEntry.getStartTime();
				BTime endTime=overrideScheduleEntry.getEndTime();
				// An override with equal start and end is turned into a one-minute override
				// starting one minute after controller time; with the controller at 14:30, it runs
				// from 14:31 to 14:32.
				if (startTime.equals(endTime)){
					if (!ctrlTimeReadDone){
						this.getControllerClock(true);
						ctrlTimeReadDone=true;
					}
					BAbsTime ctrlTime=this.getDeviceTime();
					startTime = BTime.make(ctrlTime).add(BRelTime.makeMinutes(1));//start one minute after controller time
					endTime = startTime.add(BRelTime.makeMinutes(1));//override lasts one minute
				}
				cmd12.setStartHour(startTime.getHour());
				cmd12.setStartMinute(startTime.getMinute());
				cmd12.setEndHour(endTime.getHour());
				cmd12.setEndMinute(endTime.getMinute());
				cmd12.setPntType(overrideScheduleEntry.getPointType());
				cmd12.setPntIndex(overrideScheduleEntry.getPointIndex());
				cmd12.setValue(overrideScheduleEntry.getValue());
				cmd12.setOptimized(overrideScheduleEntry.getOptimization());
				if (!sendCmdWait(cmd12,result)) throw new Exception("Unable to write today override in schedules");
			}
			
		}
		catch(Exception e){
			// Any failure above ends the write here; it is logged and the caller gets false.
			CBusConsts.exception("Unable to write time program to controller",e);
			return false;
		}
		finally{
			// Runs on every path out of the try, including the early returns after login, so the
			// device is always logged off and set back to idle.
			sendLogoff(false);
			CBusConsts.trace("Finished writing time program to cont: "+getControllerName(),1);
	    	setCommunicationStatus(BCBusDeviceCommunicationStatus.idle);
		}
		return true; 
    }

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
        if(result == null || result._waitObject == null)
            return getCBusNetwork().getClient().send(cmd) != 0;
        // Sent while the monitor is held, so an answer that comes at once cannot notify before
        // the wait.
        synchronized(result._waitObject)
        {
            result._args = null;
            if(getCBusNetwork().getClient().send(cmd) == 0)
                return false;
            try
            {
                result._waitObject.wait(600000L);
            }
            catch(InterruptedException e1)
            {
                CBusConsts.trace("sendCmdWait interrupted!", 1);
            }
        }
        // The call counts as failed when the wait ends with no result arguments set, or when they
        // carry an error other than Success.
        if(result._args == null || result._args.getResult() != BClientJobError.Success)
            return false;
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
}
