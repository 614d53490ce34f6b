/*
 * Captures a reply that needs no type-specific parsing, keeping the bytes after the header as a
 * raw array.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.CBusConsts;
import com.tridium.ndriver.datatypes.BAddress;

import javax.baja.nre.util.ByteBuffer;

public class SusiMsgAny extends CBusMessage
{
  byte[] _anyMsg;
  
  public SusiMsgAny(BAddress address)
  {
    super(address);
  }

  public SusiMsgAny(ByteBuffer byteBuf) throws Exception
  {
    super(byteBuf);

    // Takes every byte left in the buffer after the superclass constructor has done its reads.
    _anyMsg = new byte[byteBuf.getLength()-byteBuf.getPosition()];
    byteBuf.read(_anyMsg, 0, _anyMsg.length);

    CBusConsts.trace("Any response msg with size " + _anyMsg.length, 4);
  }

  public int getPayLoadLength()
  {
    // The array is null when the message is built from an address only, so the length is then 0.
    return _anyMsg != null ? _anyMsg.length : 0;
  }
  
  public boolean hasAddress()
  {
    return false;
  }
  
}
