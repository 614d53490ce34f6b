/* Stand-in for the host framework's ndriver point folder, written from clCBus's callers
   (BCBusPointFolder extends it). */
package com.tridium.ndriver.point;

import javax.baja.driver.point.BPointFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNPointFolder
  extends BPointFolder
{
  public static final Type TYPE = Sys.loadType(BNPointFolder.class);
  public Type getType() { return TYPE; }

  public BNPointFolder() { }
}
