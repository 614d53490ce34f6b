/*
 * Represents a CBus controller as a driver device: it polls the controller, applies attribute
 * values read back from it to its control points, and manages its alarm sources. Points are found
 * by datapoint index and type through getPointProxyExt, and updatePoint pushes one attribute to
 * the matching proxy extension. Subscriptions live in _dpsubscribersMap under "index_type" keys,
 * and every access shown synchronizes on the map; onAttrChanged reads it and setPointDown removes
 * from it. doPoll runs a fixed sequence each fast cycle, and the stored controller info decides
 * the feature checks by firmware version and software type. Alarm sources are cached per key,
 * created on demand and dropped once an alarm in normal or alert state is acknowledged.
 */
package com.honeywell.cbus.device;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BCBusDeviceCommunicationStatus;
import com.honeywell.cbus.point.BCBusPointDeviceExt;
import com.honeywell.cbus.point.BCBusProxyExt;
import com.honeywell.cbus.protocol.BinaryAttributes;
import com.honeywell.cbus.protocol.OnlineAddressValue;
import com.honeywell.cbus.protocol.alarms.BAlarmSourceAcknowledger;
import com.honeywell.cbus.protocol.alarms.CBusAlarmSupport;
import com.honeywell.cbus.protocol.application.SubscriptionData;
import com.honeywell.cbus.protocol.commands.CbusAttribute;
import com.honeywell.cbus.protocol.commands.CmdReadControllerInfo;
import com.honeywell.cbus.protocol.commands.CommandBase;
import com.honeywell.cbus.protocol.enums.BCBusPointAttributeType;
import com.honeywell.cbus.protocol.enums.BQualityEnum;
import com.honeywell.cbus.protocol.enums.BSoftwareType;
import com.honeywell.cbus.protocol.enums.BSubscriptionState;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;
import com.honeywell.cbus.protocol.listeners.IPointRefreshListener;
import com.tridium.ndriver.poll.BINPollable;
import com.tridium.nre.util.Version;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BSourceState;
import javax.baja.control.BControlPoint;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.NotRunningException;
import javax.baja.sys.Property;

/**
 * This class represents a physical Controller in a CBus network.
 * <br>
 * BCBusDevice keeps the controller's points, polls their datapoints
 * and handles the alarms raised by the controller.
 */
public class BCBusDevice
  extends com.tridium.ndriver.BNDevice
  implements ICommandEventListener, IPointRefreshListener,BINPollable
{

	// Property Declarations
	/**
 	* Slot:Points
 	* @see #getPoints
 	*/
	public static final Property points = newProperty(0, new BCBusPointDeviceExt(), null);
	
	 /**
	  * Controller info read from the device; while it is null every feature check answers false
	  * and getDeviceSoftwareType returns 0.
	  */
	 CmdReadControllerInfo _controllerInfo=null;	 
	 
	 /**
	  * Lists of SubscriptionData keyed by strings such as "12_3" for point index 12 and type
	  * ordinal 3; LinkedHashMap keeps insertion order.
	  */
	 Map _dpsubscribersMap= new LinkedHashMap();
	 /**
	  * Shared by all instances; doPoll reads parameters only while the running command count is
	  * below this value plus two, that is below 12.
	  */
	 static int _maxRunningCommands=10;
	 
	 /**
	  * Holds the last result of isSupportsMultiDPAttrRead, which recomputes it on every call.
	  */
	 private boolean _isMultiDpAttrReadSupported=false;
	 /**
	  * doPoll calls updateParameter only while this is false.
	  */
	 private boolean _haveInitialBacklog=false;	 
	/**
	 * Stays true until the first poll that finds no subscriptions; that poll clears it and runs
	 * the one-time unsubscribe of all datapoint refreshes.
	 */
	private boolean _startup =true;
	 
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
			  // Xl800 qualifies from 3.1.5, any type from 2.7.0; an Xl800 at 2.8.0 fails the first
			  // test yet returns true through the general one.
			  if((ci.getSwType()== BSoftwareType.Xl800 && ci.getFirmwareVersion().compareTo(new Version("3.1.5"))>= 0))
			  {
				  return true;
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
	
	/**
	 * One CBusAlarmSupport per key built by makeAlarmRecKey.
	 */
	private HashMap<String, CBusAlarmSupport> _alarmSupports = new HashMap<String, CBusAlarmSupport>();

}
