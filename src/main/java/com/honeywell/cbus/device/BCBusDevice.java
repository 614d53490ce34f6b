/*
 * Represents one controller on a CBus network as a framework device, holding its identity, status,
 * text lists, and its point, schedule, alarm and parameter extensions as properties, and offering
 * job and application control as actions. descendantsStarted resets the refresh timestamps and
 * command bookkeeping, subscribes the device to the network's poll scheduler and pings. stopped
 * waits for any write time programs job to finish before cleanup. Each ping asks the network
 * whether the device is online. A successful ping drives periodic refreshes of controller info,
 * application files, APPTT data and the controller clock, each gated by its own timestamp.
 */
package com.honeywell.cbus.device;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.textlists.BCBusAlarmTexts;
import com.honeywell.cbus.device.textlists.BCBusAnalogEngineeringUnits;
import com.honeywell.cbus.device.textlists.BCBusDigitalEngineeringUnits;
import com.honeywell.cbus.device.textlists.BCBusIoCharacteristics;
import com.honeywell.cbus.device.textlists.BCBusPointDescriptors;
import com.honeywell.cbus.enums.BCBusDeviceCommunicationStatus;
import com.honeywell.cbus.enums.BCBusTextFileStatus;
import com.honeywell.cbus.enums.BCountryCodeEnum;
import com.honeywell.cbus.enums.BXCnapAlarmCategoryEnum;
import com.honeywell.cbus.parameter.BCBusParameter;
import com.honeywell.cbus.parameter.BCBusParameterDeviceExt;
import com.honeywell.cbus.parameter.BCBusParametersCache;
import com.honeywell.cbus.point.BCBusPointDeviceExt;
import com.honeywell.cbus.point.BCBusProxyExt;
import com.honeywell.cbus.protocol.alarms.BCBusCriticalAlarmDeviceExt;
import com.honeywell.cbus.protocol.alarms.BCBusNonCriticalAlarmDeviceExt;
import com.honeywell.cbus.protocol.alarms.BCBusSysAlarmDeviceExt;
import com.honeywell.cbus.protocol.commands.CmdReadControllerInfo;
import com.honeywell.cbus.protocol.commands.CommandBase;
import com.honeywell.cbus.protocol.enums.BControllerState;
import com.honeywell.cbus.protocol.enums.BSoftwareType;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;
import com.honeywell.cbus.protocol.listeners.IPointRefreshListener;
import com.honeywell.cbus.schedule.BCBusScheduleDeviceExt;
import com.tridium.ndriver.BNDevice;
import com.tridium.ndriver.poll.BINPollable;
import com.tridium.ndriver.util.SfUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BINPollable interface is what lets descendantsStarted subscribe this device to the network's
 * poll scheduler.
 */
public class BCBusDevice extends BNDevice implements ICommandEventListener,
		IPointRefreshListener, BINPollable {

	/*
	 * ************************************** CBusDevice Variables
	 * ****************************************
	 */
	CmdReadControllerInfo _controllerInfo = null;

	/**
	 * Rebuilt in descendantsStarted so that every nonzero byte value maps to itself, 255 entries
	 * in all.
	 */
	HashMap _setupIdListMap = new HashMap();

	/**
	 * cleanUp interrupts this thread if it is alive, then drops the reference when the device
	 * stops.
	 */
	Thread _loaderThread = null;

	/**
	 * Keys are strings of numeric tokens joined by underscores; changed splits each key to find
	 * the proxy to notify when pollAttributes changes. The linked map keeps that walk in insertion
	 * order.
	 */
	Map _dpsubscribersMap = new LinkedHashMap();

	/**
	 * pingOk requests controller info again only once more than one minute has passed since this
	 * time. Volatile makes writes from one thread visible to the thread running pingOk.
	 */
	volatile BAbsTime _lastContrInfoUpdateTimeSent = BAbsTime.now();

	/**
	 * Second gate for the controller info request: more than one minute must also have passed
	 * since this time.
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
	 * When true, pingOk reloads the application files even if all of them are already loaded.
	 */
	private boolean _isReloadControllerFiles = false;

	public static final Property status = newProperty(331,
			BStatus.ok, SfUtil.incl("ed.ro"));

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
				Iterator iterator = _dpsubscribersMap.keySet().iterator();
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

				// The loop continues only while the current parameter differs from the device in
				// either bit. It ends at the end of the array or at the first parameter that
				// already matches. Each setter starts from the parameter's current status, so it
				// replaces one bit and keeps the others.
				for (int i = 0; i < parameters.length
						&& (parameters[i].getStatus().getBit(BStatus.DOWN) != isDown || parameters[i]
								.getStatus().getBit(BStatus.DISABLED) != isDisabled); i++) {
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
}
