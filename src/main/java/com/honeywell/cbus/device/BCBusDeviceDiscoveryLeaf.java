/*
 * Describes a controller found during device discovery and stores its name, type, controller
 * number and channel number as properties. The discovery view shows the leaf by its escaped name
 * and icon. It checks the leaf against the station with isExisting and copies it onto a
 * BCBusDevice through updateTarget. A leaf matches any BCBusDevice with the same channel and
 * controller number pair, whether the device sits directly under the target or in nested
 * BCBusDeviceFolders.
 */
package com.honeywell.cbus.device;

import com.honeywell.cbus.enums.BSusiDeviceTypeEnum;
import com.tridium.ndriver.discover.BNDiscoveryLeaf;
import com.tridium.ndriver.util.SfUtil;

import javax.baja.gx.BImage;
import javax.baja.naming.SlotPath;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCBusDeviceDiscoveryLeaf
  extends BNDiscoveryLeaf
{
  
  public String getControllerName() { return getString(controllerName); }
  public void setControllerName(String v) { setString(controllerName, v, null); }

  
  public BSusiDeviceTypeEnum getControllerType() { return (BSusiDeviceTypeEnum)get(controllerType); }
  public void setControllerType(BSusiDeviceTypeEnum v) { set(controllerType, v, null); }

  
  public int getControllerNumber() { return getInt(controllerNumber); }
  public void setControllerNumber(int v) { setInt(controllerNumber, v, null); }

  
  public int getChannelNumber() { return getInt(channelNumber); }
  public void setChannelNumber(int v) { setInt(channelNumber, v, null); }

 
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusDeviceDiscoveryLeaf.class);

 
  public BCBusDeviceDiscoveryLeaf() {}
  /**
   * busNo becomes the channel number and deviceNo becomes the controller number, so the argument
   * order differs from the order of the setters below.
   */
  public BCBusDeviceDiscoveryLeaf(String deviceName, BSusiDeviceTypeEnum deviceType, int busNo, int deviceNo)
  {
    setControllerName(deviceName);
    setControllerType(deviceType);
    setControllerNumber(deviceNo);
    setChannelNumber(busNo);
  }

  
  /**
   * The target is cast without a check, so it must be a BCBusDevice. Only the trimmed name and the
   * channel and controller numbers are copied; the controller type stays on the leaf.
   */
  public void updateTarget(BComponent target)
  {
    BCBusDevice device= (BCBusDevice)target;

    device.setControllerName(getControllerName().trim());
    device.setChannelNumber(getChannelNumber());
    device.setControllerNumber(getControllerNumber());  
  }
  
 /**
  * Searches the folder tree depth first, loading and leasing each child before reading it. The
  * first device with the same channel and controller number ends the search with true.
  */
 private boolean findThisDiscoveryLeaf(BCBusDeviceFolder deviceFolder){
    Object[] children = deviceFolder.getChildComponents();
    for(int i=0; i<children.length; i++){
      if(children[i] instanceof BCBusDeviceFolder){
        BCBusDeviceFolder nestedFolder = (BCBusDeviceFolder)children[i];
        nestedFolder.loadSlots();
        nestedFolder.lease();
        if(findThisDiscoveryLeaf(nestedFolder)){
          return true;
        }
        
      }
      else if(children[i] instanceof BCBusDevice){
        BCBusDevice device = (BCBusDevice)children[i];
        device.loadSlots();
        device.lease();
        if((device.getChannelNumber()==this.getChannelNumber()) && (device.getControllerNumber()==this.getControllerNumber())){
          return true;
       }
      }
    }
    return false;
 }
  /**
   * A device is identified only by its channel and controller number pair, never by name. A folder
   * target is searched recursively, and any other component yields false.
   */
  public boolean isExisting(BComponent target)
  {
    
    if(target instanceof BCBusDevice){
      BCBusDevice deviceToFind = (BCBusDevice)target;
      if((deviceToFind.getChannelNumber()==this.getChannelNumber()) && deviceToFind.getControllerNumber()==this.getControllerNumber()){
        return true;
     }
    }
    else if(target instanceof BCBusDeviceFolder){
      BCBusDeviceFolder deviceFolder = (BCBusDeviceFolder)target;
      deviceFolder.loadSlots();
      deviceFolder.lease();
      return(findThisDiscoveryLeaf(deviceFolder));
    }
    return false;
    
  }

  public TypeInfo[] getValidDatabaseTypes()
  {
    return VALID_DB_TYPES;
  }
  
  /**
   * The name is escaped so that names with characters not allowed in slot names can still be used
   * as one.
   */
  public String getDiscoveryName()
  {
    return SlotPath.escape(getControllerName());
  }
  

  public BImage getDiscoveryIcon()
  {
    return BImage.make(DISCOVERY_CAMERA_ICON);
  }

  
  /**
   * By default the name is CBusController and both numbers are 1.
   */
  public static final Property controllerName = newProperty(0, "CBusController", SfUtil.incl());

  
  public static final Property controllerType = newProperty(0, BSusiDeviceTypeEnum.make(0), null);

  
  public static final Property controllerNumber =
    newProperty(0, 1, SfUtil.incl());
  
  public static final Property channelNumber =
    newProperty(0, 1, SfUtil.incl());

  public static final BIcon DISCOVERY_CAMERA_ICON =
    BIcon.make("module://res/DiscoveryIcon.png");

  /**
   * Only BCBusDevice components are offered as database matches for this leaf.
   */
  protected static final TypeInfo[] VALID_DB_TYPES =
  {
      BCBusDevice.TYPE.getTypeInfo(),
  };

}
