/*
 * Drives a connection to a BNA over the network's transport and keeps a list of the controllers
 * found on its buses. onStart runs a fixed handshake (board mode, login key, login, SBOC, SBT, bus
 * setup, running mode) and then asks the bus for its device status list. Incoming messages enter
 * through receiveIncomingMessage, are filtered by address and are dispatched by type. UPA replies
 * fan out into one RPA request per device number, and RPA replies add or rename entries in
 * _devices. PE and SE events acknowledge, drop offline devices or raise alarms. Registered
 * listeners receive device list changes, transparent uplink frames and alarms, and _devices is
 * guarded by synchronizing on the list itself.
 */
package com.honeywell.cbus.protocol.cbus;

import com.honeywell.cbus.BCBusChannelConfig;
import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.device.BCBusDeviceDiscoveryLeaf;
import com.honeywell.cbus.enums.BSusiAttrValueStateRange;
import com.honeywell.cbus.enums.BSusiAttributeStatusEnum;
import com.honeywell.cbus.enums.BSusiAttributeTypeEnum;
import com.honeywell.cbus.enums.BSusiBoardModeEnum;
import com.honeywell.cbus.enums.BSusiBusModeEnum;
import com.honeywell.cbus.enums.BSusiDestTypeEnum;
import com.honeywell.cbus.enums.BSusiDeviceTypeEnum;
import com.honeywell.cbus.enums.BSusiMsgClassEnum;
import com.honeywell.cbus.enums.BSusiMsgStatusEnum;
import com.honeywell.cbus.message.CBusMessage;
import com.honeywell.cbus.message.SusiAddress;
import com.honeywell.cbus.message.SusiAttribute;
import com.honeywell.cbus.message.SusiGetLoginKey;
import com.honeywell.cbus.message.SusiMsgACK;
import com.honeywell.cbus.message.SusiMsgAny;
import com.honeywell.cbus.message.SusiMsgDE;
import com.honeywell.cbus.message.SusiMsgIdle;
import com.honeywell.cbus.message.SusiMsgLogin;
import com.honeywell.cbus.message.SusiMsgOA;
import com.honeywell.cbus.message.SusiMsgPE;
import com.honeywell.cbus.message.SusiMsgRPA;
import com.honeywell.cbus.message.SusiMsgSBOC;
import com.honeywell.cbus.message.SusiMsgSBT;
import com.honeywell.cbus.message.SusiMsgSBUC;
import com.honeywell.cbus.message.SusiMsgSE;
import com.honeywell.cbus.message.SusiMsgSetBoardMode;
import com.honeywell.cbus.message.SusiMsgTrans;
import com.honeywell.cbus.message.SusiMsgUPA;
import com.honeywell.cbus.protocol.alarms.SusiDriverAlarmInfo;
import com.honeywell.cbus.protocol.listeners.IAlarmHandler;
import com.honeywell.cbus.protocol.listeners.IDeviceEventListener;
import com.honeywell.cbus.util.ApplicationHelper;
import com.honeywell.cbus.util.CBusUtil;
import com.tridium.ndriver.comm.NMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.baja.sys.BAbsTime;

public class SusiProtocol {
	/**
	 * Supplies the BNA IP address, the transport through tcomm(), the channel configs and
	 * setMsgReceived; every send in this class goes through it.
	 */
	BCBusNetwork network;

	public SusiProtocol(BCBusNetwork nw) {
		network = nw;
	}

