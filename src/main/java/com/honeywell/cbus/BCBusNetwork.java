/*
 * Keeps a TCP connection to the BNA controller up, reports its health, and exposes discovery,
 * alarm reading, time sync and duplicate-point actions. started() sets poll rates and the
 * subscriber. descendantsStarted() builds the listeners and the ProtocolClient, then calls
 * initializeNetwork on a background thread; that call checks the license and configuration, starts
 * the TCP comm, opens the client and schedules a ping every 10 s. Each ping wakes one PingThread
 * running processPingNetwork, which detects silence, reconnects, sends idle messages and syncs
 * time once a day. changed() compares live properties with private _current* snapshots on its own
 * thread to decide whether to tear down or bring up the link. _networkWaitObject serializes init
 * and teardown, while the flags _initComplete, _bnaInitSuccess and _isPingAlive coordinate the
 * startup, reset and ping threads.
 */
package com.honeywell.cbus;

import com.honeywell.cbus.comm.BCBusTcpCommConfig;
import com.honeywell.cbus.comm.CBusListener;
import com.honeywell.cbus.comm.CBusTcpEventListener;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.device.BCBusDeviceDiscoveryLeaf;
import com.honeywell.cbus.device.BCBusDeviceDiscoveryPreferences;
import com.honeywell.cbus.device.BCBusDeviceFolder;
import com.honeywell.cbus.enums.BCBusDeviceCommunicationStatus;
import com.honeywell.cbus.enums.BSusiDestTypeEnum;
import com.honeywell.cbus.enums.BXCnapAlarmCategoryEnum;
import com.honeywell.cbus.job.BCBusDiscoverDevicesJob;
import com.honeywell.cbus.message.SusiAddress;
import com.honeywell.cbus.message.SusiMsgIdle;
import com.honeywell.cbus.message.SusiMsgSBT;
import com.honeywell.cbus.point.internal.BCBusPointAttributes;
import com.honeywell.cbus.protocol.ProtocolClient;
import com.honeywell.cbus.protocol.commands.CommandBase;
import com.honeywell.cbus.protocol.enums.BProtocolStatus;
import com.honeywell.cbus.util.BCBusWorker;
import com.honeywell.cbus.util.DuplicatePointEnabler;
import com.tridium.ndriver.BNNetwork;
import com.tridium.ndriver.comm.NComm;
import com.tridium.ndriver.comm.tcp.TcpLinkLayer;
import com.tridium.ndriver.datatypes.BIpAddress;
import com.tridium.ndriver.discover.BINDiscoveryHost;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;
import com.tridium.ndriver.poll.BNPollScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.baja.collection.BITable;
import javax.baja.driver.BDevice;
import javax.baja.driver.point.BTuningPolicy;
import javax.baja.license.Feature;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseManager;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;
import javax.baja.util.Lexicon;

/**
 * Network is responsible for establishing and maintaining connection to the CBus BNA controller
 */
