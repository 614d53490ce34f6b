/*
 * Acts as an alarm source that hands acknowledgements to the owning BCBusDevice two levels up the
 * component tree. It passes itself along so the device can tell which acknowledger received the
 * acknowledgement.
 */
package com.honeywell.cbus.protocol.alarms;

import com.honeywell.cbus.device.BCBusDevice;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BIAlarmSource;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BVector;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmSourceAcknowledger extends BComponent  implements BIAlarmSource{
    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BAlarmSourceAcknowledger.class);


    public BBoolean ackAlarm(BAlarmRecord alarmRec)
    {
        // The acknowledger sits in a vector whose parent is the owning device
        BComplex component = getParent();
        // If it is not placed inside a BVector whose parent is a BCBusDevice, this answers false
        // instead of throwing.
        if (component == null || !(component instanceof BVector))
        {
            return BBoolean.make(false);
        }
        component = component.getParent();
        if (component == null || !(component instanceof BCBusDevice))
        {
            return BBoolean.make(false);
        }
        else
        {
            BCBusDevice device = (BCBusDevice)component;
            // The device's answer is returned unchanged.
            return device.ackAlarm(this, alarmRec);
        }

    }

}
