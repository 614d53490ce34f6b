/*
 * Carries a board mode. On a reply, the unsigned short is turned into a BSusiBoardModeEnum.
 * create() writes the mode ordinal as one byte plus a spare zero byte. getTag returns the sequence
 * number as an Integer, reading it from the built bytes when the message is not a response.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BSusiBoardModeEnum;
import com.tridium.ndriver.datatypes.BAddress;

import java.io.IOException;

import javax.baja.nre.util.ByteBuffer;

public class SusiMsgSBM extends CBusMessage
{
  public SusiMsgSBM(BAddress address)
  {
    super(address);
  }

  public SusiMsgSBM(ByteBuffer byteBuf) throws Exception
  {
    super(byteBuf);

    if (isValidResponse())
    {
      try
      {
        _mode = BSusiBoardModeEnum.make(byteBuf.readUnsignedShort());
        CBusConsts.trace("SBM value is " + _mode, 4);
      }
      catch (IOException e)
      {
        CBusConsts.exception("SusiMsgSBM: ",e);
      }
    }
  }

  public void create()
  {
    super.create();

    // _mode must be non-null here, or this line throws a NullPointerException.
    buf.writeByte(_mode.getOrdinal());
    buf.writeByte(0); // spare
  }

  public int getPayLoadLength()
  {
    return 2;//short mode;
  }

  public boolean hasAddress()
  {
    return true;
  }

  public Object getTag()
  {
    if (!_isResponse)
    {
      // byte order of the sequence number depends on byteStream[4]
      if(byteStream[4] == 2)
        _sequence = byteStream[10]<<8 | (byteStream[11]);
      else
        _sequence = (byteStream[11])<<8 | byteStream[10];
    }
    return new Integer(_sequence);
  }
  
  
  BSusiBoardModeEnum _mode;
}