@NiagaraType
@NiagaraProperties
(
  {
    // Rates in this scheduler are raised in started(): the fast rate to at least minPollRateInSec,
    // the normal rate to at least 10 s and the slow rate to at least one minute, so lower values
    // set here do not survive a restart.
    @NiagaraProperty
    (
      name = "pollScheduler",
      type = "BNPollScheduler",
      defaultValue = "new BNPollScheduler()"
    ),
    @NiagaraProperty
    (
      name = "tcpConfig",
      type = "BCBusTcpCommConfig",
      defaultValue = "new BCBusTcpCommConfig()"
    ),
    @NiagaraProperty
    (
      name = "discoveryPreferences",
      type = "BNDiscoveryPreferences",
      defaultValue = "new BCBusDeviceDiscoveryPreferences()",
      flags = 1
    ),
    @NiagaraProperty
    (
      name = "bnaName",
      type = "String",
      defaultValue = "new String()"
    ),
    @NiagaraProperty
    (
      name = "bnaIpAddress",
      type = "BIpAddress",
      defaultValue = "new BIpAddress(\"\", 2499)"
    ),
    @NiagaraProperty
    (
      name = "cbusChannel1Config",
      type = "BCBusChannelConfig",
      defaultValue = "new BCBusChannelConfig(true)"
    ),
    @NiagaraProperty
    (
      name = "cbusChannel2Config",
      type = "BCBusChannelConfig",
      defaultValue = "new BCBusChannelConfig(false)"
    ),
    @NiagaraProperty
    (
       name = "enableAutoTimeSynchronization",
       type = "boolean",
       defaultValue = "true"
    ),
    @NiagaraProperty
    (
       name = "pointAttributes",
       type = "BCBusPointAttributes",
       defaultValue = "new BCBusPointAttributes()",
       flags = 6
    ),
    @NiagaraProperty
    (
      name = "neverStartedBefore",
      type = "boolean",
      defaultValue = "true",
      flags = 4
    ),
    
    // Total points supported by license
    @NiagaraProperty
    (
        name = "pointLimit",
        type = "int",
        defaultValue = "-1",
        flags = 6
    ),
      
	// Total points added to networks
    @NiagaraProperty
    (
        name = "pointCount",
        type = "int",
        defaultValue = "-1",    
        flags = 6
    ),
    
    @NiagaraProperty
    (
      name = "lastPointQuery",
      type = "long",
      defaultValue = "-1",
      flags = 6
    ),   
    @NiagaraProperty
    (
      name = "minPollRateInSec",
      type = "int",
      defaultValue = "5",
      flags = 4
    ),
    @NiagaraProperty
    (
      name = "checkCommunicationSatusNetworkWide",
      type = "boolean",
      defaultValue = "false",
      flags = 4
    ),
    @NiagaraProperty
    (
      name = "moveAttributesToConfig",
      type = "boolean",
      defaultValue = "false",
      flags = 4
    ),
    @NiagaraProperty
    (
      name = "cbusWorker",
      type = "BCBusWorker",
      defaultValue = "new BCBusWorker()",
      flags = 4
    )
  }
)
@NiagaraActions
(
  {
    // Actions dispatched through post() are queued on cbusWorker as Invocations instead of running
    // on the caller's thread; each one lands in the matching do* method below.
    @NiagaraAction
    (
      name = "submitDiscoveryJob",
      parameterType = "arg:NDiscoveryPreferences",
      defaultValue = "new BCBusDeviceDiscoveryPreferences()",
      returnType = "BOrd",
      flags = 4
    ),
    @NiagaraAction
    (
      name = "sendTimeSynchronization",
      flags = 8
    ),
    @NiagaraAction
    (
      name = "readAllAlarms",
      flags = 8
    ),
    @NiagaraAction
    (
      name = "enableAllDuplicatePoints",
      flags = 16
    )
  }
)
public class BCBusNetwork
  extends
    BNNetwork
  implements
    BINDiscoveryHost
{

  //region Property "pollScheduler"

  /**
   * Slot for the {@code pollScheduler} property.
   * @see com.honeywell.cbus.BCBusNetwork#getPollScheduler
   * @see com.honeywell.cbus.BCBusNetwork#setPollScheduler
   */
  public static final Property pollScheduler = newProperty(0, new BNPollScheduler(), null);
  
  /**
   * Get the {@code pollScheduler} property.
   * @see com.honeywell.cbus.BCBusNetwork#pollScheduler
   */
  public BNPollScheduler getPollScheduler() { return (BNPollScheduler)get(pollScheduler); }
  
  /**
   * Set the {@code pollScheduler} property.
   * @see com.honeywell.cbus.BCBusNetwork#pollScheduler
   */
  public void setPollScheduler(BNPollScheduler v) { set(pollScheduler, v, null); }

  //endregion Property "pollScheduler"

  //region Property "tcpConfig"

  /**
   * Slot for the {@code tcpConfig} property.
   * @see com.honeywell.cbus.BCBusNetwork#getTcpConfig
   * @see com.honeywell.cbus.BCBusNetwork#setTcpConfig
   */
  public static final Property tcpConfig = newProperty(0, new BCBusTcpCommConfig(), null);
  
  /**
   * Get the {@code tcpConfig} property.
   * @see com.honeywell.cbus.BCBusNetwork#tcpConfig
   */
  public BCBusTcpCommConfig getTcpConfig() { return (BCBusTcpCommConfig)get(tcpConfig); }
  
  /**
   * Set the {@code tcpConfig} property.
   * @see com.honeywell.cbus.BCBusNetwork#tcpConfig
   */
  public void setTcpConfig(BCBusTcpCommConfig v) { set(tcpConfig, v, null); }

  //endregion Property "tcpConfig"

  //region Property "discoveryPreferences"

  /**
   * Slot for the {@code discoveryPreferences} property.
   * @see com.honeywell.cbus.BCBusNetwork#getDiscoveryPreferences
   * @see com.honeywell.cbus.BCBusNetwork#setDiscoveryPreferences
   */
  public static final Property discoveryPreferences = newProperty(1, new BCBusDeviceDiscoveryPreferences(), null);
  
  /**
   * Get the {@code discoveryPreferences} property.
   * @see com.honeywell.cbus.BCBusNetwork#discoveryPreferences
   */
  @Override
  public BNDiscoveryPreferences getDiscoveryPreferences() { return (BNDiscoveryPreferences)get(discoveryPreferences); }
  
  /**
   * Set the {@code discoveryPreferences} property.
   * @see com.honeywell.cbus.BCBusNetwork#discoveryPreferences
   */
  public void setDiscoveryPreferences(BNDiscoveryPreferences v) { set(discoveryPreferences, v, null); }

  //endregion Property "discoveryPreferences"

  //region Property "bnaName"

  /**
   * Slot for the {@code bnaName} property.
   * @see com.honeywell.cbus.BCBusNetwork#getBnaName
   * @see com.honeywell.cbus.BCBusNetwork#setBnaName
   */
  public static final Property bnaName = newProperty(0, new String(), null);
  
  /**
   * Get the {@code bnaName} property.
   * @see com.honeywell.cbus.BCBusNetwork#bnaName
   */
  public String getBnaName() { return getString(bnaName); }
  
  /**
   * Set the {@code bnaName} property.
   * @see com.honeywell.cbus.BCBusNetwork#bnaName
   */
  public void setBnaName(String v) { setString(bnaName, v, null); }

  //endregion Property "bnaName"

  //region Property "bnaIpAddress"

  /**
   * Slot for the {@code bnaIpAddress} property.
   * @see com.honeywell.cbus.BCBusNetwork#getBnaIpAddress
   * @see com.honeywell.cbus.BCBusNetwork#setBnaIpAddress
   */
  public static final Property bnaIpAddress = newProperty(0, new BIpAddress("", 2499), null);
  
  /**
   * Get the {@code bnaIpAddress} property.
   * @see com.honeywell.cbus.BCBusNetwork#bnaIpAddress
   */
  public BIpAddress getBnaIpAddress() { return (BIpAddress)get(bnaIpAddress); }
  
  /**
   * Set the {@code bnaIpAddress} property.
   * @see com.honeywell.cbus.BCBusNetwork#bnaIpAddress
   */
  public void setBnaIpAddress(BIpAddress v) { set(bnaIpAddress, v, null); }

  //endregion Property "bnaIpAddress"

  //region Property "cbusChannel1Config"

  /**
   * Slot for the {@code cbusChannel1Config} property.
   * @see com.honeywell.cbus.BCBusNetwork#getCbusChannel1Config
   * @see com.honeywell.cbus.BCBusNetwork#setCbusChannel1Config
   */
  public static final Property cbusChannel1Config = newProperty(0, new BCBusChannelConfig(true), null);
  
  /**
   * Get the {@code cbusChannel1Config} property.
   * @see com.honeywell.cbus.BCBusNetwork#cbusChannel1Config
   */
  public BCBusChannelConfig getCbusChannel1Config() { return (BCBusChannelConfig)get(cbusChannel1Config); }
  
  /**
   * Set the {@code cbusChannel1Config} property.
   * @see com.honeywell.cbus.BCBusNetwork#cbusChannel1Config
   */
  public void setCbusChannel1Config(BCBusChannelConfig v) { set(cbusChannel1Config, v, null); }

  //endregion Property "cbusChannel1Config"

  //region Property "cbusChannel2Config"

  /**
   * Slot for the {@code cbusChannel2Config} property.
   * @see com.honeywell.cbus.BCBusNetwork#getCbusChannel2Config
   * @see com.honeywell.cbus.BCBusNetwork#setCbusChannel2Config
   */
  public static final Property cbusChannel2Config = newProperty(0, new BCBusChannelConfig(false), null);
  
  /**
   * Get the {@code cbusChannel2Config} property.
   * @see com.honeywell.cbus.BCBusNetwork#cbusChannel2Config
   */
  public BCBusChannelConfig getCbusChannel2Config() { return (BCBusChannelConfig)get(cbusChannel2Config); }
  
  /**
   * Set the {@code cbusChannel2Config} property.
   * @see com.honeywell.cbus.BCBusNetwork#cbusChannel2Config
   */
  public void setCbusChannel2Config(BCBusChannelConfig v) { set(cbusChannel2Config, v, null); }

  //endregion Property "cbusChannel2Config"
  
  //region Property "enableAutoTimeSynchronization"
  /**
   * Slot for the {@code enableAutoTimeSynchronization} property
   * @see com.honeywell.cbus.BCBusNetwork#getEnableAutoTimeSynchronization
   * @see com.honeywell.cbus.BCBusNetwork#setEnableAutoTimeSynchronization
   */
  public static final Property enableAutoTimeSynchronization = newProperty(0, true, null);
  
  /**
   * Get the {@code enableAutoTimeSynchronization} property
   * @see com.honeywell.cbus.BCBusNetwork#enableAutoTimeSynchronization
   */
  public boolean getEnableAutoTimeSynchronization() { return getBoolean(enableAutoTimeSynchronization); }
  
  /**
   * Set the {@code enableAutoTimeSynchronization} property.
   *
   * @see com.honeywell.cbus.BCBusNetwork#enableAutoTimeSynchronization
   */
  public void setEnableAutoTimeSynchronization(boolean v) { setBoolean(enableAutoTimeSynchronization, v, null); }
  //endregion Property "enableAutoTimeSynchronization"
  //region Property "pointAttributes"

  /**
   * Slot for the {@code pointAttributes} property.
   * @see com.honeywell.cbus.BCBusNetwork#getPointAttributes
   * @see com.honeywell.cbus.BCBusNetwork#setPointAttributes
   */
  public static final Property pointAttributes = newProperty(6, new BCBusPointAttributes(), null);
  
  /**
   * Get the {@code pointAttributes} property.
   * @see com.honeywell.cbus.BCBusNetwork#pointAttributes
   */
  public BCBusPointAttributes getPointAttributes() { return (BCBusPointAttributes)get(pointAttributes); }
  
  /**
   * Set the {@code pointAttributes} property.
   * @see com.honeywell.cbus.BCBusNetwork#pointAttributes
   */
  public void setPointAttributes(BCBusPointAttributes v) { set(pointAttributes, v, null); }

  //endregion Property "pointAttributes"
  
  //region Property "neverStartedBefore"

  /**
   * Slot for the {@code neverStartedBefore} property.
   * @see com.honeywell.cbus.BCBusNetwork#getNeverStartedBefore
   * @see com.honeywell.cbus.BCBusNetwork#setNeverStartedBefore
   */
  public static final Property neverStartedBefore = newProperty(4, true, null);
  
  /**
   * Get the {@code neverStartedBefore} property.
   * @see com.honeywell.cbus.BCBusNetwork#neverStartedBefore
   */
  public boolean getNeverStartedBefore() { return getBoolean(neverStartedBefore); }
  
  /**
   * Set the {@code neverStartedBefore} property.
   * @see com.honeywell.cbus.BCBusNetwork#neverStartedBefore
   */
  public void setNeverStartedBefore(boolean v) { setBoolean(neverStartedBefore, v, null); }

  //endregion Property "neverStartedBefore"
  
  //region Property "pointLimit"

  /**
   * Slot for the {@code pointLimit} property.
   * -1 means not yet read from license file
   * @see com.honeywell.cbus.BCBusNetwork#getPointLimit
   * @see com.honeywell.cbus.BCBusNetwork#setPointLimit
   */
  public static final Property pointLimit = newProperty(6, -1, null);
  
  /**
   * Get the {@code pointLimit} property.
   * @see com.honeywell.cbus.BCBusNetwork#pointLimit
   */
  public int getPointLimit() { return getInt(pointLimit); }
  
  /**
   * Set the {@code pointLimit} property.
   * @see com.honeywell.cbus.BCBusNetwork#pointLimit
   */
  public void setPointLimit(int v) { setInt(pointLimit, v, null); }

  //endregion Property "pointLimit"
  
  //region Property "pointCount"

  /**
   * Slot for the {@code pointCount} property.
   * @see com.honeywell.cbus.BCBusNetwork#getPointCount
   * @see com.honeywell.cbus.BCBusNetwork#setPointCount
   */
  public static final Property pointCount = newProperty(6, -1, null);
  
  /**
   * Get the {@code pointCount} property.
   * @see com.honeywell.cbus.BCBusNetwork#pointCount
   */
  public int getPointCount() { return getInt(pointCount); }
  
  /**
   * Set the {@code pointCount} property.
   * @see com.honeywell.cbus.BCBusNetwork#pointCount
   */
  public void setPointCount(int v) { setInt(pointCount, v, null); }

  //endregion Property "pointCount"
     
  //region Property "lastPointQuery"

  /**
   * Slot for the {@code lastPointQuery} property.
   * @see com.honeywell.cbus.BCBusNetwork#getLastPointQuery
   * @see com.honeywell.cbus.BCBusNetwork#setLastPointQuery
   */
  public static final Property lastPointQuery = newProperty(6, -1, null);
  
  /**
   * Get the {@code lastPointQuery} property.
   * @see com.honeywell.cbus.BCBusNetwork#lastPointQuery
   */
  public long getLastPointQuery() { return getLong(lastPointQuery); }
  
  /**
   * Set the {@code lastPointQuery} property.
   * @see com.honeywell.cbus.BCBusNetwork#lastPointQuery
   */
  public void setLastPointQuery(long v) { setLong(lastPointQuery, v, null); }

  //endregion Property "lastPointQuery"
  //region Property "minPollRateInSec"

  /**
   * Slot for the {@code minPollRateInSec} property.
   * @see com.honeywell.cbus.BCBusNetwork#getMinPollRateInSec
   * @see com.honeywell.cbus.BCBusNetwork#setMinPollRateInSec
   */
  public static final Property minPollRateInSec = newProperty(4, 5, null);
  
  /**
   * Get the {@code minPollRateInSec} property.
   * @see com.honeywell.cbus.BCBusNetwork#minPollRateInSec
   */
  public int getMinPollRateInSec() { return getInt(minPollRateInSec); }
  
  /**
   * Set the {@code minPollRateInSec} property.
   * @see com.honeywell.cbus.BCBusNetwork#minPollRateInSec
   */
  public void setMinPollRateInSec(int v) { setInt(minPollRateInSec, v, null); }

  //endregion Property "minPollRateInSec"
  
  //region Property "checkCommunicationSatusNetworkWide"

  /**
   * Slot for the {@code checkCommunicationSatusNetworkWide} property.
   * @see com.honeywell.cbus.BCBusNetwork#getCheckCommunicationSatusNetworkWide
   * @see com.honeywell.cbus.BCBusNetwork#setCheckCommunicationSatusNetworkWide
   */
  public static final Property checkCommunicationSatusNetworkWide = newProperty(4, false, null);
  // Feature name of the fallback license, which the license methods check only after the primary
  // HONC_BUS check throws.
  public static final String CLC_BUS = "clCbus";
  public static final String CENTRALINE_VENDOR = "HoneywellCentraLine";
  public static final String HBS_VENDOR = "Honeywell";
  
  /**
   * Get the {@code checkCommunicationSatusNetworkWide} property.
   * @see com.honeywell.cbus.BCBusNetwork#checkCommunicationSatusNetworkWide
   */
  public boolean getCheckCommunicationSatusNetworkWide() { return getBoolean(checkCommunicationSatusNetworkWide); }
  
  /**
   * Set the {@code checkCommunicationSatusNetworkWide} property.
   * @see com.honeywell.cbus.BCBusNetwork#checkCommunicationSatusNetworkWide
   */
  public void setCheckCommunicationSatusNetworkWide(boolean v) { setBoolean(checkCommunicationSatusNetworkWide, v, null); }

  //endregion Property "checkCommunicationSatusNetworkWide"

  //region Property "moveAttributesToConfig"

  /**
   * Slot for the {@code moveAttributesToConfig} property.
   * @see com.honeywell.cbus.BCBusNetwork#getMoveAttributesToConfig
   * @see com.honeywell.cbus.BCBusNetwork#setMoveAttributesToConfig
   */
  public static final Property moveAttributesToConfig = newProperty(4, false, null);
  
  /**
   * Get the {@code moveAttributesToConfig} property.
   * @see com.honeywell.cbus.BCBusNetwork#moveAttributesToConfig
   */
  public boolean getMoveAttributesToConfig() { return getBoolean(moveAttributesToConfig); }
  
  /**
   * Set the {@code moveAttributesToConfig} property.
   * @see com.honeywell.cbus.BCBusNetwork#moveAttributesToConfig
   */
  public void setMoveAttributesToConfig(boolean v) { setBoolean(moveAttributesToConfig, v, null); }

  //endregion Property "moveAttributesToConfig"
  
  //region Property "cbusWorker"

  /**
   * Slot for the {@code cbusWorker} property.
   * @see com.honeywell.cbus.BCBusNetwork#getCbusWorker
   * @see com.honeywell.cbus.BCBusNetwork#setCbusWorker
   */
  public static final Property cbusWorker = newProperty(4, new BCBusWorker(), null);
  
  /**
   * Get the {@code cbusWorker} property.
   * @see com.honeywell.cbus.BCBusNetwork#cbusWorker
   */
  public BCBusWorker getCbusWorker() { return (BCBusWorker)get(cbusWorker); }
  
  /**
   * Set the {@code cbusWorker} property.
   * @see com.honeywell.cbus.BCBusNetwork#cbusWorker
   */
  public void setCbusWorker(BCBusWorker v) { set(cbusWorker, v, null); }

  //endregion Property "cbusWorker"
  
  //region Action "submitDiscoveryJob"
  
  /**
   * Slot for the {@code submitDiscoveryJob} action.
   * @see com.honeywell.cbus.BCBusNetwork#submitDiscoveryJob(BNDiscoveryPreferences parameter)
   */
  public static final Action submitDiscoveryJob = newAction(4, new BCBusDeviceDiscoveryPreferences(), null);
  
  /**
   * Invoke the {@code submitDiscoveryJob} action.
   * @see com.honeywell.cbus.BCBusNetwork#submitDiscoveryJob
   */
  public BOrd submitDiscoveryJob(BNDiscoveryPreferences parameter) { return (BOrd)invoke(submitDiscoveryJob, parameter, null); }
  
  //endregion Action "submitDiscoveryJob"  
  
  //region Action "sendTimeSynchronization"
  
  /**
   * Slot for the {@code sendTimeSynchronization} action.
   * @see com.honeywell.cbus.BCBusNetwork#sendTimeSynchronization()
   */
  public static final Action sendTimeSynchronization = newAction(8, null);
  
  /**
   * Invoke the {@code sendTimeSynchronization} action.
   * @see com.honeywell.cbus.BCBusNetwork#sendTimeSynchronization
   */
  public void sendTimeSynchronization() { invoke(sendTimeSynchronization, null, null); }
  
  //endregion Action "sendTimeSynchronization"
  
  //region Action "readAllAlarms"
  
  /**
   * Slot for the {@code readAllAlarms} action.
   * @see com.honeywell.cbus.BCBusNetwork#readAllAlarms()
   */
  public static final Action readAllAlarms = newAction(8, null);
  
  /**
   * Invoke the {@code readAllAlarms} action.
   * @see com.honeywell.cbus.BCBusNetwork#readAllAlarms
   */
  public void readAllAlarms() { invoke(readAllAlarms, null, null); }
  
  //endregion Action "readAllAlarms" 
  
  //region Action "enableAllDuplicatePoints"
  
  /**
   * Slot for the {@code enableAllDuplicatePoints} action.
   * @see com.honeywell.cbus.BCBusNetwork#enableAllDuplicatePoints()
   */
  public static final Action enableAllDuplicatePoints = newAction(16, null);
  
  /**
   * Invoke the {@code enableAllDuplicatePoints} action.
   * @see com.honeywell.cbus.BCBusNetwork#enableAllDuplicatePoints()
   */
  public void enableAllDuplicatePoints() { invoke(enableAllDuplicatePoints, null, null); }
  
  //endregion Action "enableAllDuplicatePoints"  

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusNetwork.class);

  //endregion Type 

  /**
   * check the license feature
   * If there isn't a valid honCbus license, fall back to the clCbus feature
   *
   * @return Feature
   */
  public final Feature getLicenseFeature()
  {
    // The outer try also catches a failure of the fallback check; in that case the error is logged
    // and null is returned, so callers must handle a null feature.
    try
    {
      Feature feature = null;
      // Any exception from the primary check, not only a missing license, switches to the fallback
      // feature.
      try
      {
        feature = Sys.getLicenseManager().checkFeature(HONEYWELL_VENDOR, HONC_BUS);
      }
      catch (Exception excl)
      {
        feature = Sys.getLicenseManager().checkFeature(CENTRALINE_VENDOR, CLC_BUS);
      }
 
      return feature;
    }
    catch (Exception e)
    {
      CBusConsts.exception("Error in getLicenseFeature ", e);
    }
    return null;
  }
  
  // Reads "point.limit" from the driver feature, trying the primary and then the fallback as
  // getLicenseFeature does. For example "none" gives Integer.MAX_VALUE and "500" gives 500. Any
  // failure (no feature, a feature rejected by check(), a missing or non-numeric value) is logged
  // and gives 0, which isPointLimitReached treats as the limit already reached.
  public final int getLicensePointLimit()
  {
	    try
	    {
	    	Feature f = null;
	        try
	        {
	          f = Sys.getLicenseManager().checkFeature(HONEYWELL_VENDOR, HONC_BUS);
	        }
	        catch (Exception excl)
	        {
	          f = Sys.getLicenseManager().checkFeature(CENTRALINE_VENDOR, CLC_BUS);
	        }
	        
	    	// check() throws for a feature that does not validate, so such a license never yields
	    	// its limit; control goes to the catch and 0.
	    	f.check();
	    	            
	        String pointLimit = f.get("point.limit");
	        if ("none".equals(pointLimit))
	          return Integer.MAX_VALUE;
	        
	        // A null or non-numeric attribute makes parseInt throw, which also ends in 0.
	        return Integer.parseInt(pointLimit);
	    } 
	    catch (Exception e) 
	    {
	        CBusConsts.exception("Error in getLicensePointLimit ", e);
		}
	    return 0;
  }

  // First group of accepted brand ids, matched exactly and case-sensitively. isLicenseValid
  // accepts a brand found in any of the three groups. A null brandId throws on equals, and
  // isLicenseValid's catch turns that into an invalid license.
  private final boolean isBrandSet1Valid(String brandId)
  {
    if (   brandId.equals(HONEYWELLBMS)
        || brandId.equals(CENTRALINE)
        || brandId.equals("ComfortPoint")
        || brandId.equals("Webs")
        || brandId.equals("ComfortAndEnergy"))
    {
      return  true;
    }
    return false;
  }
  
  // Second group of accepted brand ids, matched exactly.
  private final boolean isBrandSet2Valid(String brandId)
  {
    if (   brandId.equals("WebsOpen")
        || brandId.equals("SBC")
        || brandId.equals("Trend"))
    {
      return true;
    }
    return false;
  }
  
  // Third group, holding a single accepted brand id.
  private final boolean isBrandSet3Valid(String brandId)
  {
    if (brandId.equals("HoneywellMVC"))
    {
      return true;
    }
    return false;
  }
  
  /*******************************************************************************************
   * 
   * Name    :   isLicenseValid
   * Abstract:   To check whether license is valid or not
   * 
   * Output  :   returns bool value 
   *             true  : If license is valid
   *             false : If liecense is expired/invalid   
   *******************************************************************************************
   */
  public final boolean isLicenseValid() 
  {
    // Valid only when the driver feature (primary or fallback) is present and the platform brand
    // feature passes check() with an accepted brandId. Every exception, including the one thrown
    // for an unknown brand, leads to the fault cause below and false.
    try {
        try
		{
          // The returned feature is discarded; the call is made only for its exception. If the
          // fallback check also fails, that exception reaches the outer catch.
          Sys.getLicenseManager().checkFeature(HONEYWELL_VENDOR, HONC_BUS);
		}
		catch (Exception excl)
		{
		  Sys.getLicenseManager().checkFeature(CENTRALINE_VENDOR, CLC_BUS);
		}	
        
    	// check brand
        Feature f = Sys.getLicenseManager().getFeature(TRIDIUM, BRAND_FEATURE);
        f.check();
        String brandId = f.get(BRANDID);

        // A brand outside all three groups becomes an exception so it takes the same path as a
        // missing license.
        if (   !isBrandSet1Valid(brandId)
            && !isBrandSet2Valid(brandId)
            && !isBrandSet3Valid(brandId))
            throw new FeatureNotLicensedException();
  		return true;
    }
	catch (Exception e) 
	{
		CBusConsts.exception("Error in isLicenseValid ", e);
	}
	// Reached only from the catch, so every failure sets the fault cause; the success path returns
	// before it and leaves the fault cause untouched.
	setFaultCause(_lex.get("CBusNetwork.NotLicensed", "License expired or not valid!"));
	return false;
  }

  // Counts the rows (points) of a query result.
  private static int countRows(BITable table)
  {
	  int rows = 0;
	  for (javax.baja.collection.TableCursor c = table.cursor(); c.next();) rows++;
	  return rows;
  }

  /*
   * Check the point limit and increase the pointCount accordingly
   * 
   */
  public final boolean isPointLimitReached(int pointsToAdd)
  {
	  // Returns true when adding pointsToAdd would exceed the license limit; otherwise it reserves
	  // the points by adding them to pointCount and returns false. A pointLimit of -1 means not
	  // yet read. The limit is then fetched from the license and stored, and a stored value is
	  // reused on later calls without reading the license again.
	  int pointLimit = getPointLimit();
	  if (pointLimit == -1)
		  pointLimit = getLicensePointLimit();
	  
	  // A zero limit means the license read failed. It is not stored, so the license is read again
	  // on the next call, and every add is refused in the meantime.
	  if (pointLimit == 0)
		  return true;
	  
	  setPointLimit(pointLimit);

	  // If more than 10s, query again
	  
	  long now = System.currentTimeMillis();
	  long lastPointQuery = getLastPointQuery();
	  
	  int pointCount = getPointCount();
	  // The count is refreshed when it was never computed or the last refresh is more than 10 s
	  // old. For example, with lastPointQuery 5 s ago and pointCount 40, no query runs and 40
	  // (including earlier reservations) is compared directly.
	  if (pointCount == -1 || (now-lastPointQuery) > 10*1000) // 10sec for query
	  {
		  // Update all points
		  BITable table = (BITable) BOrd.make("slot:/|bql:select * from clCBus:CBusBooleanWritable").resolve(this).get();
		  // The three BQL queries resolve against the station root, one per writable point type,
		  // and their results are summed into the new pointCount.
		  pointCount = countRows(table);

		  table = (BITable) BOrd.make("slot:/|bql:select * from clCBus:CBusEnumWritable").resolve(this).get();
		  pointCount += countRows(table);

		  table = (BITable) BOrd.make("slot:/|bql:select * from clCBus:CBusNumericWritable").resolve(this).get();
		  pointCount += countRows(table);
		  // The callers ask once the points are in the station, so the fresh count already holds
		  // them; they are taken out here and counted once below.
		  pointCount -= pointsToAdd;
 
		  // The query time is stored so that calls within the next 10 s reuse the count and the
		  // reservations added to it.
		  lastPointQuery = System.currentTimeMillis();
		  
		  setLastPointQuery(lastPointQuery);
		  
		  setPointCount(pointCount);
	  }

	  // Example: with limit 100 and count 98, adding 3 gives 101 > 100, so true is returned and
	  // the count is unchanged; adding 2 gives exactly 100, which is allowed and stored.
	  if (pointCount+pointsToAdd > pointLimit)
		  return true;

	  pointCount += pointsToAdd;
	  setPointCount(pointCount);
	  
	  return false;
  }
  
  //region Object Overrides
  
