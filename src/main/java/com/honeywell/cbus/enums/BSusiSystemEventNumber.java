/*
 * Lists SUSI system event numbers as a frozen enum whose ordinals are the event numbers
 * themselves. The numbers are sparse: 1 to 4, the two ends of an XL 5000 system alarm block at
 * 1000 and 1255, and 9999 for unknown. make resolves through the range of unknown, which is also
 * the default.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * SUSI system event number default values
 *
 */
public final class BSusiSystemEventNumber extends BFrozenEnum
{
  private BSusiSystemEventNumber(int ordinal) { super(ordinal); }
  
  public static BSusiSystemEventNumber make(int ordinal)
  {
    return (BSusiSystemEventNumber)unknown.getRange().get(ordinal, false);
  }
  
  public static BSusiSystemEventNumber make(String tag)
  {
    return (BSusiSystemEventNumber)unknown.getRange().get(tag);
  }

  public Type getType()                     { return TYPE; }

    /**SUSI system event numbers*/
    public static final int UNKNOWN                                    = 9999;
    public static final int EVENTBUFFER_OVERFLOW                       = 1;
    public static final int EVENT_TIMEOUT                              = 2;
    public static final int BACKUP_RESTORE_FINISHED                    = 3;
    public static final int OS_DOWNLOAD_FINISHED                       = 4;
    /**
     * Only the ends of the block have instances. Numbers 1001 to 1254 have no member, so
     * make(1100) finds no entry in the range.
     */
    public static final int XL_5000_SYSTEM_ALARM_START                 = 1000;
    public static final int XL_5000_SYSTEM_ALARM_END                   = 1255;

     /**
      * unknown, at 9999, lies above every other event number here, so it cannot collide with a
      * code in the alarm block.
      */
     public static final BSusiSystemEventNumber unknown  = new BSusiSystemEventNumber(UNKNOWN);
     public static final BSusiSystemEventNumber eventbuffer_overflow = new BSusiSystemEventNumber(EVENTBUFFER_OVERFLOW);
     public static final BSusiSystemEventNumber event_timeout = new BSusiSystemEventNumber(EVENT_TIMEOUT);
     public static final BSusiSystemEventNumber backup_restore_finished  = new BSusiSystemEventNumber(BACKUP_RESTORE_FINISHED);
     public static final BSusiSystemEventNumber os_download_finished  = new BSusiSystemEventNumber(OS_DOWNLOAD_FINISHED);
     public static final BSusiSystemEventNumber xl5000_system_alarm_start  = new BSusiSystemEventNumber(XL_5000_SYSTEM_ALARM_START);
     public static final BSusiSystemEventNumber xl5000_system_alarm_end  = new BSusiSystemEventNumber(XL_5000_SYSTEM_ALARM_END);

    /**
     * Default Event Number.
     */
    public static final BSusiSystemEventNumber DEFAULT = unknown;

  public static final Type TYPE = Sys.loadType(BSusiSystemEventNumber.class);
}
