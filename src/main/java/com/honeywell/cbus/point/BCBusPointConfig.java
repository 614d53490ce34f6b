/*
 * Container for a CBus point's device-specific attribute slots, placed under a BCBusProxyExt.
 * Subscribing or unsubscribing this component switches the proxy's subscription of the other
 * attributes on or off. Edits of its slots are written to the device through the proxy, using
 * values read from the parent point. recreateAttributes rebuilds all slots while the proxy's
 * subscription is paused.
 */
package com.honeywell.cbus.point;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.point.internal.BCBusPointAttribute;
import com.honeywell.cbus.util.CBusUtil;
import com.honeywell.cbus.util.PointHelper;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCBusPointConfig
    extends BComponent
{

    /*---------- BEGIN BAJA AUTO GENERATED CODE ----------*/

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(com.honeywell.cbus.point.BCBusPointConfig.class);

  //endregion Type

    /*---------- END BAJA AUTO GENERATED CODE -------------*/

    /**
     * @return For this component: config.png
     */
    public BIcon getIcon()
    {
        return icon;
    }

    /**
     * Returns null when the parent is anything other than a BCBusProxyExt, and every caller here
     * then does nothing.
     */
    public BCBusProxyExt getProxyExt()
    {
        if (getParent() != null && getParent() instanceof BCBusProxyExt)
        {
            return (BCBusProxyExt)getParent();
        }
        return null;
    }

    /**
     * recreates device point specific attributes
     */
    public void recreateAttributes()
    {
        BCBusProxyExt proxyExt = getProxyExt();

        if (proxyExt == null)
        {
            return;
        }

        // The subscription state is captured first, because the slots are swapped while the
        // proxy's attribute subscription is paused and it is only restored if it was on before.
        boolean isSubscribed = isSubscribed();

        if(isSubscribed)
        {
            proxyExt.subscribeOtherAttributes(false);
        }

        // Every child slot is removed, then the full attribute set is built again from the parent
        // point.
        removeAll();
        PointHelper.createAttributes(getProxyExt().getParentPoint());

        if(isSubscribed)
        {
            proxyExt.subscribeOtherAttributes(true);
        }
    }

    @Override
    public void subscribed()
    {
        // subscribe the device point specific attributes
        BCBusProxyExt proxyExt = getProxyExt();

        if (proxyExt == null)
        {
            return;
        }

        proxyExt.subscribeOtherAttributes(true);
        CBusConsts.trace("BCBusPointConfig::subscribed() called for point " + proxyExt.getParentPoint().getName(),9);
    }

    @Override
    public void unsubscribed()
    {
        // When the component is not running, unsubscription is skipped and the proxy is left
        // alone.
        if (!isRunning())
        {
            return;
        }
        // unsubscribe the device point specific attributes
        BCBusProxyExt proxyExt = getProxyExt();

        if (proxyExt == null)
        {
            return;
        }

        proxyExt.subscribeOtherAttributes(false);
        CBusConsts.trace("BCBusPointConfig::unsubscribed() called for point " + proxyExt.getParentPoint().getName(),9);
    }

    @Override
    public void changed(Property property, Context context)
    {
        super.changed(property, context);

        // Slot changes made with CBusUtil.programmaticContext are not written back to the device.
        if(context == CBusUtil.programmaticContext)
        {
            return;
        }

        BCBusProxyExt proxyExt = getProxyExt();

        if (isRunning()&& proxyExt != null)
        {
            // Lookup uses the proxy's point type and the unescaped slot name; a property with no
            // attribute entry gives null and nothing is written.
            BCBusPointAttribute attribute = proxyExt.getCBusNetwork().getPointAttributes().getPointAttribute(proxyExt.getPointType(), SlotPath.unescape(property.getName()));

            if (attribute != null)
            {
                // The value to write comes from the parent point via PointHelper, not from this
                // component.
                proxyExt.writePointAttribute(PointHelper.getAttributeValue(proxyExt.getParentPoint(), attribute));
            }
        }
        else
        {
            return;
        }
    }

    /**
     * icon property default
     */
    private static final BIcon icon = BIcon.make("module://clCBus/res/config.png");
}
