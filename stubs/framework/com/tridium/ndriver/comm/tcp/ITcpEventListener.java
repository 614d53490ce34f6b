/* Stand-in for the host framework's TCP event listener, written from clCBus's callers
   (CBusTcpEventListener). */
package com.tridium.ndriver.comm.tcp;

import com.tridium.ndriver.datatypes.BIpAddress;

public interface ITcpEventListener
{
  /** The socket to address ended without stop(): byPeer is true when the peer closed the stream,
      false when reading failed. Called on the link's receive thread. */
  void socketTerminated(BIpAddress address, boolean byPeer);
}
