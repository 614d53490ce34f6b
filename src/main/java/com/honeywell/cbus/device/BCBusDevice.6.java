/*
 * Drives polling and controller refresh setups for the subscribed data points of one C-Bus
 * controller, and drains its queued write commands. updateDatapoints walks a key snapshot from
 * getDpProcessings, resuming at _lastProcessedKeyIndex. For each subscribed attribute that is due,
 * it either batches a read query or sends a refresh setup. It stops early when CommandBase reports
 * too many running commands for this channel, controller and BNA address. Each SubscriptionData
 * holds its own due time, state and setup id, and these are changed only while _dpsubscribersMap
 * is locked. sendCommands sends queued writes in queue order under the _dpWriteCommands lock.
 */
package com.honeywell.cbus.device;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.OnlineAddressValue;
import com.honeywell.cbus.protocol.application.SubscriptionData;
import com.honeywell.cbus.protocol.commands.CbusAttribute;
import com.honeywell.cbus.protocol.commands.CmdDpGlobalRefreshSetupWrite;
import com.honeywell.cbus.protocol.commands.CmdDpMultiPointAttributesRead;
import com.honeywell.cbus.protocol.commands.CmdDpPointAttributesRead;
import com.honeywell.cbus.protocol.commands.CommandBase;
import com.honeywell.cbus.protocol.enums.BCBusPointAttributeType;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BGlobalRefreshCmdEnum;
import com.honeywell.cbus.protocol.enums.BSubscriptionState;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;
import com.honeywell.cbus.protocol.listeners.IPointRefreshListener;
import com.tridium.ndriver.BNDevice;
import com.tridium.ndriver.poll.BINPollable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;

/**
 * Every command built here gets this device as its listener through setCommandEventListener(this),
 * so command outcomes come back through the implemented listener interfaces.
 */
public class BCBusDevice
        extends BNDevice
        implements ICommandEventListener, IPointRefreshListener, BINPollable {
    /**
     * Maps each point key to an ArrayList of SubscriptionData, one per subscribed attribute. The
     * insertion order fixes the round-robin order of updateDatapoints, which reads and changes the
     * lists only while synchronized on this map.
     */
    Map _dpsubscribersMap = new LinkedHashMap();
    /**
     * Pending write commands by key. sendCommands sends the command for the key at the head of
     * _dpWriteCommandsQueue, then removes both entries, and locks this map rather than the queue.
     */
    Map _dpWriteCommands = new HashMap();
    Queue<String> _dpWriteCommandsQueue = new LinkedList<>();
    /**
     * Caps the refresh setups sent in one updateDatapoints call. Polling reads do not count
     * against it.
     */
    int _maxRefreshPerCall = 7;
    /**
     * updateDatapoints stops once CommandBase.getRunningCommands reaches this value.
     */
    static int _maxRunningCommands = 10;
    /**
     * sendCommands stops only when the running count exceeds this value (15, against 10 for
     * reads), so writes can still go out after polling has stopped at the read cap.
     */
    private static int _maxCommandOnWriteCommands = 15;
    /**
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
     * Seconds until a retry when allocRefreshSetupId returned 0.
     */
    private static int _refreshSetupRetry = 30;
    /**
     * Seconds until a retry when the client's send of a refresh setup returned 0.
     */
    private static int _sendFailRetry = 30;
    /**
     * Upper bound for the setup timeout, and the gap between two renewal-marking sweeps.
     */
    private static int _maxRefreshSetupTimeout = 600;
    /**
     * Earliest time the renewal-marking sweep may run again; null means it is due at once.
     */
    private BAbsTime _pointRefreshSetupRenewalNeededCheckTimeout = null;
    /**
     * Key snapshot refilled by getDpProcessings on every call; walking it by index is what lets a
     * pass resume where the last one stopped.
     */
    private Object[] _dpProcessings;
    /**
     * Timeout, in the units setTimeout expects, given to every read command built here.
     */
    private int _CmdDpReadPointAtrrTimeout = 30000;
    /**
     * Key index where the next call starts. It is reset to 0 when it lies past the snapshot
     * length, for example after the key set shrank.
     */
    private int _lastProcessedKeyIndex = 0;
    /**
     * Carries backlog priority to the next call. It is set when a point value newly qualifies for
     * initial boost, or restored when a backlog pass hits the running-command cap.
     */
    private boolean _haveInitialBacklog = false;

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


}
