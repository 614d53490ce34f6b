/*
 * Maps attribute numbers 1 through 101 to a fixed set of BFrozenEnum instances, so an attribute
 * number becomes a shared object through make(int) and a tag becomes one through make(String). The
 * uppercase int constants fix the ordinals, and each lowercase instance field wraps one of them.
 * Both make methods search the type's range, reached through value_or_state. The private
 * constructor keeps the set closed to the objects declared here, and DEFAULT points at
 * value_or_state with ordinal 1.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSusiAttributeTypeEnum extends BFrozenEnum   
{
	
   /**
    * Ordinals start at 1, not 0, and rise by one to MAGIC at 101; no constant has ordinal 0.
    * make(int) relies on each ordinal naming exactly one instance, so a new constant needs a fresh
    * number, such as 102 after MAGIC.
    */
   public static final int VALUE_OR_STATE = 1;
   public static final int CONDITION = 2;
   public static final int FIX_FLAG = 3;
   public static final int POINT_EVENT_LOCKOUT_FLAG = 4;
   public static final int LAST_USER = 5;
   public static final int ALARM_LIMIT_HIGH_1 = 6;
   public static final int ALARM_LIMIT_HIGH_2 = 7;
   public static final int ALARM_LIMIT_LOW_1 = 8;
   public static final int ALARM_LIMIT_LOW_2 = 9;
   public static final int CURRENT_RUNTIME = 10;
   public static final int RUNTIME_STATE = 11;
   public static final int RUNTIME_ENABLE_DISABLE = 12;
   public static final int RUNTIME_LIMIT = 13;
   public static final int TOTALIZER_ALARM_LIMIT = 14;
   public static final int RUNTIME_CYCLE_COUNT = 15;
   public static final int DEVICE_STATUS_LIST = 16;
   public static final int PROGRAMMABLE_OFFSET = 17;
   public static final int COMMAND_RANGE_LOW = 18;
   public static final int COMMAND_RANGE_HIGH = 19;
   public static final int MINIMUM_OFF_TIME = 20;
   public static final int MAXIMUM_OFF_TIME = 21;
   public static final int MINIMUM_ON_TIME = 22;
   public static final int FIRMWARE_IDENTIFIER = 23;
   public static final int FIRMWARE_VERSION = 24;
   public static final int FIRMWARE_CREATION_TIME = 25;
   public static final int LOADER_IDENTIFIER = 26;
   public static final int LOADER_VERSION = 27;
   public static final int LOADER_CREATION_TIME = 28;
   public static final int DEVICE_TYPE = 29;
   public static final int SOFTWARE_VERSION = 30;
   public static final int DIAGNOSTIC_TEXT = 31;
   public static final int BAUDRATE = 32;
   public static final int EXTENDED_BUS_TIMEOUT = 33;
   public static final int OWN_DEVICE_ADDRESS = 34;
   public static final int TOKEN_PASSING_MECHANISM = 35;
   public static final int ALARMING_ENABLE_DISABLE = 36;
   public static final int OPERATION_MODE = 37;
   public static final int APPLICATION_MODE = 38;
   public static final int APPLICATION_OVERRIDE = 39;
   public static final int CONFIGURATION_STATE = 40;
   public static final int METRIC_FLAG = 41;
   public static final int APPLICATION_TYPE = 42;
   public static final int NIGHT_PURGE_FLAG = 43;
   public static final int SMOKE_PURGE_FLAG = 44;
   public static final int MASTER_ROOM = 45;
   public static final int WINDOW_STATUS = 46;
   public static final int WINDOW_STATUS_CONNECTED = 47;
   public static final int PRESENCE_STATUS = 48;
   public static final int PRESENCE_STATUS_CONNECTED = 49;
   public static final int ROOM_TEMPERATURE = 50;
   public static final int CONTROL_POINT_ADJUSTMENT = 51;
   public static final int ROOM_SETPOINT = 52;
   public static final int CONTROL_POINT_HEATING = 53;
   public static final int CONTROL_POINT_COOLING = 54;
   public static final int PROGRAM_STATUS = 55;
   public static final int FIXED_IO_POINTS = 56;
   public static final int CONTROLLER_CONTENTS_VALID = 57;
   public static final int DIAGNOSTICS = 58;
   public static final int LAST_REMOVED_EVENT_TIMESTAMP = 59;
   public static final int POINT_ENABLE_DISABLE = 60;
   public static final int RUNTIME_CONDITION = 61;
   public static final int WRITE_PROTECTION_FLAG = 62;
   public static final int REDUNDANT_PORT_NUMBER = 63;
   public static final int APPLICATION_OPTION = 64;
   public static final int ACCESS_CARD_NUMBER = 65;
   public static final int MANUAL_FLAG = 66;
   public static final int ALARM_STATE = 67;
   public static final int CURRENT_CYCLE_COUNT = 68;
   public static final int DEVICE_RESPONSE_TIMEOUT = 69;
   public static final int DEVICE_MONITOR_CYCLE_TIME = 70;
   public static final int MAXIMUM_REQUESTS = 71;
   
   /**
    * A blank line sets off ordinals 72 to 83, but numbering carries on from MAXIMUM_REQUESTS at 71
    * without a gap; the block breaks are visual only and change no value.
    */
   public static final int TCPIP_ADDRESS = 72;
   public static final int MICRO_SCADA_STATION_ADDRESS = 73;
   public static final int MICRO_SCADA_NODE_ADDRESS = 74;
   public static final int MICRO_SCADA_NODE_NUMBER = 75;
   public static final int GATEWAY_NODE_ADDRESS = 76;
   public static final int GATEWAY_NODE_NUMBER = 77;
   public static final int GATEWAY_APPLICATION_NUMBER = 78;
   public static final int TRIGGER_POINT_BLOCK_ADDRESS = 79;
   public static final int TRIGGER_POINT_STATION_ADDRESS = 80;
   public static final int ACCESS_TEXT = 81;
   public static final int CARD_HOLDER = 82;
   public static final int LOCAL_LOGIN_STATE = 83;
   
   /**
    * Ordinals 84 to 89 continue directly from LOCAL_LOGIN_STATE at 83.
    */
   public static final int OS_VERSION = 84;
   public static final int DATABASE_VERSION = 85;
   public static final int FLASH_OS_VERSION = 86;
   public static final int FLASH_DATABASE_VERSION = 87;
   public static final int COMMAND_TRACE_ENABLE_DISABLE = 88;
   public static final int BOARD_TYPE = 89;
   
   /**
    * Ordinals 90 to 101 close the list, and MAGIC at 101 is the highest value, so an incoming
    * number above 101 has no matching constant.
    */
   public static final int PROGRAM_ID = 90;
   public static final int PROGRAM_NUMBER = 91;
   public static final int COMMANDING_DEVICE = 92;
   public static final int ALARM_TEXT = 93;
   public static final int USER_ALARM_TEXT = 94;
   public static final int CONTROLLER_NAME = 95;
   public static final int ALARM_PRIORITY = 96;
   public static final int POINT_NAME = 97;
   public static final int POINT_LOCKOUT = 98;
   public static final int BUS_SPLIT = 99;
   /**
    * The trailing 2 is part of the name, so point_value_2 at 100 is a separate entry from
    * value_or_state at 1.
    */
   public static final int POINT_VALUE_2 = 100;
   public static final int MAGIC = 101;
    

  /**
   * Each instance below wraps the int constant of the same name and becomes the entry for that
   * ordinal, with its field name as the entry's tag; make(1) and make("value_or_state") both
   * return this object. The ordinal comes only from the constructor argument, not from declaration
   * order, so editing an int value moves which number maps to an instance.
   */
  public static final BSusiAttributeTypeEnum value_or_state = new BSusiAttributeTypeEnum(VALUE_OR_STATE);
  public static final BSusiAttributeTypeEnum condition = new BSusiAttributeTypeEnum(CONDITION);
  public static final BSusiAttributeTypeEnum fix_flag = new BSusiAttributeTypeEnum(FIX_FLAG);
  public static final BSusiAttributeTypeEnum point_event_lockout_flag = new BSusiAttributeTypeEnum(POINT_EVENT_LOCKOUT_FLAG);
  public static final BSusiAttributeTypeEnum last_user = new BSusiAttributeTypeEnum(LAST_USER);
  /**
   * The four alarm limit entries take ordinals 6 to 9, in the order high 1, high 2, low 1, low 2.
   */
  public static final BSusiAttributeTypeEnum alarm_limit_high_1 = new BSusiAttributeTypeEnum(ALARM_LIMIT_HIGH_1);
  public static final BSusiAttributeTypeEnum alarm_limit_high_2 = new BSusiAttributeTypeEnum(ALARM_LIMIT_HIGH_2);
  public static final BSusiAttributeTypeEnum alarm_limit_low_1 = new BSusiAttributeTypeEnum(ALARM_LIMIT_LOW_1);
  public static final BSusiAttributeTypeEnum alarm_limit_low_2 = new BSusiAttributeTypeEnum(ALARM_LIMIT_LOW_2);
  public static final BSusiAttributeTypeEnum current_runtime = new BSusiAttributeTypeEnum(CURRENT_RUNTIME);
  public static final BSusiAttributeTypeEnum runtime_state = new BSusiAttributeTypeEnum(RUNTIME_STATE);
  public static final BSusiAttributeTypeEnum runtime_enable_disable = new BSusiAttributeTypeEnum(RUNTIME_ENABLE_DISABLE);
  public static final BSusiAttributeTypeEnum runtime_limit = new BSusiAttributeTypeEnum(RUNTIME_LIMIT);
  public static final BSusiAttributeTypeEnum totalizer_alarm_limit = new BSusiAttributeTypeEnum(TOTALIZER_ALARM_LIMIT);
  public static final BSusiAttributeTypeEnum runtime_cycle_count = new BSusiAttributeTypeEnum(RUNTIME_CYCLE_COUNT);
  public static final BSusiAttributeTypeEnum device_status_list = new BSusiAttributeTypeEnum(DEVICE_STATUS_LIST);
  public static final BSusiAttributeTypeEnum programmable_offset = new BSusiAttributeTypeEnum(PROGRAMMABLE_OFFSET);
  public static final BSusiAttributeTypeEnum command_range_low = new BSusiAttributeTypeEnum(COMMAND_RANGE_LOW);
  public static final BSusiAttributeTypeEnum command_range_high = new BSusiAttributeTypeEnum(COMMAND_RANGE_HIGH);
  public static final BSusiAttributeTypeEnum minimum_off_time = new BSusiAttributeTypeEnum(MINIMUM_OFF_TIME);
  public static final BSusiAttributeTypeEnum maximum_off_time = new BSusiAttributeTypeEnum(MAXIMUM_OFF_TIME);
  public static final BSusiAttributeTypeEnum minimum_on_time = new BSusiAttributeTypeEnum(MINIMUM_ON_TIME);
  public static final BSusiAttributeTypeEnum firmware_identifier = new BSusiAttributeTypeEnum(FIRMWARE_IDENTIFIER);
  public static final BSusiAttributeTypeEnum firmware_version = new BSusiAttributeTypeEnum(FIRMWARE_VERSION);
  public static final BSusiAttributeTypeEnum firmware_creation_time = new BSusiAttributeTypeEnum(FIRMWARE_CREATION_TIME);
  public static final BSusiAttributeTypeEnum loader_identifier = new BSusiAttributeTypeEnum(LOADER_IDENTIFIER);
  public static final BSusiAttributeTypeEnum loader_version = new BSusiAttributeTypeEnum(LOADER_VERSION);
  public static final BSusiAttributeTypeEnum loader_creation_time = new BSusiAttributeTypeEnum(LOADER_CREATION_TIME);
  public static final BSusiAttributeTypeEnum device_type = new BSusiAttributeTypeEnum(DEVICE_TYPE);
  public static final BSusiAttributeTypeEnum software_version = new BSusiAttributeTypeEnum(SOFTWARE_VERSION);
  public static final BSusiAttributeTypeEnum diagnostic_text = new BSusiAttributeTypeEnum(DIAGNOSTIC_TEXT);
    
  /**
   * baudrate carries ordinal 32, so make(32) and make("baudrate") name the same instance; the
   * blank line above is spacing only.
   */
  public static final BSusiAttributeTypeEnum baudrate = new BSusiAttributeTypeEnum(BAUDRATE);
  public static final BSusiAttributeTypeEnum extended_bus_timeout = new BSusiAttributeTypeEnum(EXTENDED_BUS_TIMEOUT);
  public static final BSusiAttributeTypeEnum own_device_address = new BSusiAttributeTypeEnum(OWN_DEVICE_ADDRESS);
  public static final BSusiAttributeTypeEnum token_passing_mechanism = new BSusiAttributeTypeEnum(TOKEN_PASSING_MECHANISM);
  public static final BSusiAttributeTypeEnum alarming_enable_disable = new BSusiAttributeTypeEnum(ALARMING_ENABLE_DISABLE);
  public static final BSusiAttributeTypeEnum operation_mode = new BSusiAttributeTypeEnum(OPERATION_MODE);
  public static final BSusiAttributeTypeEnum application_mode = new BSusiAttributeTypeEnum(APPLICATION_MODE);
  public static final BSusiAttributeTypeEnum application_override = new BSusiAttributeTypeEnum(APPLICATION_OVERRIDE);
  public static final BSusiAttributeTypeEnum configuration_state = new BSusiAttributeTypeEnum(CONFIGURATION_STATE);
  public static final BSusiAttributeTypeEnum metric_flag = new BSusiAttributeTypeEnum(METRIC_FLAG);
  public static final BSusiAttributeTypeEnum application_type = new BSusiAttributeTypeEnum(APPLICATION_TYPE);
  public static final BSusiAttributeTypeEnum night_purge_flag = new BSusiAttributeTypeEnum(NIGHT_PURGE_FLAG);
  public static final BSusiAttributeTypeEnum smoke_purge_flag = new BSusiAttributeTypeEnum(SMOKE_PURGE_FLAG);
  public static final BSusiAttributeTypeEnum master_room = new BSusiAttributeTypeEnum(MASTER_ROOM);
  public static final BSusiAttributeTypeEnum window_status = new BSusiAttributeTypeEnum(WINDOW_STATUS);
  public static final BSusiAttributeTypeEnum window_status_connected = new BSusiAttributeTypeEnum(WINDOW_STATUS_CONNECTED);
  public static final BSusiAttributeTypeEnum presence_status = new BSusiAttributeTypeEnum(PRESENCE_STATUS);
  public static final BSusiAttributeTypeEnum presence_status_connected = new BSusiAttributeTypeEnum(PRESENCE_STATUS_CONNECTED);
  public static final BSusiAttributeTypeEnum room_temperature = new BSusiAttributeTypeEnum(ROOM_TEMPERATURE);
  public static final BSusiAttributeTypeEnum control_point_adjustment = new BSusiAttributeTypeEnum(CONTROL_POINT_ADJUSTMENT);
  public static final BSusiAttributeTypeEnum room_setpoint = new BSusiAttributeTypeEnum(ROOM_SETPOINT);
  public static final BSusiAttributeTypeEnum control_point_heating = new BSusiAttributeTypeEnum(CONTROL_POINT_HEATING);
  public static final BSusiAttributeTypeEnum control_point_cooling = new BSusiAttributeTypeEnum(CONTROL_POINT_COOLING);
  public static final BSusiAttributeTypeEnum program_status = new BSusiAttributeTypeEnum(PROGRAM_STATUS);
  /**
   * The tag keeps the mixed case of the field name, fixed_IO_points, while its constant is
   * FIXED_IO_POINTS at 56; a caller of make(String) passes the field name as written.
   */
  public static final BSusiAttributeTypeEnum fixed_IO_points = new BSusiAttributeTypeEnum(FIXED_IO_POINTS);
  public static final BSusiAttributeTypeEnum controller_contents_valid = new BSusiAttributeTypeEnum(CONTROLLER_CONTENTS_VALID);
  public static final BSusiAttributeTypeEnum diagnostics = new BSusiAttributeTypeEnum(DIAGNOSTICS);
  public static final BSusiAttributeTypeEnum last_removed_event_timestamp = new BSusiAttributeTypeEnum(LAST_REMOVED_EVENT_TIMESTAMP);
  public static final BSusiAttributeTypeEnum point_enable_disable = new BSusiAttributeTypeEnum(POINT_ENABLE_DISABLE);
  public static final BSusiAttributeTypeEnum runtime_condition = new BSusiAttributeTypeEnum(RUNTIME_CONDITION);
  public static final BSusiAttributeTypeEnum write_protection_flag = new BSusiAttributeTypeEnum(WRITE_PROTECTION_FLAG);
  public static final BSusiAttributeTypeEnum redundant_port_number = new BSusiAttributeTypeEnum(REDUNDANT_PORT_NUMBER);
  public static final BSusiAttributeTypeEnum application_option = new BSusiAttributeTypeEnum(APPLICATION_OPTION);
  public static final BSusiAttributeTypeEnum access_card_number = new BSusiAttributeTypeEnum(ACCESS_CARD_NUMBER);
  public static final BSusiAttributeTypeEnum manual_flag = new BSusiAttributeTypeEnum(MANUAL_FLAG);
  public static final BSusiAttributeTypeEnum alarm_state = new BSusiAttributeTypeEnum(ALARM_STATE);
  public static final BSusiAttributeTypeEnum current_cycle_count = new BSusiAttributeTypeEnum(CURRENT_CYCLE_COUNT);
  public static final BSusiAttributeTypeEnum device_response_timeout = new BSusiAttributeTypeEnum(DEVICE_RESPONSE_TIMEOUT);
  public static final BSusiAttributeTypeEnum device_monitor_cycle_time = new BSusiAttributeTypeEnum(DEVICE_MONITOR_CYCLE_TIME);
  /**
   * maximum_requests, ordinal 71, ends this block; the instances that follow keep the same order
   * as their constants, though only the constructor argument sets each ordinal.
   */
  public static final BSusiAttributeTypeEnum maximum_requests = new BSusiAttributeTypeEnum(MAXIMUM_REQUESTS);
    
  public static final BSusiAttributeTypeEnum tcpip_address = new BSusiAttributeTypeEnum(TCPIP_ADDRESS);
  /**
   * These three tags begin with MicroScada in mixed case, unlike the lowercase fields around them.
   * The tag is whatever the field is called, so renaming one would change the string make(String)
   * expects for ordinals 73 to 75.
   */
  public static final BSusiAttributeTypeEnum MicroScada_station_address = new BSusiAttributeTypeEnum(MICRO_SCADA_STATION_ADDRESS);
  public static final BSusiAttributeTypeEnum MicroScada_node_address = new BSusiAttributeTypeEnum(MICRO_SCADA_NODE_ADDRESS);
  public static final BSusiAttributeTypeEnum MicroScada_node_number = new BSusiAttributeTypeEnum(MICRO_SCADA_NODE_NUMBER);
  public static final BSusiAttributeTypeEnum gateway_node_address = new BSusiAttributeTypeEnum(GATEWAY_NODE_ADDRESS);
  public static final BSusiAttributeTypeEnum gateway_node_number = new BSusiAttributeTypeEnum(GATEWAY_NODE_NUMBER);
  public static final BSusiAttributeTypeEnum gateway_application_number = new BSusiAttributeTypeEnum(GATEWAY_APPLICATION_NUMBER);
  public static final BSusiAttributeTypeEnum trigger_point_block_address = new BSusiAttributeTypeEnum(TRIGGER_POINT_BLOCK_ADDRESS);
  public static final BSusiAttributeTypeEnum trigger_point_station_address = new BSusiAttributeTypeEnum(TRIGGER_POINT_STATION_ADDRESS);
    
  /**
   * access_text, card_holder and local_login_state take ordinals 81 to 83 and sit in their own
   * block here, though their constants share one block with 72 to 80.
   */
  public static final BSusiAttributeTypeEnum access_text = new BSusiAttributeTypeEnum(ACCESS_TEXT);
  public static final BSusiAttributeTypeEnum card_holder = new BSusiAttributeTypeEnum(CARD_HOLDER);
  public static final BSusiAttributeTypeEnum local_login_state = new BSusiAttributeTypeEnum(LOCAL_LOGIN_STATE);
    
  public static final BSusiAttributeTypeEnum os_version = new BSusiAttributeTypeEnum(OS_VERSION);
  public static final BSusiAttributeTypeEnum database_version = new BSusiAttributeTypeEnum(DATABASE_VERSION);
  /**
   * flash_OS_version keeps its uppercase OS in the tag, while os_version two lines up is all
   * lowercase; they are different entries, ordinals 86 and 84.
   */
  public static final BSusiAttributeTypeEnum flash_OS_version = new BSusiAttributeTypeEnum(FLASH_OS_VERSION);
  public static final BSusiAttributeTypeEnum flash_database_version = new BSusiAttributeTypeEnum(FLASH_DATABASE_VERSION);
  public static final BSusiAttributeTypeEnum command_trace_enable_disable = new BSusiAttributeTypeEnum(COMMAND_TRACE_ENABLE_DISABLE);
  public static final BSusiAttributeTypeEnum board_type = new BSusiAttributeTypeEnum(BOARD_TYPE);
  
  /**
   * program_id through magic pair with ordinals 90 to 101, in the same order as their constants.
   */
  public static final BSusiAttributeTypeEnum program_id = new BSusiAttributeTypeEnum(PROGRAM_ID);
  public static final BSusiAttributeTypeEnum program_number = new BSusiAttributeTypeEnum(PROGRAM_NUMBER);
  public static final BSusiAttributeTypeEnum commanding_device = new BSusiAttributeTypeEnum(COMMANDING_DEVICE);
  public static final BSusiAttributeTypeEnum alarm_text = new BSusiAttributeTypeEnum(ALARM_TEXT);
  public static final BSusiAttributeTypeEnum user_alarm_text = new BSusiAttributeTypeEnum(USER_ALARM_TEXT);
  public static final BSusiAttributeTypeEnum controller_name = new BSusiAttributeTypeEnum(CONTROLLER_NAME);
  public static final BSusiAttributeTypeEnum alarm_priority = new BSusiAttributeTypeEnum(ALARM_PRIORITY);
  public static final BSusiAttributeTypeEnum point_name = new BSusiAttributeTypeEnum(POINT_NAME);
  public static final BSusiAttributeTypeEnum point_lockout = new BSusiAttributeTypeEnum(POINT_LOCKOUT);
  public static final BSusiAttributeTypeEnum bus_split = new BSusiAttributeTypeEnum(BUS_SPLIT);
  public static final BSusiAttributeTypeEnum point_value_2 = new BSusiAttributeTypeEnum(POINT_VALUE_2);
  /**
   * magic is the last entry, ordinal 101; a new attribute follows the same pattern of an int
   * constant with a fresh number and a lowercase instance built from it.
   */
  public static final BSusiAttributeTypeEnum magic = new BSusiAttributeTypeEnum(MAGIC);
  
  /**
   * Looks the ordinal up in the type's range and casts the entry back to this class;
   * value_or_state is used only because any instance exposes the same range. For example, make(46)
   * gives window_status. The second argument is always false here.
   */
  public static BSusiAttributeTypeEnum make(int ordinal)
  {
    return (BSusiAttributeTypeEnum)value_or_state.getRange().get(ordinal, false);
  }

  /**
   * Does the same lookup by tag instead of ordinal, so make("room_setpoint") returns the instance
   * with ordinal 52. The tag is the instance field name, not the uppercase constant name.
   */
  public static BSusiAttributeTypeEnum make(String tag)
  {
    return (BSusiAttributeTypeEnum)value_or_state.getRange().get(tag);
  }

  /**
   * Private, so the instances declared in this class are the only ones; every object make returns
   * is one of them and can be compared by reference.
   */
  private BSusiAttributeTypeEnum(int ordinal)
  {
    super(ordinal);
  }
  
  /**
   * Reports the type registered through TYPE, the same object for every instance.
   */
  public Type getType() { return TYPE; }
  /**
   * Declared after every instance, so when this initializer runs all instance fields already hold
   * their objects.
   */
  public static final Type TYPE = Sys.loadType(BSusiAttributeTypeEnum.class);
  /**
   * Must follow value_or_state, because Java rejects a forward reference to a static field by
   * simple name in an initializer; DEFAULT has ordinal 1, since this enum has no 0.
   */
  public static final BSusiAttributeTypeEnum DEFAULT = value_or_state; 
}
