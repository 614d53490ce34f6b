/*
 * Sets the board clock by writing two four-byte ints: seconds since the start of 1970 UTC and an
 * offset from UTC. The same pair is parsed from a valid reply.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.enums.BSusiMsgClassEnum;
import com.honeywell.cbus.enums.BSusiMsgType;
import com.tridium.ndriver.datatypes.BAddress;

import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BMonth;
import javax.baja.timezone.BTimeZone;

public class SusiMsgSBT extends CBusMessage
{
  public SusiMsgSBT(BAddress address)
  {
    super(address);
  }
  
  public SusiMsgSBT(ByteBuffer byteBuf) throws Exception
  {
    super(byteBuf);
    
    if (isValidResponse())
    {
      _timeUTC1970 = byteBuf.readInt();//Time in seconds since 1/1/1970
      _timezone    = byteBuf.readInt();//Offset from UTC in seconds
    }
  }
  
  public SusiMsgSBT(BAddress hostaddr, SusiAddress addr, BAbsTime dateTime)
  {
    super(hostaddr, addr, BSusiMsgClassEnum.reqCentral, BSusiMsgType.set_board_time);

    BAbsTime _1970Date = BAbsTime.make(1970, BMonth.make(0), 1, 0, 0,0, 0, BTimeZone.UTC);
  
    // Subtracts the epoch from dateTime in UTC milliseconds, then divides by 1000, dropping any
    // fraction of a second.
    _timeUTC1970 = (dateTime.toUtcTime().getMillis()-_1970Date.toUtcTime().getMillis())/1000;
    
    // Uses the local offset at the time of construction, not the offset at dateTime, and negates
    // it; a zone at +3600000 ms gives -3600.
    _timezone = -(BAbsTime.now().getTimeZoneOffset()/1000);
  }

  public int getPayLoadLength()
  {
    return 8;
  }

  public boolean hasAddress()
  {
    return true;
  }
  
  public Object getTag()
  {
    // Only wraps the sequence field; unlike SusiMsgSBM, it never reads the byte stream.
    return new Integer(_sequence);
  }

  public void create()
  {
    super.create();

    buf.writeInt((int)_timeUTC1970);
    buf.writeInt(_timezone);
  }
  
  long _timeUTC1970;
  int  _timezone;
}
