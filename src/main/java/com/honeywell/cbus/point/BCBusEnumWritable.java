/*
 * Enum writable point for the CBus driver that sends edits of its attribute slots to the device.
 * Attribute slots are built by PointHelper when the point starts. Later, each change not made with
 * the programmatic context is matched against the network's point attribute table by point type
 * and unescaped slot name, and a match is written through the BCBusProxyExt. The
 * readPointAttributes action polls the three attribute priority groups, and parents are limited to
 * CBus device extensions and point folders.
 */
package com.honeywell.cbus.point;

import com.honeywell.cbus.point.internal.BCBusPointAttribute;
import com.honeywell.cbus.util.CBusUtil;
import com.honeywell.cbus.util.PointHelper;

import javax.baja.agent.AgentList;
import javax.baja.control.BEnumWritable;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Extends the standard enum writable with an alarmViewHyperlink ord property and a
 * readPointAttributes action.
 */
@NiagaraType
@NiagaraProperty(
        name = "alarmViewHyperlink",
        type = "BOrd",
        flags = 8,
        defaultValue = "BOrd.DEFAULT"
)
@NiagaraAction(
        name = "readPointAttributes"
)
public class BCBusEnumWritable extends BEnumWritable implements ICBusAlarmViewHylerlink
{
    public BCBusEnumWritable()
    {

    }
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

   //region Property "alarmViewHyperlink"

   /**
    * Slot for the {@code alarmViewHyperlink} property.
    * @see com.honeywell.cbus.point.BCBusEnumWritable#getAlarmViewHyperlink
    * @see com.honeywell.cbus.point.BCBusEnumWritable#setAlarmViewHyperlink
    */
   public static final Property alarmViewHyperlink = newProperty(8, BOrd.DEFAULT, null);

   /**
    * Get the {@code alarmViewHyperlink} property.
    * @see com.honeywell.cbus.point.BCBusEnumWritable#alarmViewHyperlink
    */
   public BOrd getAlarmViewHyperlink() { return (BOrd)get(alarmViewHyperlink); }

   /**
    * Set the {@code alarmViewHyperlink} property.
    * @see com.honeywell.cbus.point.BCBusEnumWritable#alarmViewHyperlink
    */
   public void setAlarmViewHyperlink(BOrd v) { set(alarmViewHyperlink, v, null); }

   //endregion Property "alarmViewHyperlink"

   //region Action "readPointAttributes"

   /**
    * Slot for the {@code readPointAttributes} action.
    * @see com.honeywell.cbus.point.BCBusEnumWritable#readPointAttributes()
    */
   public static final Action readPointAttributes = newAction(0, null);

   /**
    * Invoke the {@code readPointAttributes} action.
    * @see com.honeywell.cbus.point.BCBusEnumWritable#readPointAttributes
    */
   public void readPointAttributes() { invoke(readPointAttributes, null, null); }

   //endregion Action "readPointAttributes"

   //region Type

   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BCBusEnumWritable.class);

   //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    @Override
    public void descendantsStarted() 
        throws Exception
    {
        super.descendantsStarted();
        // The base start handling must finish before PointHelper adds the attribute slots.
        PointHelper.createAttributes(this);
    }

    @Override
    public void changed(Property property, Context context)
    {
        super.changed(property, context);

        // Updates made with CBusUtil.programmaticContext return here, so driver-side slot writes
        // are not sent back to the device.
        if (context == CBusUtil.programmaticContext)
        {
            return;
        }

        BAbstractProxyExt proxyExt = getProxyExt();

        // Nothing is written while stopped or when the proxy is missing or a BNullProxyExt. Any
        // other proxy is assumed to be a BCBusProxyExt by the casts below.
        if (isRunning() && proxyExt != null && !(proxyExt instanceof BNullProxyExt))
        {
            // The slot name is unescaped before lookup, so Set$20Point matches the attribute "Set
            // Point". Properties without an attribute entry return null and write nothing.
            BCBusPointAttribute attribute = ((BCBusProxyExt) proxyExt).getCBusNetwork().getPointAttributes().getPointAttribute(((BCBusProxyExt) proxyExt).getPointType(), SlotPath.unescape(property.getName()));

            if (attribute != null)
            {
                ((BCBusProxyExt)proxyExt).writePointAttribute(PointHelper.getAttributeValue(this, attribute));
            }

            // Called for every accepted change, even when no attribute matched.
            PointHelper.updateOutSlot(this, property);
        }
        else
        {
            return;
        }
    }

    /**
     * Handler of the "Read Point Attributes" action.
     */
    public void doReadPointAttributes()
    {
        BAbstractProxyExt proxyExt = getProxyExt();
        if (proxyExt == null || proxyExt instanceof BNullProxyExt)
        {
            return;
        }
        ((BCBusProxyExt)proxyExt).pollAttributesPrio1();
        ((BCBusProxyExt)proxyExt).pollAttributesPrio2();
        ((BCBusProxyExt)proxyExt).pollAttributesPrio3();
    }

    /**
     * Only a BCBusPointDeviceExt or BCBusPointFolder is accepted as parent; every other component
     * is refused.
     */
    public boolean isParentLegal(BComponent parent)
    {
        if (!(parent instanceof BCBusPointDeviceExt) && !(parent instanceof BCBusPointFolder))
        {
            return false;
        }

        return true;
    }

    @Override
    public AgentList getAgents(Context cx) 
    {
        AgentList agentList = super.getAgents(cx);
        // The inherited agents are passed through PointAgentsValidator together with this point
        // and context, and its result is what the caller gets.
        agentList = PointAgentsValidator.isCBusPointViewAgentRequired(agentList, this, cx);
        return agentList;
    }
}
