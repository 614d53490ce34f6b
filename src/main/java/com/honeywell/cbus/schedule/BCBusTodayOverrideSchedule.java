/*
 * Keeps today's override entries as child slots named after the escaped name the caller supplies.
 * Adding under a name already in use logs an error, removes the old slot and then adds the new
 * one, so the last entry added under a name wins.
 */
package com.honeywell.cbus.schedule;

import com.honeywell.cbus.CBusConsts;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCBusTodayOverrideSchedule extends BComponent
{
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BCBusTodayOverrideSchedule.class);


    public void addTodayOverrideScheduleEntry(String name, BCBusTodayOverrideScheduleEntry dse) {
        if(get(SlotPath.escape(name))!=null)
        {
            CBusConsts.error("Property with name " + name + " already exists!, remove it first!");
            remove(SlotPath.escape(name));
        }
        add(SlotPath.escape(name),dse);
    }

}
