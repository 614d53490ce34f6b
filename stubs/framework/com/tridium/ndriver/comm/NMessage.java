/* Stand-in for the host framework's driver message, written from clCBus's callers (CBusMessage
   and its subclasses): a destination address, a response timeout for sendRequest, the bytes
   written to the link, and a tag that pairs a response with its request. */
package com.tridium.ndriver.comm;

import com.tridium.ndriver.datatypes.BAddress;

import java.io.OutputStream;

public abstract class NMessage
{
  private BAddress address;
  private int responseTimeOut = 5000;

  public NMessage() { }

  public NMessage(BAddress address) { this.address = address; }

  public BAddress getAddress() { return address; }

  /** Milliseconds sendRequest waits for the response. */
  public void setResponseTimeOut(int ms) { responseTimeOut = ms; }
  public int getResponseTimeOut() { return responseTimeOut; }

  /** Writes the message's bytes to the link. */
  public abstract boolean toOutputStream(OutputStream out) throws Exception;

  /** A response answers the pending request whose tag equals its own. */
  public abstract Object getTag();

  public abstract boolean isResponse();
}
