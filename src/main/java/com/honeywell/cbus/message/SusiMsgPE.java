/*
 * Parses a point event: a four-byte unsigned time in seconds since the start of 1970 UTC, a
 * two-byte attribute count and that many attributes. getTimeStamp converts the seconds into a
 * BAbsTime. The raw seconds and the attributes are also exposed so that an acknowledgement can be
 * built from them.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.enums.BSusiMsgClassEnum;
import com.honeywell.cbus.enums.BSusiMsgType;
import com.tridium.ndriver.datatypes.BAddress;

import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BMonth;
import javax.baja.timezone.BTimeZone;

public class SusiMsgPE extends CBusMessage 
{
	public SusiMsgPE(BAddress address)
	{
		super(address);
	}

	public SusiMsgPE(BAddress hostaddr, SusiAddress addr, long loginCode)
	{
		super(hostaddr, addr, BSusiMsgClassEnum.reqCentral, BSusiMsgType.point_event);
	}

	public SusiMsgPE(ByteBuffer byteBuf) throws Exception
	{
		super(byteBuf);

		// Parsing is skipped for the SusiMsgSE subclass, which leaves the time at 0 and the
		// attributes null.
		if (! (this instanceof SusiMsgSE)) {

			int readTimeStamp = byteBuf.readInt();
			_timeStamp  = readTimeStamp & 0xFFFFFFFFL;	//BAbsTime "time_sec" 4 bytes		    
			_attributes = new SusiAttribute[byteBuf.readUnsignedShort()];
			
			for (int i = 0; i < _attributes.length; ) {
				_attributes[i++] = new SusiAttribute(byteBuf);
			}
		}
	}

	public void create()
	{
		super.create();
	}

	@Override
	public int getPayLoadLength() {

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


	public BAbsTime getTimeStamp()
	{
		BAbsTime epoch = BAbsTime.make(1970, BMonth.make(0), 1, 0, 0, 0, 0, BTimeZone.UTC);
		// The seconds are turned into milliseconds and added to the epoch; 86400 gives the epoch
		// plus 86,400,000 ms, which is one day later.
		BAbsTime absTime = BAbsTime.make(_timeStamp*1000l+epoch.getMillis());		
		return absTime;
	}

	public long getTimeStamp_1_1_1970()
	{
		return _timeStamp;
	}
  
	public SusiAttribute[] getAttributes()
	{
		// An empty array is substituted so callers need no null check.
		if (_attributes == null) _attributes = new SusiAttribute[0];
		return _attributes;
	}

	@Override
	public boolean isResponse() {
		return false;
	}       

	long _timeStamp;
	SusiAttribute[] _attributes;
}
