/*
 * Maps the status codes listed above to a frozen enum whose ordinals are the raw codes, 1 to 18
 * with gaps. Each code has exactly one instance. make turns a code or a tag into that shared
 * instance.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * 1 Time schedule index invalid
 * 2 Daily schedule index invalid
 * 3 Point index invalid
 * 5 Temporary override inactive
 * 7 Schedule cannot be deleted
 * 8 Already exists
 * 9 Cannot be deleted
 * 12 Schedule cannot be deleted
 * 13 Schedule cannot be deleted
 * 14 Schedule cannot be deleted
 * 15 Wrong date order
 * 16 Out of memory
 * 17 Transaction not possible
 * 18 Holiday index invalid
 */
public final class BOnlineStatus
  extends BFrozenEnum
{

  /**
   * There is no code 0, and none for 4, 6, 10 or 11; those numbers have no instance, so a status
   * of 0 cannot be represented here.
   */
  public static final int TIME_SCHEDULE_INDEX_INVALID = 1;
  public static final int DAILY_SCHEDULE_INDEX_INVALID = 2;
  public static final int POINT_INDEX_INVALID = 3;
  public static final int TEMPORARY_OVERRIDE_INACTIVE = 5;
  /**
   * The same meaning appears under four codes, 7, 12, 13 and 14, each its own instance with a
   * numeric suffix. They are not equal to one another, so code testing for this condition has to
   * check all four ordinals.
   */
  public static final int SCHEDULE_CANNOT_BE_DELETED_7 = 7;
  public static final int ALREADY_EXISTS = 8;
  public static final int CANNOT_BE_DELETED = 9;
  public static final int SCHEDULE_CANNOT_BE_DELETED_12 = 12;
  public static final int SCHEDULE_CANNOT_BE_DELETED_13 = 13;
  public static final int SCHEDULE_CANNOT_BE_DELETED_14 = 14;
  public static final int WRONG_DATE_ORDER = 15;
  public static final int OUT_OF_MEMORY = 16;
  public static final int TRANSACTION_NOT_POSSIBLE = 17;
  public static final int HOLIDAY_INDEX_INVALID = 18;

  public static final BOnlineStatus TimeScheduleIndexInvalid = new BOnlineStatus(TIME_SCHEDULE_INDEX_INVALID);
  public static final BOnlineStatus DailyScheduleIndexInvalid = new BOnlineStatus(DAILY_SCHEDULE_INDEX_INVALID);
  public static final BOnlineStatus PointIndexInvalid = new BOnlineStatus(POINT_INDEX_INVALID);
  public static final BOnlineStatus TemporaryOverrideInactive = new BOnlineStatus(TEMPORARY_OVERRIDE_INACTIVE);
  public static final BOnlineStatus ScheduleCannotBeDeleted_7 = new BOnlineStatus(SCHEDULE_CANNOT_BE_DELETED_7);
  public static final BOnlineStatus AlreadyExists = new BOnlineStatus(ALREADY_EXISTS);
  public static final BOnlineStatus CannotBeDeleted = new BOnlineStatus(CANNOT_BE_DELETED);
  public static final BOnlineStatus ScheduleCannotBeDeleted_12 = new BOnlineStatus(SCHEDULE_CANNOT_BE_DELETED_12);
  public static final BOnlineStatus ScheduleCannotBeDeleted_13 = new BOnlineStatus(SCHEDULE_CANNOT_BE_DELETED_13);
  public static final BOnlineStatus ScheduleCannotBeDeleted_14 = new BOnlineStatus(SCHEDULE_CANNOT_BE_DELETED_14);
  public static final BOnlineStatus WrongDateOrder = new BOnlineStatus(WRONG_DATE_ORDER);
  public static final BOnlineStatus OutOfMemory = new BOnlineStatus(OUT_OF_MEMORY);
  public static final BOnlineStatus TransactionNotPossible = new BOnlineStatus(TRANSACTION_NOT_POSSIBLE);
  public static final BOnlineStatus HolidayIndexInvalid = new BOnlineStatus(HOLIDAY_INDEX_INVALID);

  /**
   * make(15) yields WrongDateOrder; make(4) has no matching constant.
   */
  public static BOnlineStatus make(int ordinal)
  {
    return (BOnlineStatus)TimeScheduleIndexInvalid.getRange().get(ordinal, false);
  }

  public static BOnlineStatus make(String tag)
  {
    return (BOnlineStatus)TimeScheduleIndexInvalid.getRange().get(tag);
  }

  private BOnlineStatus(int ordinal)
  {
    super(ordinal);
  }

  /**
   * The default is TimeScheduleIndexInvalid, code 1; the enum has no neutral or success value, so
   * an unset status reads as that error.
   */
  public static final BOnlineStatus DEFAULT = TimeScheduleIndexInvalid;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnlineStatus.class);
}
