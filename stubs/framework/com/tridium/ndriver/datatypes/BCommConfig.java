/* Stand-in for the host framework's driver comm configuration base, written from clCBus's
   callers: a struct held as a property of its network (getParent() is the network). */
package com.tridium.ndriver.datatypes;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BCommConfig
  extends BStruct
{
  public static final Type TYPE = Sys.loadType(BCommConfig.class);
  public Type getType() { return TYPE; }
}
