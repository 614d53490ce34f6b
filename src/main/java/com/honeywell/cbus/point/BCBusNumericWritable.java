/*
 * Numeric writable point for the CBus driver that forwards edits of its attribute slots to the
 * device. When it starts, PointHelper creates the point's attribute slots. Each later change not
 * made with the programmatic context is looked up in the network's attribute table by point type
 * and unescaped slot name, and a match is written through the BCBusProxyExt. The
 * readPointAttributes action polls all three attribute priority groups, and the point may only
 * live under a CBus device extension or point folder.
 */
package com.honeywell.cbus.point;

import com.honeywell.cbus.point.internal.BCBusPointAttribute;
import com.honeywell.cbus.util.CBusUtil;
import com.honeywell.cbus.util.PointHelper;

import javax.baja.agent.AgentList;
import javax.baja.control.BNumericWritable;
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
 * Standard numeric writable plus an alarmViewHyperlink ord property and a readPointAttributes
 * action.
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
public class BCBusNumericWritable extends BNumericWritable implements ICBusAlarmViewHylerlink
{
    public BCBusNumericWritable()
    {
    }
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

   //region Property "alarmViewHyperlink"

   /**
    * Slot for the {@code alarmViewHyperlink} property.
    * @see com.honeywell.cbus.point.BCBusNumericWritable#getAlarmViewHyperlink
    * @see com.honeywell.cbus.point.BCBusNumericWritable#setAlarmViewHyperlink
    */
   public static final Property alarmViewHyperlink = newProperty(8, BOrd.DEFAULT, null);

   /**
    * Get the {@code alarmViewHyperlink} property.
    * @see com.honeywell.cbus.point.BCBusNumericWritable#alarmViewHyperlink
    */
   public BOrd getAlarmViewHyperlink() { return (BOrd)get(alarmViewHyperlink); }

   /**
    * Set the {@code alarmViewHyperlink} property.
    * @see com.honeywell.cbus.point.BCBusNumericWritable#alarmViewHyperlink
    */
   public void setAlarmViewHyperlink(BOrd v) { set(alarmViewHyperlink, v, null); }

   //endregion Property "alarmViewHyperlink"

   //region Action "readPointAttributes"

   /**
    * Slot for the {@code readPointAttributes} action.
    * @see com.honeywell.cbus.point.BCBusNumericWritable#readPointAttributes()
    */
   public static final Action readPointAttributes = newAction(0, null);

   /**
    * Invoke the {@code readPointAttributes} action.
    * @see com.honeywell.cbus.point.BCBusNumericWritable#readPointAttributes
    */
   public void readPointAttributes() { invoke(readPointAttributes, null, null); }

   //endregion Action "readPointAttributes"

   //region Type

   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BCBusNumericWritable.class);

   //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    @Override
    public void descendantsStarted() 
        throws Exception
    {
        super.descendantsStarted();
        // Attribute slots are added only once the base class has completed its start handling.
        PointHelper.createAttributes(this);
    }

    @Override
    public void changed(Property property, Context context)
    {
        super.changed(property, context);

        // Changes made with CBusUtil.programmaticContext stop here, so values the driver sets this
        // way never cause another device write.
        if (context == CBusUtil.programmaticContext)
        {
            return;
        }

        BAbstractProxyExt proxyExt = getProxyExt();

        // A stopped point, or one with no proxy or a BNullProxyExt, ignores the change. Any other
        // proxy must be a BCBusProxyExt for the casts that follow.
        if (isRunning() && proxyExt != null && !(proxyExt instanceof BNullProxyExt))
        {
            // Escaped slot names are unescaped first, so a slot Set$20Point is looked up as "Set
            // Point"; unmatched properties return null.
            BCBusPointAttribute attribute = ((BCBusProxyExt) proxyExt).getCBusNetwork().getPointAttributes().getPointAttribute(((BCBusProxyExt) proxyExt).getPointType(), SlotPath.unescape(property.getName()));

            if (attribute != null)
            {
                ((BCBusProxyExt)proxyExt).writePointAttribute(PointHelper.getAttributeValue(this, attribute));
            }

            // Always runs for an accepted change, written attribute or not.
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
     * Refuses every parent except a BCBusPointDeviceExt or BCBusPointFolder.
     */
    public boolean isParentLegal(BComponent parent)
    {
        if (!(parent instanceof BCBusPointDeviceExt)&& !(parent instanceof BCBusPointFolder))
        {
            return false;
        }

        return true;
    }

    @Override
    public AgentList getAgents(Context cx) 
    {
        AgentList agentList = super.getAgents(cx);
        // The list from the base class goes through PointAgentsValidator with this point and
        // context, and the returned list replaces it.
        agentList = PointAgentsValidator.isCBusPointViewAgentRequired(agentList, this, cx);
        return agentList;
    }
}
