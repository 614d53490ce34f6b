/*
 * Holds one daily time window, running from start up to but not including finish. It also stores
 * other schedule values as component properties. Both public isEffective overloads first honour
 * the inherited alwaysEffective flag. Otherwise they reduce their argument to milliseconds since
 * midnight and pass it to the private range check, which treats a 00:00 finish as the end of the
 * day through finMillis.
 */
package com.honeywell.cbus.schedule;

import javax.baja.schedule.BAbstractSchedule;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCBusTimeSchedule extends BAbstractSchedule
{
    public static final Property tsName = newProperty(0,"",null);
    public String getTsName() { return getString(tsName); }
    public void setTsName(String v) { setString(tsName,v,null); }


    public static final Property identifier = newProperty(0,"",null);
    public String getIdentifier() { return getString(identifier); }
    public void setIdentifier(String v) { setString(identifier,v,null); }


    /**
     * Defaults to 00:00, so a new instance starts matching at midnight.
     */
    public static final Property start = newProperty(0,BTime.make(0, 0, 0),null);
    public BTime getStart() { return (BTime)get(start); }
    public void setStart(BTime v) { set(start,v,null); }


    /**
     * Defaults to 23:59. With the half-open check below, the last minute of the day (23:59:00 to
     * 23:59:59) is not effective unless finish is set to 00:00.
     */
    public static final Property finish = newProperty(0,BTime.make(23, 59, 0),null);
    public BTime getFinish() { return (BTime)get(finish); }
    public void setFinish(BTime v) { set(finish,v,null); }


    public static final Property statusFlag = newProperty(0,0,null);
    public int getStatusFlag() { return getInt(statusFlag); }
    public void setStatusFlag(int v) { setInt(statusFlag,v,null); }


    public static final Property optimization = newProperty(0,false,null);
    public boolean getOptimization() { return getBoolean(optimization); }
    public void setOptimization(boolean v) { setBoolean(optimization,v,null); }


    public static final Property oldStart = newProperty(0,BTime.make(0, 0, 0),null);
    public BTime getOldStart() { return (BTime)get(oldStart); }
    public void setOldStart(BTime v) { set(oldStart,v,null); }


    public static final Property oldFinish = newProperty(0,BTime.make(0, 0, 0),null);
    public BTime getOldFinish() { return (BTime)get(oldFinish); }
    public void setOldFinish(BTime v) { set(oldFinish,v,null); }


    public static final Property analogText = newProperty(0,"",null);
    public String getAnalogText() { return getString(analogText); }
    public void setAnalogText(String v) { setString(analogText,v,null); }


    public static final Property digitalValue = newProperty(0,0,null);
    public int getDigitalValue() { return getInt(digitalValue); }
    public void setDigitalValue(int v) { setInt(digitalValue,v,null); }

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BCBusTimeSchedule.class);

    public BCBusTimeSchedule() {
    }

    /**
     * Only start and finish are set here; every other property keeps its default.
     */
    public BCBusTimeSchedule(BTime startTime, BTime finishTime) {
        setStart(startTime);
        setFinish(finishTime);
    }

    /**
     * Only the time of day is checked; the date part of absTime plays no role.
     */
    public boolean isEffective(BAbsTime absTime) {
        if(getAlwaysEffective())
            return true;
        else
            return isEffective(absTime.getTimeOfDayMillis());
    }

    public boolean isEffective(BTime time) {
        if(getAlwaysEffective())
            return true;
        else
            return isEffective(time.getTimeOfDayMillis());
    }

    /**
     * The range is half-open: start <= millis < finish. Example: start 08:00 (28,800,000) with
     * finish 00:00 (widened to 86,400,000) makes 23:59:59 effective. The window does not wrap past
     * midnight, so start 22:00 with finish 06:00 matches no time. Start equal to finish matches
     * nothing, except when both are 00:00, which covers the whole day.
     */
    private final boolean isEffective(long millis) {
        long finEff = finMillis(this.getFinish().getTimeOfDayMillis());
        return (
                getStart().getTimeOfDayMillis() <= millis
                )
                &&
                (
                        millis < finEff
                );
    }

    // A finish of midnight is treated as the end of the day
    private final long finMillis(long millis) {
        // Returning 86,400,000 (24 hours) instead of 0 keeps millis < finEff true for every time
        // of day from start onward. Any other finish is used unchanged.
        if (millis == 0)
            return 24*60*60*1000L;
        else
            return millis;
    }

    @Override
    public BAbsTime nextEvent(BAbsTime absTime) {
        return null;
    }
}
