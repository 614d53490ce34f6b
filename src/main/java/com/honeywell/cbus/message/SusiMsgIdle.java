/*
 * Builds the keep-alive ping sent to the BNA, marked with the iAmAliveMsg header type and carrying
 * neither a SUSI address nor a payload. A received one is parsed by the superclass alone.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.enums.BSusiNwMsgHeaderEnum;
import com.tridium.ndriver.datatypes.BAddress;

import javax.baja.nre.util.ByteBuffer;

public class SusiMsgIdle extends CBusMessage {


	public SusiMsgIdle(ByteBuffer bbuf) throws Exception {
		super(bbuf);
		
	}

	public SusiMsgIdle(BAddress address) {
		super(address);
    _msgHeaderType = BSusiNwMsgHeaderEnum.iAmAliveMsg;
	}

	@Override
	public int getPayLoadLength()
	{
		return 0;
	}
  
  public String toTraceString()
  {
    return "Sending BNA Ping request to address \"" + getAddress()+"\"";
  }

	@Override
	public boolean hasAddress() {
		return false;
	}

}
