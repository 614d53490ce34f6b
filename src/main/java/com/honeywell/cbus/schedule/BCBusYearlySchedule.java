/*
 * Stores yearly entries as child slots keyed by each entry's escaped date-range identifier, so
 * there is at most one entry per from/to pair. Adding refuses a key already in use, and removing
 * refuses a missing key; each case logs an error and leaves the children unchanged.
 * checkEffectedAndAdd builds a candidate entry, replaces or deletes any entry with the same range,
 * and reports whether the set changed.
 */
package com.honeywell.cbus.schedule;

import com.honeywell.cbus.CBusConsts;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCBusYearlySchedule extends BComponent
{
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BCBusYearlySchedule.class);

    public void addYearlyScheduleEntry(BCBusYearlyScheduleEntry slse)
    {
        if(get(SlotPath.escape(slse.getIdentifier()))!=null)
        {
            CBusConsts.error("Failed to add BCBusYearlyScheduleEntry! Property with name "+slse.getIdentifier()+" already exists!");
            return;
        }
        add(SlotPath.escape(slse.getIdentifier()),slse);
    }

    public void removeYearlyScheduleEntry(BCBusYearlyScheduleEntry slse)
    {
        if(get(SlotPath.escape(slse.getIdentifier()))==null)
        {
            CBusConsts.error("Failed to add BCBusYearlyScheduleEntry! Property with name "+slse.getIdentifier()+" does not exist!");
            return;
        }
        remove(SlotPath.escape(slse.getIdentifier()));
    }

    /**
     * Only the date parts of fromDate and toDate are kept. An existing entry for the same range
     * with a different name is removed, then re-added with scheduleName unless that name is empty.
     * An empty name therefore deletes the range: it returns true if an entry was removed and false
     * otherwise. Any non-empty name leads to an add attempt and a true result.
     */
    public boolean checkEffectedAndAdd(BAbsTime fromDate, BAbsTime toDate, String scheduleName){
        boolean bModified = false;

        BCBusYearlyScheduleEntry yse = new BCBusYearlyScheduleEntry();
        yse.setFromDate(fromDate.getDate());
        yse.setToDate(toDate.getDate());
        yse.setDailyScheduleName(scheduleName);

        BCBusYearlyScheduleEntry[] bacnetSchedule = (BCBusYearlyScheduleEntry[])getChildren(BCBusYearlyScheduleEntry.class);

          // An entry for the same date range with a different schedule name is replaced
          if (bacnetSchedule != null && bacnetSchedule.length > 0) {
              for (int i = 0; i < bacnetSchedule.length; i++) {
                  // Identifiers are compared ignoring case. The loop stops at the first match
                  // because each range has a single key.
                  if (bacnetSchedule[i].getIdentifier().equalsIgnoreCase(yse.getIdentifier())) {
                      if(!bacnetSchedule[i].getDailyScheduleName().equalsIgnoreCase(scheduleName)) {
                          bModified = true;
                          removeYearlyScheduleEntry(bacnetSchedule[i]);
                      }
                      break;
                  }
              }
          }

        if(bModified == true && "".equalsIgnoreCase(scheduleName)==false){
            addYearlyScheduleEntry(yse);
        }else if("".equalsIgnoreCase(scheduleName)==false){
            bModified = true;
            addYearlyScheduleEntry(yse);
        }

        return bModified;
    }
}
