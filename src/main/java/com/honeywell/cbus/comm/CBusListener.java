/*
 * Receives unsolicited messages from the BNA on the TCP link and passes them to the protocol of
 * the network that owns this comm config.
 */
package com.honeywell.cbus.comm;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.tridium.ndriver.comm.ICommListener;
import com.tridium.ndriver.comm.NMessage;
import com.tridium.ndriver.datatypes.BCommConfig;
import com.tridium.ndriver.datatypes.BTcpCommConfig;

/**
 * CBusListener implementation of ICommListener
 */
public class CBusListener implements ICommListener
{
  private BTcpCommConfig cfg;
  
  /**
   * The cast requires a BTcpCommConfig; any other config type fails here, at construction time.
   */
  public CBusListener(BCommConfig ccfg)
  {
    cfg = (BTcpCommConfig) ccfg;
  }
  
  /**
   * Processes the unsolicited message sent by BNA.
   * @param nMsg the received message
   */
  public void receiveMessage(NMessage nMsg)
  {
    // This is an unsolicited message coming from the BNA device.
    // -- Send it to CBusProtocol (via CBusClient) for processing.
    CBusConsts.trace( "Received incoming msg from BNA which belongs to class --> "+cfg.getParent().getClass().toString(), CBusConsts.MESSAGES_LOG);
    // If the config's parent is not a BCBusNetwork, the message is traced and then dropped.
    if(cfg.getParent() instanceof BCBusNetwork)
    {
      BCBusNetwork network = ((BCBusNetwork)cfg.getParent());
      (network.getClient()).getProtocol().receiveIncomingMessage(nMsg);
    }
  }  
}
