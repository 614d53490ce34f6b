/* Stand-in for the host framework's message factory, written from clCBus's callers
   (CBusMessageFactory): turns one received LinkMessage into an NMessage. */
package com.tridium.ndriver.comm;

public interface IMessageFactory
{
  NMessage makeMessage(LinkMessage lm) throws Exception;
}
