/* Stand-in for the host framework's comm listener, written from clCBus's callers (CBusListener):
   gets each received message that does not answer a pending request. */
package com.tridium.ndriver.comm;

public interface ICommListener
{
  void receiveMessage(NMessage msg);
}
