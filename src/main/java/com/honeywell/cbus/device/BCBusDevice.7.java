/*
 * Keeps a device's per-point subscriptions to controller refresh setups and turns the controller's
 * refresh responses into point updates. Subscriptions are stored in a map keyed by point index and
 * type, and each entry holds a list of per-attribute SubscriptionData. Unsubscribing removes
 * entries and queues delete commands in a second map. A throttled pass later sends those commands,
 * or replaces them with one wildcard delete once no subscriptions remain. onPointRefresh either
 * recovers from an error response by freeing the setup id and scheduling a retry, or writes value,
 * quality and flag attributes into the matching subscriptions and schedules their renewal. Both
 * maps are guarded by synchronizing on the map objects themselves.
 */
package com.honeywell.cbus.device;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.point.BCBusProxyExt;
import com.honeywell.cbus.protocol.OnlineAddressValue;
import com.honeywell.cbus.protocol.ProtocolClient;
import com.honeywell.cbus.protocol.application.SubscriptionData;
import com.honeywell.cbus.protocol.commands.CbusAttribute;
import com.honeywell.cbus.protocol.commands.CmdDpGlobalRefreshSetupWrite;
import com.honeywell.cbus.protocol.commands.CmdReadOnlineFile;
import com.honeywell.cbus.protocol.commands.CommandBase;
import com.honeywell.cbus.protocol.commands.ICommand;
import com.honeywell.cbus.protocol.enums.BCBusPointAttributeType;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BGlobalRefreshCmdEnum;
import com.honeywell.cbus.protocol.enums.BQualityEnum;
import com.honeywell.cbus.protocol.enums.BSubscriptionState;
import com.honeywell.cbus.protocol.enums.BVariablePriorityEnum;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;
import com.honeywell.cbus.protocol.listeners.IPointRefreshListener;
import com.tridium.ndriver.BNDevice;
import com.tridium.ndriver.poll.BINPollable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.baja.control.BControlPoint;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;

/**
 * Acts as the command event listener for the refresh setup commands it builds, and as the point
 * refresh listener that receives the controller's answers.
 */
public class BCBusDevice
        extends BNDevice
        implements ICommandEventListener, IPointRefreshListener, BINPollable {

  /**
   * Maps the key "pointIndex_pointType" (for example "12_3") to an ArrayList of SubscriptionData,
   * one per subscribed attribute. LinkedHashMap keeps the order in which keys were first
   * subscribed.
   */
  Map _dpsubscribersMap = new LinkedHashMap();
  /**
   * Holds pending delete refresh setup commands under the same "pointIndex_pointType" keys. Each
   * key has at most one pending command, so a later put replaces an earlier one.
   */
  Map _dpUnsubscribePointRefreshMap = new HashMap();
  /**
   * Set to true whenever a point key is dropped from _dpsubscribersMap; nothing shown here resets
   * it.
   */
  boolean _dpProcessingsModified = false;
  /**
   * A limit on the controller's running commands; once it is exceeded, queued unsubscribe commands
   * wait for a later pass.
   */
  private static int _maxCommandsOnUnsubscribe = 7;
  /**
   * Seconds to wait before retrying a failed refresh setup; twice this value (60 s) also throttles
   * the bulk renewal alignment in onPointRefresh.
   */
  private static int _refreshSetupRetry = 30;
  /**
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


}
