/*
 * Adapts an XCnapAlarmData record to the driver alarm interface. The constructor derives device
 * and point addresses once. Each getter then checks a bit in validFlags and returns an empty
 * string or null when that bit is clear. Text is decoded with the stored codepage, so setCodePage
 * must be called before the text getters if a codepage other than 0 is wanted.
 */
package com.honeywell.cbus.protocol.alarms;

import com.honeywell.cbus.enums.BCBusAlarmTypeEnum;
import com.honeywell.cbus.protocol.OEMString;
import com.honeywell.cbus.protocol.OnlineDeviceAddress;
import com.honeywell.cbus.protocol.OnlinePointAddress;

import javax.baja.sys.BAbsTime;

public class AlarmInfo implements IDriverAlarmInfo
{
    private XCnapAlarmData alarm;
    /**
     * The codepage is 0 until setCodePage is called, and every text getter reads it.
     */
    private int codepage ;
    public OnlineDeviceAddress deviceAddress = null ;
    public OnlinePointAddress pointAddress = null;

    public  AlarmInfo(XCnapAlarmData alarm, int busId)
    {
        this.alarm = alarm;

        // Addresses are built only for a non-negative busId and a controllerNo other than -1;
        // otherwise both stay null. A system alarm gets a device address but no point address.
        if ((busId >= 0) && (alarm.controllerNo != -1))
        {
            deviceAddress = new OnlineDeviceAddress(busId, alarm.controllerNo);
            if (!alarm.systemAlarm)
            {
                pointAddress = new OnlinePointAddress(busId, alarm.controllerNo, alarm.pointType.getOrdinal(), alarm.pointIndex);
            }
        }
    }

    public BCBusAlarmTypeEnum getCondition()
    {
        return BCBusAlarmTypeEnum.make(alarm.alarmCondition);
    }
    public boolean isSystemAlarm()
    {
        return alarm.systemAlarm;
    }
    public boolean isCriticalAlarm()
    {
        return alarm.criticalAlarm;
    }
    public String getDeviceName()
    {
        // Bit 0x20 gates the controller name.
        return (alarm.validFlags & 0x20) != 0 ? alarm.controllerName.getText(codepage) : new String("");
    }
    public String getAlarmText()
    {
        // Bit 0x08 gates the condition text. User text (0x10) and legacy name (0x80) are appended
        // after "; " only when non-empty. With flags 0x18, "High" and "Boiler" give "High;
        // Boiler". If 0x08 is clear, the result starts with "; ".
        String alarmText = (alarm.validFlags & 0x08) != 0 ? alarm.conditionText.getText(codepage) : new String("");
        if (((alarm.validFlags & 0x10) != 0) && (alarm.userText.getLength() >0))
        {
            alarmText += "; " + alarm.userText.getText(codepage);
        }
        if (((alarm.validFlags & 0x80) != 0) && (alarm.legacyName.getLength() >0))
        {
            alarmText += "; " + alarm.legacyName.getText(codepage);
        }
        return alarmText;
    }
    public BAbsTime getTimeStamp()
    {
        return alarm.timeStamp;
    }
    public BAbsTime getTimeStampByDevice()
    {
        // Bit 0x04 marks the timestamp as device-supplied. When it is clear this returns null,
        // while getTimeStamp still returns the value.
        return (alarm.validFlags & 0x04) != 0 ? getTimeStamp() : null ;
    }
    public String getPointName()
    {

        return (alarm.validFlags & 0x01) != 0 ? alarm.pointName.getText(codepage) : new String("");
    }
    public Object getPointValue1()
    {
        if ((alarm.validFlags & 0x02) != 0)
        {
            // Bit 0x02 gates the first value. An OEMString is decoded to a String with the
            // codepage; any other value is returned unchanged.
            return alarm.pointValue.getValue() instanceof OEMString ? (Object)((OEMString)alarm.pointValue.getValue()).getText(codepage) : (Object)alarm.pointValue.getValue();
        }
        else
        {
            return null;
        }
    }
    public Object getPointValue2()
    {
        // Bit 0x40 gates the second value, which is returned as is with no codepage decoding.
        return (alarm.validFlags & 0x40) != 0 ? alarm.pointValue2.getValue() : null;
    }
    public OnlineDeviceAddress getDeviceAddress()
    {
        return deviceAddress;
    }
    public OnlinePointAddress getPointAddress()
    {
        return pointAddress;
    }
    public int getCodepage()
    {
        return codepage;
    }
    public void setCodePage(int codePage)
    {
        codepage = codePage;
    }
}