	/**
	 * Each step uses sendRequest and the login step reads the key from the previous reply, so the
	 * steps run strictly in this order. Any exception propagates to the caller and the later steps
	 * are not sent.
	 */
	public void onStart(int portNo) throws Exception {

		// Host-type address used for every board-level command; the bus-level commands below use a
		// separate bus address built from portNo.
		SusiAddress susiHostAddr = new SusiAddress(BSusiDestTypeEnum.host, "Runtime.Driver.Bna");

		CBusConsts.trace("Establishing connection with BNA with IP address " + network.getBnaIpAddress(), 5);
		// The board goes into configuration mode first and is switched to running only at the end,
		// after the bus has been configured.
		SusiMsgSetBoardMode sbm = new SusiMsgSetBoardMode(network.getBnaIpAddress(), susiHostAddr,
				BSusiBoardModeEnum.configuration);
		CBusConsts.trace("Sending command - Set Board Mode", 5);
		network.tcomm().sendRequest(sbm);

		SusiGetLoginKey glk = new SusiGetLoginKey(network.getBnaIpAddress(), susiHostAddr);
		CBusConsts.trace("Sending command - Get Login Key", 5);
		SusiGetLoginKey glkResp = (SusiGetLoginKey) network.tcomm().sendRequest(glk);

		// The int cast only feeds the trace; the login message below is built from keyConvert's
		// own return value.
		int key = (int)SusiMsgLogin.keyConvert(glkResp._loginKey);
		CBusConsts.trace("Login key is " + String.valueOf(key), 5);
		SusiMsgLogin login = new SusiMsgLogin(network.getBnaIpAddress(), susiHostAddr,
				SusiMsgLogin.keyConvert(glkResp._loginKey));
		CBusConsts.trace("Sending command - Login", 5);

		network.tcomm().sendRequest(login);

		SusiMsgSBOC sboc = new SusiMsgSBOC(network.getBnaIpAddress(), susiHostAddr, null,
				5, 30);
		CBusConsts.trace("Sending command - SBOC", 5);
		network.tcomm().sendRequest(sboc);

		// The board is given the current station time.
		SusiMsgSBT sbt = new SusiMsgSBT(network.getBnaIpAddress(), susiHostAddr, BAbsTime.now());
		CBusConsts.trace("Sending command - SBT", 5);
		network.tcomm().sendRequest(sbt);

		// Bus address for this port: portNo as a string plus the BNA's IP address and port.
		SusiAddress susiBusAddr = new SusiAddress(BSusiDestTypeEnum.bus,
				String.valueOf(portNo),
				network.getBnaIpAddress().getIpAddress(),
				network.getBnaIpAddress().getPort());

		// Check for channel number and then to get baudrate
		BCBusChannelConfig cbusChannelConfig;
		// Only 1 selects channel 1; any other portNo, including 0 or 3, falls back to channel 2's
		// configuration.
		if(portNo == 1) {
			cbusChannelConfig = network.getCbusChannel1Config();			
		}
		else  {
			cbusChannelConfig = network.getCbusChannel2Config();			
		}

		// Baud rate is sent as the ordinal of the configured enum, not as a numeric rate, and the
		// controller number becomes the BNA's own address on the bus.
		SusiAttribute attrBaudRate = new SusiAttribute(BSusiAttributeTypeEnum.baudrate,
				new Integer(cbusChannelConfig.getCbusBaudRate().getOrdinal()));
		SusiAttribute attrOwnDeviceAddress = new SusiAttribute(BSusiAttributeTypeEnum.own_device_address,
				new Integer(cbusChannelConfig.getBnaControllerNumber()));

		// Enables the bus with both attributes in a single SBUC request.
		SusiMsgSBUC sbuc = new SusiMsgSBUC(network.getBnaIpAddress(), susiBusAddr, portNo,
				BSusiBusModeEnum.enabled,
				new SusiAttribute[] { attrBaudRate, attrOwnDeviceAddress });
		CBusConsts.trace("Sending command - SBUC", 5);
		network.tcomm().sendRequest(sbuc);

		SusiMsgSetBoardMode sbm2 = new SusiMsgSetBoardMode(network.getBnaIpAddress(), susiHostAddr,
				BSusiBoardModeEnum.running);
		CBusConsts.trace("Sending command - SBM to running", 5);
		network.tcomm().sendRequest(sbm2);
		// Discovery starts only once the board is running; the answer comes back later as a UPA
		// through receiveIncomingMessage.
		triggerDeviceListRead(portNo);
	}

	public void stop() {

	}

	/**
	 * Sends a UPA asking for the device_status_list attribute and reads nothing back; the reply is
	 * handled by the UPA handler. Errors are logged rather than thrown, so onStart still returns
	 * normally if this send fails.
	 */
	private void triggerDeviceListRead(int portNo) {
		try {
			SusiAddress susiBusAddr = new SusiAddress(BSusiDestTypeEnum.bus,
					String.valueOf(portNo),
					network.getBnaIpAddress().getIpAddress(),
					network.getBnaIpAddress().getPort());
			SusiAttribute attrDeviceStatusList = new SusiAttribute(BSusiAttributeTypeEnum.device_status_list);

			CBusConsts.trace("Sending command - UPA", 5);
			network.tcomm().sendMessage(new SusiMsgUPA(network.getBnaIpAddress(), susiBusAddr,
					30, new SusiAttribute[] { attrDeviceStatusList },
					new float[] { 0 }));
		} catch (Exception e) {
			CBusConsts.exception("Error in device list read: ", e);
		}
	}

