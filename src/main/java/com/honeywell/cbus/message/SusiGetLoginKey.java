/*
 * Builds the request for a login key and, on a valid reply, reads the four-byte key from the
 * payload. The byte order comes from the header's _endian value. The parsed key is left in the
 * public _loginKey field for the caller to read.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BSusiEndianEnum;
import com.honeywell.cbus.enums.BSusiMsgClassEnum;
import com.honeywell.cbus.enums.BSusiMsgType;
import com.tridium.ndriver.datatypes.BAddress;

import java.io.IOException;

import javax.baja.nre.util.ByteBuffer;

public class SusiGetLoginKey extends CBusMessage 
{
  
  /**
   * Stays 0 when the parsed reply is not a valid response.
   */
  public int _loginKey = 0;

  public SusiGetLoginKey(BAddress address)
  {
    super(address);
  }
  
  public SusiGetLoginKey(BAddress hostaddr, SusiAddress addr)
  {
    super(hostaddr, addr, BSusiMsgClassEnum.reqCentral, BSusiMsgType.get_login_key);
  }
  
  public SusiGetLoginKey(ByteBuffer byteBuf) throws Exception
  {
    super(byteBuf);

    if (isValidResponse())
    {
      try
      {
        byte[] bytes = new byte[4];
        bytes[0] = (byte)byteBuf.readByte();
        bytes[1] = (byte)byteBuf.readByte();
        bytes[2] = (byte)byteBuf.readByte();
        bytes[3] = (byte)byteBuf.readByte();
        int nkey;
        
        // Each shifted byte is masked to stop sign extension: the byte 0xFF is -1 as a Java byte,
        // so without the mask it would set every higher bit. Bytes 12 34 56 78 give 0x12345678
        // here and 0x78563412 in the other branch.
        if (_endian == BSusiEndianEnum.bigEndian)
        {
          nkey = (bytes[0] << 24) & 0xFF000000;
          nkey |= (bytes[1] << 16) & 0x00FF0000;
          nkey |= (bytes[2] << 8)  & 0x0000FF00;
          nkey |= (bytes[3])       & 0x000000FF;
        }
        else
        {
          nkey = (bytes[3] << 24) & 0xFF000000;
          nkey |= (bytes[2] << 16) & 0x00FF0000;
          nkey |= (bytes[1] << 8)  & 0x0000FF00;
          nkey |= (bytes[0])       & 0x000000FF;
        }
        _loginKey = nkey;
        CBusConsts.trace("Login key received from BNA", 4);
      }
      catch (IOException e)
      {
        CBusConsts.exception("Error in SusiGetLoginKey: ",e);
        // The error is logged and then rethrown, so a short reply fails the whole constructor.
        throw e;
      }
    }    
  }
  
  public void create()
  {
    super.create();
  }

  public int getPayLoadLength()
  {
    return 0;
  }

  public boolean hasAddress()
  {
    return true;
  }


}
