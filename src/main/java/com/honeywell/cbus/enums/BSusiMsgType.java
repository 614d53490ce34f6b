/*
 * Defines the fixed set of SUSI message types as a Niagara frozen enum, with one int constant and
 * one matching singleton instance for each ordinal from 0 to 47. Callers turn a raw ordinal or a
 * tag string into an instance through the two make methods. Both methods search the enum range
 * reached from any instance, here invalid. The ordinals have no gaps, so every value from 0
 * through 47 has exactly one instance, and invalid at 0 is also the default. The instances are
 * built from literal numbers rather than from the int constants, so the two lists stay in step
 * only while both use the same numbers.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * SUSI message type definition
 *
 */
public final class BSusiMsgType extends BFrozenEnum
{
  /**
   * The constructor is private, so the instances declared below are the only members. Every caller
   * gets an instance through make or through the static fields.
   */
  private BSusiMsgType(int ordinal) { super(ordinal); }
  
  /**
   * Maps an ordinal to its singleton by asking the range for that ordinal; for example, make(26)
   * yields bus_to_bus_communication. Any instance would give the same range; invalid is used
   * because it is declared first. The cast relies on the range holding only BSusiMsgType members.
   */
  public static BSusiMsgType make(int ordinal)
  {
    return (BSusiMsgType)invalid.getRange().get(ordinal, false);
  }
  
  /**
   * Looks the instance up by tag instead of ordinal, so the string must exactly match a tag held
   * by the range.
   */
  public static BSusiMsgType make(String tag)
  {
    return (BSusiMsgType)invalid.getRange().get(tag);
  }

  /**
   * Returns the shared TYPE, which ties every instance to the same loaded type and its range.
   */
  public Type getType()                             { return TYPE; }

  /**
   * These int ordinals serve switch statements and wire values. Each one must equal the number
   * passed to the instance of the same name below; for instance, POINT_EVENT is 5 and point_event
   * is built with 5.
   */
  public static final int INVALID                          = 0;
  public static final int READ_POINT_ATTRIBUTES            = 1;
  public static final int UPDATE_POINT_ATTRIBUTES          = 2;
  public static final int STOP_UPDATE_POINT_ATTRIBUTES     = 3;
  public static final int WRITE_POINT_ATTRIBUTES           = 4;
  public static final int POINT_EVENT                      = 5;
  public static final int SYSTEM_EVENT                     = 6;
  public static final int DIAGNOSTIC_EVENT                 = 7;
  public static final int OPERATOR_ACKNOWLEDGE             = 8;
  public static final int POINT_EVENT_LOCKOUT              = 9;
  public static final int STOP_POINT_EVENT_LOCKOUT         = 10;
  public static final int ALARM_SUMMARY_LOG                = 11;
  public static final int POINT_EVENT_LOCKOUT_LOG          = 12;
  public static final int WRITE_SCHEDULE                   = 13;
  public static final int READ_SCHEDULE                    = 14;
  public static final int TRANSPARENT                      = 15;
  public static final int SYNCHRONIZE_DEVICE_TIME          = 16;
  public static final int READ_DEVICE_TIME                 = 17;
  public static final int FILE_OPEN                        = 18;
  public static final int FILE_WRITE                       = 19;
  public static final int FILE_READ                        = 20;
  public static final int FILE_CLOSE                       = 21;
  public static final int FILE_DELETE                      = 22;
  public static final int INITIATE_BACKUP_RESTORE          = 23;
  public static final int CANCEL_BACKUP_RESTORE            = 24;
  public static final int READ_BACKUP_RESTORE_STATUS       = 25;
  public static final int BUS_TO_BUS_COMMUNICATION         = 26;
  public static final int SYNCHRONIZE_GLOBAL_INFORMATION   = 27;
  public static final int SET_BOARD_CONFIGURATION          = 28;
  public static final int SET_BOARD_MODE                   = 29;
  public static final int SET_BUS_CONFIGURATION            = 30;
  public static final int ASSIGN_SUBSYSTEM_BUS_ADDRESS     = 31;
  public static final int SET_BOARD_TIME                   = 32;
  public static final int RACL_ALARM_ASSIGNMENT            = 33;
  public static final int HCDR_ASSIGNMENT                  = 34;
  public static final int TRIGGER_CONFIGURATION_FILE_READ  = 35;
  public static final int FILE_SEEK                        = 36;
  public static final int FILE_TELL                        = 37;
  public static final int GET_CONFIGURATION_FILE_SPECIFIER = 38;
  public static final int GET_LOGIN_KEY                    = 39;
  public static final int LOGIN                            = 40;
  public static final int SEND_UNACKNOWLEDGED_ALARMS       = 41;
  public static final int POINT_QUERY                      = 42;
  public static final int TRIGGER_POINT                    = 43;
  public static final int TRACE_EVENT                      = 44;
  public static final int INITIATE_FIRMWARE_DOWNLOAD       = 45;
  public static final int CANCEL_FIRMWARE_DOWNLOAD         = 46;
  public static final int READ_FIRMWARE_DOWNLOAD_STATUS    = 47;

