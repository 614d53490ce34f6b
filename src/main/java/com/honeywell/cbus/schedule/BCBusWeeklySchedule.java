/*
 * Maps each day of the week to the name of a daily schedule, held in seven string properties that
 * default to empty. The int-keyed get and set methods use BCBusWeekDaysEnum's constants (Monday 0
 * to Sunday 6) to pick the matching per-day accessor. The BAbsTime overload first turns the time's
 * weekday into that number through BCBusWeekDaysEnum.convert. The getter returns an empty name
 * both for a day with nothing assigned and for a day number outside 0 to 6.
 */
package com.honeywell.cbus.schedule;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCBusWeeklySchedule extends BComponent
{
    /**
     * Empty by default, meaning no daily schedule is named for Monday. The other six days follow
     * the same pattern.
     */
    public static final Property mondayDailyScheduleName = newProperty(0,"",null);
    public String getMondayDailyScheduleName()
    {
        return getString(mondayDailyScheduleName);
    }
    public void setMondayDailyScheduleName(String v)
    {
        setString(mondayDailyScheduleName, v, null);
    }

    public static final Property tuesdayDailyScheduleName = newProperty(0,"",null);
    public String getTuesdayDailyScheduleName()
    {
        return getString(tuesdayDailyScheduleName);
    }
    public void setTuesdayDailyScheduleName(String v)
    {
        setString(tuesdayDailyScheduleName, v, null);
    }

    public static final Property wednesdayDailyScheduleName = newProperty(0,"",null);
    public String getWednesdayDailyScheduleName()
    {
        return getString(wednesdayDailyScheduleName);
    }
    public void setWednesdayDailyScheduleName(String v)
    {
        setString(wednesdayDailyScheduleName, v, null);
    }

    public static final Property thursdayDailyScheduleName = newProperty(0,"",null);
    public String getThursdayDailyScheduleName()
    {
        return getString(thursdayDailyScheduleName);
    }
    public void setThursdayDailyScheduleName(String v)
    {
        setString(thursdayDailyScheduleName, v, null);
    }

    public static final Property fridayDailyScheduleName = newProperty(0,"",null);
    public String getFridayDailyScheduleName()
    {
        return getString(fridayDailyScheduleName);
    }
    public void setFridayDailyScheduleName(String v)
    {
        setString(fridayDailyScheduleName, v, null);
    }

    public static final Property saturdayDailyScheduleName = newProperty(0,"",null);
    public String getSaturdayDailyScheduleName()
    {
        return getString(saturdayDailyScheduleName);
    }
    public void setSaturdayDailyScheduleName(String v)
    {
        setString(saturdayDailyScheduleName, v, null);
    }

    public static final Property sundayDailyScheduleName = newProperty(0,"",null);
    public String getSundayDailyScheduleName()
    {
        return getString(sundayDailyScheduleName);
    }
    public void setSundayDailyScheduleName(String v)
    {
        setString(sundayDailyScheduleName, v, null);
    }


    @Override
    public Type getType()
    {
        return TYPE;
    }
    public static final Type TYPE = Sys.loadType(BCBusWeeklySchedule.class);


    /**
     * Only the weekday of time is used. For example, any time on a Wednesday converts to ordinal 2
     * and returns the Wednesday name.
     */
    public String getDailyScheduleName(BAbsTime time){
        return getDailyScheduleName(BCBusWeekDaysEnum.convert(time.getWeekday()).getOrdinal());
    }


    /**
     * day is expected to be one of the BCBusWeekDaysEnum int constants, 0 for Monday through 6 for
     * Sunday.
     */
    public String getDailyScheduleName(int day)
    {
        // Starts empty, so a day outside 0 to 6 matches no case and returns "" instead of null.
        String scheduleName = "";

        switch(day)
        {
            case BCBusWeekDaysEnum.MONDAY:
                scheduleName = getMondayDailyScheduleName();
                break;
            case BCBusWeekDaysEnum.TUESDAY:
                scheduleName = getTuesdayDailyScheduleName();
                break;
            case BCBusWeekDaysEnum.WEDNESDAY:
                scheduleName = getWednesdayDailyScheduleName();
                break;
            case BCBusWeekDaysEnum.THURSDAY:
                scheduleName = getThursdayDailyScheduleName();
                break;
            case BCBusWeekDaysEnum.FRIDAY:
                scheduleName = getFridayDailyScheduleName();
                break;
            case BCBusWeekDaysEnum.SATURDAY:
                scheduleName = getSaturdayDailyScheduleName();
                break;
            case BCBusWeekDaysEnum.SUNDAY:
                scheduleName = getSundayDailyScheduleName();
                break;
        }

        return scheduleName;

    }


    /**
     * Writes the name for one day. A day outside 0 to 6 matches no case, so the call changes
     * nothing and raises no error.
     */
    public void setDailyScheduleName(int day, String dailyScheduleName){
        switch(day)
        {
            case BCBusWeekDaysEnum.MONDAY:
                setMondayDailyScheduleName(dailyScheduleName);
                break;
            case BCBusWeekDaysEnum.TUESDAY:
                setTuesdayDailyScheduleName(dailyScheduleName);
                break;
            case BCBusWeekDaysEnum.WEDNESDAY:
                setWednesdayDailyScheduleName(dailyScheduleName);
                break;
            case BCBusWeekDaysEnum.THURSDAY:
                setThursdayDailyScheduleName(dailyScheduleName);
                break;
            case BCBusWeekDaysEnum.FRIDAY:
                setFridayDailyScheduleName(dailyScheduleName);
                break;
            case BCBusWeekDaysEnum.SATURDAY:
                setSaturdayDailyScheduleName(dailyScheduleName);
                break;
            case BCBusWeekDaysEnum.SUNDAY:
                setSundayDailyScheduleName(dailyScheduleName);
                break;
        }
    }

}
