/*
 * Reacts to the BNA TCP socket closing by logging the event, reinitializing the owning network,
 * and then reporting a ping failure with lexicon text.
 */
package com.honeywell.cbus.comm;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.tridium.ndriver.comm.tcp.ITcpEventListener;
import com.tridium.ndriver.datatypes.BIpAddress;

/**
 * CBusTcpEventListener implements ITcpEventListener
 */
public class CBusTcpEventListener implements ITcpEventListener
{
  private BCBusNetwork network;
  public CBusTcpEventListener(BCBusNetwork net)
  {
    network = net;
  }
  @Override
  public void socketTerminated(BIpAddress bipaddress, boolean flag) {
    CBusConsts.error("Socket terminated, disconnected from BNA - IP : " + bipaddress + " and flag: " + flag);
    // The network is reinitialized first and only then marked as failed, with the literal text
    // used as the fallback for the lexicon key.
    network.reInitializeNetwork();
    network.pingFail(BCBusNetwork._lex.get("CBusTcpEventListener.SocketTerminated", "BNA connection lost since socket is terminated!"));
  }
}
