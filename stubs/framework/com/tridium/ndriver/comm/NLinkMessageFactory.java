/* Stand-in for the host framework's link message factory, written from clCBus's callers
   (BCBusTcpCommConfig): the link layer takes a fresh LinkMessage for each frame it reads. */
package com.tridium.ndriver.comm;

public abstract class NLinkMessageFactory
{
  /** maxLen is the frame size the caller's link messages are made with; they hold it themselves. */
  public NLinkMessageFactory(int maxLen) { }

  protected abstract LinkMessage createLinkMessage();

  public LinkMessage getLinkMessage() { return createLinkMessage(); }
}
