/*
 * Defines a fixed set of 116 condition values using the framework's frozen-enum support. Each
 * value appears twice: as a public int ordinal and as a shared instance built from that ordinal
 * through the private constructor. Callers either compare plain ints against the constants or hold
 * instances. The two static make methods turn an ordinal or a tag back into an instance by asking
 * the range reached through the first instance. DEFAULT points at the ordinal-1 instance, and TYPE
 * registers the class with the runtime so getType can report it.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * SusiAttributeConditionRangeEnum
 */
public final class BSusiAttributeConditionRangeEnum
  extends BFrozenEnum
{
    /**
     * Ordinals start at 1, not 0, and rise in steps of one with no gaps up to 116. Zero is not a
     * declared value, so an int of 0 from elsewhere has no matching constant here. Each number
     * must stay unique: a duplicate would give two names to one ordinal, and make(int) could
     * return only one of them.
     */
    public static final int NORMAL = 1;
    public static final int RETURN_TO_NORMAL = 2;
    public static final int ALARM = 3;
    /**
     * The four limit conditions occupy 4 through 7 in the order low 1, low 2, high 1, high 2. The
     * return values at 111 through 114 repeat that order, so each limit value and the return value
     * of the same name differ by 107. For example, ALARM_LIMIT_HIGH_1 is 6 and HIGH_1_RETURN is
     * 113 (6 + 107).
     */
    public static final int ALARM_LIMIT_LOW_1 = 4;
    public static final int ALARM_LIMIT_LOW_2 = 5;
    public static final int ALARM_LIMIT_HIGH_1 = 6;
    public static final int ALARM_LIMIT_HIGH_2 = 7;
    public static final int FS_PREALARM = 8;
    public static final int FS_ALARM = 9;
    public static final int TEMPERATURE_ALARM = 10;
    public static final int RUNTIME_ALARM = 11;
    public static final int HIGH_SUM_ALARM = 12;
    /**
     * The class attaches no behavior to any group of ordinals; each is only a number. Code
     * elsewhere that treats a span such as 26 to 50 as a category depends on these exact numbers
     * staying where they are.
     */
    public static final int CYCLE_COUNT_ALARM = 13;
    public static final int TROUBLE = 14;
    public static final int NO_RESPONSE = 15;
    public static final int ROOM_BUS_ERROR = 16;
    public static final int COMMAND_FAILED = 17;
    public static final int SYNC_PAUSE_FAIL = 18;
    public static final int SENSOR_BREAK = 19;
    public static final int FREEZE_PROTECTION = 20;
    public static final int WINDOW_OPEN = 21;
    public static final int PRESENCE_CONDITION = 22;
    public static final int ROOM_BUS_INITIALIZATION = 23;
    public static final int LOCAL_LOCKOUT = 24;
    public static final int DISABLED = 25;
    public static final int NORMAL_ACCESS = 26;
    public static final int INTRUSION_ALARM = 27;
    public static final int TAMPER_ALARM = 28;
    public static final int ALARM_ACCESS = 29;
    /**
     * MANUAL (30) and MANUAL_OVERRIDE (108) are separate ordinals, so a switch or comparison that
     * handles one does not cover the other.
     */
    public static final int MANUAL = 30;
    /**
     * INTRUSION_RETURN (31) and TAMPER_RETURN (32) come directly after MANUAL rather than beside
     * INTRUSION_ALARM (27) and TAMPER_ALARM (28). Each alarm and the return value of the same name
     * therefore differ by 4 here (27 + 4 = 31, 28 + 4 = 32).
     */
    public static final int INTRUSION_RETURN = 31;
    public static final int TAMPER_RETURN = 32;
    public static final int DELINQUENT_ALARM = 33;
    public static final int SEQUENCE_ALARM = 34;
    public static final int START_PATROL_TOUR = 35;
    public static final int END_PATROL_TOUR = 36;
    public static final int PATROL_TOUR_STATION_ACTIVE = 37;
    public static final int PREMATURE_STATION_ACTIVE = 38;
    /**
     * Ordinals 52 to 106 are consecutive like the rest. Inserting a new value here instead of
     * appending after 116 would shift every later number and change which constant any existing
     * int maps to.
     */
    public static final int COMMAND_TRACE = 39;
    public static final int INVALID_KEY = 40;
    public static final int DURESS_ALARM = 41;
    public static final int SYSTEM_CARD_USED = 42;
    public static final int INVALID_CARD = 43;
    public static final int LOST_CARD_USED = 44;
    public static final int DELETED_CARD_USED = 45;
    public static final int ILLEGAL_LEVEL = 46;
    public static final int INVALID_DAY_TIME = 47;
    public static final int PASSBACK_ATTEMPT = 48;
    public static final int IDENTIFICATION = 49;
    /**
     * ALARM_ACCESS_RETURN is 50 while ALARM_ACCESS is 29, a difference of 21. Alarm-to-return
     * offsets therefore vary from group to group (107, 4, 21, 101) and cannot be computed from one
     * formula.
     */
    public static final int ALARM_ACCESS_RETURN = 50;
    public static final int FAULT = 51;
    public static final int GRANTED = 52;
    public static final int WRONG_FACILTY_CODE = 53;
    public static final int WRONG_VIP_CODE = 54;
    public static final int PIN_TIME_OUT = 55;
    public static final int DEFERRED_KEY = 56;
    public static final int EXIT_GRANTED = 57;
    public static final int EXIT_DENIED = 58;
    public static final int AUTOFORGIVE_PASSBACK = 59;
    public static final int ABA_CARD_EXPIRED = 60;
    public static final int INACTIVE_CARD = 61;
    public static final int EXPIRED_CARD = 62;
    public static final int INVALID_READER = 63;
    public static final int EVENT_LOCKOUT = 64;
    public static final int COST_EXCEEDS_CREDIT = 65;
    public static final int ESCORT_REQUIRED = 66;
    public static final int NOT_AN_ESCORT = 67;
    public static final int TPMO_VIOLATION = 68;
    public static final int TPMO_CARD_1 = 69;
    public static final int TPMO_CARD_2 = 70;
    public static final int PIN_ENTRY_ERROR = 71;
    public static final int WRONG_ACCESS_CODE = 72;
    public static final int PIN_RETRY_ERROR = 73;
    public static final int ENTRY_EXIT_ERROR = 74;
    public static final int PARKING_ENTRY_ERROR = 75;
    public static final int PARKING_EXIT_ERROR = 76;
    public static final int BUILDING_ENTRY_ERROR = 77;
    public static final int BUILDING_EXIT_ERROR = 78;
    public static final int DEPT_ENTRY_ERROR = 79;
    public static final int DEPT_EXIT_ERROR = 80;
    public static final int GRANTED_ESCORTED = 81;
    public static final int AUTHORIZED_ESCORT = 82;
    public static final int PASSBACK_VIOLATION = 83;
    public static final int PGAP_VIOLATION = 84;
    public static final int BUILDING_NOT_OPEN = 85;
    public static final int NO_SCHEDULE = 86;
    public static final int CARD_RULE_TIMEOUT = 87;
    public static final int SUPERVISOR_RULE = 88;
    public static final int VISITOR_TIMEOUT = 89;
    public static final int NO_ACCESS_COMMS_DOWN_2 = 90;
    public static final int CARD_RULE_VISITOR = 91;
    /**
     * DURESS_GRANTED through DURESS_2_CARD_VISIT fill 92 to 106, except 102, which is CARD_TRACED.
     * Code that tests for this group by its range bounds must exclude 102 explicitly.
     */
    public static final int DURESS_GRANTED = 92;
    public static final int DURESS_LOST_CARD = 93;
    public static final int DURESS_DELETED_CARD = 94;
    public static final int DURESS_UNASS_CARD = 95;
    public static final int DURESS_PB_ATTEMPTED = 96;
    public static final int DURESS_WRONG_PIN = 97;
    public static final int DURESS_NO_SCHEDULE = 98;
    public static final int DURESS_FAC_CODE = 99;
    public static final int DURESS_2_CARD_TIME = 100;
    public static final int DURESS_SUPV_RULE = 101;
    public static final int CARD_TRACED = 102;
    public static final int DURESS_VISITOR_TIME = 103;
    public static final int DURESS_INACTIVE_CARD = 104;
    public static final int DURESS_COMMS_DOWN = 105;
    public static final int DURESS_2_CARD_VISIT = 106;
    public static final int AUTOMATIC_OPERATION = 107;
    public static final int MANUAL_OVERRIDE = 108;
    public static final int RETURN_FROM_MANUAL_OVERRIDE = 109;
    public static final int COUNTER_ROLLOVER = 110;
    public static final int LOW_1_RETURN = 111;
    public static final int LOW_2_RETURN = 112;
    public static final int HIGH_1_RETURN = 113;
    public static final int HIGH_2_RETURN = 114;
    public static final int UNKNOWN_ACCESS_STATUS = 115;
    /**
     * NO_RESPONSE_RETURN is the highest ordinal, 116, while NO_RESPONSE is 15, a difference of
     * 101. A new condition should take 117 and needs both an int constant here and an instance
     * line in the block below. Adding only the int leaves no instance for 117.
     */
    public static final int NO_RESPONSE_RETURN = 116;


    /**
     * Each instance passes the int constant of the same name to the private constructor, so
     * instance and constant always carry the same ordinal; for example, normal carries 1 and
     * no_response carries 15. The instances are created in declaration order during class
     * initialization, before DEFAULT and TYPE further down are assigned. They are the only objects
     * of this class, because the constructor is private and nothing else in the class calls it.
     */
    public static final BSusiAttributeConditionRangeEnum normal = new BSusiAttributeConditionRangeEnum(NORMAL);
    public static final BSusiAttributeConditionRangeEnum return_to_normal = new BSusiAttributeConditionRangeEnum(RETURN_TO_NORMAL);
    public static final BSusiAttributeConditionRangeEnum alarm = new BSusiAttributeConditionRangeEnum(ALARM);
    public static final BSusiAttributeConditionRangeEnum alarm_limit_low1 = new BSusiAttributeConditionRangeEnum(ALARM_LIMIT_LOW_1);
    public static final BSusiAttributeConditionRangeEnum alarm_limit_low2 = new BSusiAttributeConditionRangeEnum(ALARM_LIMIT_LOW_2);
    public static final BSusiAttributeConditionRangeEnum alarm_limit_high1 = new BSusiAttributeConditionRangeEnum(ALARM_LIMIT_HIGH_1);
    public static final BSusiAttributeConditionRangeEnum alarm_limit_high2 = new BSusiAttributeConditionRangeEnum(ALARM_LIMIT_HIGH_2);
    public static final BSusiAttributeConditionRangeEnum fs_prealarm = new BSusiAttributeConditionRangeEnum(FS_PREALARM);
    public static final BSusiAttributeConditionRangeEnum fs_alarm = new BSusiAttributeConditionRangeEnum(FS_ALARM);
    public static final BSusiAttributeConditionRangeEnum temperature_alarm = new BSusiAttributeConditionRangeEnum(TEMPERATURE_ALARM);
    public static final BSusiAttributeConditionRangeEnum runtime_alarm = new BSusiAttributeConditionRangeEnum(RUNTIME_ALARM);
    public static final BSusiAttributeConditionRangeEnum high_sum_alarm = new BSusiAttributeConditionRangeEnum(HIGH_SUM_ALARM);
    public static final BSusiAttributeConditionRangeEnum cycle_count_alarm = new BSusiAttributeConditionRangeEnum(CYCLE_COUNT_ALARM);
    public static final BSusiAttributeConditionRangeEnum trouble = new BSusiAttributeConditionRangeEnum(TROUBLE);
    public static final BSusiAttributeConditionRangeEnum no_response = new BSusiAttributeConditionRangeEnum(NO_RESPONSE);
    public static final BSusiAttributeConditionRangeEnum room_bus_error = new BSusiAttributeConditionRangeEnum(ROOM_BUS_ERROR);
    public static final BSusiAttributeConditionRangeEnum command_failed = new BSusiAttributeConditionRangeEnum(COMMAND_FAILED);
    public static final BSusiAttributeConditionRangeEnum sync_pause_fail = new BSusiAttributeConditionRangeEnum(SYNC_PAUSE_FAIL);
    public static final BSusiAttributeConditionRangeEnum sensor_break = new BSusiAttributeConditionRangeEnum(SENSOR_BREAK);
    public static final BSusiAttributeConditionRangeEnum freeze_protection = new BSusiAttributeConditionRangeEnum(FREEZE_PROTECTION);
    public static final BSusiAttributeConditionRangeEnum window_open = new BSusiAttributeConditionRangeEnum(WINDOW_OPEN);
    public static final BSusiAttributeConditionRangeEnum presence_condition = new BSusiAttributeConditionRangeEnum(PRESENCE_CONDITION);
    public static final BSusiAttributeConditionRangeEnum room_bus_initialization = new BSusiAttributeConditionRangeEnum(ROOM_BUS_INITIALIZATION);
    public static final BSusiAttributeConditionRangeEnum local_lockout = new BSusiAttributeConditionRangeEnum(LOCAL_LOCKOUT);
    public static final BSusiAttributeConditionRangeEnum disabled = new BSusiAttributeConditionRangeEnum(DISABLED);
    public static final BSusiAttributeConditionRangeEnum normal_access = new BSusiAttributeConditionRangeEnum(NORMAL_ACCESS);
    public static final BSusiAttributeConditionRangeEnum intrusion_alarm = new BSusiAttributeConditionRangeEnum(INTRUSION_ALARM);
    public static final BSusiAttributeConditionRangeEnum tamper_alarm = new BSusiAttributeConditionRangeEnum(TAMPER_ALARM);
    public static final BSusiAttributeConditionRangeEnum alarm_access = new BSusiAttributeConditionRangeEnum(ALARM_ACCESS);
    public static final BSusiAttributeConditionRangeEnum manual = new BSusiAttributeConditionRangeEnum(MANUAL);
    public static final BSusiAttributeConditionRangeEnum intrusion_return = new BSusiAttributeConditionRangeEnum(INTRUSION_RETURN);
    public static final BSusiAttributeConditionRangeEnum tamper_return = new BSusiAttributeConditionRangeEnum(TAMPER_RETURN);
    public static final BSusiAttributeConditionRangeEnum delinquent_alarm = new BSusiAttributeConditionRangeEnum(DELINQUENT_ALARM);
    public static final BSusiAttributeConditionRangeEnum sequence_alarm = new BSusiAttributeConditionRangeEnum(SEQUENCE_ALARM);
    public static final BSusiAttributeConditionRangeEnum start_patrol_tour = new BSusiAttributeConditionRangeEnum(START_PATROL_TOUR);
    public static final BSusiAttributeConditionRangeEnum end_patrol_tour = new BSusiAttributeConditionRangeEnum(END_PATROL_TOUR);
    public static final BSusiAttributeConditionRangeEnum patrol_tour_station_active = new BSusiAttributeConditionRangeEnum(PATROL_TOUR_STATION_ACTIVE);
    public static final BSusiAttributeConditionRangeEnum premature_station_active = new BSusiAttributeConditionRangeEnum(PREMATURE_STATION_ACTIVE);
    public static final BSusiAttributeConditionRangeEnum command_trace = new BSusiAttributeConditionRangeEnum(COMMAND_TRACE);
    public static final BSusiAttributeConditionRangeEnum invalid_key = new BSusiAttributeConditionRangeEnum(INVALID_KEY);
    public static final BSusiAttributeConditionRangeEnum duress_alarm = new BSusiAttributeConditionRangeEnum(DURESS_ALARM);
    public static final BSusiAttributeConditionRangeEnum system_card_used = new BSusiAttributeConditionRangeEnum(SYSTEM_CARD_USED);
    public static final BSusiAttributeConditionRangeEnum invalid_card = new BSusiAttributeConditionRangeEnum(INVALID_CARD);
    public static final BSusiAttributeConditionRangeEnum lost_card_used = new BSusiAttributeConditionRangeEnum(LOST_CARD_USED);
    public static final BSusiAttributeConditionRangeEnum deleted_card_used = new BSusiAttributeConditionRangeEnum(DELETED_CARD_USED);
    public static final BSusiAttributeConditionRangeEnum illegal_level = new BSusiAttributeConditionRangeEnum(ILLEGAL_LEVEL);
    public static final BSusiAttributeConditionRangeEnum invalid_day_time = new BSusiAttributeConditionRangeEnum(INVALID_DAY_TIME);
    public static final BSusiAttributeConditionRangeEnum passback_attempt = new BSusiAttributeConditionRangeEnum(PASSBACK_ATTEMPT);
    public static final BSusiAttributeConditionRangeEnum identification = new BSusiAttributeConditionRangeEnum(IDENTIFICATION);
    public static final BSusiAttributeConditionRangeEnum alarm_access_return = new BSusiAttributeConditionRangeEnum(ALARM_ACCESS_RETURN);
    public static final BSusiAttributeConditionRangeEnum fault = new BSusiAttributeConditionRangeEnum(FAULT);
    /**
     * Granted (52) begins the instances whose field names start with a capital letter. They are
     * ordinary static fields like the lowercase ones above, and each still wraps exactly one
     * ordinal, continuing without a gap from fault at 51.
     */
    public static final BSusiAttributeConditionRangeEnum Granted = new BSusiAttributeConditionRangeEnum(GRANTED);
    public static final BSusiAttributeConditionRangeEnum Wrong_facilty_code = new BSusiAttributeConditionRangeEnum(WRONG_FACILTY_CODE);
    public static final BSusiAttributeConditionRangeEnum Wrong_VIP_code = new BSusiAttributeConditionRangeEnum(WRONG_VIP_CODE);
    public static final BSusiAttributeConditionRangeEnum Pin_time_out = new BSusiAttributeConditionRangeEnum(PIN_TIME_OUT);
    public static final BSusiAttributeConditionRangeEnum Deferred_key = new BSusiAttributeConditionRangeEnum(DEFERRED_KEY);
    public static final BSusiAttributeConditionRangeEnum Exit_Granted = new BSusiAttributeConditionRangeEnum(EXIT_GRANTED);
    public static final BSusiAttributeConditionRangeEnum Exit_Denied = new BSusiAttributeConditionRangeEnum(EXIT_DENIED);
    public static final BSusiAttributeConditionRangeEnum Autoforgive_passback = new BSusiAttributeConditionRangeEnum(AUTOFORGIVE_PASSBACK);
    public static final BSusiAttributeConditionRangeEnum ABA_card_expired = new BSusiAttributeConditionRangeEnum(ABA_CARD_EXPIRED);
    public static final BSusiAttributeConditionRangeEnum Inactive_card = new BSusiAttributeConditionRangeEnum(INACTIVE_CARD);
    public static final BSusiAttributeConditionRangeEnum Expired_card = new BSusiAttributeConditionRangeEnum(EXPIRED_CARD);
    public static final BSusiAttributeConditionRangeEnum Invalid_reader = new BSusiAttributeConditionRangeEnum(INVALID_READER);
    public static final BSusiAttributeConditionRangeEnum Event_lockout = new BSusiAttributeConditionRangeEnum(EVENT_LOCKOUT);
    public static final BSusiAttributeConditionRangeEnum Cost_exceeds_credit = new BSusiAttributeConditionRangeEnum(COST_EXCEEDS_CREDIT);
    public static final BSusiAttributeConditionRangeEnum Escort_required = new BSusiAttributeConditionRangeEnum(ESCORT_REQUIRED);
    public static final BSusiAttributeConditionRangeEnum Not_an_escort = new BSusiAttributeConditionRangeEnum(NOT_AN_ESCORT);
    public static final BSusiAttributeConditionRangeEnum TPMO_violation = new BSusiAttributeConditionRangeEnum(TPMO_VIOLATION);
    public static final BSusiAttributeConditionRangeEnum TPMO_Card_1 = new BSusiAttributeConditionRangeEnum(TPMO_CARD_1);
    public static final BSusiAttributeConditionRangeEnum TPMO_Card_2 = new BSusiAttributeConditionRangeEnum(TPMO_CARD_2);
    public static final BSusiAttributeConditionRangeEnum PIN_entry_error = new BSusiAttributeConditionRangeEnum(PIN_ENTRY_ERROR);
    public static final BSusiAttributeConditionRangeEnum Wrong_access_code = new BSusiAttributeConditionRangeEnum(WRONG_ACCESS_CODE);
    public static final BSusiAttributeConditionRangeEnum PIN_retry_error = new BSusiAttributeConditionRangeEnum(PIN_RETRY_ERROR);
    public static final BSusiAttributeConditionRangeEnum Entry_Exit_error = new BSusiAttributeConditionRangeEnum(ENTRY_EXIT_ERROR);
    public static final BSusiAttributeConditionRangeEnum Parking_entry_error = new BSusiAttributeConditionRangeEnum(PARKING_ENTRY_ERROR);
    public static final BSusiAttributeConditionRangeEnum Parking_exit_error = new BSusiAttributeConditionRangeEnum(PARKING_EXIT_ERROR);
    public static final BSusiAttributeConditionRangeEnum Building_entry_error = new BSusiAttributeConditionRangeEnum(BUILDING_ENTRY_ERROR);
    public static final BSusiAttributeConditionRangeEnum Building_exit_error = new BSusiAttributeConditionRangeEnum(BUILDING_EXIT_ERROR);
    public static final BSusiAttributeConditionRangeEnum Dept_entry_error = new BSusiAttributeConditionRangeEnum(DEPT_ENTRY_ERROR);
    public static final BSusiAttributeConditionRangeEnum Dept_exit_error = new BSusiAttributeConditionRangeEnum(DEPT_EXIT_ERROR);
    public static final BSusiAttributeConditionRangeEnum Granted_escorted = new BSusiAttributeConditionRangeEnum(GRANTED_ESCORTED);
    public static final BSusiAttributeConditionRangeEnum Authorized_escort = new BSusiAttributeConditionRangeEnum(AUTHORIZED_ESCORT);
    public static final BSusiAttributeConditionRangeEnum Passback_violation = new BSusiAttributeConditionRangeEnum(PASSBACK_VIOLATION);
    public static final BSusiAttributeConditionRangeEnum PGAP_violation = new BSusiAttributeConditionRangeEnum(PGAP_VIOLATION);
    public static final BSusiAttributeConditionRangeEnum Building_not_open = new BSusiAttributeConditionRangeEnum(BUILDING_NOT_OPEN);
    public static final BSusiAttributeConditionRangeEnum No_schedule = new BSusiAttributeConditionRangeEnum(NO_SCHEDULE);
    public static final BSusiAttributeConditionRangeEnum Card_rule_timeout = new BSusiAttributeConditionRangeEnum(CARD_RULE_TIMEOUT);
    public static final BSusiAttributeConditionRangeEnum Supervisor_rule = new BSusiAttributeConditionRangeEnum(SUPERVISOR_RULE);
    public static final BSusiAttributeConditionRangeEnum Visitor_timeout = new BSusiAttributeConditionRangeEnum(VISITOR_TIMEOUT);
    public static final BSusiAttributeConditionRangeEnum No_access_comms_down2 = new BSusiAttributeConditionRangeEnum(NO_ACCESS_COMMS_DOWN_2);
    public static final BSusiAttributeConditionRangeEnum Card_rule_visitor = new BSusiAttributeConditionRangeEnum(CARD_RULE_VISITOR);
    /**
     * Duress_Granted through Duress_2_Card_visit wrap 92 to 106. Card_traced (102) sits between
     * Duress_Supv_rule and Duress_Visitor_time, matching the int order above.
     */
    public static final BSusiAttributeConditionRangeEnum Duress_Granted = new BSusiAttributeConditionRangeEnum(DURESS_GRANTED);
    public static final BSusiAttributeConditionRangeEnum Duress_Lost_card = new BSusiAttributeConditionRangeEnum(DURESS_LOST_CARD);
    public static final BSusiAttributeConditionRangeEnum Duress_Deleted_card = new BSusiAttributeConditionRangeEnum(DURESS_DELETED_CARD);
    public static final BSusiAttributeConditionRangeEnum Duress_Unass_card = new BSusiAttributeConditionRangeEnum(DURESS_UNASS_CARD);
    public static final BSusiAttributeConditionRangeEnum Duress_PB_attempted = new BSusiAttributeConditionRangeEnum(DURESS_PB_ATTEMPTED);
    public static final BSusiAttributeConditionRangeEnum Duress_Wrong_PIN = new BSusiAttributeConditionRangeEnum(DURESS_WRONG_PIN);
    public static final BSusiAttributeConditionRangeEnum Duress_No_schedule = new BSusiAttributeConditionRangeEnum(DURESS_NO_SCHEDULE);
    public static final BSusiAttributeConditionRangeEnum Duress_Fac_code = new BSusiAttributeConditionRangeEnum(DURESS_FAC_CODE);
    public static final BSusiAttributeConditionRangeEnum Duress_2_Card_time = new BSusiAttributeConditionRangeEnum(DURESS_2_CARD_TIME);
    public static final BSusiAttributeConditionRangeEnum Duress_Supv_rule = new BSusiAttributeConditionRangeEnum(DURESS_SUPV_RULE);
    public static final BSusiAttributeConditionRangeEnum Card_traced = new BSusiAttributeConditionRangeEnum(CARD_TRACED);
    public static final BSusiAttributeConditionRangeEnum Duress_Visitor_time = new BSusiAttributeConditionRangeEnum(DURESS_VISITOR_TIME);
    public static final BSusiAttributeConditionRangeEnum Duress_Inactive_card = new BSusiAttributeConditionRangeEnum(DURESS_INACTIVE_CARD);
    public static final BSusiAttributeConditionRangeEnum Duress_Comms_down = new BSusiAttributeConditionRangeEnum(DURESS_COMMS_DOWN);
    public static final BSusiAttributeConditionRangeEnum Duress_2_Card_visit = new BSusiAttributeConditionRangeEnum(DURESS_2_CARD_VISIT);
    public static final BSusiAttributeConditionRangeEnum automatic_operation = new BSusiAttributeConditionRangeEnum(AUTOMATIC_OPERATION);
    public static final BSusiAttributeConditionRangeEnum manual_override = new BSusiAttributeConditionRangeEnum(MANUAL_OVERRIDE);
    public static final BSusiAttributeConditionRangeEnum return_from_manual_override = new BSusiAttributeConditionRangeEnum(RETURN_FROM_MANUAL_OVERRIDE);
    public static final BSusiAttributeConditionRangeEnum counter_rollover = new BSusiAttributeConditionRangeEnum(COUNTER_ROLLOVER);
    /**
     * low_1_return through high_2_return wrap 111 to 114. They pair, by the offset of 107, with
     * alarm_limit_low1 through alarm_limit_high2 above, whose field names drop the underscore
     * before the digit.
     */
    public static final BSusiAttributeConditionRangeEnum low_1_return = new BSusiAttributeConditionRangeEnum(LOW_1_RETURN);
    public static final BSusiAttributeConditionRangeEnum low_2_return = new BSusiAttributeConditionRangeEnum(LOW_2_RETURN);
    public static final BSusiAttributeConditionRangeEnum high_1_return = new BSusiAttributeConditionRangeEnum(HIGH_1_RETURN);
    public static final BSusiAttributeConditionRangeEnum high_2_return = new BSusiAttributeConditionRangeEnum(HIGH_2_RETURN);
    public static final BSusiAttributeConditionRangeEnum unknown_access_status = new BSusiAttributeConditionRangeEnum(UNKNOWN_ACCESS_STATUS);
    /**
     * no_response_return is the last instance and wraps 116. Any instance appended after it needs
     * a matching int constant above, or the new field has no ordinal to pass to the constructor.
     */
    public static final BSusiAttributeConditionRangeEnum no_response_return = new BSusiAttributeConditionRangeEnum(NO_RESPONSE_RETURN);

    /////////////////////////////////////////////////////////////////
// Enum Range
/////////////////////////////////////////////////////////////////

  public static BSusiAttributeConditionRangeEnum make(int ordinal) {
    // Looks up the instance for an ordinal in the enum range the framework keeps for this type.
    // The range is reached through normal, though any instance would do since all belong to the
    // one type. For example, make(52) yields the same object as Granted, and make(1) the same
    // object as normal and DEFAULT. The cast is needed because the range returns a general enum
    // type. 0 and numbers above 116 are not declared ordinals here.
    return (BSusiAttributeConditionRangeEnum)normal.getRange().get(ordinal, false);
  }

  public static BSusiAttributeConditionRangeEnum make(String tag) {
    // Looks up an instance by tag rather than by number, using the same range reached through
    // normal. The string must be one of the range's tags, and the result is cast to this class
    // just as in make(int).
    return (BSusiAttributeConditionRangeEnum) normal.getRange().get(tag);
}

/////////////////////////////////////////////////////////////////
// Constructor
/////////////////////////////////////////////////////////////////

  private BSusiAttributeConditionRangeEnum(int ordinal) { super(ordinal); }

  /**
   * DEFAULT is assigned after all instances exist, so it refers to normal (ordinal 1) once
   * initialization finishes. It must stay below the normal field, because Java rejects a static
   * initializer that reads a later-declared field by its simple name.
   */
  public static final BSusiAttributeConditionRangeEnum DEFAULT = normal;

/////////////////////////////////////////////////////////////////
// Type
/////////////////////////////////////////////////////////////////

    @Override
  public Type getType() { return TYPE; }
  /**
   * TYPE is the runtime type descriptor that getType returns, obtained for this class from
   * Sys.loadType. It comes last in textual order, and Java runs static initializers top to bottom,
   * so every instance is built before it is assigned.
   */
  public static final javax.baja.sys.Type TYPE = Sys.loadType(BSusiAttributeConditionRangeEnum.class);


}