	/**
	 * Entry point for every message from the transport. Only the seven SUSI message types are
	 * accepted; anything else leaves msg null and is dropped without a trace. A message is passed
	 * on when it has no address, is addressed to the host, or its destination type ordinal is at
	 * least 2. Exceptions are only traced, so one bad message does not stop later ones.
	 */
	public void receiveIncomingMessage(NMessage inMsg) {
		try {
			CBusConsts.trace("SusiProtocol : receiveincoming message", 5);
			CBusMessage msg = null;

			if (inMsg instanceof SusiMsgSE) {
				msg = (SusiMsgSE) inMsg;
			} else if (inMsg instanceof SusiMsgRPA) {
				msg = (SusiMsgRPA) inMsg;
			} else if (inMsg instanceof SusiMsgUPA) {
				msg = (SusiMsgUPA) inMsg;
			} else if (inMsg instanceof SusiMsgPE) {
				msg = (SusiMsgPE) inMsg;
			} else if (inMsg instanceof SusiMsgDE) {
				msg = (SusiMsgDE) inMsg;
			} else if (inMsg instanceof SusiMsgTrans) {
				msg = (SusiMsgTrans) inMsg;
			} else if (inMsg instanceof SusiMsgAny) {
				msg = (SusiMsgAny) inMsg;
			}
			if (msg != null) {
				if (msg.getSusiAddress() == null
						|| msg.getSusiAddress().getDestType() == BSusiDestTypeEnum.host
						|| msg.getSusiAddress().getDestType().getOrdinal() >= 2)
				{
					handleIncomingMessage(msg);
				}
			}
		} catch (Exception err) {
			CBusConsts.trace("Error in receiveincoming message: " + err.getMessage(), 5);
		}
	}

	/**
	 * The six typed events mark the network as having received traffic before dispatch; SusiMsgAny
	 * does not, so idle exchanges alone never set it.
	 */
	private void handleIncomingMessage(CBusMessage msg) {
		if (msg instanceof SusiMsgSE || msg instanceof SusiMsgRPA
				|| msg instanceof SusiMsgUPA || msg instanceof SusiMsgPE
				|| msg instanceof SusiMsgDE || msg instanceof SusiMsgTrans) {
			// Any one of these successful
			network.setMsgReceived();
		}
		// The cast makes overload resolution pick the matching typed handler below.
		if (msg instanceof SusiMsgSE) {
			handleIncomingMessage((SusiMsgSE) msg);
		} else if (msg instanceof SusiMsgRPA) {
			handleIncomingMessage((SusiMsgRPA) msg);
		} else if (msg instanceof SusiMsgUPA) {
			handleIncomingMessage((SusiMsgUPA) msg);
		} else if (msg instanceof SusiMsgPE) {
			handleIncomingMessage((SusiMsgPE) msg);
		} else if (msg instanceof SusiMsgDE) {
			handleIncomingMessage((SusiMsgDE) msg);
		} else if (msg instanceof SusiMsgTrans) {
			handleIncomingMessage((SusiMsgTrans) msg);
		} else if(msg instanceof SusiMsgAny) {
			handleIncomingMessage((SusiMsgAny) msg);
		} else
			CBusConsts.trace("Susiprotocol: different msg type: " + msg.getClass().toString(), 5);
	}

	/**
	 * Replies to an idle-class message with a SusiMsgIdle; messages of any other class are
	 * ignored.
	 */
	private void handleIncomingMessage(SusiMsgAny susiAny) {
		if(susiAny.getMessageClass() == BSusiMsgClassEnum.idle)
		{
			CBusConsts.trace("In handleIncomingMessage::susiAny" , 4);

			SusiMsgIdle idleMsg = new SusiMsgIdle(network.getBnaIpAddress());

			try
			{
				network.tcomm().sendMessage(idleMsg);
			}
			catch(Exception e)
			{
				CBusConsts.trace("Error in Idle message service: " + e.getMessage(), 4);
			}
		}


	}