////////////////////////////////////////////////////////////////
 //Object Overrides
////////////////////////////////////////////////////////////////

  /*
   * This method is invoked when is comes to running state
   * @see com.tridium.ndriver.BNNetwork#started()
   */
  @Override
  public void started() throws Exception
  {
	// Base start-up runs before the discovery list, subscriber and poll rates are prepared.
	super.started();
	
	// The discovered-device list is emptied on every start, so isDeviceOnline reports nothing from
	// an earlier run until the protocol client supplies a fresh list.
	if (_discoveryDevices == null)
	{
		_discoveryDevices = new ArrayList<BCBusDeviceDiscoveryLeaf>();
	}
	else
	{
		_discoveryDevices.clear();
	}

    // A subscriber left from an earlier start is unsubscribed before a new one is made, so only
    // one subscription is active at a time.
    if (_cbusNetworkSubscriber != null)
    {
      _cbusNetworkSubscriber.unsubscribe();
    }
    _cbusNetworkSubscriber = new CBusNetworkSubscriber(this);
    _cbusNetworkSubscriber.subscribe();
	
	//Set do not ask again to true	
	getDiscoveryPreferences().setDoNotAskAgain(true);
	
	// Enforce the minimum fast poll rate
	if(getPollScheduler().getFastRate().getSeconds() < getMinPollRateInSec())
	{
		// Example: a fast rate of 2 s with minPollRateInSec 5 becomes 5 s; a fast rate of 8 s is
		// left alone.
		getPollScheduler().setFastRate(BRelTime.makeSeconds(getMinPollRateInSec()));
	}

	//Poll scheduler rates settings
	if(getPollScheduler().getNormalRate().getSeconds() < 10)
	{
		getPollScheduler().setNormalRate(BRelTime.makeSeconds(10));
	}

	// getMinutes() counts whole minutes, so any slow rate under a full minute, such as 45 s, is
	// raised to 1 minute.
	if(getPollScheduler().getSlowRate().getMinutes() < 1)
	{
		getPollScheduler().setSlowRate(BRelTime.makeMinutes(1));
	}
	
	// Runs only on the first start. The default tuning policy stops writing on enable, start and
	// up, and neverStartedBefore is then cleared, so later starts leave any user changes to these
	// settings in place.
	if (getNeverStartedBefore())
	{
		BTuningPolicy tunningPolicy = getTuningPolicies().getDefaultPolicy();
		tunningPolicy.setWriteOnEnabled(false);
		tunningPolicy.setWriteOnStart(false);
		tunningPolicy.setWriteOnUp(false);
		setNeverStartedBefore(false);
	}
  }

  /*
   * This method is invoked when is comes out of running state
   */
  public void stopped()
  {
    // Teardown order: drop the subscriber, interrupt the ping thread, then for each device retry
    // unsubscribing all data points and wait for its running commands to drain. Both steps for a
    // device share a one-second deadline.
    if (_cbusNetworkSubscriber != null)
    {
      _cbusNetworkSubscriber.unsubscribe();
      _cbusNetworkSubscriber = null;
    }

   //Interrupt Ping Thread 
    if (null != _pingThread)
    {
      synchronized (_pingThread)
      {
        // The interrupt ends a pending wait() in processPingNetwork, which logs it and re-checks
        // _isPingAlive.
        _isPingAlive = false;
        _pingThread.interrupt();
      }
      _pingThread = null;
    }

    // Unsubscribe all points of each device and wait for its running commands, up to one second per device
    BDevice[] devices = getDevices();
    for (int d = 0; d < devices.length; d++)
    {
      boolean sentSuccess = false;
      // The cast requires every device under this network to be a BCBusDevice, the type reported
      // by getDeviceType.
      BCBusDevice device = ((BCBusDevice)devices[d]);

      // unsubscribe all points on device
      BAbsTime timeout = BAbsTime.now().add(BRelTime.makeSeconds(1));	
      // The deadline is set once per device, so the unsubscribe retries and the command wait share
      // the same second; a device that never succeeds costs at most about one second.
      while ((!sentSuccess) && (BAbsTime.now().isBefore(timeout)))
      {
        // Retries with no pause until the device reports that the unsubscribe was sent or the
        // deadline passes.
        sentSuccess = device.unSubscribeAllDataPointsRefresh();
      }

	  //Wait till all the commands are completed
      while ((0 < CommandBase.getRunningCommands(device.getChannelNumber(), device.getControllerNumber(),
          this.getBnaIpAddress().getIpAddress())) && (BAbsTime.now().isBefore(timeout)))
	  {
	    try
	    {
	      // Polls every 10 ms the running-command count, keyed by channel number, controller
	      // number and BNA IP address.
	      Thread.sleep(10);
	    }
	    catch(Exception e)
        {
          CBusConsts.exception("Error Occurred: " , e);
        } 
	  }
    }
  }

  /*
   * This method is invoked when devices are up and running
   * @see com.tridium.ndriver.BNNetwork#descendantsStarted()
   */
  @Override
  public void descendantsStarted() throws Exception
  {
    // The communication objects are created here after the devices have started, and they are
    // replaced on every call. The connection itself is opened on a separate thread, so this
    // callback returns without waiting for the BNA.
    super.descendantsStarted();
     
	_tcpEventListener = new CBusTcpEventListener(this);

    _cbusListner = new CBusListener(getTcpConfig());
	
	_communication = new ProtocolClient(this);
	
	// initializeNetwork runs before updateAllNetworkProperties, so the snapshots that changed()
	// compares against are filled only after the first init attempt has finished.
	Thread startThread = new Thread( new Runnable() {
        public void run() {  
		  _currentNwEnabled = getEnabled();
		  if (_currentNwEnabled)
		  {
		    initializeNetwork();
		  }
		  updateAllNetworkProperties();          
        }
    });
	startThread.setName("Network connection startup thread");
    startThread.start();
	
	// Ping frequency is set to two minutes on every start. processPingNetwork derives its silence
	// threshold from it: 2.1 × 120 s = 252 s.
	getMonitor().setPingFrequency(BRelTime.makeMinutes(2));
  }
  
  @Override
  public void descendantsStopped() throws Exception 
  {
	// Base shutdown runs first. Then uninitializeNetwork stops the TCP link, the protocol client
	// and the ping timer, and blocks for about three seconds.
	super.descendantsStopped();
	CBusConsts.trace("In descendantsStopped, uninitializing the network", 6);
	uninitializeNetwork();
  }

  /**********************************************************************************************
   * Name       : updateNetworkProperties
   * Abstract   : Update network properties
   * Output     : void
   **********************************************************************************************/
  private void updateAllNetworkProperties()
  {
    
    // Copies the address and both channel settings field by field into the private _current*
    // snapshots. changed() diffs against these, so any field it compares must also be copied here.
    _currentAddress.setIpAddress(getBnaIpAddress().getIpAddress());
    _currentAddress.setPort(getBnaIpAddress().getPort());

    _currentChannel1Config.setEnabled(getCbusChannel1Config().getEnabled());
    _currentChannel1Config.setBnaControllerNumber(getCbusChannel1Config().getBnaControllerNumber());
    _currentChannel1Config.setCbusBaudRate(getCbusChannel1Config().getCbusBaudRate());
    
    _currentChannel2Config.setEnabled(getCbusChannel2Config().getEnabled());
    _currentChannel2Config.setBnaControllerNumber(getCbusChannel2Config().getBnaControllerNumber());
    _currentChannel2Config.setCbusBaudRate(getCbusChannel2Config().getCbusBaudRate());
  }

  // Acts only while running and only for bnaIpAddress, the two channel configs and enabled. Each
  // qualifying change starts its own thread, which compares the live values with the snapshots and
  // restarts the link as needed.
  @Override
  public void changed(Property property, Context context)
  {
	if (!isRunning()) return;
	
    if (property != bnaIpAddress  && 
	    property != cbusChannel1Config && property != cbusChannel2Config &&
	    property != enabled)
	{
		return;
	}
	CBusConsts.trace("Changed invoked in Network for " + property.getName(), 6);
		
	Thread changeThread = new Thread( new Runnable() {
    public void run() { 

	  // A change of the enabled state takes priority. The snapshots are refreshed, the network is
	  // brought up or down to match, and the method returns without checking address or channel
	  // changes. _currentNwEnabled starts true, so the first disable takes this branch.
	  if (_currentNwEnabled != getEnabled())
	  {
		 updateAllNetworkProperties();
		 if (getEnabled())
		 {
		    initializeNetwork();
		 }
		 else
		 {
			uninitializeNetwork();
		 }
		 _currentNwEnabled = getEnabled();
		 return;
	  }		   
	  // Address cases in order: unchanged does nothing; empty to non-empty initializes; non-empty
	  // to empty uninitializes and reports a ping failure; one non-empty address to a different
	  // one reinitializes.
	  if (_currentAddress.getIpAddress().equals(getBnaIpAddress().getIpAddress()) && (_currentAddress.getPort() == getBnaIpAddress().getPort()))
	  {
		  CBusConsts.trace("IP Configuration unchanged, ....", 6);
	  } 
	  else if (_currentAddress.getIpAddress().length() == 0 && getBnaIpAddress().getIpAddress().length() != 0)
	  {
		_currentAddress.setIpAddress(getBnaIpAddress().getIpAddress());
		_currentAddress.setPort(getBnaIpAddress().getPort());
		CBusConsts.trace("BNA configured, proceed to initialize the network", 6);
		updateAllNetworkProperties();
		
		initializeNetwork();
	  }
	  else if (_currentAddress.getIpAddress().length() != 0 && getBnaIpAddress().getIpAddress().length() == 0)
	  {
		_currentAddress.setIpAddress(getBnaIpAddress().getIpAddress());
		_currentAddress.setPort(getBnaIpAddress().getPort());
		CBusConsts.trace("BNA deconfigured, proceed to uninitialize the network", 6);
		updateAllNetworkProperties();
		uninitializeNetwork();
		// pingFail also marks every device failed through makeAllDevicesFail, so the cleared
		// address shows on all devices.
		pingFail(_lex.get("CBusNetwork.PingFail", "Unable To establish communication with BNA!"));
	  }  
	  else if (getBnaIpAddress().getIpAddress().length() != 0 &&
	          (!_currentAddress.getIpAddress().equals(getBnaIpAddress().getIpAddress()) || _currentAddress.getPort() != getBnaIpAddress().getPort()))
	  {
			_currentAddress.setIpAddress(getBnaIpAddress().getIpAddress());
			_currentAddress.setPort(getBnaIpAddress().getPort());
			CBusConsts.trace("Uninitialize current network and proceed to initialize new settings...", 6);
			updateAllNetworkProperties();
			uninitializeNetwork();
			initializeNetwork();
	  }

	  // Channel checks run after the address cases, and each may restart the link. Because
	  // updateAllNetworkProperties refreshes both channel snapshots, a change to both channels, or
	  // a channel change made alongside an address change, triggers only the first matching
	  // restart.
	  if (_currentChannel1Config.getEnabled() != getCbusChannel1Config().getEnabled() ||
			  _currentChannel1Config.getBnaControllerNumber() != getCbusChannel1Config().getBnaControllerNumber() ||
			  !_currentChannel1Config.getCbusBaudRate().equals(getCbusChannel1Config().getCbusBaudRate()))
		{
		  CBusConsts.trace("Channel 1 configuration changed to " + getCbusChannel1Config().getEnabled(), 6);
		  updateAllNetworkProperties();
		  uninitializeNetwork();
		  initializeNetwork();
		}

		if (_currentChannel2Config.getEnabled() != getCbusChannel2Config().getEnabled() ||
			  _currentChannel2Config.getBnaControllerNumber() != getCbusChannel2Config().getBnaControllerNumber() ||
			  !_currentChannel2Config.getCbusBaudRate().equals(getCbusChannel2Config().getCbusBaudRate()))
		{
		  CBusConsts.trace("Channel 2 configuration changed to " + getCbusChannel2Config().getEnabled(), 6);
		  updateAllNetworkProperties();
		  uninitializeNetwork();
		  initializeNetwork();
		}
	  }
  });
  changeThread.setName("Network connection reset thread");
  changeThread.start();
  }

  
  //endregion Object Overrides  
 
  public String getNetworkName()  { return "CBusNetwork"; }
  // Types the framework uses for this network's folders and devices. getDevices() results are cast
  // to BCBusDevice throughout this class.
  public Type getDeviceFolderType() { return BCBusDeviceFolder.TYPE; }
  public Type getDeviceType()       { return BCBusDevice.TYPE; }

  /*
   * Invoked periodically by the ping timer; wakes up or starts the ping thread
   */
  public void doPing()
  {
    // Does nothing until an init attempt has completed (_initComplete). The first call creates and
    // starts the single PingThread. Later calls notify it so it leaves wait() and runs one more
    // cycle. If uninitializeNetwork cleared _isPingAlive, it is set again before the notify so the
    // waiting loop continues instead of exiting.
    if (!_initComplete) return;
    
    CBusConsts.trace("Invoking Network ping functionality : " + getDisplayName(null), 6);

	if (null == _pingThread)
	{
	  _isPingAlive = true;
	  _pingThread  = new PingThread(this);

	  _pingThread.setName("NetworkPingThread");
	  _pingThread.start();	
	}
	else if (!_isPingAlive)
	{
	  _isPingAlive = true;
	  synchronized(_pingThread)
	  {
		_pingThread.notify();
	  }
	}
	else
	{
	  //Send the notify so that processPingNetwork will be invoked!
	  synchronized(_pingThread)
	  {
		_pingThread.notify();
	  }
	}
  }

  // Marks the network failed, then walks devices and device folders recursively so every device
  // shows the same reason.
  @Override
  public void pingFail(String s)
  {
    super.pingFail(s);
    makeAllDevicesFail(this, s);
  }

  private void makeAllDevicesFail(BComponent component, String s)
  {
    try {
    // getChildren with a class filter returns only direct children of that type; devices inside
    // folders are reached through the recursive call below.
    BCBusDevice[] devices = (BCBusDevice[]) component.getChildren(Class.forName(BCBusDevice.class.getName()));
    if (devices != null && devices.length > 0)
    {
      for (int i = 0; i < devices.length; i++)
      {
		devices[i].pingFail(s);
      }
    }
  }
  catch (ClassNotFoundException e) {
      CBusConsts.exception("Error Occurred: " , e);
	}
	try {
  BCBusDeviceFolder[] deviceFolder = (BCBusDeviceFolder[]) component.getChildren(Class.forName(BCBusDeviceFolder.class.getName()));
	if (deviceFolder != null && deviceFolder.length > 0)
	{
	  for (int j = 0; j < deviceFolder.length; j++)
	  {
		makeAllDevicesFail(deviceFolder[j], s);
	  }
	}
	} catch (ClassNotFoundException e) {
      CBusConsts.exception("Error Occurred: " , e);
      CBusConsts.error(e.getMessage());
    }
  }
  
  // Asks every device to read its HistoryBuffer alarms; each device handles its own request.
  public void doReadAllAlarms()
  {
	BDevice[] devices = getDevices();
	for (int deviceIndex=0; deviceIndex<devices.length; deviceIndex++)
	{
	   BCBusDevice device  = (BCBusDevice)devices[deviceIndex];

	   device.readAllAlarms(BXCnapAlarmCategoryEnum.HistoryBuffer);
	}
  }
  
  // Manual counterpart of the daily sync in processPingNetwork; it sends at once, whatever
  // enableAutoTimeSynchronization says.
  public void doSendTimeSynchronization()
  {
	CBusConsts.trace("Sending Time Synchronization in to BNA...", 6);
	setBNABoardTime();
  }
  
  // Builds a SusiMsgSBT from a host SUSI address to the configured BNA address, stamped with the
  // current station time, and sends it over the TCP comm. Failures are only logged, so callers
  // cannot tell whether the time was sent.
  private void setBNABoardTime()
  {
    try
    {
      SusiAddress susiHostAddr = new SusiAddress(BSusiDestTypeEnum.host, "Runtime.Driver.Bna");
      SusiMsgSBT  sbt          = new SusiMsgSBT(getBnaIpAddress(),susiHostAddr,BAbsTime.now());
      tcomm().sendMessage(sbt);
    }
    catch(Exception e)
    {
      CBusConsts.exception("SetBNABoardTime: " , e);
    }
  }
  // The preferences are copied twice, once kept on the network as the last used and once handed to
  // the job, so neither shares the caller's instance. Returns the ord of the submitted job.
  public BOrd doSubmitDiscoveryJob(BNDiscoveryPreferences discoveryPrefs) 
  {    
    setDiscoveryPreferences((BNDiscoveryPreferences) discoveryPrefs.newCopy());

    BCBusDiscoverDevicesJob discoveryJob = new BCBusDiscoverDevicesJob(this);

    discoveryJob.setDiscoveryPreferences((BNDiscoveryPreferences) discoveryPrefs.newCopy());

    return discoveryJob.submit(null);
  }
 
  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs) throws Exception
  {
	// Requires _communication, which descendantsStarted creates. The shared list is replaced with
	// the client's current list before the checks below, so it is updated even when discovery is
	// refused.
	List communicationDiscoveryDevices = _communication.getDevices();
    BINDiscoveryObject[] nDiscoveryObjects;
    synchronized(_syncDiscoveryDevices)
	{
      _discoveryDevices = communicationDiscoveryDevices;

      CBusConsts.trace("Size of devices list: " + _discoveryDevices.size(), 6);

      nDiscoveryObjects = new BINDiscoveryObject[_discoveryDevices.size()];
      /*
      * Check whether Network is running or not; if it is not throw an exception.
      *
     */
      if (isDown())
      {
        throw new BajaRuntimeException(_lex.get("CBusNetwork.NetworkDown", "CBus Network is down"));
      }
      if (!getCbusChannel1Config().getEnabled() && !getCbusChannel2Config().getEnabled())
      {
        throw new BajaRuntimeException(_lex.get("CBusNetwork.ChannelDisabled", "Both channels of BNA are disabled, unable to proceed!"));
      }

      // Each stored leaf is copied, so the discovery job cannot change the shared list. Every
      // entry must be a BCBusDeviceDiscoveryLeaf or the cast throws.
      for (int i = 0; i < _discoveryDevices.size(); i++)
	  {
        nDiscoveryObjects[i] = (BINDiscoveryObject) ((BCBusDeviceDiscoveryLeaf) _discoveryDevices.get(i)).newCopy();
      }
    }
	return nDiscoveryObjects;
  }

  /**
   * isDeviceOnline
   * 
   * Checks whether the device is online or NOT
   * 
   * @param device
   * @return
   */
  public boolean isDeviceOnline(BCBusDevice device)
  {
   // A device is online when a discovered leaf has the same channel and controller number. When
   // the protocol client exists, its list first refreshes the shared one. Otherwise the last
   // stored list is used, which is empty after started().
   List communicationDiscoveryDevices = null;
   if (_communication != null)
   {
	 communicationDiscoveryDevices = _communication.getDevices();
   }
   synchronized(_syncDiscoveryDevices)
   {
	if (communicationDiscoveryDevices != null)
	{
	  _discoveryDevices = communicationDiscoveryDevices;
	}
    for (int i = 0; i < _discoveryDevices.size(); i++)
    {
      BCBusDeviceDiscoveryLeaf dev = (BCBusDeviceDiscoveryLeaf) _discoveryDevices.get(i);
      if (device.getChannelNumber() == dev.getChannelNumber())
      {
        if (device.getControllerNumber() == dev.getControllerNumber())
        {
          return true;
        }
      }
    }
	return false;
  }
}

  public BProtocolStatus getProtocolStatus()
  {
    // Offline is reported until descendantsStarted has created the protocol client.
    return  _communication != null ? _communication.getStatus() : BProtocolStatus.Offline;
  }

  public NComm tcomm()
  {
	   // The comm object belongs to the tcpConfig property; initializeNetwork starts it and
	   // uninitializeNetwork stops it.
	   return (NComm) getTcpConfig().comm();
  }
  
  // A license failure returns before the try, so _initComplete stays as it was. Every later exit,
  // including the early returns and exceptions inside the try, sets _initComplete in finally, so
  // doPing and uninitializeNetwork treat any attempt as initialized.
  public final void initializeNetwork()
  {
	if (!isLicenseValid()) 
	{
		CBusConsts.trace(_lex.get("BCBusNetwork.NotLicensed", "License expired or not valid!"), 6);
		return;
	}
    CBusConsts.trace("Inside initializenetwork : initcomplere :" + _initComplete + " --> init success :" + _bnaInitSuccess, 6);
	try
	{
	  synchronized(_networkWaitObject)
	  {
	    // Repeated calls while connected do nothing; after a failed attempt (_bnaInitSuccess
	    // false) the whole sequence runs again.
	    if (_initComplete && _bnaInitSuccess) return;
		
	    // An empty IP or port 0 counts as unconfigured. The default bnaIpAddress has an empty IP
	    // with port 2499, so a new network stops here and reports a ping failure.
	    if (getBnaIpAddress().getIpAddress().length() == 0 || getBnaIpAddress().getPort() == 0)
	    {
	      CBusConsts.trace("Invalid BNA configuration, unable to proceed...", 6);
		  pingFail(_lex.get("CBusNetwork.InvalidConfig", "Invalid BNA configuration, unable to proceed!"));
		  return;
	    }
	    
	    // Both channels disabled: nothing to initialize
	    if (!getCbusChannel1Config().getEnabled() && !getCbusChannel2Config().getEnabled())
		{
		  CBusConsts.trace(_lex.get("Both channels of BNA are disabled, unable to proceed..."), 6);
		  pingFail(_lex.get("CBusNetwork.ChannelDisabled", "Both channels of BNA are disabled, unable to proceed!"));
		  return;
	    }
	
		// initialize receiver
		CBusConsts.trace("Before starting comm", 6);
		// The default listener is installed and the TCP event listener registered around the comm
		// start, before the protocol client opens.
		getTcpConfig().setDefaultListener(_cbusListner);
		
	    tcomm().start();
	    ((TcpLinkLayer) tcomm().getLinkLayer()).registerTcpEvenListener(_tcpEventListener);
		
		// When opening fails, pingFail is reported here as well as inside initBNA.
		_bnaInitSuccess = initBNA();
		if (!_bnaInitSuccess)
		{
		  pingFail(_lex.get("CBusNetwork.PingFail", "Unable To establish communication with BNA!"));
		}
		// Records the time of the last successful init for getLastInitTimeStamp; 0 means the last
		// attempt failed or the link was torn down.
		_lastInitTimeStamp = _bnaInitSuccess ? Clock.millis() : 0;
		CBusConsts.trace("In initialize network before resetting ping timer -->" + isRunning(), 6); 
		// Every attempt that gets this far schedules a new 10 s periodic ticket for the ping
		// action; uninitializeNetwork cancels it.
		_pingTimer = Clock.schedulePeriodically(this, BRelTime.make(1000 * 10), ping, null);
	  }
	}
    catch(Exception e)
	{
	  CBusConsts.exception("UninitializeNetwork: ",e);
	}
	finally
	{
	  _initComplete = true;
	}	
	// Reached only when the try ran to its end or threw. It resets the silence timer so
	// processPingNetwork does not count time spent down as missing messages.
	_lastMsgReceived = Clock.millis();
  }
  
  // Creates the protocol client if it is missing and opens it. If open() returns false, a ping
  // failure is reported and false is returned.
  private boolean initBNA()
  {
    try
    {
      if (null == _communication)
      {
        _communication = new ProtocolClient(this);
      }
	  if (_communication.open())
	  {
		return true;
	  }
      pingFail(_lex.get("CBusNetwork.PingFail", "Unable To establish communication with BNA!"));
	  return false;
    }
    catch (Exception e)
    {
      CBusConsts.exception("initBNA: ", e);
    }
    return false;
  }
  
  // Does nothing when no init attempt is recorded. Under _networkWaitObject it clears the init
  // timestamp, cancels the ping timer, clears _isPingAlive, unregisters the TCP listener, stops
  // the comm, empties the application-file pool and closes the protocol client. Both init flags are
  // cleared first under the lock, so even an error leaves them cleared; it then sleeps 3 s outside
  // the lock.
  private void uninitializeNetwork()
  {
	if (!_initComplete) return;
    CBusConsts.trace("Inside uninitialize network", 6);
    try
    {
      synchronized(_networkWaitObject)
	  {
	    _lastInitTimeStamp = 0;
	    _initComplete    = false;
	    _bnaInitSuccess  = false;
		if(_pingTimer != null)
	       _pingTimer.cancel();	   
		// The ping thread is not stopped here. With _isPingAlive false its loop exits on the next
		// wake-up unless doPing sets the flag again first, which doPing does before notifying.
		if (null != _pingThread)
		{
	      //Make sure that ping thread will not be blocked
		  _isPingAlive = false;
		}
		
		((TcpLinkLayer) tcomm().getLinkLayer()).unregisterTcpEvenListener(_tcpEventListener);
		tcomm().stop();
		_applFilesLoader.clear();
		if (_communication != null)
		{
		  _communication.close();
		}
		CBusConsts.trace("Inside uninitialize complete.", 6);
	  }
      // The pause delays the calling thread, whether the ping thread, a reset thread or the
      // framework, before any reinitialization that follows.
      Thread.sleep(3000);  
    }
    catch(Exception e)
    {
      CBusConsts.exception("UninitializeNetwork: ",e);
    }
  }
  
  public BCBusDevice getDevice(int channelNumber,  int controllerNumber)
  {
	  // Linear search by controller and channel number; returns the first match, or null when no
	  // configured device matches.
	  BCBusDevice resultDevice = null;
	  BDevice[] devicesList = getDevices();
	  for (int deviceIndex=0; deviceIndex<devicesList.length; deviceIndex++)
	  {
		  if (   ((BCBusDevice)devicesList[deviceIndex]).getControllerNumber() == controllerNumber
			  && ((BCBusDevice)devicesList[deviceIndex]).getChannelNumber() == channelNumber)
		  {
			  resultDevice = (BCBusDevice)devicesList[deviceIndex];
			  break;
		  }
	  }
	  return resultDevice;
  }
  /*
	* Updates the status of the changed device and stores the current discovered device list
	*/
  
  public void onDeviceListChanged(List devices, boolean isAdded, BCBusDeviceDiscoveryLeaf changedLeaf)
  { 
    // Receives the full current list and the one leaf that changed. The matching configured
    // device, if any, is marked down for a removal or up for an addition. A null leaf only
    // replaces the list.
    if (changedLeaf != null)
    {
        BCBusDevice device = this.getDevice(changedLeaf.getChannelNumber(), changedLeaf.getControllerNumber());
        if (device != null)
        {
        	if (isAdded == false)
        	{
        		device.pingFail(_lex.get("CBusDevice.DeviceOffline", "Device reported offline!"));
        	}
        	else
        	{
        		device.pingOk();
        	}
        }
    }
    
    synchronized(_syncDiscoveryDevices)
    {
	      // Stores a copy, so later changes to the caller's list do not affect discovery or
	      // isDeviceOnline.
	      _discoveryDevices = new ArrayList<BCBusDeviceDiscoveryLeaf>(devices);
    } 
  }

  
  public void onStatusChanged(BProtocolStatus status)
  {
	  // Only logs the new status; nothing in this class depends on it.
	  CBusConsts.trace("Protocol Status changed: " + status.toString(), 6);
  }

  public ProtocolClient getClient()
  {
	  return _communication;
  }
  
  public boolean isNetworkInitialized()
  {
	 // True after any completed init attempt, successful or not, until uninitializeNetwork clears
	 // it.
	 return _initComplete;
  }
  
  /**
   * getLastInitTimeStamp will return the time stamp when
   * network is initalized successfully
   */
  public long getLastInitTimeStamp()
  {
   long timeStamp = 0;
    // Reads under the same lock that initializeNetwork and uninitializeNetwork hold when they
    // write the value.
    synchronized(_networkWaitObject)
	{
     timeStamp = _lastInitTimeStamp;
	}
	return timeStamp;	
  }

  /**
   * addToApplFileLoader adds the device into the application file loader pool
   * @return true on successfully added to the list
   *         false on unsuccessful
   */
  public boolean addToApplFileLoader(BCBusDevice device)
  {
   // Admits at most three distinct devices. Returns false when the pool is full or the device is
   // already in it. Example: with two devices loaded, a third distinct device is added and true is
   // returned; a fourth is refused until removeFromApplFileLoader or uninitializeNetwork frees a
   // slot.
   synchronized(_syncApplFiles)
   {
     if (_applFilesLoader.size() < 3)
	 {
	   if (!_applFilesLoader.contains(device))
	   {
	     _applFilesLoader.add(device);
		 return true;
	   }
	 } 
	 return false;
   }
  }
  
  /**
   *removeFromApplFileLoader() removes the device from the
   *application files pool
   */
  public void removeFromApplFileLoader(BCBusDevice device)
  {
   synchronized(_syncApplFiles)
   {
     // Removing a device that is not in the pool does nothing.
     if (_applFilesLoader.contains(device))
	 _applFilesLoader.remove(device);
   }
  }
  
  /**
   * this inspires Reinitialize the network call
   * setting bnaInitSuccess to false will trigger this
   */
  public void reInitializeNetwork()
  {
    // Only clears the flag. On the next cycle the ping loop sees it false and performs the
    // uninitialize and initialize pair.
    _bnaInitSuccess = false;
  }
  
 
  // Runs in the ping thread; waits for the next notify after each cycle
  private void processPingNetwork()
  {
    // One iteration per notify from doPing: judge silence, reconnect if needed, send an idle
    // message, report ping ok, maybe sync time, then wait() on the thread object until the next
    // notify or interrupt.
    while (_isPingAlive)
    {
	try
	{
	  // Silence is judged only while every device reports idle communication; a busy device
	  // refreshes the timestamp instead. Both thresholds must be exceeded. With a two-minute ping
	  // frequency, reinit is requested after more than 252 s without a message.
	  if (isCommunicationStatusIdle())
	  {
		  long durationSinceLastMsgReceived = Clock.millis() - _lastMsgReceived;
		  if (_bnaInitSuccess && 
			 (durationSinceLastMsgReceived > (1000 * 60)) &&
			 (durationSinceLastMsgReceived > ((double)getMonitor().getPingFrequency().getMillis() * 2.1)))
		  {		    
			  CBusConsts.error("BNA disconnected! For " + durationSinceLastMsgReceived + " ms no message received from BNA!");
			  reInitializeNetwork();
		  }
	  }
	  else
	  {
		  _lastMsgReceived = Clock.millis();
	  }

	  // Reconnecting runs on the ping thread itself, including the 3 s sleep in
	  // uninitializeNetwork.
	  if (!_bnaInitSuccess)
	    {
		    uninitializeNetwork();
		    initializeNetwork();
	    }
	    
	    if (_bnaInitSuccess)
	    {
	      // The idle message goes to the BNA on every successful cycle, and pingOk then clears the
	      // network's failed state.
	      SusiMsgIdle idleMsg = new SusiMsgIdle(getBnaIpAddress());
	      tcomm().sendMessage(idleMsg);
	      pingOk();
          
	      // Sync is sent on the first cycle in hour 4 of BAbsTime.now(), and _timeSync blocks
	      // repeats. Any cycle outside that hour, or with auto sync off, resets the flag for the
	      // next day. Example: cycles at 03:58, 04:00 and 04:02 send once, at 04:00.
	      if ((getEnableAutoTimeSynchronization()) &&  (BAbsTime.now().getHour() == 4))
          {
	    	if (!_timeSync)
	    	{
	    	  CBusConsts.trace("Sending Controller Time Sync to BNA once a day...", 6);
	    	  setBNABoardTime();
	    	  _timeSync = true;
	    	}
          }
          else
          {
        	_timeSync = false;
          }
	    } 
	    else if (!getCbusChannel1Config().getEnabled() && !getCbusChannel2Config().getEnabled())
	    {
	      pingFail(_lex.get("CBusNetwork.ChannelDisabled", "Both channels of BNA are disabled, unable to proceed!"));
	    }
	    else
	    {
	      pingFail(_lex.get("CBusNetwork.PingFail", "Unable To establish communication with BNA!"));
	    }
	}
	catch(Exception e)
	{
	   // Any exception in a cycle becomes a network ping failure carrying the exception text, and
	   // the loop still goes on to the wait below.
	   CBusConsts.exception("pingFail ", e);
	   pingFail(e.toString());
	}
	
	// Read once: stopped() clears _pingThread.
	PingThread pingThread = _pingThread;
	if (null != pingThread)
	{
		// The wait uses the PingThread object as its monitor, the same one doPing notifies and
		// stopped() interrupts under.
		synchronized(pingThread)
		{
		  try 
		  {
			pingThread.wait();
		  } 
		  catch (InterruptedException e) 
		  {
		     CBusConsts.trace("Ping thread interrupted!", 6);
		  }
		}
	}
    }
  }
 
  /*****************************************************************************************
   * 
   * Name    :   PingThread  (Class implementation for CBus network ping implementation)
   *             (this is used to do ping network in a thread context)
   *
   * Abstract: It is responsible for invoking network ping functionality as a thread
   *        
   * 
   * ****************************************************************************************
   */
  
  class PingThread extends Thread
  {
    /**
     * Network whose ping loop this thread runs; run() returns, and the thread ends, once that loop
     * exits.
     */
    BCBusNetwork network = null;
   
    //Overrides the 'run' method of base class, this will be called thread is created
    public void run()
    {
	  if (null != network)
       network.processPingNetwork();
	}
     
    public PingThread(BCBusNetwork nw)
    {
     network = nw;
    }
  } //End of class PingThread
  
  
  // True when every BCBusDevice child reports idle. Devices of other types are ignored, and a
  // network with no devices counts as idle.
  public boolean isCommunicationStatusIdle()
  {
	  BDevice[] devices = getDevices();
	  for(int i=0; i<devices.length; i++)
	  {
		  if (devices[i] instanceof BCBusDevice)
		  {
			BCBusDeviceCommunicationStatus devommstatus = ((BCBusDevice)devices[i]).getCommunicationStatus();
			if (devommstatus != BCBusDeviceCommunicationStatus.idle)
			{
			  return false;	
			}	
		  }
	  }
	  return true;
  }

  public void setMsgReceived()
  {
    // Refreshes the silence timer that processPingNetwork measures disconnection against.
    _lastMsgReceived = Clock.millis();
  }
  
  /*
   * All action invocations are posted asynchronously to the CBus worker
   */
  public IFuture post(Action action, BValue argument, Context cx)
  {
	// The action is queued as an Invocation on cbusWorker and null is returned in place of a
	// future, so the caller cannot wait for or read a result through it.
	getCbusWorker().postAsync(new Invocation(this, action, argument, cx));
	return null;
  }

  /*******************************************************************************************
   * 
   * Name    :   doEnableAllDuplicatePoints
   * Abstract:   To enable points having same properties
   * 
   * Output  :   void
   * 
   *******************************************************************************************
   */
  public void doEnableAllDuplicatePoints()
  {
	// Hands the whole network to DuplicatePointEnabler, which performs the enabling.
	DuplicatePointEnabler objEnabler = new DuplicatePointEnabler(this);
	objEnabler.enable();
  }

  public static String getBrandFromLicenseFile()
  {
    LicenseManager lm = Sys.getLicenseManager();
    // Reads the brandId without calling check() on the brand feature, unlike isLicenseValid.
    Feature brandFeature = lm.getFeature(TRIDIUM, BRAND_FEATURE);
    //return the brandId
    return brandFeature.get(BRANDID);
  }

  // Monitor that serializes initializeNetwork, uninitializeNetwork and reads of
  // _lastInitTimeStamp.
  private Object _networkWaitObject = new Object();
  public static final Lexicon _lex = Lexicon.make("clCBus", Locale.getDefault());
  // Set by any completed init attempt and cleared by uninitializeNetwork; doPing and
  // uninitializeNetwork do nothing while it is false.
  private boolean _initComplete = false;
  // True only while the last init opened the protocol client. Clearing it alone
  // (reInitializeNetwork, silence detection) makes the ping loop reconnect.
  private boolean _bnaInitSuccess = false;
  private long _lastInitTimeStamp = 0L;
  // Snapshots of the last applied address and channel settings, filled by
  // updateAllNetworkProperties and compared in changed().
  private BIpAddress _currentAddress = new BIpAddress();
  private BCBusChannelConfig _currentChannel1Config = new BCBusChannelConfig();
  private BCBusChannelConfig _currentChannel2Config = new BCBusChannelConfig();
  // Last applied enabled state; changed() compares it with getEnabled() to detect an enable
  // toggle.
  private boolean _currentNwEnabled = true;
  private Clock.Ticket _pingTimer;
  private PingThread _pingThread;
  // Latest discovered device leaves; getDiscoveryObjects, isDeviceOnline and onDeviceListChanged
  // replace it under _syncDiscoveryDevices.
  private List _discoveryDevices = new ArrayList<>();
  private Object _syncDiscoveryDevices = new Object();
  private CBusNetworkSubscriber _cbusNetworkSubscriber = null;
  private ProtocolClient _communication;
  CBusTcpEventListener _tcpEventListener = null;
  private CBusListener _cbusListner = null;
  // Devices currently loading application files; addToApplFileLoader caps it at three, and
  // uninitializeNetwork empties it.
  private List _applFilesLoader = new ArrayList<>();
  private Object _syncApplFiles = new Object();
  // Set after the daily sync in hour 4 and cleared by any other cycle, so at most one automatic
  // sync is sent per day.
  private boolean _timeSync;
  // Keeps processPingNetwork looping; uninitializeNetwork clears it and doPing sets it.
  private boolean _isPingAlive = false;
  // Time of the last message or device activity, checked against the silence threshold in
  // processPingNetwork.
  private long _lastMsgReceived = Clock.millis();
  // Vendor, feature and attribute names for the platform brand check in isLicenseValid and
  // getBrandFromLicenseFile.
  public static final String TRIDIUM = "Tridium";
  public static final String BRAND_FEATURE = "brand";
  public static final String BRANDID = "brandId";
  // Brand ids accepted by isBrandSet1Valid.
  public static final String CENTRALINE = "CentraLine";
  public static final String HONEYWELLBMS = "HoneywellBMS";
  // Primary driver license feature; any failure while checking it falls back to CLC_BUS.
  public static final String HONC_BUS = "honCbus";
  public static final String HONEYWELL_VENDOR = "Honeywell";

}
