/*
 * Binds a Niagara control point to one C-Bus controller data point, addressed by point type and
 * index, and keeps the two in step. Subscriptions made in readSubscribed, and attribute reads
 * queued by the pollAttributesPrio methods, bring values back through updateAttribute or
 * onCommandEventComplete. Those paths reconcile override and manual mode, rebuild unit and state
 * facets, store the value on the parent point, and report the point value and the alarm or fault
 * status. Writes from the parent point leave through write as attribute write commands that name
 * this object as listener. The volatile fields and the pointFlags bits are shared state that
 * decide what is requested, skipped or reapplied between these paths.
 */
package com.honeywell.cbus.point;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.device.textlists.BCBusAnalogEngineeringUnit;
import com.honeywell.cbus.enums.BCBusPDsubtypeEnum;
import com.honeywell.cbus.point.internal.BCBusPointAttribute;
import com.honeywell.cbus.protocol.OnlineAddressValue;
import com.honeywell.cbus.protocol.alarms.CBusAlarmSupport;
import com.honeywell.cbus.protocol.commands.CbusAttribute;
import com.honeywell.cbus.protocol.commands.CmdDpPointAttributesRead;
import com.honeywell.cbus.protocol.commands.CmdDpPointAttributesWrite;
import com.honeywell.cbus.protocol.commands.CmdEventArgs;
import com.honeywell.cbus.protocol.commands.ICommand;
import com.honeywell.cbus.protocol.enums.BCBusPointAttributeType;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BCommandEventType;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BValueType;
import com.honeywell.cbus.protocol.enums.BVariablePriorityEnum;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;
import com.honeywell.cbus.util.CBusUtil;
import com.honeywell.cbus.util.PointHelper;
import com.tridium.ndriver.poll.BINPollable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BIAlarmSource;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericWritable;
import javax.baja.control.util.BEnumOverride;
import javax.baja.control.util.BNumericOverride;
import javax.baja.control.util.BOverride;
import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BDimension;
import javax.baja.units.BUnit;
import javax.baja.units.UnitException;

/**
 * BCBusProxyExt is the BProxyExt implementation for a BCBus point
 *
 */
@NiagaraType
@NiagaraProperties
({
   // The flag numbers given here are the same ones passed to newProperty further down. pointFlags
   // starts at 0xFFFFFFFF, so a new point requests every optional attribute. config is the
   // container whose attributes are rebuilt when pointType changes while running.
   @NiagaraProperty(name = "pollFrequency", type = "BPollFrequency", defaultValue = "BPollFrequency.normal"),

   @NiagaraProperty(name = "pointName", type = "String", defaultValue = "CBusPoint",
                                                              flags = 1),
   @NiagaraProperty(name = "pointType", type = "BCBusPointType", defaultValue = "BCBusPointType.make(0)",
                                                                              flags = 1),
   @NiagaraProperty(name = "pointIndex", type = "int", defaultValue = "0", flags = 1),
   @NiagaraProperty(name = "pointValue", type = "double", defaultValue = "0.0", flags = 5),
   @NiagaraProperty(name = "engineeringUnit", type = "BDynamicEnum", defaultValue = "BDynamicEnum.make(0)", flags = 5),
   @NiagaraProperty(name = "formatInfo", type = "int", defaultValue = "0", flags = 5),

   @NiagaraProperty(name = "pointFlags", type = "int", defaultValue = "0xFFFFFFFF", flags = 4),
   @NiagaraProperty(name = "emergencyActionsAlwaysHidden", type = "boolean", defaultValue = "false", flags = 4),
   @NiagaraProperty(name = "forcePolling", type = "boolean", defaultValue = "false", flags = 4),

   @NiagaraProperty(name = "config", type = "BCBusPointConfig", defaultValue = "new BCBusPointConfig()"),
   @NiagaraProperty(name = "duplicatePoint", type = "boolean", defaultValue = "false", flags = 5)
})
@NiagaraAction(name = "updatePointAttribPrio1", flags = 4)

