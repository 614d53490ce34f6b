/*
 * Lists the alarm set categories used to filter alarm reads, as a frozen enum with ordinals 0 to 7
 * and no gaps. Both make methods resolve through the range reached from NonRead, which is also the
 * default, so an unset category reads as non-read alarms. Ordinals 6 and 7 exist as members even
 * though their meaning is unknown, so a received value of 6 or 7 still maps to an instance.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Alarm Category Enumeration. This enumeration contains the overall categories for Alarm
 * filtering. Extended filters are possible beyond this basic classification.
 *
 *
 */
public final class BXCnapAlarmCategoryEnum extends BFrozenEnum
{
  private BXCnapAlarmCategoryEnum(int ordinal) { super(ordinal); }
  
  /**
   * For example, make(4) returns HistoryBuffer. The cast relies on the range holding only this
   * class's instances.
   */
  public static BXCnapAlarmCategoryEnum make(int ordinal)
  {
    return (BXCnapAlarmCategoryEnum)NonRead.getRange().get(ordinal, false);
  }
  
  public static BXCnapAlarmCategoryEnum make(String tag)
  {
    return (BXCnapAlarmCategoryEnum)NonRead.getRange().get(tag);
  }

  public Type getType()                     { return TYPE; }

  /**
   * Alarm Category enumeration values.
   */
  public static final int NON_READ = 0;
  public static final int NON_ACKNOWLEDGED = 1;//Means, any alarm that has NOT gone to the ALARM ACKNOWLEDGED state.
  public static final int ACTIVE = 2;
  public static final int ALL = 3;
  public static final int HISTORY_BUFFER = 4;
  public static final int NEW_SINCE_LAST_READ = 5;// Means, same as NonRead, except does NOT grant the initiator any control over changing this state.
                                            // NOTE: Requesting this classifier means that no internal state is changed dealing with
                                            // cursors or other tokens that might affect how future Alarm Set reads might consider Alarms as
                                            // previously seen.
  public static final int UNKNOWN_6 = 6;  // meaning not known
  public static final int UNKNOWN_7 = 7;  // meaning not known

   /**
    * Each instance takes its ordinal from the matching constant, so the constants and instances
    * stay aligned when a value is renumbered.
    */
   public static final BXCnapAlarmCategoryEnum NonRead    = new BXCnapAlarmCategoryEnum(NON_READ);
   public static final BXCnapAlarmCategoryEnum NonAcknowledged  = new BXCnapAlarmCategoryEnum(NON_ACKNOWLEDGED);
   public static final BXCnapAlarmCategoryEnum Active    = new BXCnapAlarmCategoryEnum(ACTIVE);
   public static final BXCnapAlarmCategoryEnum All  = new BXCnapAlarmCategoryEnum(ALL);
   public static final BXCnapAlarmCategoryEnum HistoryBuffer  = new BXCnapAlarmCategoryEnum(HISTORY_BUFFER);
   public static final BXCnapAlarmCategoryEnum NewSinceLastRead  = new BXCnapAlarmCategoryEnum(NEW_SINCE_LAST_READ);
   public static final BXCnapAlarmCategoryEnum Unknown6  = new BXCnapAlarmCategoryEnum(UNKNOWN_6);
   public static final BXCnapAlarmCategoryEnum Unknown7  = new BXCnapAlarmCategoryEnum(UNKNOWN_7);


  /**
   * DEFAULT is NonRead itself, ordinal 0.
   */
  public static final BXCnapAlarmCategoryEnum DEFAULT = NonRead;
  
  public static final Type TYPE = Sys.loadType(BXCnapAlarmCategoryEnum.class);
}
