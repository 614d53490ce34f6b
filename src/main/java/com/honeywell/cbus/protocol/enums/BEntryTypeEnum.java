/*
 * Classifies entries as status, sent message, received message, device-list change or alarm. It
 * uses a Niagara frozen enum with ordinals 0 to 4 and one singleton for each.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BEntryTypeEnum extends BFrozenEnum
{
  
  /**
   * Ordinals run from 0 to 4 without gaps, and ALARM_RECEIVED at 4 is the highest; a new kind
   * added after it leaves stored ordinals intact.
   */
  public static final int STATUS            = 0;
  public static final int MESSAGE_SENT      = 1;
  public static final int MESSAGE_RECEIVED  = 2;
  public static final int DEVICE_LIST_CHANGED  = 3;
  public static final int ALARM_RECEIVED  = 4;

  public static final BEntryTypeEnum Status            = new BEntryTypeEnum(STATUS);
  public static final BEntryTypeEnum MessageSent       = new BEntryTypeEnum(MESSAGE_SENT);
  public static final BEntryTypeEnum MessageReceived   = new BEntryTypeEnum(MESSAGE_RECEIVED);
  public static final BEntryTypeEnum DeviceListChanged = new BEntryTypeEnum(DEVICE_LIST_CHANGED);
  public static final BEntryTypeEnum AlarmReceived = new BEntryTypeEnum(ALARM_RECEIVED);
   
  /**
   * make(2) returns MessageReceived; the range is reached through Status, which is also the
   * DEFAULT.
   */
  public static BEntryTypeEnum make(int ordinal)
  {
    return (BEntryTypeEnum) Status.getRange().get(ordinal, false);
  }
  
  public static BEntryTypeEnum make(String tag)
  {
    return (BEntryTypeEnum) Status.getRange().get(tag);
  }

  private BEntryTypeEnum(int ordinal) { super(ordinal); }

  /** @exclude Default value of the enum */
  public static final BEntryTypeEnum DEFAULT = Status;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEntryTypeEnum.class);
}
