/*
 * Parses a diagnostic event. After the header come a four-byte time in seconds, a two-byte event
 * number and a two-byte attribute count. That many attributes follow, each read by SusiAttribute
 * from the same buffer. Outgoing instances add no payload.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BSusiDiagnosticEventNumber;
import com.honeywell.cbus.enums.BSusiMsgClassEnum;
import com.honeywell.cbus.enums.BSusiMsgType;
import com.tridium.ndriver.datatypes.BAddress;

import javax.baja.nre.util.ByteBuffer;

/**
 * The Susi Message Diagnostic Event.
 */
public class SusiMsgDE extends CBusMessage
{
  public SusiMsgDE(BAddress address)
  {
    super(address);
  }
  
  public SusiMsgDE(BAddress hostaddr, SusiAddress addr, long loginCode)
  {
    super(hostaddr, addr, BSusiMsgClassEnum.reqCentral, BSusiMsgType.system_event);
  }
  
  public SusiMsgDE(ByteBuffer byteBuf) throws Exception
  {
    super(byteBuf);
    
	    _timeStamp  = byteBuf.readInt();	//BAbsTime "time_sec" 4 bytes
	    _eventNum   = BSusiDiagnosticEventNumber.make(byteBuf.readUnsignedShort());
	    // The count is unsigned, from 0 to 65535; a count of zero leaves an empty array, and the
	    // loop then reads nothing.
	    _attributes = new SusiAttribute[byteBuf.readUnsignedShort()];
	   
	    CBusConsts.trace("DE msg: "+_timeStamp+": "+_attributes.length, 4);

	    // The attributes must be read in order, because each one consumes its own length from the
	    // shared buffer.
	    for (int i = 0; i < _attributes.length; )
	      _attributes[i++] = new SusiAttribute(byteBuf);
  }
    
	@Override
	public int getPayLoadLength() {

		return 0;
	}

	@Override
	public boolean hasAddress() {

		return true;
	}
  
  /**
   * 	BAbsTime "time_sec" 
   */
  private long  _timeStamp;
  /**
   * List of BSusiAttributes 
   */
  private SusiAttribute[] _attributes;
  
  protected BSusiDiagnosticEventNumber _eventNum;
}
