/*
 * Builds an acknowledgement for a received message, flagged service_ok, with no payload and not
 * treated as a response.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.enums.BSusiMsgClassEnum;
import com.honeywell.cbus.enums.BSusiServiceStatusEnum;
import com.tridium.ndriver.datatypes.BAddress;

public class SusiMsgACK extends CBusMessage
{
  public SusiMsgACK(BAddress hostaddr, CBusMessage msg)
  {
    super(hostaddr, msg, BSusiMsgClassEnum.msgAck, BSusiServiceStatusEnum.service_ok);
  }

  public int getPayLoadLength()
  {
    return 0;
  }

  public boolean hasAddress()
  {
    return true;
  }
  
  public boolean isResponse() {return false;}
}
