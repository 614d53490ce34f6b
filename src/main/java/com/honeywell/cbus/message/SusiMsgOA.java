/*
 * Builds the operator acknowledgement for a point event, reusing the event's SUSI address,
 * timestamp and attribute array. create() writes these as a four-byte time, a two-byte count and
 * then each attribute. A parsed reply yields only the timestamp.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BSusiMsgClassEnum;
import com.honeywell.cbus.enums.BSusiMsgType;
import com.tridium.ndriver.datatypes.BAddress;

import javax.baja.nre.util.ByteBuffer;

public class SusiMsgOA extends CBusMessage {

	public SusiMsgOA(BAddress address) {
		
		super(address);
	}

	public SusiMsgOA(BAddress address, SusiMsgPE inMsg)
	{
		
		super(address, inMsg.getSusiAddress(), BSusiMsgClassEnum.reqCentral, BSusiMsgType.operator_acknowledge);
		
		_timestamp  = inMsg.getTimeStamp_1_1_1970();
		// The array is shared with the event rather than copied, so a change made through either
		// message is seen by both.
		_attributes = inMsg.getAttributes();
		
	}

	public SusiMsgOA(ByteBuffer byteBuf) throws Exception 
	{
	    super(byteBuf);
	    
	    if (isValidResponse()) 
	    {
	    	// The mask keeps the value unsigned, so 0xFFFFFFFF reads as 4294967295 instead of -1.
	    	_timestamp = byteBuf.readInt() & 0xFFFFFFFFl; //BAbsTime "time"			    	
	    	CBusConsts.trace("OA response msg: "+_timestamp, 4);
	    }
	}

	  public void create()
	  {
	    super.create();
	    buf.writeInt((int)_timestamp);
	
	    if (_attributes != null && _attributes.length > 0)
	    {
		    buf.writeShort(_attributes.length);
	
		    for (int i = 0; i < _attributes.length; i++)
		      _attributes[i].write(buf);
	    }
	    else
	    	buf.writeShort(0);
	    
	  }

	  public boolean isResponse()
	  {
	    return false;
	  }

	@Override
	public int getPayLoadLength() {
		
	    // This must match create(): 4 bytes of time plus 2 bytes of count, then each attribute's
	    // length.
	    int len = 6; // timestamp & attribute count
	    if (_attributes != null)
	    {
	      for (int i = 0; i < _attributes.length; i++)
	      {
	        len += _attributes[i].getMessageLength();
	      }
	    }
	    return len;   
	}

	@Override
	public boolean hasAddress() {
		
		return true;
	}
	
	public SusiAttribute[] getAttributes()
	{
		if (_attributes == null) _attributes = new SusiAttribute[0];
		return _attributes;
	}
	
	private SusiAttribute[] _attributes;
	private long _timestamp;

}
