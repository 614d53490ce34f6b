/*
 * Groups CBus devices and further folders under a CBus network.
 */
package com.honeywell.cbus.device;

import com.honeywell.cbus.BCBusNetwork;
import com.tridium.ndriver.BNDeviceFolder;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This class represents a container for CBusDevices or sub device folders
 */
public class BCBusDeviceFolder
  extends BNDeviceFolder
{

  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusDeviceFolder.class);
  
  public BCBusDeviceFolder()
  {
  }

  /**
   * The cast assumes a BCBusNetwork above the folder, which matches isParentLegal allowing only a
   * network or another folder as parent.
   */
  public final BCBusNetwork getCBusNetwork() { return (BCBusNetwork)getNetwork(); }

  public boolean isParentLegal(BComponent parent)
  {
    return parent instanceof BCBusNetwork || parent instanceof BCBusDeviceFolder; 
  }
}
