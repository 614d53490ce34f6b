/* Stand-in for the host framework's link-level frame, written from clCBus's callers
   (CBusLinkMessage): a fixed buffer of maxLen bytes that receive() fills with one frame from the
   stream; address is the peer the frame came from, set by the link layer before receive(). */
package com.tridium.ndriver.comm;

import com.tridium.ndriver.datatypes.BAddress;

import java.io.InputStream;

public abstract class LinkMessage
{
  private final byte[] bytes;
  public BAddress address;

  public LinkMessage(int maxLen) { bytes = new byte[maxLen]; }

  /** The whole buffer (maxLen bytes); the frame starts at index 0. */
  public byte[] getByteArray() { return bytes; }

  /** Reads one frame; false when the stream ended before a frame began. */
  public abstract boolean receive(InputStream in) throws Exception;
}
