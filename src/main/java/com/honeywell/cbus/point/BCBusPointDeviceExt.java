/*
 * Point device extension of a CBus device that supplies point discovery and checks points as they
 * are added. At start it installs point discovery preferences that skip the prompt. Discovery runs
 * as a BCBusDiscoverPointsJob that stores its results on the BCBusDevice, and getDiscoveryObjects
 * later returns that list as discovery objects. When a CBus point is added at runtime, it raises a
 * notification if the network point limit is reached and disables the point if the device already
 * holds it.
 */
package com.honeywell.cbus.point;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.job.BCBusDiscoverPointsJob;
import com.honeywell.cbus.util.CBusUtil;
import com.honeywell.cbus.util.PointHelper;
import com.tridium.ndriver.discover.BINDiscoveryHost;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;
import com.tridium.ndriver.point.BNPointDeviceExt;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCBusPointDeviceExt
        extends BNPointDeviceExt
        implements BINDiscoveryHost
{

    /*---------- BEGIN BAJA AUTO GENERATED CODE ----------*/

    @Override
    public Type getType()
    {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BCBusPointDeviceExt.class);
    /*---------- END BAJA AUTO GENERATED CODE -------------*/

    public final BCBusNetwork getCBusNetwork()
    {
        return (BCBusNetwork) getNetwork();
    }

    public final BCBusDevice getCBusDevice()
    {
        return (BCBusDevice)getDevice();
    }

    @Override
    public Type getDeviceType()
    {
        return BCBusDevice.TYPE;
    }

    @Override
    public Type getPointFolderType()
    {
        return BCBusPointFolder.TYPE;
    }

    @Override
    public Type getProxyExtType()
    {
        return BCBusProxyExt.TYPE;
    }

    /**
     * Override start().
     */
    @Override
    public void started() throws Exception
    {
        // Install discovery preferences that do not ask the user again
        BCBusPointDiscoveryPreferences prefs = new BCBusPointDiscoveryPreferences();
        // Preferences marked do-not-ask-again are set before super.started() runs.
        prefs.setDoNotAskAgain(true);
        setDiscoveryPreferences(prefs);

        super.started();
    }

    @Override
    public void stopped() throws Exception
    {
        super.stopped();
    }

    @Override
    public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs) throws Exception
    {
        int index = 0;
        BINDiscoveryObject resultArray[] = null;
        try
        {
            List discoveredLeafList = getCBusDevice().getDiscoveredPoints();
            // Returns null, not an empty array, when the device has no discovered points.
            if(null == discoveredLeafList || true == discoveredLeafList.isEmpty())
            {
                return resultArray;
            }
            else
            {
                // The array is sized from the list's current size, and every element must be a
                // BCBusPointDiscoveryLeaf, otherwise the cast below fails.
                resultArray = new BINDiscoveryObject[getCBusDevice().getDiscoveredPoints().size()];
                Iterator iterator = getCBusDevice().getDiscoveredPoints().iterator();
                while(iterator.hasNext())
                {
                    BCBusPointDiscoveryLeaf leaf = (BCBusPointDiscoveryLeaf)iterator.next();
                    resultArray[index++] = leaf;
                }
            }
        }
        catch (NullPointerException ex)
        {
            // If a NullPointerException occurs, it is only logged, and the array is returned as
            // far as it was filled, or null if it was never created.
            LOGGER.log(Level.SEVERE, "Error in getDiscoveryObjects " + ex );
        }
        return resultArray;

    }
    /**
     * Submits a point discovery job.
     * @param prefs The discovery preference properties set in the modal
     */
    @Override
    public BOrd doSubmitDiscoveryJob(BNDiscoveryPreferences prefs)
    {
        CBusConsts.trace("*******In the point discover job start****", 2);
        setDiscoveryPreferences(prefs);
        BCBusDiscoverPointsJob job = new BCBusDiscoverPointsJob(this, getCBusDevice());
        // The job gets its own copy of the preferences, so later edits of the stored preferences
        // do not reach a job that is already running.
        job.setDiscoveryPreferences((BNDiscoveryPreferences)prefs.newCopy());
        return job.submit(null);
    }

    /**
     * Notification called when a Property is added.
     */
    @Override
    public void added(Property property, Context cx)
    {
        if(cx != null)
        {
            // Additions made with the programmatic context or during decoding are skipped, so
            // loading a saved station or points added by the driver itself do not raise limit or
            // duplicate notifications.
            if(cx == CBusUtil.programmaticContext || cx == Context.decoding)
            {
                return;
            }
        }

        if(!isRunning())
        {
            return;
        }

        //Check property is point or folder
        BValue value = get(property);

        // Only components that PointHelper recognises as CBus points are checked; folders and
        // other values pass through.
        if(value.isComponent())
        {
            if(PointHelper.isCBusPoint((BComponent) value))
            {
                //check the limitation of point db
                BCBusNetwork network = (BCBusNetwork) getNetwork();

                // When the limit is reached, a notification is raised but the point stays in
                // place.
                if(network.isPointLimitReached(1))
                {
                    //reach limit, raise the point number reach limit alarm to network
                    BCBusDevice.raisePointLimitReachNotification(this);
                }
                BCBusDevice device = (BCBusDevice) getDevice();

                // A duplicate stays in the tree, but its proxy is disabled and given a fault
                // cause. The proxy must be a BCBusProxyExt for this cast.
                if(device.isPointAlreadyInDatabase((BControlPoint)value))
                {
                    BCBusProxyExt proxyExt = (BCBusProxyExt) ((BControlPoint)value).getProxyExt();
                    proxyExt.setEnabled(false);
                    proxyExt.setFaultCause(BCBusNetwork._lex.get("CBusPointDeviceExt.DuplicatedPoint", "Duplicated point! Set to disabled!"));
                    BCBusDevice.raisePointAlreadyInDatabaseNotification(this);
                }
            }
        }

    }

    /** Log object. */
    private static final Logger LOGGER = Logger.getLogger("ClCbus.BCBusPointDeviceExt");
}