	/**
	 * Only an ok reply addressed to a device is parsed, and the device number is taken from the
	 * reply's address, not from its payload.
	 */
	private void handleIncomingMessage(SusiMsgRPA susiRPA) {
		// we asked for controller number and this is reply to
		// that.we now need to progress from BNA to controller.
		CBusConsts.trace("In handleIncomingMessage::RPA type", 4);		
		if (susiRPA.getMessageStatus() == BSusiMsgStatusEnum.ok
				&& susiRPA.getSusiAddress().getDestType() == BSusiDestTypeEnum.device) {
			int ndevNo = susiRPA.getSusiAddress().getDevice();
			readDeviceDetailsFromMsg(ndevNo, susiRPA);
		} else {
			CBusConsts.trace("Other UPA response.", 4);
		}
	}

	/**
	 * Scans the reply's attributes for device type and name, then merges the result into _devices
	 * keyed by bus and controller number. Example: a reply from bus 1, device 7 named AHU1, with
	 * no matching entry and channel 1 enabled, adds a new leaf and notifies the listener with
	 * true. A later reply with the same name finds that entry and fires nothing.
	 */
	private void readDeviceDetailsFromMsg(int ndevNo, SusiMsgRPA susiRPA) {
		SusiAttribute[] attrRecords = (SusiAttribute[]) susiRPA.getAttributes();
		// Stays invalid if no ok device-type attribute arrives; the name alone is enough to
		// register a device.
		BSusiDeviceTypeEnum devType = BSusiDeviceTypeEnum.invalid;
		String devName = null;
		try {
			for (int i = 0; i < attrRecords.length; i++) {
				SusiAttribute sa = (SusiAttribute) attrRecords[i];
				if (sa.getAttributeStatus() == BSusiAttributeStatusEnum.attribute_ok) {
					if (sa.getAttributeData() != null) {
						// Only attribute type ordinals 29 and 95 are read and all others are
						// skipped. The data for 29 must be an Integer and for 95 a byte array;
						// otherwise the cast throws, and the catch below ends the scan with
						// whatever had been read so far.
						switch (sa.getAttributeType().getOrdinal()) {
						case 29:
							// device type
							devType = BSusiDeviceTypeEnum.make(
									((Integer) sa.getAttributeData()).intValue());

							break;
						case 95:
							// device name
							byte buf[] = (byte[]) sa.getAttributeData();
							// Null characters are trimmed by CBusUtil, then the bytes are decoded
							// with the platform default charset.
							devName = new String(CBusUtil.trimNullCharacters(buf));
							break;
						default:
							break;
						}
					}
				}

				CBusConsts.trace("Device Name " + devName + "Device Type " + devType, 7);
			}
		} catch (Exception e) {
			CBusConsts.exception("SusiMsgRPA readDeviceDetailsFromMsg: ", e);
		}

		BCBusDeviceDiscoveryLeaf foundDev = null;
		boolean isDeviceUpdated = false;// check whether the device is newly discovered or already existing/device name is changed
		// Without a name nothing is merged or reported, even if a device type was read.
		if (devName != null) {	
			devName = ApplicationHelper.removeEmptySpace(devName);
			// An existing entry whose name is unchanged leaves isDeviceUpdated false, so no event
			// fires for it.
			synchronized (_devices) {
				for (int i = 0; i < _devices.size(); i++) {
					BCBusDeviceDiscoveryLeaf localDevice = (BCBusDeviceDiscoveryLeaf) _devices.get(i);
					if (localDevice.getControllerNumber() == ndevNo
							&& localDevice.getChannelNumber() == susiRPA.getSusiAddress().getBus()) {
						foundDev = localDevice;
						//if the device is already existing and the name is changed then update the device
						if(!foundDev.getControllerName().equals(devName))
						{
							foundDev.setControllerName(devName);
							isDeviceUpdated = true;
							CBusConsts.trace("Device with name: " + foundDev.getControllerName() + " & device no: "
									+ foundDev.getControllerNumber() + " already exists in discovery list", 7);
						}

						break;
					}
				}
			}

			// A new entry is created only when the reply's bus is 1 or 2 and that channel is
			// enabled in the network config; replies from any other bus or a disabled channel are
			// dropped.
			if (foundDev == null && devName != null
					&& ((susiRPA.getSusiAddress().getBus() == 1 && network.getCbusChannel1Config().getEnabled())
							|| (susiRPA.getSusiAddress().getBus() == 2 && network.getCbusChannel2Config().getEnabled()))) {
				foundDev = new BCBusDeviceDiscoveryLeaf(devName, devType, susiRPA.getSusiAddress().getBus(), ndevNo);
				isDeviceUpdated = true;//device in the discovery list is new hence update the device in the list
				CBusConsts.trace("Discovered new device with name: " + foundDev.getControllerName() + " & device no: "
						+ foundDev.getControllerNumber(), 7);
				synchronized (_devices) {
					_devices.add(foundDev);
				}
			}
			// The listener gets true for an added or renamed device; the PE handler passes false
			// for removals.
			if (deviceEventlistener != null && foundDev != null && isDeviceUpdated) {
				deviceEventlistener.onDeviceListChanged(this, null, true, foundDev);
			}
		}
	}

