/* Stand-in for the host framework's driver address base (where a message goes), written from
   clCBus's callers: every message is built with the BNA's BIpAddress as its BAddress. */
package com.tridium.ndriver.datatypes;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAddress
  extends BStruct
{
  public static final Type TYPE = Sys.loadType(BAddress.class);
  public Type getType() { return TYPE; }
}
