/*
 * Lists the status codes a SUSI service reply can carry, as a frozen enum whose ordinals run
 * without gaps from 0, success, to 35. Each int constant has a matching singleton built from that
 * constant, so renumbering a constant moves its instance with it. Both make methods resolve
 * through the range reached from service_ok, turning a received code into an instance by ordinal
 * or by tag. Ordinal 0 is the only success value; every other member names a particular refusal or
 * failure, loosely grouped by mode, files, bus and port setup, points and schedules.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * SUSI service status code definition
 *
 */
public final class BSusiServiceStatusEnum extends BFrozenEnum
{
  /**
   * The private constructor keeps the 36 declared instances as the only members, so statuses can
   * be compared by identity.
   */
  private BSusiServiceStatusEnum(int ordinal) { super(ordinal); }
  
  /**
   * Resolves a numeric status from a reply; for example, make(7) returns file_not_found and
   * make(0) returns service_ok. service_ok serves only as a handle to the range, and any member
   * would give the same lookup. The cast holds because the range contains only this class's
   * instances.
   */
  public static BSusiServiceStatusEnum make(int ordinal)
  {
    return (BSusiServiceStatusEnum)service_ok.getRange().get(ordinal, false);
  }
  
  /**
   * Performs the same lookup keyed by tag; the string must exactly match a tag in the range.
   */
  public static BSusiServiceStatusEnum make(String tag)
  {
    return (BSusiServiceStatusEnum)service_ok.getRange().get(tag);
  }

  public Type getType() { return TYPE; }

