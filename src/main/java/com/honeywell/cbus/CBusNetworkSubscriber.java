/*
 * Watches the component tree under one C-Bus network and reacts when devices or device folders are
 * added or removed. subscribe() queries the station with BQL and subscribes only to the network it
 * belongs to and the device folders under it. event() then starts each newly added device and
 * checks it for a clashing channel/controller pair, and it subscribes new folders so that additions
 * inside them are reported too. Removing a device takes it out of the network's file loader and
 * cleans it up.
 */
package com.honeywell.cbus;

import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.device.BCBusDeviceFolder;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BValue;
import javax.baja.sys.Cursor;
import javax.baja.sys.Subscriber;

public class CBusNetworkSubscriber extends Subscriber
{

  BCBusNetwork _network;
  CBusNetworkSubscriber(BCBusNetwork network)
  {
    _network = network;
  }

  @Override
  public void subscribe()
  {
    subscribeToMatches("clCBus:CBusNetwork");
    subscribeToMatches("clCBus:CBusDeviceFolder");
  }

  /**
   * The query is resolved against the network but starts at the station root slot:/, so it can
   * return every matching component in the station. A row is skipped unless it is a BCBusNetwork
   * equal to _network or a BCBusDeviceFolder inside _network.
   */
  void subscribeToMatches(String bqlQueryType)
  {
    BOrd ord = BOrd.make("slot:/|bql:select * from " + bqlQueryType);

    BITable table = (BITable)ord.resolve(_network).get();
    TableCursor cursor = table.cursor();
    while (((Cursor) cursor).next())
    {
      if (((Cursor) cursor).get() instanceof BCBusNetwork)
      {
        BCBusNetwork network = (BCBusNetwork) ((Cursor) cursor).get();
        if (network == null || !network.equals(_network))
        {
          continue;
        }

        subscribe(network);
      }
      else if (((Cursor) cursor).get() instanceof BCBusDeviceFolder)
      {
        BCBusDeviceFolder folder = (BCBusDeviceFolder) ((Cursor) cursor).get();
        if (isInNetwork(folder))
        {
          subscribe(folder);
        }
      }
    }
  }

  private boolean isInNetwork(BComponent component)
  {
    for (BComplex parent = component.getParent(); parent != null; parent = parent.getParent())
    {
      if (_network.equals(parent))
      {
        return true;
      }
    }
    return false;
  }

  @Override
  public void unsubscribe()
  {
    unsubscribeAll();
  }

  @Override
  public void event(BComponentEvent event)
  {
    switch ( event.getId() )
    {
      case BComponentEvent.PROPERTY_ADDED:
        // For an add event, the new value is read back from the source component by the slot name.
        BValue obj = event.getSourceComponent().get(event.getSlot().getName());
        if(obj instanceof BCBusDevice) {
          BCBusDevice device =  (BCBusDevice)obj;
          // The device is started before the uniqueness check; a device found to clash stays
          // running, with its controller number set to -1.
          if (!device.isRunning()) {
            device.start();
          }
          makeSureDeviceNumberIsUnique(device);
        }else if (obj instanceof BCBusDeviceFolder) {
          // Subscribing the folder means devices later added inside it also raise PROPERTY_ADDED
          // here.
          subscribe((BComponent)obj);
        }
        break;

      case BComponentEvent.PROPERTY_REMOVED:
        // For a removal, the removed value is no longer in the tree, so it comes from the event.
        obj = event.getValue();

        if( obj instanceof BCBusDevice)
        {
           BCBusDevice device = (BCBusDevice)obj;

           // Devices marked -1 by makeSureDeviceNumberIsUnique, and any with a controller number
           // of 0, skip the loader removal and cleanUp.
           if ( device.getControllerNumber() >= 1 )
            {
              _network.removeFromApplFileLoader(device);
              device.cleanUp();

            }
        }
        break;

      default:

    }

  }
  /**
   * Scans every CBusDevice in the station and skips the new device itself and devices on other
   * networks. The first one with the same channel and controller number sets the new device's
   * controller number to -1 and stops the scan. For example, a new device on channel 1 with
   * controller 5 that meets an existing channel 1 / controller 5 device ends up with -1. An error
   * on one device is logged and the scan moves on.
   */
  private void makeSureDeviceNumberIsUnique(BCBusDevice newDevice)
  {
         /*
     * if another device in the network has the same channel and controller number,
     * set the controller number to err state
     */

    BOrd ord = BOrd.make("slot:/|bql:select * from clCBus:CBusDevice");
    BITable table = (BITable)ord.resolve(_network).get();
    TableCursor cursor = table.cursor();
    while (((Cursor) cursor).next())
    {
      BCBusDevice otherDevice = (BCBusDevice) ((Cursor) cursor).get();
      if ( newDevice.equals(otherDevice))

      {
        continue;
      }

      try
      {
        BDeviceNetwork network = otherDevice.getNetwork();
        if( !network.equals(_network) )
        {
          continue;
        }
        if ( (newDevice.getChannelNumber() ==  otherDevice.getChannelNumber() ) &&
            ( newDevice.getControllerNumber() ==  otherDevice.getControllerNumber() ))
        {
               newDevice.setControllerNumber(-1);
          break;
        }
      } catch ( Exception ex )
      {
        LOGGER.log(Level.SEVERE, "Error Occurred " + ex);
        continue;
      }

    }


  }

  private static final Logger LOGGER = Logger.getLogger("ClCbus.CBusNetworkSubscriber");
}
