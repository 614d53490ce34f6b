/*
 * Declares the contract of a protocol driver: it is started and stopped, sends a message under an
 * id with a timeout, takes incoming network messages, and registers the single client that
 * receives its event notifications.
 */
package com.honeywell.cbus.protocol;

import com.honeywell.cbus.protocol.enums.BProtocolStatus;
import com.tridium.ndriver.comm.NMessage;

import java.util.List;

public interface IProtocol {
   public boolean start();
   public void stop();
   
   public int sendMessage(XCnapMessage msg, int msgid, int timeout);
   public void receiveIncomingMessage(NMessage msg);
   
   public boolean executeWriteTask();
   
   // issued status notifications
   public void setProtocolClientEventListener(IProtocolClient protocolClientEventListener);
   
   // Request methods
   public List getDevices();
   public BProtocolStatus getStatus();
   public int getMaxMsgDataLength ();
}
