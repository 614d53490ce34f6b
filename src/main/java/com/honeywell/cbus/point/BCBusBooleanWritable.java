/*
 * Boolean writable point for the CBus driver that sends edits of its attribute slots to the
 * device. On start, PointHelper adds the point's attribute slots. After that, each property change
 * not made with the programmatic context is looked up in the network's attribute table by point
 * type and unescaped slot name, and a match is written through the BCBusProxyExt. The
 * readPointAttributes action polls all three attribute priority groups. Only CBus device
 * extensions and point folders may hold this point.
 */
package com.honeywell.cbus.point;

import com.honeywell.cbus.point.internal.BCBusPointAttribute;
import com.honeywell.cbus.util.CBusUtil;
import com.honeywell.cbus.util.PointHelper;

import javax.baja.agent.AgentList;
import javax.baja.control.BBooleanWritable;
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
 * Adds an alarmViewHyperlink ord property and a readPointAttributes action to the standard boolean
 * writable.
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
public class BCBusBooleanWritable extends BBooleanWritable implements ICBusAlarmViewHylerlink
{
    public BCBusBooleanWritable()
    {
    }
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

   //region Property "alarmViewHyperlink"

   /**
    * Slot for the {@code alarmViewHyperlink} property.
    * @see com.honeywell.cbus.point.BCBusBooleanWritable#getAlarmViewHyperlink
    * @see com.honeywell.cbus.point.BCBusBooleanWritable#setAlarmViewHyperlink
    */
   public static final Property alarmViewHyperlink = newProperty(8, BOrd.DEFAULT, null);

   /**
    * Get the {@code alarmViewHyperlink} property.
    * @see com.honeywell.cbus.point.BCBusBooleanWritable#alarmViewHyperlink
    */
   public BOrd getAlarmViewHyperlink() { return (BOrd)get(alarmViewHyperlink); }

   /**
    * Set the {@code alarmViewHyperlink} property.
    * @see com.honeywell.cbus.point.BCBusBooleanWritable#alarmViewHyperlink
    */
   public void setAlarmViewHyperlink(BOrd v) { set(alarmViewHyperlink, v, null); }

   //endregion Property "alarmViewHyperlink"

   //region Action "readPointAttributes"

   /**
    * Slot for the {@code readPointAttributes} action.
    * @see com.honeywell.cbus.point.BCBusBooleanWritable#readPointAttributes()
    */
   public static final Action readPointAttributes = newAction(0, null);

   /**
    * Invoke the {@code readPointAttributes} action.
    * @see com.honeywell.cbus.point.BCBusBooleanWritable#readPointAttributes
    */
   public void readPointAttributes() { invoke(readPointAttributes, null, null); }

   //endregion Action "readPointAttributes"

   //region Type

   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BCBusBooleanWritable.class);

   //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    @Override
    public void descendantsStarted() 
        throws Exception
    {
        // Attribute slots are created only after the base class has finished its own start
        // handling.
        super.descendantsStarted();
        PointHelper.createAttributes(this);
    }

    @Override
    public void changed(Property property, Context context)
    {
        super.changed(property, context);

        // Changes tagged with CBusUtil.programmaticContext end here, so slot updates the driver
        // makes with that context never turn back into device writes.
        if (context == CBusUtil.programmaticContext)
        {
            return;
        }

        BAbstractProxyExt proxyExt = getProxyExt();

        // Changes are ignored unless the point is running and bound to a real proxy; a
        // BNullProxyExt counts as unbound. Any other proxy is cast to BCBusProxyExt, so it must be
        // one.
        if (isRunning() && proxyExt != null && !(proxyExt instanceof BNullProxyExt))
        {
            // Slot names are stored escaped, so the name is unescaped before lookup; a slot named
            // Set$20Point is matched as "Set Point". A property with no attribute entry gives
            // null.
            BCBusPointAttribute attribute = ((BCBusProxyExt) proxyExt).getCBusNetwork().getPointAttributes().getPointAttribute(((BCBusProxyExt) proxyExt).getPointType(), SlotPath.unescape(property.getName()));

            if (attribute != null)
            {
                ((BCBusProxyExt)proxyExt).writePointAttribute(PointHelper.getAttributeValue(this, attribute ));
            }
            // Runs for every accepted change, whether or not an attribute was written above.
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
     * Any parent other than a BCBusPointDeviceExt or BCBusPointFolder is refused, which keeps the
     * point inside a CBus device's point tree.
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
        // PointAgentsValidator gets the inherited agent list with this point and context, and its
        // result replaces that list.
        agentList = PointAgentsValidator.isCBusPointViewAgentRequired(agentList, this, cx);
        return agentList;
    }

}
