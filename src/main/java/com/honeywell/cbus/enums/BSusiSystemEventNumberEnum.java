/*
 * Holds the same event numbers as BSusiSystemEventNumber (1 to 4, plus the XL 5000 alarm block
 * ends 1000 and 1255) but has no unknown member. Lookups go through the range of
 * eventbuffer_overflow, which is also the default. An unset value therefore reads as event 1
 * rather than as an unknown event.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * SUSI system event number default values
 *
 */
public final class BSusiSystemEventNumberEnum  extends BFrozenEnum
{
  private BSusiSystemEventNumberEnum(int ordinal) { super(ordinal); }
  
  /**
   * For example, make(3) returns backup_restore_finished. An ordinal inside the alarm block but
   * not at its ends, such as 1010, has no instance here.
   */
  public static BSusiSystemEventNumberEnum make(int ordinal)
  {
    return (BSusiSystemEventNumberEnum)eventbuffer_overflow.getRange().get(ordinal, false);
  }
  
  public static BSusiSystemEventNumberEnum make(String tag)
  {
    return (BSusiSystemEventNumberEnum)eventbuffer_overflow.getRange().get(tag);
  }

  public Type getType()                     { return TYPE; }

    /**SUSI system event numbers*/
    public static final int EVENTBUFFER_OVERFLOW                       = 1;
    public static final int EVENT_TIMEOUT                              = 2;
    public static final int BACKUP_RESTORE_FINISHED                    = 3;
    public static final int OS_DOWNLOAD_FINISHED                       = 4;
    /**
     * The start and end numbers bound the alarm block, and only these two are members.
     */
    public static final int XL_5000_SYSTEM_ALARM_START                 = 1000;
    public static final int XL_5000_SYSTEM_ALARM_END                   = 1255;

     public static final BSusiSystemEventNumberEnum eventbuffer_overflow = new BSusiSystemEventNumberEnum(EVENTBUFFER_OVERFLOW);
     public static final BSusiSystemEventNumberEnum event_timeout = new BSusiSystemEventNumberEnum(EVENT_TIMEOUT);
     public static final BSusiSystemEventNumberEnum backup_restore_finished  = new BSusiSystemEventNumberEnum(BACKUP_RESTORE_FINISHED);
     public static final BSusiSystemEventNumberEnum os_download_finished  = new BSusiSystemEventNumberEnum(OS_DOWNLOAD_FINISHED);
     public static final BSusiSystemEventNumberEnum xl5000_system_alarm_start  = new BSusiSystemEventNumberEnum(XL_5000_SYSTEM_ALARM_START);
     public static final BSusiSystemEventNumberEnum xl5000_system_alarm_end  = new BSusiSystemEventNumberEnum(XL_5000_SYSTEM_ALARM_END);

    /**
     * Default Event Number.
     */
    public static final BSusiSystemEventNumberEnum DEFAULT = eventbuffer_overflow;

  public static final Type TYPE = Sys.loadType(BSusiSystemEventNumberEnum.class);
}
