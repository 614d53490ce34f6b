/*
 * Walks every device of one CBus network and enables each point whose CBus proxy extension is both
 * disabled and flagged as a duplicate. enable drives the pass and reads the network's devices.
 * processEachDevice skips devices that are not BCBusDevice and hands each of their points to
 * processEachPoint, which does the check and the setEnabled call. Failures are logged at FINER and
 * swallowed. Each point has its own catch, so one bad point does not stop the rest. A second catch
 * in enable covers the whole pass.
 */
package com.honeywell.cbus.util;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.point.BCBusPointDeviceExt;
import com.honeywell.cbus.point.BCBusProxyExt;

import java.util.Objects;
import java.util.logging.Level;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.BDevice;

/**
 * Enables the disabled duplicate points of all CBus devices in a network.
 * Instances of this classes are not thread safe.
 * 
 */
public class DuplicatePointEnabler
{
   /**
    * Constructs the instance of the duplicate point enabler
    * @param network
    */
   public DuplicatePointEnabler(BCBusNetwork network)
   {
      this.network = network;
   }

      /**
       * This is main method to execute duplicate point enabler operation.
       *
       */
   public void enable()
   {
      try
      {
         // A null network makes enable do nothing instead of failing.
         if(Objects.isNull(network))
         {
            return;
         }

         //get devices
         BDevice[] devices =  this.network.getDevices();
         for(BDevice device: devices)
         {
            processEachDevice(device);
         }//for
      }//try
      catch(Exception exp)
      {
         // Reached only for failures outside a single point, such as reading the device list or a
         // device's points; any devices not yet visited are then skipped.
         if(CBusConsts.log().isLoggable(Level.FINER))
         {
            CBusConsts.log().log(Level.FINER,"Unexpected error while enabling duplicate points in enabled()", exp);
         }
      }//catch
   }//method

   /**
    * Gets all the points of each device and process each point.
    *
    * @param device
    */
   private void processEachDevice(BDevice device)
   {
      // Devices of other types in the network are ignored.
      if(device instanceof BCBusDevice)
      {
         BCBusDevice cbusDevice = ((BCBusDevice)device);
         BCBusPointDeviceExt pointDeviceExt = cbusDevice.getPoints();

         BControlPoint[] points = pointDeviceExt.getPoints();

         for(BControlPoint point : points)
         {
            processEachPoint(point);
         }
      }//if
   }//method

   /**
    * Gets the proxyext of each point and if the point is a duplicate point
    * and enables it
    *
    * @param point
    */
   private void processEachPoint(BControlPoint point)
   {
      try
      {
         //get proxy for each point
         BAbstractProxyExt abstractProxyExt = point.getProxyExt();

         //check whether the proxyext is a CBus proxy ext, is not enabled and is a duplicate point
         if(abstractProxyExt instanceof BCBusProxyExt
            && !((BCBusProxyExt) abstractProxyExt).getEnabled()
            && ((BCBusProxyExt) abstractProxyExt).getDuplicatePoint())
         {
            // Points that are already enabled or are not duplicates are left unchanged, so calling
            // enable again only affects points that are still disabled.
            BCBusProxyExt proxyExt = ((BCBusProxyExt) abstractProxyExt);

            // The level check avoids building the formatted message when FINER logging is off.
            if(CBusConsts.log().isLoggable(Level.FINER))
            {
               CBusConsts.log().log(Level.FINER,
                     String.format("Started **** Point Type:\t%s - Point Index:\t%d - Point Name:\t%s",
                           proxyExt.getPointType().toString(), proxyExt.getPointIndex(), proxyExt.getPointName()));
            }
            
            //enable the disabled duplicate point
            proxyExt.setEnabled(true);
            
            if(CBusConsts.log().isLoggable(Level.FINER))
            {
               CBusConsts.log().log(Level.FINER,
                     String.format("Completed **** Point Type:\t%s - Point Index:\t%d - Point Name:\t%s",
                           proxyExt.getPointType().toString(), proxyExt.getPointIndex(), proxyExt.getPointName()));
            }
         }//if
      }//try
      catch(Exception exp)
      {
         // Catching here keeps one failing point from aborting the rest of its device and the
         // devices after it.
         if(CBusConsts.log().isLoggable(Level.FINER))
         {
            CBusConsts.log().log(Level.FINER,"Unexpected error while processing each proxyext to enable duplicate points.", exp);
         }
      }

   }//method

   /**
    * BCBusNetwork instance
    */
   private BCBusNetwork network = null;
}
