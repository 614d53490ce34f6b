/*
 * Alarm extension for non-critical device alarms, with the same lifecycle as the critical variant.
 * A CBusAlarmSupport is created in started with the current alarm class and re-pointed whenever
 * alarmClass changes. Acknowledgements go through that support object, and routed records take
 * this extension's class before they reach BAlarmService.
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
 * BCBusNonCriticalAlarmDeviceExt 
 *
 */
public class BCBusNonCriticalAlarmDeviceExt extends BAlarmDeviceExt implements  BIAlarmSource {

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BCBusNonCriticalAlarmDeviceExt.class);

    /**
     * The field stays null before started.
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

        // The guard covers property changes that arrive before started.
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

        // Calling this before started fails, because alarmSupport is still null.
        return    BBoolean.make(alarmSupport.ackAlarm(alarmRecord));

    }

    public void doRouteAlarm(BAlarmRecord alarmRecord)
            throws Exception
    {
        BAlarmService service =  (BAlarmService)Sys.getService(BAlarmService.TYPE);
        // Any alarm class already set on the record is replaced before routing.
        alarmRecord.setAlarmClass( getAlarmClass());
        service.routeAlarm(alarmRecord);
    }

    public CBusAlarmSupport getAlarmSupport()
    {
        return    alarmSupport;
    }

}
