/*
 * Keeps the state of one controller on the bus and turns protocol results into device properties,
 * point status and notifications. Log-on and log-off completions set _isLoggedIn and wake threads
 * waiting on the matching monitor objects. Controller-info and APPTT results feed
 * updateDeviceProperties and the file-version checks. A new discovered-point list starts a
 * background comparison against the database points, which marks missing points down and disables
 * duplicates. Point subscriptions are grouped by address, and write commands are queued by key;
 * each of these maps is guarded by its own monitor.
 */
package com.honeywell.cbus.device;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BCBusDeviceCommunicationStatus;
import com.honeywell.cbus.enums.BCBusTextFileStatus;
import com.honeywell.cbus.enums.BClNotificationTypeEnum;
import com.honeywell.cbus.enums.BCountryCodeEnum;
import com.honeywell.cbus.point.BCBusPointDeviceExt;
import com.honeywell.cbus.point.BCBusPointDiscoveryLeaf;
import com.honeywell.cbus.point.BCBusProxyExt;
import com.honeywell.cbus.protocol.OnlineAddressValue;
import com.honeywell.cbus.protocol.application.SubscriptionData;
import com.honeywell.cbus.protocol.commands.APPTTEntry;
import com.honeywell.cbus.protocol.commands.CbusAttribute;
import com.honeywell.cbus.protocol.commands.CmdDpUserAddrByNameRead;
import com.honeywell.cbus.protocol.commands.CmdEventArgs;
import com.honeywell.cbus.protocol.commands.CmdLogOnOff;
import com.honeywell.cbus.protocol.commands.CmdReadAPPTT;
import com.honeywell.cbus.protocol.commands.CmdReadControllerInfo;
import com.honeywell.cbus.protocol.commands.ICommand;
import com.honeywell.cbus.protocol.enums.BCBusPointAttributeType;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BControllerState;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BMainboardType;
import com.honeywell.cbus.protocol.enums.BQualityEnum;
import com.honeywell.cbus.protocol.enums.BVariablePriorityEnum;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;
import com.honeywell.cbus.protocol.listeners.IPointRefreshListener;
import com.honeywell.cbus.util.BClNotification;
import com.tridium.ndriver.BNDevice;
import com.tridium.ndriver.poll.BINPollable;
import com.tridium.ndriver.util.SfUtil;
import com.tridium.util.ContextThread;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import javax.baja.control.BControlPoint;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;

public class 
    BCBusDevice 
    extends BNDevice
    implements ICommandEventListener, 
                IPointRefreshListener,
                BINPollable
{

/** {@link #controllerName controllerName}. */
public static final Property controllerName = newProperty(1, "CBusDevice", SfUtil.incl("ed.ro"));

/** {@link #programName programName}. */
public static final Property programName = newProperty(1, "", SfUtil.incl("ed.ro"));

/** {@link #points points}. */
public static final Property points = newProperty(0, new BCBusPointDeviceExt(), null);

/** {@link #checkExistenceOfPointsInDatabase checkExistenceOfPointsInDatabase}. */
public static final Action checkExistenceOfPointsInDatabase = newAction(4, null);

	/**
	 * Last APPTT read result. While it is null, file completeness only requires each file to be
	 * loaded, and getFileTypeSequence falls back to 1.
	 */
	CmdReadAPPTT _apptt=null;
	/**
	 * Null until the controller info has been read. Readers copy it into a local first, so one
	 * check never mixes two different results.
	 */
	CmdReadControllerInfo _controllerInfo=null;
	/**
	 * Replaced as a whole by setDiscoveredPoints rather than edited in place, and iterated by the
	 * existence-check thread.
	 */
	List /*BCBusPointDiscoveryLeaf*/ _discoveredPoints = new ArrayList();
	
	/**
	 * Pool of free refresh setup ids; each key and its value hold the same byte.
	 */
	HashMap _setupIdListMap = new HashMap();

	/**
	 * Written only by handleCmdLogOnOffEventComplete.
	 */
	boolean _isLoggedIn;
	/**
	 * Lock for reads of _apptt in getFileTypeSequence and findAPPTTEntry.
	 */
	Object _waitAPPTT = new Object();
	/**
	 * Held for the whole of updateDeviceProperties, so two updates from controller info never
	 * interleave.
	 */
	Object _waitContInfo = new Object();
	/**
	 * Notified only after a successful log-on.
	 */
	Object _waitLogin = new Object();
	/**
	 * Notified for every other outcome, including a failed log-on.
	 */
	Object _waitLogoff = new Object();

	
	/**
	 * Only a successful log-on counts as logged in. Any failure, any log-off result, or a null
	 * sender sets the flag false and wakes the threads waiting on _waitLogoff, not those waiting
	 * on _waitLogin.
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
			synchronized (_waitLogoff) {
				_waitLogoff.notifyAll();			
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
 * Stays true until the file loading code clears it; it keeps updateDeviceProperties from flagging
 * files as incomplete too early.
 */
private boolean _ctrlAppFilesNeverTriedToLoad=true;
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
	 * Static, so the throttle is shared by all devices in the station.
	 */
	static private long _lastRaisePointLimitReachNotification =0;
	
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
	
	/**
	 * Separate from the point-limit timestamp, so the two kinds of notification are throttled
	 * independently.
	 */
	static private long _lastRaisePointAlreadyInDatabaseNotification =0;
	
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
	 * Guards the check-and-start below, so two callers cannot both start a check thread.
	 */
	Object _waitCheckExistenceOfPointsInDatabase = new Object();
	Thread _threadCheckExistenceOfPointsInDatabase = null;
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
	 * Maps each address to its list of SubscriptionData, one per attribute. Insertion order is
	 * kept, so getDpProcessings lists addresses in the order they were first subscribed.
	 */
	Map _dpsubscribersMap = new LinkedHashMap();
	/**
	 * Holds the newest command for each key, while the queue keeps the order in which keys first
	 * arrived. For example, adding A, B, then A again gives the queue A, B, and A maps to the
	 * newest command.
	 */
	Map _dpWriteCommands = new HashMap();
	Queue<String> _dpWriteCommandsQueue = new LinkedList<String>();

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
	 * Set whenever a subscription is added or its priority changes, so the address snapshot is
	 * rebuilt on its next use.
	 */
	boolean _dpProcessingsModified = false;
	private Object[] _dpProcessings;
	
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

}
