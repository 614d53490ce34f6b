/*
 * Sends the login code derived from a login key and can parse that code back from a reply.
 * keyConvert turns a key into a code with two linear steps in 32-bit int arithmetic. updateKey
 * writes a key into an already built byte stream in place.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BSusiMsgClassEnum;
import com.honeywell.cbus.enums.BSusiMsgType;
import com.tridium.ndriver.datatypes.BAddress;

import java.io.IOException;

import javax.baja.nre.util.ByteBuffer;

public class SusiMsgLogin extends CBusMessage
{
  public SusiMsgLogin(BAddress address)
  {
    super(address);
  }
  
  public SusiMsgLogin(BAddress hostaddr, SusiAddress addr, long loginCode)
  {
    super(hostaddr, addr, BSusiMsgClassEnum.reqCentral, BSusiMsgType.login);
    
    _loginCode = loginCode;
  }
  
  public SusiMsgLogin(ByteBuffer byteBuf) throws Exception
  {
    super(byteBuf);

    if (isValidResponse())
    {
      try
      {
        _loginCode = (int)byteBuf.readInt();
      }
      catch (IOException e)
      {
        CBusConsts.exception("SusiMsgLogin: ",e);
      }
    }
  }
  
  public void create()
  {
    super.create();
    
    // Only the low 32 bits are written, matching the payload length of 4.
    buf.writeInt((int)_loginCode);
  }
  
  @Override
  public int getPayLoadLength() {
	
    return 4;
  }

  @Override
  public boolean hasAddress() {
	  
    return true;
  }

  public long _loginCode;
 
  static long _mult = 22695477;
  static long _incr = 1;
  
  public static long keyConvert(long loginKey)
  {
	  long seed = loginKey;
      // The int casts make the multiply wrap at 32 bits; the result is then sign-extended back
      // into the long.
      seed = ((int)_mult*(int)seed + (int)_incr);
      long loginCode = (seed >> 16) & 0xffff;
      seed = ((int)_mult*(int)seed + (int)_incr);
	  // ~0xffff widens to a long with every bit above the low 16 set, so the upper part of the
	  // second seed, including its sign extension, fills the code.
	  loginCode |= seed & ~0xffff;
      loginCode = loginCode^loginKey;
      seed = seed^loginKey;
      loginCode = loginCode + seed;
      return loginCode;
  }

  public void updateKey(long key) {
	  
	  long intkey = key;

	  byte[] bArray = new byte[4];

	  // When byteStream[4] equals 2 the low byte goes first, so key 0x01020304 is stored as 04 03
	  // 02 01 at byteStream[40..43]; otherwise it is stored as 01 02 03 04.
	  if (byteStream[4] == 2) {
		  bArray[3] = (byte )(0xFF & (intkey >> 24));
		  bArray[2] = (byte )(0xFF & (intkey >> 16));
		  bArray[1] = (byte )(0xFF & (intkey >> 8));
		  bArray[0] = (byte )(0xFF & (intkey));
	  } else {
		  bArray[0] = (byte )(0xFF & (intkey >> 24));
		  bArray[1] = (byte )(0xFF & (intkey >> 16));
		  bArray[2] = (byte )(0xFF & (intkey >> 8));
		  bArray[3] = (byte )(0xFF & (intkey));
	  }

	  for (int i = 4+36; i < 4+36+4; i++) {
		byteStream[i] = bArray[i - (4+36)];
	}
}

}
