/*
 * Provides the device manager view for a C-Bus network or device folder, with custom matching of
 * discovered controllers and a discovery run when the view loads. doLoadValue calls the
 * Controller's doDiscover, which starts a network discovery job and gives it to the Learn. Learn
 * matches discovery leaves to existing BCBusDevice components by channel and controller number,
 * searching the whole network tree so that a leaf is not matched to the wrong device when its
 * exact device exists elsewhere.
 */
package com.honeywell.cbus.ui;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.device.BCBusDeviceDiscoveryLeaf;
import com.honeywell.cbus.device.BCBusDeviceFolder;
import com.tridium.ndriver.ui.NMgrLearn;
import com.tridium.ndriver.ui.device.BNDeviceManager;

import javax.baja.driver.ui.device.BDeviceManager;
import javax.baja.driver.ui.device.DeviceController;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrLearn;

/**
 * BCBusDeviceManager.
 * 
 */
public class BCBusDeviceManager extends BNDeviceManager
{
    public Type getType() {return TYPE;}
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  public static final Type TYPE = Sys.loadType(BCBusDeviceManager.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    	/**
   * @param cx
   */
   public void doLoadValue(BObject value, Context cx)
  {
    // After the normal load, discovery runs on its own unless the network was initialised less
    // than 120000 ms (two minutes) ago or the learn table has no roots. Any exception, including a
    // null network when the view is on neither a folder nor a network, is ignored.
    super.doLoadValue(value, cx);
    try
    {
    	BCBusNetwork network = getNetwork();
    	if ((network.getLastInitTimeStamp()!=0) &&
    			((Clock.millis()-network.getLastInitTimeStamp()) < 120000L))
    		return; //CBus Network had just been initialized

    	Learn learn = (Learn)getLearn();
    	if (learn.getRootCount()==0)
    		return;
    	Controller cntrl = (Controller)getController();
    	cntrl.doDiscover(cx);
    }
    catch(Exception e)
    {
    }
  }

/**
   * Routine to get learn.
   */
  protected MgrLearn makeLearn()
  {
    return new Learn(this);
  }

  /**
   * Routine to get controller.
   */
  protected MgrController makeController()
  {
    return new Controller(this);
  }

  private class Learn extends NMgrLearn
  {
    public Learn(BAbstractManager mgr){super(mgr);}
    
    /**
     * Depth-first search through nested device folders for a device whose channel and controller
     * numbers both equal the leaf's; each component is loaded and leased before its slots are
     * read.
     */
    private boolean findCBusDevice(BComponent parent, BCBusDeviceDiscoveryLeaf discoveryLeaf)
    {
    	Object[] children = parent.getChildComponents();
    	
    	for(int i=0; i<children.length;i++)
    	{
    		boolean found = false;
    		if(children[i] instanceof BCBusDeviceFolder)
    		{
    			BCBusDeviceFolder otherFolder = (BCBusDeviceFolder) children[i];
    			otherFolder.loadSlots();
    			otherFolder.lease();
    			found = findCBusDevice(otherFolder,discoveryLeaf);
    			if(found)
    			{
    				return true;
    			}
    		}
    		else if(children[i] instanceof BCBusDevice)
    		{
    			BCBusDevice otherDevice = (BCBusDevice) children[i];
    			otherDevice.loadSlots();
    			otherDevice.lease();
    			if(otherDevice.getChannelNumber() == discoveryLeaf.getChannelNumber()
    			&& otherDevice.getControllerNumber() == discoveryLeaf.getControllerNumber())
    			{
    				return true;
    			}
    		}
    		
    		
    	}
    	
    	return false;
    }
    
    /**
     * Walks up the parent chain from obj, including obj itself, and returns the first
     * BCBusNetwork, or null at the root.
     */
    private BCBusNetwork findCBusNetwork(BComplex obj)
    {
    	BComplex bComplex = obj;
    	do
    	{
    		if(bComplex instanceof BCBusNetwork)
    		{
    			return (BCBusNetwork) bComplex;
    		}
    		bComplex = bComplex.getParent();
    	} while(bComplex != null);
    	
    	return null;
    }
    
    /**
     * A leaf matches a device with the same channel and controller number. For a device with
     * different numbers, it matches only if no device in the network has the leaf's numbers: leaf
     * 1/5 and device 1/3 match unless a device 1/5 exists somewhere. Other object types never
     * match.
     */
    public boolean isMatchable(Object discoveryObject, BComponent databaseObject)
    {
  	  
  	  if ( discoveryObject instanceof BCBusDeviceDiscoveryLeaf &&
  	        databaseObject instanceof BCBusDevice)
  	  {
  		  BCBusDeviceDiscoveryLeaf discoveryLeaf = (BCBusDeviceDiscoveryLeaf) discoveryObject;
  		  BCBusDevice device = (BCBusDevice) databaseObject;
  		  if(device.getChannelNumber() == discoveryLeaf.getChannelNumber()
  		  && device.getControllerNumber() == discoveryLeaf.getControllerNumber())
  		  {
  			return true;
  		  }
  		  else
  		  {
  			BCBusNetwork network = findCBusNetwork(device);
  			if(network != null)
  			{
  				network.loadSlots();
  				network.lease();
  				if(findCBusDevice(network,discoveryLeaf))
  				{
  					return false;
  				}
  			}
  		  }
  		 return true;
  	  }
  	  
  	  return false;
    }
    
    public MgrColumn[] makeColumns()
    {
      // Discovery table columns: controller name, controller number and channel number.
      return new MgrColumn[]
               {
          new MgrColumn.Prop(BCBusDeviceDiscoveryLeaf.controllerName),
          new MgrColumn.Prop(BCBusDeviceDiscoveryLeaf.controllerNumber),
          new MgrColumn.Prop(BCBusDeviceDiscoveryLeaf.channelNumber),
               };
    }
  }
  
  /**
   * get current network.
   */
  public BCBusNetwork getNetwork()
  {
    // Returns the network for a device folder or a network; any other current value gives null.
    BObject owner = getCurrentValue();
    if (owner instanceof BCBusDeviceFolder)
      return (BCBusNetwork)((BCBusDeviceFolder)owner).getNetwork();
    if (owner instanceof BCBusNetwork)
      return (BCBusNetwork)owner;

    return null;
  }
  
  class Controller extends DeviceController
  {
  	Controller(BDeviceManager mgr) { super(mgr); }
  	
    public CommandArtifact doDiscover(Context context) throws Exception
    {
    	// After the default discovery step, submits a discovery job built from the network's
    	// discovery preferences and hands it to the Learn so the results appear in the table.
    	// Always returns null, so nothing is left to undo.
    	super.doDiscover(context);
    	
        BCBusDeviceManager.this.getLearn().setJob( BCBusDeviceManager.this.getNetwork().submitDiscoveryJob(
        		BCBusDeviceManager.this.getNetwork().getDiscoveryPreferences() ) );
      return null;
    }
  }
}
