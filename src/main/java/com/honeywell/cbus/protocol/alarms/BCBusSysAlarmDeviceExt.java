/*
 * Alarm extension for system alarms, wired the same way as the critical and non-critical
 * extensions. started creates a CBusAlarmSupport for the current alarm class, and changes to
 * alarmClass are forwarded to it. Acknowledgement runs through that support object, and routing
 * stamps the record with this extension's alarm class before passing it to BAlarmService.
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
 * BCBusSysAlarmDeviceExt 
 *
 *
 */
public class BCBusSysAlarmDeviceExt extends BAlarmDeviceExt implements BIAlarmSource {

    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BCBusSysAlarmDeviceExt.class);


    /**
     * The field is set only in started.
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

        // The guard skips changes seen before started, while alarmSupport is still null.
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
        // This depends on started having created alarmSupport.
        return    BBoolean.make(alarmSupport.ackAlarm(alarmRecord));

    }

    public void doRouteAlarm(BAlarmRecord alarmRecord)
            throws Exception
    {
        BAlarmService service =  (BAlarmService)Sys.getService(BAlarmService.TYPE);
        // The record takes this extension's current class whatever it held before.
        alarmRecord.setAlarmClass( getAlarmClass());
        service.routeAlarm(alarmRecord);
    }

    public CBusAlarmSupport getAlarmSupport()
    {
        return    alarmSupport;
    }

}