public class BCBusProxyExt extends BProxyExt
    implements BINPollable, ICommandEventListener, BIAlarmSource
{
  //region Persistent Properties

  /*/////////////////////////////////////////////////////////////////////
  Property: pollFrequency
  /////////////////////////////////////////////////////////////////////*/

  /**
   * Slot for the <code>pollFrequency</code> property.
   * @see BCBusProxyExt#getPollFrequency
   * @see BCBusProxyExt#setPollFrequency
   */
  public static final Property pollFrequency = newProperty(0, BPollFrequency.normal, null);

  /**
   * Get the <code>pollFrequency</code> property.
   * @see BCBusProxyExt#pollFrequency
   */
  public BPollFrequency getPollFrequency() { return (BPollFrequency)get(pollFrequency); }

  /**
   * Set the <code>pollFrequency</code> property.
   * @see BCBusProxyExt#pollFrequency
   */
  public void setPollFrequency(BPollFrequency v) { set(pollFrequency, v, null); }

  //endregion

  //region Properties

  /*/////////////////////////////////////////////////////////////////////
  Property: pointName
  /////////////////////////////////////////////////////////////////////*/

  /**
   * Slot for the <code>pointName</code> property.
   * @see BCBusProxyExt#getPointName
   * @see BCBusProxyExt#setPointName
   */
  public static final Property pointName = newProperty(1, "CBusPoint", null);

  /**
   * Get the <code>pointName</code> property.
   * @see BCBusProxyExt#pointName
   */
  public String getPointName() { return getString(pointName); }

  /**
   * Set the <code>pointName</code> property.
   * @see BCBusProxyExt#pointName
   */
  public void setPointName(String v) { setString(pointName, v, null); }

  /*/////////////////////////////////////////////////////////////////////
  Property: pointType
  /////////////////////////////////////////////////////////////////////*/

  /**
   * Slot for the <code>pointType</code> property.
   * @see BCBusProxyExt#getPointType
   * @see BCBusProxyExt#setPointType
   */
  public static final Property pointType = newProperty(1, BCBusPointType.make(0), null);

  /**
   * Get the <code>pointType</code> property.
   * @see BCBusProxyExt#pointType
   */
  public BCBusPointType getPointType() { return (BCBusPointType)get(pointType); }

  /**
   * Set the <code>pointType</code> property.
   * @see BCBusProxyExt#pointType
   */
  public void setPointType(BCBusPointType v) { set(pointType, v, null); }

  /*/////////////////////////////////////////////////////////////////////
  Property: pointIndex
  /////////////////////////////////////////////////////////////////////*/

  /**
   * Slot for the <code>pointIndex</code> property.
   * @see BCBusProxyExt#getPointIndex
   * @see BCBusProxyExt#setPointIndex
   */
  public static final Property pointIndex = newProperty(1, 0, null);

  /**
   * Get the <code>pointIndex</code> property.
   * @see BCBusProxyExt#pointIndex
   */
  public int getPointIndex() { return getInt(pointIndex); }

  /**
   * Set the <code>pointIndex</code> property.
   * @see BCBusProxyExt#pointIndex
   */
  public void setPointIndex(int v) { setInt(pointIndex, v, null); }

  /*/////////////////////////////////////////////////////////////////////
  Property: pointValue
  /////////////////////////////////////////////////////////////////////*/

  /**
   * Slot for the <code>pointValue</code> property.
   * @see BCBusProxyExt#getPointValue
   * @see BCBusProxyExt#setPointValue
   */
  public static final Property pointValue = newProperty(5, 0.0, null);

  /**
   * Get the <code>pointValue</code> property.
   * @see BCBusProxyExt#pointValue
   */
  public double getPointValue() { return getDouble(pointValue); }

  /**
   * Set the <code>pointValue</code> property.
   * @see BCBusProxyExt#pointValue
   */
  public void setPointValue(double v) { setDouble(pointValue, v, null); }

  /*/////////////////////////////////////////////////////////////////////
  Property: engineeringUnit
  /////////////////////////////////////////////////////////////////////*/

  /**
   * Slot for the <code>engineeringUnit</code> property.
   * @see BCBusProxyExt#getEngineeringUnit
   * @see BCBusProxyExt#setEngineeringUnit
   */
  public static final Property engineeringUnit = newProperty(5, BDynamicEnum.make(0), null);

  /**
   * Get the <code>engineeringUnit</code> property.
   * @see BCBusProxyExt#engineeringUnit
   */
  public BDynamicEnum getEngineeringUnit() { return (BDynamicEnum)get(engineeringUnit); }

  /**
   * Set the <code>engineeringUnit</code> property.
   * @see BCBusProxyExt#engineeringUnit
   */
  public void setEngineeringUnit(BDynamicEnum v) { set(engineeringUnit, v, null); }

  /*/////////////////////////////////////////////////////////////////////
  Property: formatInfo
  /////////////////////////////////////////////////////////////////////*/

/**
   * Slot for the <code>formatInfo</code> property.
   * @see BCBusProxyExt#getFormatInfo
   * @see BCBusProxyExt#setFormatInfo
   */
  public static final Property formatInfo = newProperty(5, 0, null);

  /**
   * Get the <code>formatInfo</code> property.
   * @see BCBusProxyExt#formatInfo
   */
  public int getFormatInfo() { return getInt(formatInfo); }

  /**
   * Set the <code>formatInfo</code> property.
   * @see BCBusProxyExt#formatInfo
   */
  public void setFormatInfo(int v) { setInt(formatInfo, v, null); }

  /*/////////////////////////////////////////////////////////////////////
  Property: pointFlags
  /////////////////////////////////////////////////////////////////////*/

  /**
   * Slot for the <code>pointFlags</code> property.
   * Bit 0: the "UnitOrStateTextNo" attribute still has to be requested (numeric points)
   * Bit 1: the "Subtype", "UnitOrStateTextNo" and "FlagActiveState" attributes still have to be requested
   * Bit 2: the "DescriptionTextNo" attribute still has to be requested
   * @see BCBusProxyExt#getPointFlags
   * @see BCBusProxyExt#setPointFlags
   */
  public static final Property pointFlags = newProperty(4, 0xFFFFFFFF, null);

  /**
   * Get the <code>pointFlags</code> property.
   * @see BCBusProxyExt#pointFlags
   */
  public int getPointFlags() { return getInt(pointFlags); }

  /**
   * Set the <code>pointFlags</code> property.
   * @see BCBusProxyExt#pointFlags
   */
  public void setPointFlags(int v) { setInt(pointFlags, v, null); }

  /*/////////////////////////////////////////////////////////////////////
  Property: emergencyActionsAlwaysHidden
  /////////////////////////////////////////////////////////////////////*/

  /**
   * Slot for the <code>emergencyActionsAlwaysHidden</code> property.
   * If this property is set to true then the emergency actions of the parent point of this proxy ext are hidden.
   * If this property is set to false then the emergency actions of the parent point of this proxy ext are unhidden, unless:
   * For BnumericWritables: input in1 is not null, or
   *  For BBooleanWritables: input in1 is not null, or
   *   For BEnumWritables: input in1 is not null
   * @see BCBusProxyExt#getEmergencyActionsAlwaysHidden
   * @see BCBusProxyExt#setEmergencyActionsAlwaysHidden
   */
  public static final Property emergencyActionsAlwaysHidden = newProperty(4, false, null);

  /**
   * Get the <code>emergencyActionsAlwaysHidden</code> property.
   * If this property is set to true then the emergency actions of the parent point of this proxy ext are hidden.
   * If this property is set to false then the emergency actions of the parent point of this proxy ext are unhidden, unless:
   * For BnumericWritables: input in1 is not null, or
   *  For BBooleanWritables: input in1 is not null, or
   *   For BEnumWritables: input in1 is not null
   * @see BCBusProxyExt#emergencyActionsAlwaysHidden
   */
  public boolean getEmergencyActionsAlwaysHidden() { return getBoolean(emergencyActionsAlwaysHidden); }

  /**
   * Set the <code>emergencyActionsAlwaysHidden</code> property.
   * If this property is set to true then the emergency actions of the parent point of this proxy ext are hidden.
   * If this property is set to false then the emergency actions of the parent point of this proxy ext are unhidden, unless:
   * For BnumericWritables: input in1 is not null, or
   *  For BBooleanWritables: input in1 is not null, or
   *   For BEnumWritables: input in1 is not null
   * @see BCBusProxyExt#emergencyActionsAlwaysHidden
   */
  public void setEmergencyActionsAlwaysHidden(boolean v) { setBoolean(emergencyActionsAlwaysHidden, v, null); }

  /*/////////////////////////////////////////////////////////////////////
  Property: forcePolling
  /////////////////////////////////////////////////////////////////////*/

  /**
   * Slot for the <code>forcePolling</code> property.
   * @see BCBusProxyExt#getForcePolling
   * @see BCBusProxyExt#setForcePolling
   */
  public static final Property forcePolling = newProperty(4, false, null);

  /**
   * Get the <code>forcePolling</code> property.
   * @see BCBusProxyExt#forcePolling
   */
  public boolean getForcePolling() { return getBoolean(forcePolling); }

  /**
   * Set the <code>forcePolling</code> property.
   * @see BCBusProxyExt#forcePolling
   */
  public void setForcePolling(boolean v) { setBoolean(forcePolling, v, null); }

  /*/////////////////////////////////////////////////////////////////////
  Property: config
  /////////////////////////////////////////////////////////////////////*/

  /**
   * Slot for the <code>config</code> property.
   * @see BCBusProxyExt#getConfig
   * @see BCBusProxyExt#setConfig
   */
  public static final Property config = newProperty(0, new BCBusPointConfig(), null);

  /**
   * Get the <code>config</code> property.
   * @see BCBusProxyExt#config
   */
  public BCBusPointConfig getConfig() { return (BCBusPointConfig)get(config); }

  /**
   * Set the <code>config</code> property.
   * @see BCBusProxyExt#config
   */
  public void setConfig(BCBusPointConfig v) { set(config, v, null); }

  /*/////////////////////////////////////////////////////////////////////
  Property: duplicatePoint
  /////////////////////////////////////////////////////////////////////*/

  /**
   * Slot for the <code>duplicatePoint</code> property.
   * @see BCBusProxyExt#getDuplicatePoint
   * @see BCBusProxyExt#setDuplicatePoint
   */
  public static final Property duplicatePoint = newProperty(5, false, null);

  /**
   * Get the <code>duplicatePoint</code> property.
   * @see BCBusProxyExt#duplicatePoint
   */
  public boolean getDuplicatePoint() { return getBoolean(duplicatePoint); }

  /**
   * Set the <code>duplicatePoint</code> property.
   * @see BCBusProxyExt#duplicatePoint
   */
  public void setDuplicatePoint(boolean v) { setBoolean(duplicatePoint, v, null); }

  //endregion

  //region Action

  /*/////////////////////////////////////////////////////////////////////
  Action: updatePointAttribPrio1
  /////////////////////////////////////////////////////////////////////*/

  /**
   * Slot for the <code>updatePointAttribPrio1</code> action.
   * @see BCBusProxyExt#updatePointAttribPrio1
   */
  public static final Action updatePointAttribPrio1 = newAction(4, null);

  /**
   * Invoke the <code>updatePointAttribPrio1</code> action.
   * @see BCBusProxyExt#updatePointAttribPrio1
   */
  public void updatePointAttribPrio1() { invoke(updatePointAttribPrio1, null, null); }

  //endregion

  //region Type

  @Override
  public Type getType() { return TYPE; }
  // TYPE is loaded from this class and returned by getType, which registers the property and
  // action slots declared above.
  public static final Type TYPE = Sys.loadType(BCBusProxyExt.class);

  //endregion

  //region Public methods

  public final BCBusNetwork getCBusNetwork() {return (BCBusNetwork) getNetwork();}

  // Both casts assume the owning device and device extension are the C-Bus classes, and they throw
  // ClassCastException under any other parent. getDeviceExtType returns BCBusPointDeviceExt.TYPE,
  // which ties this proxy to that extension.
  public final BCBusDevice getCBusDevice() {return (BCBusDevice) getDevice();}

  public final BCBusPointDeviceExt getCBusPointDeviceExt() { return (BCBusPointDeviceExt) getDeviceExt();}

  //
  // BComponent
  //
  public void descendantsStarted() throws Exception
  {
    super.descendantsStarted();
    // Any exception while hiding the actions is logged through CBusConsts.exception and swallowed,
    // so start-up continues.
    try
    {
      // If needed, hide the emergency actions for the parent writable point
      if (getEmergencyActionsAlwaysHidden())
      {
        // At start only the hiding side is applied. When the property is false, visibility is left
        // alone here and changes later only through changed() or checkOverrideStatus.
        BControlPoint point = (BControlPoint)getParentPoint();
        if (point != null)
          PointHelper.hideEmergencyActions(point);
      }
    }
    catch (Exception ex)
    {
      CBusConsts.exception("Unable to descendantsStarted", ex);
    }
  }

  //
  // BProxyExt
  //

  public void changed(Property property, Context context)
  {
    super.changed(property, context);
    try
    {
      // Property changes made before the component runs are passed to the superclass only, so they
      // send no commands to the controller.
      if (!isRunning())
        return;

      // Locate the point's attributes in the template matching the point's new type
      if (property == BCBusProxyExt.pointType)
        getConfig().recreateAttributes();

      // Re-poll and re-subscribe the point's attributes
      if (property == BCBusProxyExt.pointType ||
          property == BCBusProxyExt.pointIndex || 
          property == BCBusProxyExt.pointName ||
          property == BCBusProxyExt.enabled)
      {
        // The point's address or identity has changed, so the priority-1 attributes are read at
        // once. ignoreStatus is true, which skips the fault and down checks and sends the read
        // even while the point is marked down.
        pollAttributesPrio1(true);
        if (isSubscribed())
        {
          try
          {
            // readSubscribed runs again so that subscriptions use the new type, index and name. It
            // also raises _firstPoll, so the next point value calls subscribeOtherAttributes
            // again.
            readSubscribed(CBusUtil.programmaticContext);
          }
          catch (Exception e)
          {
            CBusConsts.exception("Unable to readSubscribed", e);
          }
        }
      }

      // If this is set to true then the emergency actions are hidden, 
      // unhide them only if the points input is null
      if (property == BCBusProxyExt.emergencyActionsAlwaysHidden)
      {
        // Setting the flag hides the emergency actions at once. Clearing it unhides them only when
        // the parent is one of the three writable kinds and its in1 input is null, so the actions
        // stay hidden while in1 carries a value. Any other kind of point is left as it is.
        if (getEmergencyActionsAlwaysHidden())
        {
          BControlPoint point = (BControlPoint)getParentPoint();
          if (point != null)
            PointHelper.hideEmergencyActions(point);
        }
        else
        {
          BControlPoint point = (BControlPoint)getParentPoint();
          if (point != null)
          {
            if (point instanceof BNumericWritable)
            {
              if (((BNumericWritable)point).getIn1().getStatus().isNull())
                PointHelper.unhideEmergencyActions(point);
            }
            else if (point instanceof BBooleanWritable)
            {
              if (((BBooleanWritable)point).getIn1().getStatus().isNull())
                PointHelper.unhideEmergencyActions(point);
            }
            else if (point instanceof BEnumWritable)
            {
              if (((BEnumWritable)point).getIn1().getStatus().isNull())
                PointHelper.unhideEmergencyActions(point);
            }
          }
        }
      }
    }
    catch (Exception ex)
    {
      CBusConsts.exception("Unable to handle change in property", ex);
    }
  }
  //
  // BoundExt
  //

  /**
   * When a proxyExt is subscribed its parent point subscribes the needed attributes:
   * PointValue, FlagManualMode, FlagInAlarm, OverrideStatus and RaclFlagNoResponse,
   * plus the Subtype, UnitOrStateTextNo, FlagActiveState and DescriptionTextNo
   * attributes while their point flags are set.
   */
  public void readSubscribed(Context cx)
      throws Exception
  {
    // _firstPoll is raised so that handlePointValueChange subscribes the remaining associated
    // attributes when the first point value comes back.
    _firstPoll = true;

    // These five status attributes are subscribed on every call, all with the same address built
    // from pointIndex and the pointType ordinal. RaclFlagNoResponse gets BelowNormal priority and
    // the other four get High.
    getCBusDevice().subscribeDataPoint(new
        OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
        BCBusPointAttributeType.PointValue, BVariablePriorityEnum.High, getPointName());

    getCBusDevice().subscribeDataPoint(new
        OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
        BCBusPointAttributeType.FlagManualMode, BVariablePriorityEnum.High, getPointName());

    getCBusDevice().subscribeDataPoint(new
        OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
        BCBusPointAttributeType.FlagInAlarm, BVariablePriorityEnum.High, getPointName());

    // Request C-bus point control 0x46 attribute
    getCBusDevice().subscribeDataPoint(new
        OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
        BCBusPointAttributeType.OverrideStatus, BVariablePriorityEnum.High, getPointName());

    getCBusDevice().subscribeDataPoint(new
        OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
        BCBusPointAttributeType.RaclFlagNoResponse, BVariablePriorityEnum.BelowNormal, getPointName());

    // Bit 31 works as a marker. When it is clear, OR-ing 0xFFFFFFFC sets bits 2 to 31 and keeps
    // bits 0 and 1 as they were. For example, 0x00000000 becomes 0xFFFFFFFC: the description text
    // is requested again below, while unit and state text stay done. The default 0xFFFFFFFF
    // already has bit 31 set and is left unchanged.
    if ( (getPointFlags()&0x80000000) == 0)
    {
      int ski = getPointFlags();
      ski |= 0xFFFFFFFC; // set all flags except 0 and 1
      setPointFlags(ski);
    }

    // Numeric points need only the unit number (bit 0). Other points need subtype, state text
    // number and active state together (bit 1), because updateFacets builds their facets only
    // after all three have arrived.
    if (isNumeric())
    {
      if ( (getPointFlags()&0x00000001) == 0x00000001)
      {
        // Unit of measurement attribute not yet defined in config! Request it
        getCBusDevice().subscribeDataPoint(new
            OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
            BCBusPointAttributeType.UnitOrStateTextNo, BVariablePriorityEnum.AboveNormal, getPointName());
      } // end if
    }
    else
    {
      if ( (getPointFlags()&0x00000002) == 0x00000002)
      {
        // Text Status names attribute not yet defined in config! Request it
        getCBusDevice().subscribeDataPoint(new
            OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
            BCBusPointAttributeType.Subtype, BVariablePriorityEnum.AboveNormal, getPointName());
        getCBusDevice().subscribeDataPoint(new
            OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
            BCBusPointAttributeType.UnitOrStateTextNo, BVariablePriorityEnum.AboveNormal, getPointName());
        getCBusDevice().subscribeDataPoint(new
            OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
            BCBusPointAttributeType.FlagActiveState, BVariablePriorityEnum.AboveNormal, getPointName());
      } // end if
    } // end if

    // Bit 2 is cleared by resetPointFlag when DescriptionTextNo (attribute 22) is received, so
    // this subscription is made only until the first description arrives.
    if ( (getPointFlags()&0x00000004) == 0x00000004)
    {              // Description text attribute not yet defined in config! Request it
      getCBusDevice().subscribeDataPoint(new
          OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
          BCBusPointAttributeType.DescriptionTextNo, BVariablePriorityEnum.AboveNormal, getPointName());
    }

    CBusConsts.trace("BCBusProxyExt::readSubscribed() called for point " + getParentPoint().getName(), 9);

  }

  public void readUnsubscribed(Context cx)
      throws Exception
  {

    // Unlike readSubscribed, every attribute is unsubscribed here whatever the pointFlags or the
    // kind of point, so all nine subscriptions readSubscribed may have made are covered.
    getCBusDevice().unSubscribeDatapoint(new
        OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
        BCBusPointAttributeType.PointValue, getPointName());

    getCBusDevice().unSubscribeDatapoint(new
        OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
        BCBusPointAttributeType.FlagManualMode, getPointName());

    getCBusDevice().unSubscribeDatapoint(new
        OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
        BCBusPointAttributeType.FlagInAlarm, getPointName());

    getCBusDevice().unSubscribeDatapoint(new
        OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
        BCBusPointAttributeType.OverrideStatus, getPointName());

    getCBusDevice().unSubscribeDatapoint(new
        OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
        BCBusPointAttributeType.RaclFlagNoResponse, getPointName());

    getCBusDevice().unSubscribeDatapoint(new
        OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
        BCBusPointAttributeType.Subtype, getPointName());

    getCBusDevice().unSubscribeDatapoint(new
        OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
        BCBusPointAttributeType.UnitOrStateTextNo, getPointName());

    getCBusDevice().unSubscribeDatapoint(new
        OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
        BCBusPointAttributeType.FlagActiveState, getPointName());

    getCBusDevice().unSubscribeDatapoint(new
        OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
        BCBusPointAttributeType.DescriptionTextNo, getPointName());

    // Unsubscribe the other attributes if the point value attribute is present
    // or the node is not running
    {
      // Attribute 0 of this point type is looked up in the network's attribute table, and its
      // escaped name is the slot name of the point-value property on the parent. The other
      // attributes are unsubscribed when that slot exists, or always once the component has
      // stopped. This matches the slot check handlePointValueChange makes before subscribing them.
      BCBusPointAttribute attrPointValue = getCBusNetwork().getPointAttributes().
              getPointAttribute(getPointType(), 0);
      //We use SlotPath.escape() since attributeName can contain ".". We need to escape it for Neql unparsing
      //When it receives a string it will treat the ".." as nav and treat it as an actual nav path..
      //So, when the string is the full name of a property it fails.
      if (getParentPoint().get(SlotPath.escape(attrPointValue.getAttributeName())) != null || !isRunning()) {
        subscribeOtherAttributes(false);
      }
    }
    
    CBusConsts.trace("BCBusProxyExt::readUnsubscribed() called for point " + getParentPoint().getName(), 9);
  }

  public Type getDeviceExtType()
  {
    return BCBusPointDeviceExt.TYPE;
  }

  /**
   * Can only be readwrite, every point can simply be polled and written to
   */
  public BReadWriteMode getMode()
  {
    // Returned for every point, whatever its type or the controller's access to the attribute.
    return BReadWriteMode.readWrite;
  }

  //
  // BCBusProxyExt
  //

  public boolean isBoolean()
  {
    // The kind of point comes from the class of the parent's current out status value, not from
    // pointType. isNumeric picks the unit path in readSubscribed and updateFacets, and isBoolean
    // and isEnum pick the facet builder for digital points.
    return (getParentPoint().getOutStatusValue() instanceof BStatusBoolean);
  }

  public boolean isNumeric()
  {
    return (getParentPoint().getOutStatusValue() instanceof BStatusNumeric);
  }

  public boolean isString()
  {
    return (getParentPoint().getOutStatusValue() instanceof BStatusString);
  }

  public boolean isEnum()
  {
    return (getParentPoint().getOutStatusValue() instanceof BStatusEnum);
  }


  //
  // ICommandEventListener implementation
  //

  public void onCommandEventReceived(BCommandEventType cmdEvent,Object sender)
  {
    // This is a general event received whenever anything is done in cbus network.
    // Hence this is just placeholder for now
    CBusConsts.trace("Received Command Type :"+cmdEvent.getOrdinal(),2);
  }

  public void onCommandEventComplete(Object sender,CmdEventArgs args)
  {
    // Replies to commands built in this class arrive here, because each command registers this
    // object with setCommandEventListener before it is queued.
    CBusConsts.trace("Point Command completed: "+args.getResult()+" --> :"+args.getResponseCode(), 2);

    // Process the response based on the sender object.

    //---------------------------------- Read Attribute Command -----//
    if (sender instanceof CmdDpPointAttributesRead)
    {
      // The first attribute reply records whether the parent status is stale. checkOverrideStatus
      // and checkAutoManualMode use this to treat the first override and manual-mode values as a
      // start-up reading rather than a change made on the controller. The flag is never reset, so
      // this happens once per instance.
      if (!_firstAttributeValueReceived)
      {
        _isOverrideStatusStale = getParentPoint().getStatus().isStale();
        _isManualModeStale = getParentPoint().getStatus().isStale();

        _firstAttributeValueReceived = true;
      }

      CmdDpPointAttributesRead cmd = (CmdDpPointAttributesRead)sender;
      // Null entries and entries without a value are skipped. So are invalid values, every value
      // while not running, and manual mode (49) and point value (0) while a write is pending, so
      // an older controller reading cannot overwrite the value just written.
      Iterator it = cmd.getAttributes().keySet().iterator();
      while (it.hasNext())
      {
        CbusAttribute attr = (CbusAttribute)cmd.getAttributes().get(it.next());
        if (attr == null)
          continue;
        if (attr.Value == null)
          continue;

        CBusConsts.trace("Attribute ID: "+attr.getAttributeId()+" Value: "+attr.Value.toString(), 2);

        //------------------------------
        if (!attr.Valid || !isRunning()
        || ((attr.getAttributeId() == 49 || attr.getAttributeId() == 0) && _skipPollManualModeAndPointValue > 0))
        //------------------------------
          continue;

        // Check the status
        checkOverrideStatus(attr);
        // The mode checks and updateFacets run before PointHelper.setAttributeValue stores the new
        // value. They compare the incoming attribute with the value still held on the parent
        // point, so storing first would make every comparison equal.
        checkAutoManualMode(attr);

        // Update the point's facets
        updateFacets(attr);

        // Put the value of the attribute in the associated property
        PointHelper.setAttributeValue((BControlPoint)getParentPoint(), attr);

        // Only DescriptionTextNo clears a flag here; the unit and state-text flags are cleared in
        // updateFacets.
        resetPointFlag(attr);

        // A point value becomes the parent's read value. A Float becomes a numeric status; an
        // Integer becomes a boolean (any nonzero is true) when the parent is a BBooleanPoint, and
        // an enum ordinal otherwise. The stale bit is cleared and other status bits are kept.
        // Unlike handlePointValueChange, fault and down are not checked on this path.
        if (attr.getAttributeId() == 0)     // PointValue
        {
          if (getEnabled())
          {
            if (attr.Value instanceof Float)
              readOk(new BStatusNumeric(((Float)attr.Value).floatValue(), BStatus.makeStale(getStatus(), false)));
            else if (attr.Value instanceof Integer)
            {
              if (getParentPoint() instanceof BBooleanPoint)
                readOk(new BStatusBoolean((((Integer)attr.Value).intValue() != 0), BStatus.makeStale(getStatus(), false)));
              else
                readOk(new BStatusEnum(BDynamicEnum.make(((Integer)attr.Value).intValue()), BStatus.makeStale(getStatus(), false)));
            }
          }
        }

        else if (_setPointInAlarmIfNotSuppressed && attr.getAttributeId() == 50)
        {
          // Attribute 50 is acted on only after updatePointAlarm has asked for it in answer to an
          // alarm report. A value of 0 sets the alarm bit and any other value leaves the status
          // alone. Either way the pending flag is cleared, so a later alarm report sends a new
          // request.
          if (((Integer)attr.Value).intValue() == 0) // the point is not in alarm state (and it is not suppressed)
          {
            setStatus(BStatus.makeAlarm(getStatus(), true));
            updateStatus(getStatus());
          }
          _setPointInAlarmIfNotSuppressed = false;
        }
      }
    }
    //------------------------------------------ Write Attribute Command //
    else if (sender instanceof CmdDpPointAttributesWrite)
    {
      CBusConsts.trace("Cbusproxyext : OnCommandEventComplete : CmdDpPointAttributeWrite : "+args.getErrorCode(), 2);

      //------------------------------
      if (args.getResult() == BClientJobError.Success)
      //------------------------------
      {
        CBusConsts.trace("CbusProxyExt: OncommandEventComplete : CmdDpPointAttributeWrite : result success", 2);
        // Refresh the values from the controller
        //------------------------------
        if (_skipPollManualModeAndPointValue > 0 && sender == _lastWriteCommand)
        //------------------------------
        {
          // On success of the point's latest write a pending skip counter is cleared and the
          // priority-1 attributes are read again, so manual mode and point value are taken from the
          // controller after the write. An earlier write's reply leaves both to the latest one.
          _skipPollManualModeAndPointValue = 0;
          pollAttributesPrio1();
        }
      } //-------------------------- Failure ---------------------- //
      //------------------------------
      else if (args.getResult() == BClientJobError.ErrorResponse && args.getResponseCode() == 101)      // wrong file sequence
      //------------------------------
      {
        // Response code 101 means the file sequence sent with the write was out of date. The same
        // command is resent from a separate thread with a fresh sequence, and the skip counter is
        // left as it is.
        CBusConsts.trace("CbusProxyExt: OncommandEventComplete : CmdDpPointAttributeWrite : result failure : Wrong sequence : Update Apptt", 2);
        resendCommand((CmdDpPointAttributesWrite)sender);
      }
      //------------------------------
      else if (sender == _lastWriteCommand)
      //------------------------------
      {
        // Any other failure of the point's latest write drops the skip counter. The next poll and
        // incoming values for attributes 49 and 0 are then processed again, and the point shows
        // the controller's state.
        _skipPollManualModeAndPointValue = 0;
      }
    }
  }

//region Helpers

  public void checkOverrideStatus(CbusAttribute attr)
  {
    // Override now supported for all writables. This is needed for 1 sensor 2 actuator
    if (attr.getAttributeId() == 70 ||   // OverrideStatus
        attr.getAttributeId() == 0)      // PointValue
    {
      // Point types whose network table has no OverrideStatus attribute are not handled here at
      // all.
      BCBusPointAttribute overrideStatusAttr = getCBusNetwork().getPointAttributes().getPointAttribute(getPointType(),
          70);
      if (overrideStatusAttr == null)
        return;
      // Both old values are read back from the properties on the parent point. Because this runs
      // before the new attribute is stored, those properties still hold the previous readings.
      CbusAttribute attrOverrideStatusOld = PointHelper.getAttributeValue((BControlPoint)getParentPoint(), overrideStatusAttr);
      CbusAttribute attrPointValueOld = PointHelper.getAttributeValue((BControlPoint)getParentPoint(),
          getCBusNetwork().getPointAttributes().getPointAttribute(getPointType(),
          0));
      CbusAttribute attrOverrideStatusNew, attrPointValueNew;
      attrOverrideStatusNew = attrOverrideStatusOld;
      attrPointValueNew = attrPointValueOld;
      // The stale flag is copied before it may be cleared below, so the rest of the method still
      // knows this is the first reading after a station start or a newly added point.
      boolean newlyAddedPointOrStationStart = _isOverrideStatusStale;
      boolean overrideStatusChanged = false;
      // A first reading always counts as a change, even when it equals the stored value. In that
      // case the old value is also replaced by the new one, so the point-value test below judges
      // override mode by the fresh status.
      if (attr.getAttributeId() == 70)
      {
        // Update property to latest read value
        if (_isOverrideStatusStale || !attrOverrideStatusOld.Value.equals(attr.Value))
        {
          overrideStatusChanged = true;
          attrOverrideStatusNew = attr;
          if (_isOverrideStatusStale)
          {
            attrOverrideStatusOld = attr;
            _isOverrideStatusStale = false;
          }
        }
      }
      boolean pointValueChangedInOverrideMode = false;
      // A point value counts as a controller-side change only while the stored override status is
      // 1. Digital values are compared as ints. Analog values are compared with equals on the
      // boxed value, so a Float of 21.5 against a stored 21.5 gives no change.
      if (attr.getAttributeId() == 0 &&
          ((Integer)attrOverrideStatusOld.Value).intValue() == 1) // override status manual
      {
        boolean valueChanged = !attrPointValueOld.Value.equals(attr.Value);
        if (attr.Value instanceof Integer) // digital
          valueChanged = ((Integer)attrPointValueOld.Value).intValue() != ((Integer)attr.Value).intValue();
        if (valueChanged)
        {
          pointValueChangedInOverrideMode = true;
          if (attr.Value instanceof Integer)
          {
            attrPointValueNew = new CbusAttribute(attr.getAttributeId());
            attrPointValueNew.Value = new Integer(((Integer)attr.Value).intValue());
          }
          else
          {
            attrPointValueNew = attr;
          }
        }
      }

      BControlPoint point = (BControlPoint)getParentPoint();
      // Status 0 releases the emergency level on the parent writable. On the first reading after
      // start, emergencyAuto is called only when in1 is not null. The emergency actions are then
      // unhidden unless emergencyActionsAlwaysHidden is set.
      if (overrideStatusChanged && ((Integer)attrOverrideStatusNew.Value).intValue() == 0) // override status auto
      {
        // On a newly added point or station start, only put the point back in
        // auto-mode if input1 is used
        if (point instanceof BNumericWritable)
        {
          if (!newlyAddedPointOrStationStart || !((BNumericWritable)point).getIn1().getStatus().isNull())
            ((BNumericWritable)point).emergencyAuto();
        }
        else if (point instanceof BBooleanWritable)
        {
          if (!newlyAddedPointOrStationStart || !((BBooleanWritable)point).getIn1().getStatus().isNull())
            ((BBooleanWritable)point).emergencyAuto();
        }
        else if (point instanceof BEnumWritable)
        {
          if (!newlyAddedPointOrStationStart || !((BEnumWritable)point).getIn1().getStatus().isNull())
            ((BEnumWritable)point).emergencyAuto();
        }
        // If needed, unhide the emergency actions for the parent point
        if (!getEmergencyActionsAlwaysHidden())
          PointHelper.unhideEmergencyActions((BControlPoint)getParentPoint());
      }
      else if ((overrideStatusChanged && ((Integer)attrOverrideStatusNew.Value).intValue() == 1) ||
               pointValueChangedInOverrideMode)
      {
        // Status 1, or a new value while in status 1, copies the controller value into the
        // emergency level: a Float for numeric points, inactive or active for 0 or nonzero on
        // boolean points, and an ordinal for enum points. The actions are hidden only when the
        // status itself changed, not on a value change alone.
        if (point instanceof BNumericWritable)
        {
          ((BNumericWritable)point).emergencyOverride(BDouble.make(((Float)attrPointValueNew.Value).floatValue()));
        }
        else if (point instanceof BBooleanWritable)
        {
          if (((Integer)attrPointValueNew.Value).intValue() == 0)
            ((BBooleanWritable)point).emergencyInactive();
          else
            ((BBooleanWritable)point).emergencyActive();
        }
        else if (point instanceof BEnumWritable)
        {
          ((BEnumWritable)point).emergencyOverride(BDynamicEnum.make(((Integer)attrPointValueNew.Value).intValue()));
        }
        if (overrideStatusChanged)
          PointHelper.hideEmergencyActions((BControlPoint)getParentPoint());
      }
    }
  }

  // Works like checkOverrideStatus, but for the manual flag (49) with in8 and the auto() and
  // override() calls. While the stored override status is 1 it returns at once, so a controller
  // override takes precedence over manual mode.
  public void checkAutoManualMode(CbusAttribute attr)
  {
    // Update the manual property
    if (attr.getAttributeId() == 49 ||   // FlagManualMode
        attr.getAttributeId() == 0)      // PointValue
    {
      // If override present, then no need to update from this method.
      BCBusPointAttribute overrideStatusAttr = getCBusNetwork().getPointAttributes().getPointAttribute(getPointType(), 70);
      if (overrideStatusAttr != null)
      {
        CbusAttribute attrOverrideStatus = PointHelper.getAttributeValue((BControlPoint)getParentPoint(), overrideStatusAttr);
        if ((Integer)attrOverrideStatus.Value == 1)
          return;
      }

      CbusAttribute attrManualModeOld = PointHelper.getAttributeValue((BControlPoint)getParentPoint(),
        getCBusNetwork().getPointAttributes().getPointAttribute(getPointType(), 49));
      CbusAttribute attrPointValueOld = PointHelper.getAttributeValue((BControlPoint)getParentPoint(),
        getCBusNetwork().getPointAttributes().getPointAttribute(getPointType(), 0));

      CbusAttribute attrManualModeNew, attrPointValueNew;
      attrManualModeNew = attrManualModeOld;
      attrPointValueNew = attrPointValueOld;
      boolean newlyAddedPointOrStationStart = _isManualModeStale;
      boolean autoManualModeChanged = false;
      if (attr.getAttributeId() == 49)
      {
        // Update property to latest read value
        if (_isManualModeStale || !attrManualModeOld.Value.equals(attr.Value))
        {
          autoManualModeChanged = true;
          attrManualModeNew = attr;
          if (_isManualModeStale)
          {
            attrManualModeOld = attr;
            _isManualModeStale = false;
          }
        }
      }
      boolean pointValueChangedInManualMode = false;
      if (attr.getAttributeId() == 0)
      {
        // A point value counts as a manual change only when in8 of the parent writable is not null
        // and the stored manual flag is 1. With in8 null, the value is treated as an ordinary
        // reading.
        boolean in8overridden = false;
        if (getParentPoint() instanceof BNumericWritable)
        {
          if (!((BNumericWritable)getParentPoint()).getIn8().getStatus().isNull())
            in8overridden = true;
        }
        else if (getParentPoint() instanceof BBooleanWritable)
        {
          if (!((BBooleanWritable)getParentPoint()).getIn8().getStatus().isNull())
            in8overridden = true;
        }
        else if (getParentPoint() instanceof BEnumWritable)
        {
          if (!((BEnumWritable)getParentPoint()).getIn8().getStatus().isNull())
            in8overridden = true;
        }

        if (in8overridden && ((Integer)attrManualModeOld.Value).intValue() == 1) // manual overridden
        {
          boolean valueChanged = !attrPointValueOld.Value.equals(attr.Value);
          if (attr.Value instanceof Integer) // digital
            valueChanged = ((Integer)attrPointValueOld.Value).intValue() != ((Integer)attr.Value).intValue();
          if (valueChanged)
          {
            pointValueChangedInManualMode = true;
            if (attr.Value instanceof Integer)
            {
              attrPointValueNew = new CbusAttribute(attr.getAttributeId());
              attrPointValueNew.Value = new Integer(((Integer)attr.Value).intValue());
            }
            else
            {
              attrPointValueNew = attr;
            }
          }
        }
      }

      BControlPoint point = (BControlPoint)getParentPoint();
      // Flag 0 calls auto(), and on the first reading after start only when in8 is not null. Flag
      // 1, or a changed value under manual mode, applies an override that carries the controller's
      // value.
      if (autoManualModeChanged && ((Integer)attrManualModeNew.Value).intValue() == 0) // auto
      {
        if (point instanceof BNumericWritable)
        {
          if (!newlyAddedPointOrStationStart || !((BNumericWritable)point).getIn8().getStatus().isNull())
            ((BNumericWritable)point).auto();
        }
        else if (point instanceof BBooleanWritable)
        {
          if (!newlyAddedPointOrStationStart || !((BBooleanWritable)point).getIn8().getStatus().isNull())
            ((BBooleanWritable)point).auto();
        }
        else if (point instanceof BEnumWritable)
        {
          if (!newlyAddedPointOrStationStart || !((BEnumWritable)point).getIn8().getStatus().isNull())
            ((BEnumWritable)point).auto();
        }
      }
      else if ((autoManualModeChanged && ((Integer)attrManualModeNew.Value).intValue() == 1) ||
          pointValueChangedInManualMode)
      {
        // Numeric points get a BNumericOverride holding the Float. Boolean points call inactive or
        // active for 0 or nonzero. Enum points get a BEnumOverride with the ordinal as a dynamic
        // enum.
        if (point instanceof BNumericWritable)
          ((BNumericWritable)point).override(new BNumericOverride(((Float)attrPointValueNew.Value).floatValue()));
        else if (point instanceof BBooleanWritable)
        {
          if (((Integer)attrPointValueNew.Value).intValue() == 0) // digital
            ((BBooleanWritable)point).inactive(new BOverride());
          else
            ((BBooleanWritable)point).active(new BOverride());
        }
        else if (point instanceof BEnumWritable)
          ((BEnumWritable)point).override(new BEnumOverride(BDynamicEnum.make(((Integer)attrPointValueNew.Value).intValue())));
      }
    }
  }

  /*
    Polling of the point attributes:
    Prio1: 49:FlagManualMode, 0:PointValue, 51 and 70:OverrideStatus
    Prio2: 14:subtype and 24: unit/Text Number
    Prio3: all other attributes shown in property sheet apart from attributes requested in Prio1 and
     Prio2
  */
  public void doPoll()
  {
  }

  // The updatePointAttribPrio1 action reads only when the extension is enabled, and then it
  // ignores fault and down status.
  public void doUpdatePointAttribPrio1()
  {
    if (getEnabled())
      pollAttributesPrio1(true);
  }

  public void pollAttributesPrio1()
  {
    pollAttributesPrio1(false);
  }

  public void pollAttributesPrio1(boolean ignoreStatus)
  {
    // Without ignoreStatus, a point in fault, fatal fault or down is not read at all, and a
    // pending skip count is not used up.
    if (!ignoreStatus)
    if (isFault() || isFatalFault() || isDown())
      return;

    CmdDpPointAttributesRead cmd = new CmdDpPointAttributesRead(
      getCBusDevice().getChannelNumber(), getCBusDevice().getControllerNumber(),
      getCBusNetwork().getBnaIpAddress().getIpAddress(),
      getPointType(), getPointIndex());

    // While a write is pending, the counter lets one poll go without the 49 and 0 queries and then
    // counts down. For example, write sets it to 1; this poll asks only for 51 and 70 and leaves
    // it at 0; the following poll includes 49 and 0 again.
    if (_skipPollManualModeAndPointValue > 0)
      _skipPollManualModeAndPointValue--;
    else
    {
      cmd.addQuery(49);
      cmd.addQuery(0);
    }
    cmd.addQuery(51);
    cmd.addQuery(70);

    // Register self as listener for this command to
    // get notification back on it's completion.
    cmd.setCommandEventListener(this);

    // The key joins pointIndex, the pointType ordinal and 0, for example "12_3_0" for index 12 of
    // type ordinal 3. The three priorities end their keys differently, so their reads of the same
    // point are told apart.
    getCBusDevice().addReadWriteAttributeCommand(cmd, getPointIndex()+"_"+getPointType().getOrdinal()+"_"+0);

  }

  public void pollAttributesPrio2()
  {
    pollAttributesPrio2(false);
  }

  public void pollAttributesPrio2(boolean ignoreStatus)
  {
    if (!ignoreStatus)
    if (isFault() || isFatalFault() || isDown())
      return;

    CmdDpPointAttributesRead cmd = new CmdDpPointAttributesRead(getCBusDevice().getChannelNumber(),
        getCBusDevice().getControllerNumber(),
        getCBusNetwork().getBnaIpAddress().getIpAddress(),
        getPointType(),
        getPointIndex());

    // Subtype (14) and unit or state text number (24) feed updateFacets; the queue key ends in 24.
    cmd.addQuery(14);
    cmd.addQuery(24);
    cmd.setCommandEventListener(this);

    getCBusDevice().addReadWriteAttributeCommand(cmd, getPointIndex()+"_"+getPointType().getOrdinal()+"_"+24);

  }

  public void pollAttributesPrio3()
  {
    pollAttributesPrio3(false);
  }

  public void pollAttributesPrio3(boolean ignoreStatus)
  {
    if (!ignoreStatus)
    if (isFault() || isFatalFault() || isDown())
      return;

    // The list holds the attributes the parent point carries; when it is null, no command is
    // queued.
    ArrayList attributes = PointHelper.getAssociatedAttributes(getParentPoint());
    if (attributes == null)
      return;

    CmdDpPointAttributesRead cmd = new CmdDpPointAttributesRead(
      getCBusDevice().getChannelNumber(), getCBusDevice().getControllerNumber(),
      getCBusNetwork().getBnaIpAddress().getIpAddress(),
      getPointType(), getPointIndex());

    int attributeId = 0;
    for (int a = 0; a < attributes.size(); a++)
    {
      attributeId = ((BCBusPointAttribute)attributes.get(a)).getAttributeId();

      // Attributes already read by the other two priorities are left out. The key below ends with
      // the id of the last attribute in the list, whether or not it was skipped.
      if (attributeId == 49 ||
          attributeId == 0 ||
          attributeId == 51 ||
          attributeId == 70 ||
          attributeId == 0x0E || attributeId == 0x18)
      {
        continue; // these attributes are polled in pollAttributesPrio1() and pollAttributesPrio2().
      }
      cmd.addQuery(attributeId);
    }

    cmd.setCommandEventListener(this);

    //So that multiple commands can be added if every command has a unique key!!!
    getCBusDevice().addReadWriteAttributeCommand(cmd, getPointIndex()+"_"+getPointType().getOrdinal()+"_"+attributeId);

  }


  /*
    Utility Method:
    Subscribes or unsubscribes all associated attributes of the point that are not handled separately.
  */
  public void subscribeOtherAttributes(boolean subscribe)
  {
    CBusConsts.trace("BCBusProxyExt::subscribeOtherAttributes called for point " + getParentPoint().getName() + ", subscribe = " + subscribe, 9);

    ArrayList attributes = PointHelper.getAssociatedAttributes(getParentPoint());
    if (attributes == null)
      return;

    for (int a = 0; a < attributes.size(); a++)
    {
      int attributeId = ((BCBusPointAttribute)attributes.get(a)).getAttributeId();
      // This skip set differs from pollAttributesPrio3: subtype and unit text (14, 24) are
      // included here, while bad IO module (103) is left out.
      if (attributeId == 49 ||
          attributeId == 0 ||
          attributeId == 51 ||
          attributeId == 70 ||
          attributeId == 103)
      {
        continue; // these attributes are handled separately.
      }
      // Subscriptions use AboveNormal priority and the same address as readSubscribed, and
      // unsubscription uses that address too.
      if (subscribe)
        getCBusDevice().subscribeDataPoint(new
            OnlineAddressValue(getPointIndex(),getPointType().getOrdinal()),
            BCBusPointAttributeType.make(attributeId), BVariablePriorityEnum.AboveNormal, getPointName());
      else
        getCBusDevice().unSubscribeDatapoint(new
            OnlineAddressValue(getPointIndex(), getPointType().getOrdinal()),
            BCBusPointAttributeType.make(attributeId), getPointName());
    }
  }

  // When the stored OverrideStatus is 1 the superclass is not called, so an action on the parent
  // point does not start a write while the controller holds the override.
  public void writablePointActionInvoked()
  {
    // If this is a 1sensor 2actuator for a point that is in override, then simply
    // set the status of the point and do not do anything else. C-Bus controller
    // does not allow writing to point value if point is in override mode...
    BCBusPointAttribute overrideStatusAttr = getCBusNetwork().getPointAttributes().
            getPointAttribute(getPointType(), 70);
    if (overrideStatusAttr != null)
    {
      CbusAttribute attrOverrideStatus = PointHelper.getAttributeValue((BControlPoint)getParentPoint(), overrideStatusAttr);
      if ((Integer)attrOverrideStatus.Value == 1)
        return;
    }

    super.writablePointActionInvoked();
  }
  
  // Returning true while stopped reports the write as handled without sending anything.
  public boolean write(Context cx)
  {
    // Do not do anything if the node is not running.
    if (!isRunning())
      return true;
    
    boolean overridden = isOverridden();

    // If this is a 1sensor 2actuator for a point that is in override from the controller, then
    // simply set the status of the point and do not do anything else. C-Bus controller
    // does not allow writing to point value if point is in override mode from that controller...
    boolean overriddenByModule = false;
    // A point counts as overridden by the module only when some input is active and the stored
    // OverrideStatus is 1. In that case nothing is sent, and only the status and write value are
    // recorded at the end.
    if (overridden)
    {
      BCBusPointAttribute overrideStatusAttr = getCBusNetwork().getPointAttributes().
              getPointAttribute(getPointType(), 70);
      if (overrideStatusAttr != null)
      {
        CbusAttribute attrOverrideStatusOld = PointHelper.getAttributeValue((BControlPoint)getParentPoint(), overrideStatusAttr);
        if (((Integer)attrOverrideStatusOld.Value).intValue() == 1)
          overriddenByModule = true;
      }
    }
    if (!overriddenByModule)
    {
      // The counter is set to 1 before queueing, so polls and incoming values ignore 49 and 0
      // until the write reply arrives. The value is converted by point class: a numeric becomes a
      // Float, a boolean becomes Integer 1 or 0, and an enum becomes its Integer ordinal.
      if (!getWriteValue().getStatus().isNull())
      {
        // Here the previous value of the property (BValue.value) is the current value.
        // The new value is the new write value property (BStatusEnum.value)
        _skipPollManualModeAndPointValue = 1;
        if (getParentPoint() instanceof BNumericWritable)
        {
          float value = (float)((BStatusNumeric)getWriteValue()).getValue();
          writeAutoManualValueAttribute(overridden, new Float(value));
        }
        else if (getParentPoint() instanceof BBooleanWritable)
        {
          boolean value = ((BStatusBoolean)getWriteValue()).getValue();
          writeAutoManualValueAttribute(overridden, new Integer(value ? 1 : 0));
        }
        else if (getParentPoint() instanceof BEnumWritable)
        {
          int value = ((BStatusEnum)getWriteValue()).getValue().getOrdinal();
          writeAutoManualValueAttribute(overridden, new Integer(value));
        }
      }
      else // all inputs null
      {
        // With every input null, the point returns to auto by writing the manual flag as 0 on its
        // own; no point value is sent.
        _skipPollManualModeAndPointValue = 1;
        CbusAttribute attribute = new CbusAttribute(49); // FlagManualMode
        attribute.Value = new Integer(0); // AutoManualOverride_Auto
        attribute.valueType = BValueType.Digital;
        writePointAttribute(attribute);
      }
      // Runs right after the command is queued and before any reply, with the overridden flag
      // computed above.
      PointHelper.setManualAttributeAndPointValues((BControlPoint)getParentPoint(), overridden);
    }

    // The overridden status bit follows isOverridden even when nothing was sent. writeOk always
    // receives the write value, so every path returns true.
    BStatus status = getStatus();
    status = BStatus.makeOverridden(status, overridden);
    setStatus(status);
    writeOk(getWriteValue());
    return true;
  }

  /**
   * Function to create and write the "AutoManualValueAttribute".
   */
  private void writeAutoManualValueAttribute(boolean overridden, Object value)
  {
    CBusConsts.trace("Inside write auto maual value Attribute.", 2);
    // This write carries the DataPointDescription file type and the device's current sequence for
    // it. An outdated sequence comes back as response code 101 and is retried by resendCommand.
    // The manual flag and the value travel in one command.
    CmdDpPointAttributesWrite cmdWriteaManual = new CmdDpPointAttributesWrite(
        getCBusDevice().getChannelNumber(), getCBusDevice().getControllerNumber(),
        getCBusNetwork().getBnaIpAddress().getIpAddress(), BFileTypeId.DataPointDescription, getCBusDevice().getFileTypeSequence(BFileTypeId.DataPointDescription));

    cmdWriteaManual.setCommandEventListener(this);
    _lastWriteCommand = cmdWriteaManual;
    cmdWriteaManual.setPointType(getPointType());
    cmdWriteaManual.setPointIndex(getPointIndex());

    CbusAttribute flagAttr = new CbusAttribute(49); // FlagManualMode
    flagAttr.valueType = BValueType.Digital;
    flagAttr.Value = new Integer(overridden ? 1 : 0);
    cmdWriteaManual.addAttribute(flagAttr);

    CbusAttribute valueAttr;
    // Overridden writes go to PointValue (0) with flag 1; otherwise the value goes to
    // PointValueRemote (16) with flag 0. The value type is taken from the network table for that
    // id, so the table must list the chosen id for this point type.
    if (overridden)
      valueAttr = new CbusAttribute(0);  // PointValue
    else
      valueAttr = new CbusAttribute(16); // PointValueRemote
    valueAttr.valueType = getCBusNetwork().getPointAttributes().getPointAttribute(getPointType(), valueAttr.getAttributeId()).getValueType();
    valueAttr.Value = value;
    cmdWriteaManual.addAttribute(valueAttr);

    getCBusDevice().addReadWriteAttributeCommand(cmdWriteaManual, getPointIndex()+"_"+getPointType().getOrdinal()+"_"+valueAttr.getAttributeId());
  }

  /**
   * Write the specified point attribute on the controller and add a command for it.
   * <p>
   * The point value attributes (0 and 16) are not written as a single attribute; they are
   * written together with the manual mode flag by writeAutoManualValueAttribute().
   */
  void writePointAttribute(CbusAttribute attr)
  {
    CBusConsts.trace("Inside Write Point Attribute.", 2);
    if (attr == null)
      return;

    if (attr.getAttributeId() == 0 ||
        attr.getAttributeId() == 16)
    {
      CBusConsts.error("Not expected to write point value like a single attribute!");
    }

    else
    {
      // Unlike writeAutoManualValueAttribute, this command is built without a file type or
      // sequence. Point values 0 and 16 never reach here; they are refused above with an error log
      // and nothing is queued.
      CmdDpPointAttributesWrite cmdWrite = new CmdDpPointAttributesWrite(
          getCBusDevice().getChannelNumber(), getCBusDevice().getControllerNumber(),
          getCBusNetwork().getBnaIpAddress().getIpAddress()
         );
      cmdWrite.setCommandEventListener(this);
      _lastWriteCommand = cmdWrite;
      cmdWrite.setPointType(getPointType());
      cmdWrite.setPointIndex(getPointIndex());
      cmdWrite.addAttribute(attr);
      //So that multiple commands can be added if every command has a unique key!!!

      getCBusDevice().addReadWriteAttributeCommand(cmdWrite, getPointIndex()+"_"+getPointType().getOrdinal()+"_"+attr.getAttributeId());
    }
  }

  /**
   * Find out if the point value property has been overridden.
   * @return true if the point value property has been manually overridden, false otherwise.
   */
  boolean isOverridden()
  {
    // True only when the write value is not null and at least one of in1 to in8 is not null. It
    // stays false for a parent that is none of the three writable classes.
    boolean overridden = false;
    if (!getWriteValue().getStatus().isNull())
    {
      if (getParentPoint() instanceof BNumericWritable)
      {
        BNumericWritable point = (BNumericWritable)getParentPoint();
        overridden = !point.getIn1().getStatus().isNull() ||
                     !point.getIn2().getStatus().isNull() ||
                     !point.getIn3().getStatus().isNull() ||
                     !point.getIn4().getStatus().isNull() ||
                     !point.getIn5().getStatus().isNull() ||
                     !point.getIn6().getStatus().isNull() ||
                     !point.getIn7().getStatus().isNull() ||
                     !point.getIn8().getStatus().isNull();
      }
      else if (getParentPoint() instanceof BBooleanWritable)
      {
        BBooleanWritable point = (BBooleanWritable)getParentPoint();
        overridden = !point.getIn1().getStatus().isNull() ||
                     !point.getIn2().getStatus().isNull() ||
                     !point.getIn3().getStatus().isNull() ||
                     !point.getIn4().getStatus().isNull() ||
                     !point.getIn5().getStatus().isNull() ||
                     !point.getIn6().getStatus().isNull() ||
                     !point.getIn7().getStatus().isNull() ||
                     !point.getIn8().getStatus().isNull();
      }
      else if (getParentPoint() instanceof BEnumWritable)
      {
        BEnumWritable point = (BEnumWritable)getParentPoint();
        overridden = !point.getIn1().getStatus().isNull() ||
                     !point.getIn2().getStatus().isNull() ||
                     !point.getIn3().getStatus().isNull() ||
                     !point.getIn4().getStatus().isNull() ||
                     !point.getIn5().getStatus().isNull() ||
                     !point.getIn6().getStatus().isNull() ||
                     !point.getIn7().getStatus().isNull() ||
                     !point.getIn8().getStatus().isNull();
      }
    }

    else
      overridden = false;

    return overridden;
  }

  private void resendCommand(final ICommand cmd)
  {
    // Each failure starts its own thread, so the listener call returns at once. The thread
    // re-reads the APPTT and, only if that succeeds and the component is still running, puts the
    // new DataPointDescription sequence on the same command. It then sends it straight through the
    // network client rather than the device queue; otherwise nothing is resent.
    Thread resendFailedCommand = new Thread(new Runnable() {
    public void run()
    {
      // Re-read the station's APPTT and resend the command with the new file sequence
      if (isRunning() && getCBusDevice().updateAPPTT(true))
      {
        CBusConsts.trace("CbusProxyExt: OncommandEventComplete : CmdDpPointAttributeWrite : After Read Apptt.", 2);
        ((CmdDpPointAttributesWrite)cmd).setSequence(getCBusDevice().getFileTypeSequence(BFileTypeId.DataPointDescription));
        getCBusNetwork().getClient().send((CmdDpPointAttributesWrite)cmd);
      }
    }
    });

    resendFailedCommand.setName("ResendWriteThread");
    resendFailedCommand.start();
  }


  /*
    Utility Method:
    Invoked with the received attributes 0x0E:subtype, 0x18:UnitOrStateTextNo and 0x3A:FlagActiveState.
    Updates the unit/state text facets of the parent point if needed.
  */
  public void updateFacets(CbusAttribute attr)
  {
    // Only subtype, unit or state text number, and active state are handled. Nothing is done until
    // the device reports all controller application files loaded.
    if (attr.getAttributeId() != 24 && attr.getAttributeId() != 14 && attr.getAttributeId() != 58)
      return;

    // Cannot do anything with the facets until controller files are loaded
    if (!getCBusDevice().isAllControllerApplFilesLoaded())
      return;

    if (isNumeric())
    {
      try
      {
        if (attr.getAttributeId() != 24)   // UnitOrStateTextNo
            return;

        if ((getPointFlags() & 0x00000001) == 0)
          return;

        // Unit numbers are one-based: a value of 5 gives index 4 and the slot "i4" in the device's
        // analog unit vector. A text containing '|' is left alone. Otherwise the Niagara unit of
        // that name is used, or a dimensionless unit with that name is made when none is known,
        // with the entry's trailing digits as precision.
        int index = ((Integer)attr.Value).intValue()-1;
        BVector unitVector = getCBusDevice().getAnalogEngineeringUnits().getUnitsVector();
        BCBusAnalogEngineeringUnit cBusAnalogEngineeringUnit = (BCBusAnalogEngineeringUnit)
              unitVector.get(SlotPath.escape("i"+index));
        if (cBusAnalogEngineeringUnit != null)
        {
          if (cBusAnalogEngineeringUnit.getText().length() > 0)
          {
            if (cBusAnalogEngineeringUnit.getText().indexOf("|") != -1)
            {
              // This unit is a multi-state unit, the facets are left unchanged
            }
            else
            {
              BUnit unit = null;
              try
              {
                unit = BUnit.getUnit(cBusAnalogEngineeringUnit.getText());
              }
              catch (UnitException ex)
              {
                unit = BUnit.make(cBusAnalogEngineeringUnit.getText(), BDimension.NULL);
              }
              getParentPoint().setFacets(
                  BFacets.makeNumeric(unit, cBusAnalogEngineeringUnit.getTrailingDigits()));
            }
          }
        }
        else
        {
          CBusConsts.error("Error setting unit facet! Point: "+getPointName());
        }
        // Bit 0 is cleared even when the unit entry was missing or multi-state, so the unit is not
        // requested again. An exception skips the clear.
        int pointFlags = getPointFlags();
        pointFlags &= ~1;
        setPointFlags(pointFlags);
      }
      catch (Exception ex)
      {
        CBusConsts.exception("Error setting unit facet! Point: "+getPointName()+" ", ex);
      }
    }
    else  // digital
    {
      try
      {
        if ((getPointFlags() & 0x00000002) == 0)
          return;

        CbusAttribute attrUnitOrStateText = null;
        CbusAttribute attrSubType = null;
        CbusAttribute attrActiveState = null;
        if (attr.getAttributeId() == 24)   // UnitOrStateTextNo
        {
          // _updateFacetsCalled gets one bit per attribute seen (0x01 text number, 0x02 subtype,
          // 0x04 active state), and facets are built only on the call that completes the set. That
          // call holds only its own attribute; the others are read back from stored properties.
          // For example, in the order 24, 14, 58, the 58 call builds using the stored 24 and 14.
          _updateFacetsCalled |= 0x01;
          if ((_updateFacetsCalled & 0x02) != 0x02 || (_updateFacetsCalled & 0x04) != 0x04)
            return;
          attrUnitOrStateText = attr;
        }
        if (attr.getAttributeId() == 14)   // Subtype
        {
          _updateFacetsCalled |= 0x02;
          if ((_updateFacetsCalled & 0x01) != 0x01 || (_updateFacetsCalled & 0x04) != 0x04)
            return;
          attrSubType = attr;
        }
        if (attr.getAttributeId() == 58)   // FlagActiveState
        {
          _updateFacetsCalled |= 0x04;
          if ((_updateFacetsCalled & 0x01) != 0x01 || (_updateFacetsCalled & 0x02) != 0x02)
            return;
          attrActiveState = attr;
        }

        if (attrUnitOrStateText == null)
          attrUnitOrStateText = PointHelper.getAttributeValue((BControlPoint)getParentPoint(),
            getCBusNetwork().getPointAttributes().getPointAttribute(getPointType(), 24));

        // The state text number is mapped to an index in the device's digital unit enum. That tag
        // is unescaped, cut after its first '-', and split on '/'. For example, a tag reading
        // "7-Off/On" gives the tokens "Off" and "On".
        int index = getCBusDevice().getDigitalEngineeringUnits().getDigitalEngineeringUnitIndexForStateTextIndex(
                ((Integer)attrUnitOrStateText.Value).intValue());
        BEnumRange enumRange = getCBusDevice().getDigitalEngineeringUnits().getUnitsEnum().getRange();
        String entry = SlotPath.unescape(enumRange.getTag(index));
        entry = entry.substring(entry.indexOf('-') + 1);
        StringTokenizer tokenizer = new StringTokenizer(entry, "/");
        int i = 0;
        String tokens[] = new String[tokenizer.countTokens()];

        // Set the facets only if
        // 1. The number of facets are at least 2  -- a min of two facets are needed for both a BBoolean and a BEnum
        // 2. For boolean profiles, if the active state is 0, then reverse the string inputs
        if (isBoolean())
        {
          while (tokenizer.hasMoreTokens())
            tokens[i++] = tokenizer.nextToken().trim();
          // At least two tokens are needed. tokens[0] and tokens[1] go to makeBoolean in that
          // order and are swapped when the active state is 0; any further tokens are ignored.
          if (i >= 2)
          {
            // Active state attribute (active false = 0, active true = 1)
            if (attrActiveState == null)
            {
              attrActiveState = PointHelper.getAttributeValue((BControlPoint)getParentPoint(),
                  getCBusNetwork().getPointAttributes().getPointAttribute(getPointType(), 58));
            }
            if (attrActiveState != null)
            {
              if (((Integer)attrActiveState.Value).intValue() == 0)  // active state false - reverse the order of the tokens!
              {
                String s0 = tokens[0];
                tokens[0] = tokens[1];
                tokens[1] = s0;
              }
            }
            getParentPoint().setFacets(BFacets.makeBoolean(tokens[0], tokens[1]));
          }
        }

        else if (isEnum())
        {
          while (tokenizer.hasMoreTokens())
            tokens[i++] = SlotPath.escape(tokenizer.nextToken().trim());

          // Enum points with exactly two states are swapped when the active state is 1 or missing,
          // the reverse of the boolean rule. Digital value points of subtype NState keep their
          // order. Tokens are slot-escaped on this path but not on the boolean one.
          if (tokens.length == 2)
          {
            // Reverse the tokens according to the active state, except for
            // digital value points of subtype nstate.
            boolean nstate = false;
            if (getPointType() == BCBusPointType.DigitalValue)
            {
              if (attrSubType == null)
              {
                attrSubType = PointHelper.getAttributeValue((BControlPoint)getParentPoint(),
                    getCBusNetwork().getPointAttributes().getPointAttribute(getPointType(), 14));
              }
              if (BCBusPDsubtypeEnum.make(((Integer)attrSubType.Value).intValue()) == BCBusPDsubtypeEnum.NState)
                nstate = true;
            }
            if (!nstate)
            {
              if (attrActiveState == null)
              {
                attrActiveState = PointHelper.getAttributeValue((BControlPoint)getParentPoint(),
                    getCBusNetwork().getPointAttributes().getPointAttribute(getPointType(), 58));
              }
              if (attrActiveState == null || ((Integer)attrActiveState.Value).intValue() == 1)
              {
                String s0 = tokens[0];
                tokens[0] = tokens[1];
                tokens[1] = s0;
              }
            }
          }

          // Make duplicate tags unique
          for (int x = 1; x < tokens.length; x++)
          {
            // Each later token is checked against all earlier ones. On a match it gets "_" plus a
            // counter that starts at its own position, and the search starts over. For example,
            // On, On, On becomes On, On_1, On_2, so BEnumRange.make receives distinct tags.
            String s = tokens[x];
            int idx = x;
            for (int y = x-1; y >= 0; )
            {
              if (s.equals(tokens[y]))
              {
                s = tokens[x] + "_" + idx++;
                y = x-1;  // repeat the search
              }
              else
                y--;      // continue searching - we haven't found the match
            }
            tokens[x] = s;
          }
          getParentPoint().setFacets(BFacets.makeEnum(BEnumRange.make(tokens)));
        }

        // Bit 1 is cleared only after all three attributes have been seen; until then each call
        // returns early above. _updateFacetsCalled is never reset, so if bit 1 is set again, the
        // next single attribute rebuilds the facets at once.
        if (_updateFacetsCalled == 0x07)
        {
          // Clear the "attribute changed" part of the point flags so subsequent attribute change events
          // for subtype, state text no and active state attributes don't cause unnecessary facet resets!
          int pointFlags = getPointFlags();
          pointFlags &= ~2;
          setPointFlags(pointFlags);
        }
      }
      catch (Exception ex)
      {
        CBusConsts.exception("Error setting unit facet! Point: "+getPointName()+" ", ex);
      }
    }

    // Reached after either branch, including after a caught exception, but not after the early
    // returns inside the try blocks.
    PointHelper.setCbusUnknownUnits((BControlPoint)getParentPoint());
  }

  //
  // Shared implementation of BINPollable
  //

  public void onPollSettingsChanged(boolean isEnabled)
  {
    // Subscribe or unsubscribe the other attributes when polling is enabled or disabled
    BCBusPointAttribute attrPointValue = getCBusNetwork().getPointAttributes().
          getPointAttribute(getPointType(), 0);
    //We use SlotPath.escape() since attributeName can contain ".". We need to escape it for Neql unparsing
    //When it receives a string it will treat the ".." as nav and treat it as an actual nav path..
    //So, when the string is the full name of a property it fails.
    if (getParentPoint().get(SlotPath.escape(attrPointValue.getAttributeName())) != null)
      subscribeOtherAttributes(isEnabled);
  }

  // Handles one attribute passed in directly, with the same gating and store order as the
  // read-reply path. In addition, point values go through handlePointValueChange, and alarm and
  // fault ids reach updatePointAlarm.
  public void updateAttribute(CbusAttribute attr)
  {
    if (attr == null || attr.Value == null)
      return;
    CBusConsts.trace("Attribute ID: "+attr.getAttributeId()+" Value: "+attr.Value.toString() +" --> Pt type :" +getPointType().getOrdinal()+" --> Pt index :"+getPointIndex(), 2);

    if (!_firstAttributeValueReceived)
    {
      _isOverrideStatusStale = getParentPoint().getStatus().isStale();
      _isManualModeStale = getParentPoint().getStatus().isStale();

      _firstAttributeValueReceived = true;
    }

    if (!attr.Valid || !isRunning() ||
    (_skipPollManualModeAndPointValue != 0 && (attr.getAttributeId() == 49 || attr.getAttributeId() == 0)))
      return;

    // Check the status
    checkOverrideStatus(attr);
    checkAutoManualMode(attr);

    // Update the point's facets
    updateFacets(attr);

    // Put the value of the attribute in the associated property
    PointHelper.setAttributeValue((BControlPoint)getParentPoint(), attr);

    resetPointFlag(attr);

    // Same handling of attribute 50 as in onCommandEventComplete: alarm only on 0, and the pending
    // flag is cleared either way.
    if (_setPointInAlarmIfNotSuppressed && attr.getAttributeId() == 50)
    {
      if (((Integer)attr.Value).intValue() == 0) // the point is not in alarm state (and it is not suppressed)
      {
        setStatus(BStatus.makeAlarm(getStatus(), true));
        updateStatus(getStatus());
      }
      _setPointInAlarmIfNotSuppressed = false;
    }

    // Update the associated point
    switch (attr.getAttributeId())
    {
      // Point values go to handlePointValueChange, alarm (51) and bad IO module (103) go to
      // updatePointAlarm, and every other id only updates the stored property.
      case 0:    // PointValue
        handlePointValueChange(attr);
        break;
      case 51:   // alarm
      case 103:  // bad IO module
        updatePointAlarm(attr);
        break;
      default:
        break;
    }
  }

  public void resetPointFlag(CbusAttribute attr)
  {
    // Description attribute received: it does not need to be requested again
    // until the pointFlags bit is set again.
    if (attr.getAttributeId() == 22)   // DescriptionTextNo
    {
      // ~4 clears only bit 2 and keeps bit 31, so readSubscribed does not set the description flag
      // again on its next call.
      int pointFlags = getPointFlags();
      pointFlags &= ~4;
      setPointFlags(pointFlags);
    }
  }

  public void handlePointValueChange(CbusAttribute attr)
  {
    // _firstPoll, raised by readSubscribed, makes the first point value subscribe the other
    // attributes. This happens when the device has attribute polling switched on and the parent
    // carries the point-value slot.
    if (_firstPoll)
    {
      _firstPoll = false;
      if (getCBusDevice().getPollAttributes())
      {
        // All point status attribute that this point consists of .
        BCBusPointAttribute attribute = getCBusNetwork().getPointAttributes().
              getPointAttribute(getPointType(), attr.getAttributeId());
        //We use SlotPath.escape() since attributeName can contain ".". We need to escape it for Neql unparsing
        //When it receives a string it will treat the ".." as nav and treat it as an actual nav path..
        //So, when the string is the full name of a property it fails.
        if (getParentPoint().get(SlotPath.escape(attribute.getAttributeName())) != null)
          subscribeOtherAttributes(true);
      }
    }
    // if not in fault, process the attribute
    if (!isFault() && !isDown())
    {
      // Unlike the read-reply path, the value is dropped while the point is in fault or down, and
      // also when the extension is disabled.
      if (getEnabled())
      {
        if (attr.Value instanceof Float)
          readOk(new BStatusNumeric(((Float)attr.Value).floatValue(), BStatus.makeStale(getStatus(), false)));
        else if (attr.Value instanceof Integer)
        {
          if (getParentPoint() instanceof BBooleanPoint)
            readOk(new BStatusBoolean((((Integer)attr.Value).intValue() != 0), BStatus.makeStale(getStatus(), false)));
          else
            readOk(new BStatusEnum(BDynamicEnum.make(((Integer)attr.Value).intValue()), BStatus.makeStale(getStatus(), false)));
        }
      }
    }
  }

  public void updatePointAlarm(CbusAttribute attr)
  {
    // Update the point status in alarm or normal if the alarm attribute has changed
    if (attr.getAttributeId() == 51)
    {
      if (((Integer)attr.Value).intValue() == 1) // the point is in alarm state
      {
        // Remote point types and MCR200 devices raise the alarm at once. Other points first queue
        // a read of attribute 50, and the flag keeps a second read from being queued while one is
        // outstanding.
        if (getPointType().equals(BCBusPointType.AnalogRemote) || 
            getPointType().equals(BCBusPointType.DigitalRemote) ||
            getCBusDevice().isMCR200())
        {
          _setPointInAlarmIfNotSuppressed = false;
          setStatus(BStatus.makeAlarm(getStatus(), true));
          updateStatus(getStatus());
        }
        else if (!_setPointInAlarmIfNotSuppressed)
        {
          // Since we do not know whether the alarm is suppressed or not, first read
          // attribute 50. Only if it has the value of 0 (unsuppressed alarm) the
          // point status is set to alarm.
          _setPointInAlarmIfNotSuppressed = true;
          CmdDpPointAttributesRead cmd = new CmdDpPointAttributesRead(
            getCBusDevice().getChannelNumber(), getCBusDevice().getControllerNumber(),
            getCBusNetwork().getBnaIpAddress().getIpAddress(),
            getPointType(), getPointIndex());
          cmd.addQuery(50);
          cmd.setCommandEventListener(this);
          getCBusDevice().addReadWriteAttributeCommand(cmd, getPointIndex()+"_"+getPointType().getOrdinal()+"_"+50);
        }
      }
      else
      {
        // Any value other than 1 clears the alarm bit and the pending flag.
        _setPointInAlarmIfNotSuppressed = false;
        setStatus(BStatus.makeAlarm(getStatus(), false));
        updateStatus(getStatus());
      }
    }
    // The Fault attribute indicates whether the point is Missing Hardware IO Module or not
    else if (attr.getAttributeId() == 103)           // BadIOModule
    {
      // A nonzero value fails the read with the lexicon text, whose default is "Hardware IO
      // missing.". Zero clears the fault cause and the fault bit, then republishes through
      // updateStatus.
      if (((Integer)attr.Value).intValue() != 0) // the point is missing the hardware IO module
        updateFault(BCBusNetwork._lex.get("CBusProxyExt.HardwareIOMissing", "Hardware IO missing."));
      else
      {
        setFaultCause("");
        setStatus(BStatus.makeFault(getStatus(), false));
        updateStatus(getStatus());
      }
    }
  }

  public void updateFault(String faultCause)
  {
    readFail(faultCause);
  }

  public void updateStatus(BStatus status)
  {
    // Re-reports the current read value with the given status, but only for the three C-Bus
    // writable classes. Other parents get no readOk. When subscribed, readSubscribed then runs
    // again, which repeats every subscription and raises _firstPoll.
    BControlPoint parentPoint = getParentPoint();
    if (getEnabled())
    {
      if (parentPoint instanceof BCBusNumericWritable)
      {
        BStatusNumeric value = new BStatusNumeric(((BStatusNumeric)getReadValue()).getValue(), status);
        readOk(value);
      }
      else if (parentPoint instanceof BCBusBooleanWritable)
      {
        BStatusBoolean value = new BStatusBoolean(((BStatusBoolean)getReadValue()).getValue(), status);
        readOk(value);
      }
      else if (parentPoint instanceof BCBusEnumWritable)
      {
        BStatusEnum value = new BStatusEnum(((BStatusEnum)getReadValue()).getValue(), status);
        readOk(value);
      }
    }
    if (isSubscribed())
    {
      try
      {
        readSubscribed(CBusUtil.programmaticContext);
      }
      catch (Exception e)
      {
        CBusConsts.exception("Unable to handle readSubscribed", e);
      }
    }
  }

  // Raised by readSubscribed and cleared by the first point value in handlePointValueChange.
  volatile boolean _firstPoll = true;
  // Set to 1 by write, counted down by pollAttributesPrio1, and zeroed by the reply to the point's
  // latest write, other than code 101. While it is nonzero, attributes 49 and 0 are neither polled
  // nor applied.
  volatile int _skipPollManualModeAndPointValue = 0;
  // The point's latest write command; only its reply ends the skip above.
  volatile ICommand _lastWriteCommand;
  // Both stale flags start true and are set from the parent status on the first attribute. Each is
  // cleared once its attribute has been handled in checkOverrideStatus or checkAutoManualMode.
  volatile boolean _isOverrideStatusStale = true;
  volatile boolean _isManualModeStale = true;
  // Becomes true on the first attribute from either path and is never cleared.
  volatile boolean _firstAttributeValueReceived = false;

  // Bit set of the facet attributes seen so far, filled in by updateFacets for digital points.
  volatile int _updateFacetsCalled = 0;

  //endregion

  //Alarm support.
  public CBusAlarmSupport getAlarmSupport() {
    // Created on first use with an empty alarm class; ackAlarm replaces the class on each
    // acknowledgement.
    if(alarmSupport==null)
    {
      alarmSupport = new CBusAlarmSupport(this,"");
    }
    return alarmSupport;
  }

  // The record's alarm class is stored before acknowledging. Any exception is logged and false is
  // returned.
  public BBoolean ackAlarm(BAlarmRecord alarmRecord)
  {
    if(alarmSupport==null)
    {
      alarmSupport = new CBusAlarmSupport(this,alarmRecord.getAlarmClass());
    }  else
    {
      alarmSupport.setAlarmClass(alarmRecord.getAlarmClass());
    }
    BBoolean result = BBoolean.make(false);
    try {
      result = BBoolean.make(alarmSupport.ackAlarm(alarmRecord));
    } catch (Exception e) {
      CBusConsts.exception("Unable to ack alarm", e);
    }
    return result;
  }

  // Shared by getAlarmSupport and ackAlarm; whichever is called first creates it.
  CBusAlarmSupport alarmSupport = null;
  // True from the moment updatePointAlarm queues the attribute-50 read until its answer is
  // handled, or until a later alarm value clears it.
  boolean _setPointInAlarmIfNotSuppressed = false;
}