	/**
	 * Treats the status list payload as one device number per byte. Zeros and repeats are skipped,
	 * and each new number sends its own RPA to that device, whose reply goes to the RPA handler.
	 * Example: data {3, 0, 5, 3} sends RPAs to 3 and 5 only.
	 */
	private void handleIncomingMessage(SusiMsgUPA susiUPA) {
		//we asked for port controller
		//we now need to ask for each device number.
		if (susiUPA.getMessageStatus() == BSusiMsgStatusEnum.ok
				&& susiUPA.getSusiAddress().getDestType() == BSusiDestTypeEnum.bus) {
			// ask for all the device status
			int i;
			// Tracks numbers already requested within this one message only; it is not kept across
			// UPA replies.
			ArrayList devNumbers = new ArrayList();
			Integer devNum;
			SusiAttribute[] attrRecords = (SusiAttribute[]) susiUPA.getAttributes();
			CBusConsts.trace("In handleIncomingMessage::UPA type-> Attribute record length is "+attrRecords.length, 4);	
			for (i = 0; i < attrRecords.length; i++) {
				SusiAttribute sa = (SusiAttribute) attrRecords[i];
				if (sa.getAttributeStatus() == BSusiAttributeStatusEnum.attribute_ok
						&& sa.getAttributeType() == BSusiAttributeTypeEnum.device_status_list) {
					CBusConsts.trace("In handleIncomingMessage::UPA Attribute status "+sa.getAttributeStatus()+"Attribute type "+sa.getAttributeType(), 4);	
					if (sa.getAttributeData() != null && sa.getAttributeData() instanceof byte[])
					{
						byte[] attrData2 = (byte[]) sa.getAttributeData();
						for (int j = 0; j < attrData2.length; j++) {
							byte ba = attrData2[j];
							devNum = new Integer(ba);
							CBusConsts.trace("In handleIncomingMessage::UPA type-> New device number :"+devNum, 4);
							if (devNum != 0 && devNumbers.contains(devNum) == false) {
								devNumbers.add(devNum);
								// A failed send is logged and the loop moves on to the next
								// number.
								try {
									// Device address built from the bus address the UPA came from
									// plus the device number.
									SusiAddress susiAddress = new SusiAddress(susiUPA.getSusiAddress(), ba);
									network.tcomm()
									.sendMessage(new SusiMsgRPA(network.getBnaIpAddress(), susiAddress, ba));
								} catch (Exception e) {
									CBusConsts.exception("SusiMsgUPA handleIncomingMessage: ", e);
								}
							}
						}
					}
					else
					{
						CBusConsts.trace("In handleIncomingMessage::UPA Attribute data is null", 4);		
					}
				}
			}
		}
	}

