/*
 * Holds one yearly schedule entry: a date range and the name of the daily schedule that applies
 * within it. getIdentifier builds the slot key that BCBusYearlySchedule uses, so the key depends
 * only on the two dates and not on the schedule name.
 */
package com.honeywell.cbus.schedule;

import com.honeywell.cbus.util.CBusUtil;

import javax.baja.sys.BComponent;
import javax.baja.sys.BDate;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCBusYearlyScheduleEntry extends BComponent
{
    public static final Property dailyScheduleName = newProperty(0,"",null);
    public String getDailyScheduleName() { return getString(dailyScheduleName); }
    public void setDailyScheduleName(String v) { setString(dailyScheduleName,v,null); }


    /**
     * BDate.today() runs once, when the static property is created. Both date defaults are
     * therefore the date the class was initialised, not the date each entry is created.
     */
    public static final Property fromDate = newProperty(0,BDate.today(),null);
    public BDate getFromDate() { return (BDate)get(fromDate); }
    public void setFromDate(BDate v) { set(fromDate,v,null); }


    public static final Property toDate = newProperty(0,BDate.today(),null);
    public BDate getToDate() { return (BDate)get(toDate); }
    public void setToDate(BDate v) { set(toDate,v,null); }


    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BCBusYearlyScheduleEntry.class);

    public BCBusYearlyScheduleEntry() {
    }

    public BCBusYearlyScheduleEntry(String dailyScheduleName, BDate from, BDate to) {
        setDailyScheduleName(dailyScheduleName);
        setFromDate(from);
        setToDate(to);
    }

    public String getIdentifier()
    {
        // The key is "yse" followed by the from and to dates in ISO 8601 form, joined with no
        // separator. Changing either date changes the key.
        String identifier = "yse";
        String fromDate = CBusUtil.encodeDateToStringInISO8601format(getFromDate());
        String toDate = CBusUtil.encodeDateToStringInISO8601format(getToDate());

        identifier += fromDate + toDate;

        return identifier;
    }


}
