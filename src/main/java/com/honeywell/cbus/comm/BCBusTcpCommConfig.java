/*
 * Sets up TCP communication for the C-Bus network by supplying the driver's own link-message and
 * message factories to the ndriver TCP stack.
 */
package com.honeywell.cbus.comm;

import com.honeywell.cbus.message.CBusMessageFactory;
import com.tridium.ndriver.comm.IMessageFactory;
import com.tridium.ndriver.comm.LinkMessage;
import com.tridium.ndriver.comm.NLinkMessageFactory;
import com.tridium.ndriver.datatypes.BTcpCommConfig;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCBusTcpCommConfig extends BTcpCommConfig
{
	
	
//@formatter:on

  @Override
  protected NLinkMessageFactory makeLinkMessageFactory()
  {
    // Both the factory and every CBusLinkMessage it creates use 2000 as the maximum length, which
    // bounds pre-header plus payload at 2000 bytes per frame.
    return new NLinkMessageFactory(2000)
    {
      @Override
      protected LinkMessage createLinkMessage()
      {
        return new CBusLinkMessage(2000);
      }
    };
  }

  @Override
  protected IMessageFactory makeMessageFactory()
  {
   // Turns received link messages into driver message objects.
   return new CBusMessageFactory();
  }

//@formatter:off
  // Type
  
  /**   * The type for this class  */

  @Override public Type getType() { return TYPE; }


  public static final Type TYPE = Sys.loadType(BCBusTcpCommConfig.class);

	//@formatter:on
}