  /**
   * Zero is success; any non-zero code is one of the failures listed after it.
   */
  public static final int SERVICE_OK                                      = 0;
  public static final int SERVICE_NOT_ALLOWED_IN_CURRENT_BOARD_MODE       = 1;
  public static final int SERVICE_ALREADY_RUNNING                         = 2;
  public static final int SERVICE_NOT_SUPPORTED_BY_SUBSYSTEM              = 3;
  public static final int SERVICE_HAS_NO_EFFECT                           = 4;
  public static final int BUS_RESPONSE_TIMEOUT                            = 5;
  /**
   * Codes 6 to 12 concern file services: creating, finding and opening files, access mode, handle
   * lookup and general filesystem errors.
   */
  public static final int UNABLE_TO_CREATE_FILE                           = 6;
  public static final int FILE_NOT_FOUND                                  = 7;
  public static final int UNABLE_TO_OPEN_FILE                             = 8;
  public static final int WRITE_ONLY_FILE                                 = 9;
  public static final int READ_ONLY_FILE                                  = 10;
  public static final int UNKNOWN_FILE_HANDLE                             = 11;
  public static final int FILESYSTEM_ERROR                                = 12;
  public static final int INVALID_DEVICE_OR_ALARM_BIT_NUMBER_DETECTED    = 13;
  /**
   * Codes 14 to 20 concern board modes and bus or port configuration.
   */
  public static final int BOARD_MODE_NOT_ALLOWED                          = 14;
  public static final int UNKNOWN_BOARD_MODE                              = 15;
  public static final int INVALID_BUS_MODE                                = 16;
  public static final int INVALID_PORT_NUMBER                             = 17;
  public static final int UNKNOWN_BUS_CLASS                               = 18;
  public static final int UNKNOWN_BUS_TYPE                                = 19;
  public static final int WRONG_PHYSICAL_PORT_TYPE_DETECTED              = 20;
  public static final int BOARD_TIME_IS_NOT_SET                           = 21;
  public static final int DEVICE_NOT_ONLINE                               = 22;
  /**
   * Codes 23 and 35 both report an exhausted point list, with 23 limited to points in alarm. Codes
   * 25 to 27 cover schedules, and 28 and 29 cover files again.
   */
  public static final int NO_MORE_POINTS_IN_ALARM                         = 23;
  public static final int INVALID_BUS_MESSAGE                             = 24;
  public static final int SCHEDULE_DATA_INCONSISTENT                      = 25;
  public static final int SCHEDULE_TYPE_NOT_SUPPORTED_BY_SUBSYSTEM       = 26;
  public static final int UNKNOWN_SCHEDULE_TYPE                           = 27;
  public static final int UNKNOWN_FILE_TYPE                               = 28;
  public static final int NO_FILE_AVAILABLE                               = 29;
  /**
   * Codes 30, 31 and 34 concern points. Code 32 is a general failure, and 33 mirrors 1 but for
   * device mode rather than board mode.
   */
  public static final int ACTIVE_POINT_LIMIT_REACHED                      = 30;
  public static final int INVALID_POINT_ADDRESS                           = 31;
  public static final int SERVICE_FAILED                                  = 32;
  public static final int SERVICE_NOT_ALLOWED_IN_CURRENT_DEVICE_MODE     = 33;
  public static final int POINT_DOES_NOT_EXIST                            = 34;
  public static final int NO_MORE_POINTS                                  = 35;

/**
 * Instances are built from the constants, not from literals, so each instance's ordinal always
 * equals the constant of the same name.
 */
public static final BSusiServiceStatusEnum service_ok                                      = new BSusiServiceStatusEnum(SERVICE_OK);
public static final BSusiServiceStatusEnum service_not_allowed_in_current_board_mode       = new BSusiServiceStatusEnum(SERVICE_NOT_ALLOWED_IN_CURRENT_BOARD_MODE);
public static final BSusiServiceStatusEnum service_already_running                         = new BSusiServiceStatusEnum(SERVICE_ALREADY_RUNNING);
public static final BSusiServiceStatusEnum service_not_supported_by_subsystem              = new BSusiServiceStatusEnum(SERVICE_NOT_SUPPORTED_BY_SUBSYSTEM);
public static final BSusiServiceStatusEnum service_has_no_effect                           = new BSusiServiceStatusEnum(SERVICE_HAS_NO_EFFECT);
public static final BSusiServiceStatusEnum bus_response_timeout                            = new BSusiServiceStatusEnum(BUS_RESPONSE_TIMEOUT);
public static final BSusiServiceStatusEnum unable_to_create_file                           = new BSusiServiceStatusEnum(UNABLE_TO_CREATE_FILE);
public static final BSusiServiceStatusEnum file_not_found                                  = new BSusiServiceStatusEnum(FILE_NOT_FOUND);
public static final BSusiServiceStatusEnum unable_to_open_file                             = new BSusiServiceStatusEnum(UNABLE_TO_OPEN_FILE);
public static final BSusiServiceStatusEnum write_only_file                                 = new BSusiServiceStatusEnum(WRITE_ONLY_FILE);
public static final BSusiServiceStatusEnum read_only_file                                  = new BSusiServiceStatusEnum(READ_ONLY_FILE);
public static final BSusiServiceStatusEnum unknown_file_handle                             = new BSusiServiceStatusEnum(UNKNOWN_FILE_HANDLE);
public static final BSusiServiceStatusEnum filesystem_error                                = new BSusiServiceStatusEnum(FILESYSTEM_ERROR);
public static final BSusiServiceStatusEnum invalid_device_or_alarm_bit_number_detected    = new BSusiServiceStatusEnum(INVALID_DEVICE_OR_ALARM_BIT_NUMBER_DETECTED);
public static final BSusiServiceStatusEnum board_mode_not_allowed                          = new BSusiServiceStatusEnum(BOARD_MODE_NOT_ALLOWED);
public static final BSusiServiceStatusEnum unknown_board_mode                              = new BSusiServiceStatusEnum(UNKNOWN_BOARD_MODE);
public static final BSusiServiceStatusEnum invalid_bus_mode                                = new BSusiServiceStatusEnum(INVALID_BUS_MODE);
public static final BSusiServiceStatusEnum invalid_port_number                             = new BSusiServiceStatusEnum(INVALID_PORT_NUMBER);
public static final BSusiServiceStatusEnum unknown_bus_class                               = new BSusiServiceStatusEnum(UNKNOWN_BUS_CLASS);
public static final BSusiServiceStatusEnum unknown_bus_type                                = new BSusiServiceStatusEnum(UNKNOWN_BUS_TYPE);
public static final BSusiServiceStatusEnum wrong_physical_port_type_detected              = new BSusiServiceStatusEnum(WRONG_PHYSICAL_PORT_TYPE_DETECTED);
public static final BSusiServiceStatusEnum board_time_is_not_set                           = new BSusiServiceStatusEnum(BOARD_TIME_IS_NOT_SET);
public static final BSusiServiceStatusEnum device_not_online                               = new BSusiServiceStatusEnum(DEVICE_NOT_ONLINE);
public static final BSusiServiceStatusEnum no_more_points_in_alarm                         = new BSusiServiceStatusEnum(NO_MORE_POINTS_IN_ALARM);
public static final BSusiServiceStatusEnum invalid_bus_message                             = new BSusiServiceStatusEnum(INVALID_BUS_MESSAGE);
public static final BSusiServiceStatusEnum schedule_data_inconsistent                      = new BSusiServiceStatusEnum(SCHEDULE_DATA_INCONSISTENT);
public static final BSusiServiceStatusEnum schedule_type_not_supported_by_subsystem       = new BSusiServiceStatusEnum(SCHEDULE_TYPE_NOT_SUPPORTED_BY_SUBSYSTEM);
public static final BSusiServiceStatusEnum unknown_schedule_type                           = new BSusiServiceStatusEnum(UNKNOWN_SCHEDULE_TYPE);
public static final BSusiServiceStatusEnum unknown_file_type                               = new BSusiServiceStatusEnum(UNKNOWN_FILE_TYPE);
public static final BSusiServiceStatusEnum no_file_available                               = new BSusiServiceStatusEnum(NO_FILE_AVAILABLE);
public static final BSusiServiceStatusEnum active_point_limit_reached                      = new BSusiServiceStatusEnum(ACTIVE_POINT_LIMIT_REACHED);
public static final BSusiServiceStatusEnum invalid_point_address                           = new BSusiServiceStatusEnum(INVALID_POINT_ADDRESS);
public static final BSusiServiceStatusEnum service_failed                                  = new BSusiServiceStatusEnum(SERVICE_FAILED);
public static final BSusiServiceStatusEnum service_not_allowed_in_current_device_mode     = new BSusiServiceStatusEnum(SERVICE_NOT_ALLOWED_IN_CURRENT_DEVICE_MODE);
public static final BSusiServiceStatusEnum point_does_not_exist                            = new BSusiServiceStatusEnum(POINT_DOES_NOT_EXIST);
/**
 * This is the last code, 35, so the range spans 36 members, ordinals 0 to 35, with no gaps.
 */
public static final BSusiServiceStatusEnum no_more_points                                  = new BSusiServiceStatusEnum(NO_MORE_POINTS);

  /**
   * DEFAULT is service_ok itself, so an unset status reads as success, ordinal 0.
   */
  public static final BSusiServiceStatusEnum DEFAULT = service_ok;

  /**
   * TYPE is initialised after all instances by Java's textual order, so every member exists when
   * Sys.loadType runs; getType returns null before this point.
   */
  public static final Type TYPE = Sys.loadType(BSusiServiceStatusEnum.class);
}