	/**
	 * Every PE is acknowledged with ACK and OA before it is examined, whatever its status. For an
	 * ok event with attributes, the value_or_state attribute is then handled by destination type.
	 * Bus events are only traced, device events may remove an offline device and always re-query
	 * it, and destination ordinals of 5 or more are treated as alarms.
	 */
	private void handleIncomingMessage(SusiMsgPE msg) {
		try {
			CBusConsts.trace("In handleIncomingMessage::PE type", 5);
			network.tcomm().sendMessage(new SusiMsgACK(network.getBnaIpAddress(), msg));
			network.tcomm().sendMessage(new SusiMsgOA(network.getBnaIpAddress(), msg));

			if (msg.getMessageStatus() == BSusiMsgStatusEnum.ok
					&& msg.getAttributes().length > 0) {
				// Look for value or state
				SusiAttribute sa = SusiAttribute.findAttribute(msg.getAttributes(), BSusiAttributeTypeEnum.value_or_state);
				if (msg.getSusiAddress().getDestType() == BSusiDestTypeEnum.bus) {
					if (sa != null && sa.getData() instanceof BSusiAttrValueStateRange) {
						// controller change.
						CBusConsts.trace("BNA with IP address " + network.getBnaIpAddress() + " reported offline / online status change!",
								5);
					}
				}
				else if (msg.getSusiAddress().getDestType() == BSusiDestTypeEnum.device) {
					// A device event is acted on only when it carries a value_or_state attribute;
					// the re-query below runs even if the device is online or not in the list.
					if (sa != null) {
						//Remove the device which changed status to offline
						synchronized (_devices) {
							for (int i = 0; i < _devices.size(); i++) {
								BCBusDeviceDiscoveryLeaf localDevice = (BCBusDeviceDiscoveryLeaf) _devices.get(i);
								if (localDevice.getChannelNumber() == msg.getSusiAddress().getBus() &&
										localDevice.getControllerNumber() == msg.getSusiAddress().getDevice()
										&& sa.getData() instanceof BSusiAttrValueStateRange) {

									BSusiAttrValueStateRange attributeStatusRange = (BSusiAttrValueStateRange) sa.getData();
									boolean isOnline = attributeStatusRange == BSusiAttrValueStateRange.online;
									// Any state other than online removes the entry; the loop
									// breaks right after, so the removal does not disturb the
									// iteration.
									if(!isOnline)
									{
										_devices.remove(localDevice);
										if(deviceEventlistener != null)
										{
											// The listener is called with false while _devices is
											// still locked.
											deviceEventlistener.onDeviceListChanged(this, null, false, localDevice);
										}
									}
									break;
								}
							}
						}
						// Asks the device for its details again; if it answers, the RPA handler
						// adds it back.
						network.tcomm().sendMessage(new SusiMsgRPA(network.getBnaIpAddress(), msg.getSusiAddress(),
								msg.getSusiAddress().getDevice()));
					}
				} else if (msg.getSusiAddress().getDestType().getOrdinal() >= 5) {
					CBusConsts.trace("Alarm raised by the controller with ID :"  + msg.getSusiAddress().getDevice() + " and caught by BNA..." , 3);
					// device alarm/warning/fault
					BCBusDevice device = network.getDevice(msg.getSusiAddress().getBus(), msg.getSusiAddress().getDevice());
					if (null != alarmHandler && device != null) {
						alarmHandler.onAlarmreceived(new SusiDriverAlarmInfo(msg));
					}
				}
			}
		} catch (Exception ex) {
			CBusConsts.exception("SusiMsgPE handleIncomingMessage: ", ex);
		}
	}

	/**
	 * Each SE is acknowledged first. An ok event with a device number of 1 or more sends an RPA to
	 * that address. If it also carries attributes and its destination type ordinal is 3, the alarm
	 * handler receives it directly, without the device lookup the PE path uses.
	 */
	private void handleIncomingMessage(SusiMsgSE msg) {
		try {
			CBusConsts.trace("In handleIncomingMessage::SE type", 4);
			network.tcomm().sendMessage(new SusiMsgACK(network.getBnaIpAddress(), msg));
			// we now need to find the exact device.
			if (msg.getMessageStatus() == BSusiMsgStatusEnum.ok
					&& msg.getSusiAddress().getDevice() >= 1) {
				network.tcomm().sendMessage(new SusiMsgRPA(network.getBnaIpAddress(),
						msg.getSusiAddress(), msg.getSusiAddress().getDevice()));

				// fire alarm to driver directly if raised by channel
				if (msg.getAttributes().length > 0
						&& msg.getSusiAddress().getDestType().getOrdinal() == 3
						&& alarmHandler != null) {
					alarmHandler.onAlarmreceived(new SusiDriverAlarmInfo(msg));
				}
			}
		} catch (Exception e) {
			CBusConsts.exception("SusiMsgSE handleIncomingMessage: ", e);
		}
	}

