/* Stand-in for the host framework's TCP comm configuration, written from clCBus's callers
   (BCBusTcpCommConfig, BCBusNetwork.tcomm/initializeNetwork, CBusListener). It owns one NComm,
   made on first use from the subclass's link message factory and message factory. */
package com.tridium.ndriver.datatypes;

import com.tridium.ndriver.comm.ICommListener;
import com.tridium.ndriver.comm.IMessageFactory;
import com.tridium.ndriver.comm.NComm;
import com.tridium.ndriver.comm.NLinkMessageFactory;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BTcpCommConfig
  extends BCommConfig
{
  private NComm comm;

  /** This config's comm: a TCP link to each message's BIpAddress (see NComm). */
  public synchronized NComm comm()
  {
    if (comm == null) comm = new NComm(makeLinkMessageFactory(), makeMessageFactory());
    return comm;
  }

  /** Gets every received message that is not the response to a pending sendRequest. */
  public void setDefaultListener(ICommListener l) { comm().setDefaultListener(l); }

  /** Makes the LinkMessages that read one frame each from the socket. */
  protected abstract NLinkMessageFactory makeLinkMessageFactory();

  /** Turns a received LinkMessage into an NMessage. */
  protected abstract IMessageFactory makeMessageFactory();

  public static final Type TYPE = Sys.loadType(BTcpCommConfig.class);
  public Type getType() { return TYPE; }
}
