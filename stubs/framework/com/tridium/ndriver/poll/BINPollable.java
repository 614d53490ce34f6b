/* Stand-in for the host framework's pollable, written from clCBus's callers (BCBusDevice and
   BCBusProxyExt implement it; the poll scheduler calls doPoll at the rate of getPollFrequency()). */
package com.tridium.ndriver.poll;

import javax.baja.driver.util.BPollFrequency;

public interface BINPollable
{
  BPollFrequency getPollFrequency();

  void doPoll();
}