	/**
	 * DE events are acknowledged and not otherwise processed.
	 */
	private void handleIncomingMessage(SusiMsgDE msg) {
		try {
			CBusConsts.trace("In handleIncomingMessage::DE type", 4);
			network.tcomm().sendMessage(new SusiMsgACK(network.getBnaIpAddress(), msg));
		} catch (Exception e) {
			CBusConsts.exception("SusiMsgDE handleIncomingMessage: ", e);
		}
	}

	/**
	 * Forwards non-empty ok transparent payloads to the uplink listener with their sequence number
	 * and source bus; without a listener they are dropped.
	 */
	private void handleIncomingMessage(SusiMsgTrans msg) {
		if (tranparentUplinkMsgHandleListener != null && msg.getMessage() != null
				&& msg.getMessageStatus() == BSusiMsgStatusEnum.ok
				&& msg.getMessage().length > 0) {
			tranparentUplinkMsgHandleListener.transparentMsgUplinkHandler(this,
					new TransparentMsgUplinkArgs(msg.getMessage(), msg.getSequence(), 
							msg.getSusiAddress().getBus()));
		}
	}

	/**
	 * Wraps raw bytes in a SusiMsgTrans to the given bus and sends it without waiting for a reply.
	 * The return value is the message's tag, read after the send attempt, and a send failure is
	 * only logged, not reported to the caller.
	 */
	public int sendMsgTransparent(byte[] msg, int msgId, int targetBus) {
		SusiAddress susiBusAddr = new SusiAddress(BSusiDestTypeEnum.bus,
				String.valueOf(targetBus),
				network.getBnaIpAddress().getIpAddress(),
				network.getBnaIpAddress().getPort());

		CBusMessage susi = new SusiMsgTrans(network.getBnaIpAddress(), susiBusAddr, msg, msgId);		
		try {
			network.tcomm().sendMessage(susi);
		} catch (Exception e) {
			CBusConsts.exception("SendMsgTransparent: ", e);
		}
		return ((Integer) susi.getTag()).intValue();
	}

	public void setDeviceStatusChangeListener(IDeviceEventListener _deviceEventlistener) {
		this.deviceEventlistener = _deviceEventlistener;
	}

	public void setTranparentUplinkMsgHandleListener(ITranparentUplinkMsgHandleListener _tranparentUplinkMsgHandleListener) {
		this.tranparentUplinkMsgHandleListener = _tranparentUplinkMsgHandleListener;
	}

	public void setAlarmHandler(IAlarmHandler alarmHandler) {
		this.alarmHandler = alarmHandler;
	}

	/**
	 * Returns a copy taken under the lock, so callers can iterate it while the handlers keep
	 * changing _devices.
	 */
	public List getDevices() {
		ArrayList list;
		synchronized (_devices) {
			list = new ArrayList(this._devices);
		}
		return list;
	}

	/**
	 * Linear search by controller and channel number; a null list or no match returns null, and
	 * the first match wins if there are duplicates.
	 */
	public static BCBusDeviceDiscoveryLeaf find(List _susiDevices, int channelNumber, int targetDevice) {
		if(_susiDevices != null)
		{
			Iterator it = (Iterator) _susiDevices.iterator();
			while (it.hasNext()) {
				BCBusDeviceDiscoveryLeaf node = (BCBusDeviceDiscoveryLeaf) it.next();
				if (node.getControllerNumber() == targetDevice
						&& node.getChannelNumber() == channelNumber) {
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * Discovered controllers, shared between the message handlers and getDevices; every access in
	 * this class synchronizes on this list.
	 */
	List _devices = new ArrayList();

	/**
	 * Listeners may stay null, and each use checks for null before calling.
	 */
	IDeviceEventListener deviceEventlistener = null;
	ITranparentUplinkMsgHandleListener tranparentUplinkMsgHandleListener = null;
	IAlarmHandler alarmHandler = null;
}