  /**
   * Each instance is created once here with a literal ordinal. The constants above are not
   * referenced, so renumbering a constant alone leaves its instance on the old value.
   */
  public static final BSusiMsgType invalid                    = new BSusiMsgType(0);
  public static final BSusiMsgType read_point_attributes      = new BSusiMsgType(1);
  public static final BSusiMsgType update_point_attributes    = new BSusiMsgType(2);
  public static final BSusiMsgType stop_update_point_attributes       = new BSusiMsgType(3);
  public static final BSusiMsgType write_point_attributes    = new BSusiMsgType(4);
  public static final BSusiMsgType point_event  = new BSusiMsgType(5);
  public static final BSusiMsgType system_event       = new BSusiMsgType(6);
  public static final BSusiMsgType diagnostic_event    = new BSusiMsgType(7);
  public static final BSusiMsgType operator_acknowledge  = new BSusiMsgType(8);
  public static final BSusiMsgType point_event_lockout     = new BSusiMsgType(9);
  public static final BSusiMsgType stop_point_event_lockout = new BSusiMsgType(10);
  public static final BSusiMsgType alarm_summary_log          = new BSusiMsgType(11);
  public static final BSusiMsgType point_event_lockout_log     = new BSusiMsgType(12);
  public static final BSusiMsgType write_schedule     = new BSusiMsgType(13);
  public static final BSusiMsgType read_schedule    = new BSusiMsgType(14);
  public static final BSusiMsgType transparent           = new BSusiMsgType(15);
  public static final BSusiMsgType synchronize_device_time    = new BSusiMsgType(16);
  public static final BSusiMsgType read_device_time    = new BSusiMsgType(17);
  public static final BSusiMsgType file_open     = new BSusiMsgType(18);
  public static final BSusiMsgType file_write     = new BSusiMsgType(19);
  public static final BSusiMsgType file_read = new BSusiMsgType(20);
  public static final BSusiMsgType file_close     = new BSusiMsgType(21);
  public static final BSusiMsgType file_delete     = new BSusiMsgType(22);
  public static final BSusiMsgType initiate_backup_restore     = new BSusiMsgType(23);
  public static final BSusiMsgType cancel_backup_restore           = new BSusiMsgType(24);
  public static final BSusiMsgType read_backup_restore_status       = new BSusiMsgType(25);
  public static final BSusiMsgType bus_to_bus_communication       = new BSusiMsgType(26);
  public static final BSusiMsgType synchronize_global_information         = new BSusiMsgType(27);
  public static final BSusiMsgType set_board_configuration           = new BSusiMsgType(28);
  public static final BSusiMsgType set_board_mode        = new BSusiMsgType(29);
  public static final BSusiMsgType set_bus_configuration         = new BSusiMsgType(30);
  public static final BSusiMsgType assign_subsystem_bus_address         = new BSusiMsgType(31);
  public static final BSusiMsgType set_board_time       = new BSusiMsgType(32);
  public static final BSusiMsgType RACL_alarm_assignment           = new BSusiMsgType(33);
  public static final BSusiMsgType HCDR_assignment      = new BSusiMsgType(34);
  public static final BSusiMsgType trigger_configuration_file_read   = new BSusiMsgType(35);
  public static final BSusiMsgType file_seek  = new BSusiMsgType(36);
  public static final BSusiMsgType file_tell         = new BSusiMsgType(37);
  public static final BSusiMsgType get_configuration_file_specifier    = new BSusiMsgType(38);
  public static final BSusiMsgType get_login_key    = new BSusiMsgType(39);
  public static final BSusiMsgType login = new BSusiMsgType(40);
  public static final BSusiMsgType send_unacknowledged_alarms        = new BSusiMsgType(41);
  public static final BSusiMsgType point_query         = new BSusiMsgType(42);
  public static final BSusiMsgType trigger_point        = new BSusiMsgType(43);
  public static final BSusiMsgType trace_event        = new BSusiMsgType(44);
  public static final BSusiMsgType initiate_firmware_download           = new BSusiMsgType(45);
  public static final BSusiMsgType cancel_firmware_download          = new BSusiMsgType(46);
  /**
   * This is the highest ordinal, 47. A new message type would take 48 and would need both a
   * constant and an instance.
   */
  public static final BSusiMsgType read_firmware_download_status = new BSusiMsgType(47);
  
  /**
   * DEFAULT is an alias, not a new instance, so DEFAULT == invalid and both report ordinal 0.
   */
  public static final BSusiMsgType DEFAULT = invalid;  

  /**
   * TYPE is assigned last among the static fields. By Java's textual initialisation order, every
   * instance already exists when Sys.loadType runs, and getType returns null until this line has
   * run.
   */
  public static final Type TYPE = Sys.loadType(BSusiMsgType.class);
}
