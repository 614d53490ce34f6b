/*
 * Holds CBus points, hosts point discovery for them, and checks points as they are added. The
 * three discovery methods forward to the owning BCBusPointDeviceExt and return null when the
 * folder has no device extension. The added callback only handles additions made by a user to a
 * running folder. For a new CBus point it first checks the network's point limit and then checks
 * the device for a duplicate. A duplicate point is kept in the folder but disabled.
 */
package com.honeywell.cbus.point;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.util.CBusUtil;
import com.honeywell.cbus.util.PointHelper;
import com.tridium.ndriver.discover.BINDiscoveryHost;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;
import com.tridium.ndriver.point.BNPointFolder;

import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BCBusPointFolder is a folder representing a container of CBus data points.
 *
 */
public class BCBusPointFolder
    extends BNPointFolder
         implements BINDiscoveryHost
{

////////////////////////////////////////////////////////////////
// Discovery Interaction methods
////////////////////////////////////////////////////////////////

  /**
   * Submits the discovery job through the point device extension.
   */
  public BOrd submitDiscoveryJob(BNDiscoveryPreferences dp)
  {
    BPointDeviceExt deviceExt = getDeviceExt();
    if (deviceExt == null)
      return null;
    // The cast assumes the device extension is a BCBusPointDeviceExt; any other extension type
    // throws ClassCastException.
    return ((BCBusPointDeviceExt)deviceExt).submitDiscoveryJob(dp);
  }

  /**
   * Returns the discovery preferences of the point device extension.
   */
  public BNDiscoveryPreferences getDiscoveryPreferences()
  {
    BPointDeviceExt deviceExt = getDeviceExt();
    if (deviceExt == null)
      return null;
    return ((BCBusPointDeviceExt)deviceExt).getDiscoveryPreferences();
  }

  /**
   * Returns the discovered objects from the point device extension.
   */
   public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences dp)
     throws Exception
   {
    BPointDeviceExt deviceExt = getDeviceExt();
    if (deviceExt == null)
      return null;
    return ((BCBusPointDeviceExt)deviceExt).getDiscoveryObjects(dp);
   }

////////////////////////////////////////////////////////////////
// ComponentEvents
////////////////////////////////////////////////////////////////
  /**
   * Checks the point limit and duplicated points when a CBus point is added.
   */
  public void added(Property property, Context context)
  {
    // Additions made by the driver itself or while decoding saved state are ignored, so loaded or
    // programmatically created points are not re-checked or disabled.
    if (context != null && (context == CBusUtil.programmaticContext || context == Context.decoding))
    {
      return;
     }
    if (!isRunning())
      return;

    BValue prop = get(property);
    // Only component values that PointHelper recognises as CBus points are checked; other slots
    // pass through untouched.
    if (prop.isComponent() && PointHelper.isCBusPoint((BComponent)prop))
    {
      // 1. Point limit check
      if(((BCBusNetwork)getNetwork()).isPointLimitReached(1))
      {
        // The limit check only raises a notification; the point is not removed, and the duplicate
        // check below still runs.
        BCBusDevice.raisePointLimitReachNotification(this);
      }

      // 2. Check whether the same point already belongs to this CBus device
      if(((BCBusDevice)getDevice()).isPointAlreadyInDatabase((BControlPoint)prop))
      {
        // The duplicate's proxy is disabled and given a fault cause, using the lexicon text when
        // present and the English fallback otherwise.
        BCBusProxyExt proxy=((BCBusProxyExt)((BControlPoint)prop).getProxyExt());
        proxy.setEnabled(false);
        proxy.setFaultCause(BCBusNetwork._lex.get("CBusPointDeviceExt.DuplicatedPoint", "Duplicated point! Set to disabled!")) ;
        BCBusDevice.raisePointAlreadyInDatabaseNotification(this);
      }
    }
  }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusPointFolder.class);

}
