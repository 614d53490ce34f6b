/*
 * Device alarm extension that keeps a CBusAlarmSupport bound to its alarm class. The support
 * object is created in started, kept in step whenever the alarmClass property changes, and used to
 * acknowledge alarms. Routed alarms are stamped with this extension's current alarm class before
 * they go to the station's BAlarmService.
 */
package com.honeywell.cbus.protocol.alarms;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.alarm.BIAlarmSource;
import javax.baja.driver.alarm.BAlarmDeviceExt;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BCBusCriticalAlarmDeviceExt is responsible for managing alarms for a CBus device.
 *
 */
public class BCBusCriticalAlarmDeviceExt extends BAlarmDeviceExt implements BIAlarmSource {

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BCBusCriticalAlarmDeviceExt.class);


    /**
     * The field is null until started runs.
     */
    CBusAlarmSupport    alarmSupport ;

    public void started()
        throws Exception
    {
        super.started();
        alarmSupport  = new CBusAlarmSupport(this, getAlarmClass());
    }

    public void changed(Property property, Context context)             {
        super.changed(property, context);

        // changed can fire before started has created the support object, so updates are skipped
        // then.
        if (alarmSupport == null)
        {
            return;
        }

        if (property.equals(alarmClass))
        {
            alarmSupport.setAlarmClass(getAlarmClass());
        }
    }

    public BBoolean doAckAlarm(BAlarmRecord alarmRecord)
        throws Exception
    {

        // This needs started to have run, because alarmSupport is created only there.
        return    BBoolean.make(alarmSupport.ackAlarm(alarmRecord));

    }

    public void doRouteAlarm(BAlarmRecord alarmRecord)
            throws Exception
    {
        BAlarmService service =  (BAlarmService)Sys.getService(BAlarmService.TYPE);
        // The record's alarm class is overwritten, so routing always uses this extension's current
        // class.
        alarmRecord.setAlarmClass( getAlarmClass());
        service.routeAlarm(alarmRecord);
    }

    public CBusAlarmSupport getAlarmSupport()
    {
        return    alarmSupport;
    }

}
