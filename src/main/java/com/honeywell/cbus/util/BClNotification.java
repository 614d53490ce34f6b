/*
 * A notification that carries three extra properties: the ord of the slot it came from, a
 * BClNotificationTypeEnum kind, and a host id string. Each getter reads its property through the
 * static Property handle, and each setter writes it with a null context. The slots default to
 * BOrd.NULL, BClNotificationTypeEnum.DEFAULT and an empty string, so a fresh notification never
 * returns null from these getters.
 */
package com.honeywell.cbus.util;

import com.honeywell.cbus.enums.BClNotificationTypeEnum;

import javax.baja.naming.BOrd;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BNotification;

/**
 * Notification typed for generating notifications from a station.
 *
 */
public class BClNotification extends BNotification {

    public Type getType()
    {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BClNotification.class);
    
     /**
     * Slot path ord
     */
    public BOrd getSourceSlotPathOrd() 
    { 
        // The cast holds because the slot is declared with a BOrd default; a value of any other
        // type stored in this slot would raise ClassCastException here.
        return (BOrd)get(sourceSlotPathOrd);
    }
    /**
     * Set operation for attribute sourceSlotPathOrd.
     * 
     */
    public void setSourceSlotPathOrd(BOrd v)
    { 
        set(sourceSlotPathOrd, v, null);
    }
    //@ Property sourceSlotPathOrd
    /**
     * Slot for property SourceSlotPathOrd.
     * 
     */
    public static final Property sourceSlotPathOrd = newProperty(0, BOrd.NULL, null);
    
    /**
     * Notification type
     */
    public BClNotificationTypeEnum getNotificationType() 
    { 
        return (BClNotificationTypeEnum)get(notificationType);
    }
    /**
     * Set operation for attribute notificationType.
     * 
     */
    public void setNotificationType(BClNotificationTypeEnum v)
    { 
        set(notificationType, v, null);
    }
    //@ Property notificationType
    /**
     * Slot for property NotificationType.
     * 
     */
    public static final Property notificationType = newProperty(0, BClNotificationTypeEnum.DEFAULT, null);
    
    public String getHostId() 
    { 
        return getString(hostId);
    }
    /**
     * Set operation for attribute hostId.
     * 
     */
    public void setHostId(String v)
    { 
        setString(hostId, v, null);
    }
    //@ Property HostId
    /**
     * Slot for property HostId.
     * 
     */
    public static final Property hostId = newProperty(0, "", null);
}
