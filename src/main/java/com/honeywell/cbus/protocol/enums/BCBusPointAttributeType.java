/*
 * Defines the frozen Niagara enum of point attribute codes, pairing each numeric code with an
 * instance so the same value can be used as a plain int in switch statements or arithmetic and as
 * a typed enum value. The codes are sparse and not declared in numeric order, so the int constant
 * block is the only full map from name to number. make(int) and make(String) both go through the
 * range of the PointValue instance, which covers every instance declared below, and DEFAULT and
 * TYPE complete the same pattern the other enums here follow.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Adding a code takes two steps, an int constant and a matching instance built from it; a constant
 * without an instance cannot be reached through make. Every ordinal must stay unique, because a
 * lookup by ordinal yields one instance.
 */
public final class BCBusPointAttributeType
  extends BFrozenEnum
{
  /**
   * Codes 0 to 5 are all taken but spread over this block, 6 is unused, and 16 appears here rather
   * than after 15, so read the values, not the positions.
   */
  public static final int POINT_VALUE = 0;
  public static final int POINT_VALUE_AND_UNIT = 1;
  public static final int POINT_VALUE_AUTO = 16;
  public static final int MAX_WARNING_ALARM_VALUE = 2;
  /**
   * The limit codes 7 and 8 sit beside the warning codes 2 and 3 only in source order; numerically
   * they follow 5 and leave 6 free.
   */
  public static final int MAX_LIMIT_ALARM_VALUE = 7;
  public static final int MIN_WARNING_ALARM_VALUE = 3;
  public static final int MIN_LIMIT_ALARM_VALUE = 8;
  public static final int ADCOFFSET = 5;
  public static final int ALARM_DELAY_TIME = 4;
  public static final int ACCUMULATED_RUNTIME = 12;
  public static final int OVERRIDE_PRIORITY = 13;
  public static final int SUBTYPE = 14;
  /**
   * 11 is declared here ahead of 12 to 15; codes 9 and 10 are not used anywhere in this enum.
   */
  public static final int SUBTYPE_FEEDBACK = 11;
  public static final int BINARY_ATTRIBUTES = 15;
  public static final int SERVICE_INTERVALL = 17;
  public static final int TIME_OF_LAST_CHANGE = 18;
  public static final int INTERVALLCOUNTER = 19;
  public static final int RUNTIME_OPEN = 20;
  /**
   * RUNTIME_CLOSE is 35, not 21; it is listed beside RUNTIME_OPEN (20) although 21 to 34 belong to
   * the attributes below.
   */
  public static final int RUNTIME_CLOSE = 35;
  public static final int POINT_NAME = 21;
  public static final int DESCRIPTION_TEXT_NO = 22;
  public static final int ALARM_TEXT_NO = 23;
  public static final int UNIT_OR_STATE_TEXT_NO = 24;
  /**
   * 25 is skipped between UNIT_OR_STATE_TEXT_NO (24) and CHARACTERISTICS_NO (26), so no instance
   * exists for it.
   */
  public static final int CHARACTERISTICS_NO = 26;
  public static final int COUNTER_DELTA = 27;
  public static final int LAST_COUNTER_VALUE = 28;
  public static final int INTERVAL_IMPUS_COUNTER = 29;
  public static final int WEIGHT_FACTOR = 30;
  public static final int PASSWORD_ACCESS_LEVEL = 31;
  public static final int STATE_CHANGE_COUNTER = 32;
  public static final int TECH_ADDR_COUNT = 33;
  public static final int TECH_ADDRESS = 34;
  /**
   * 36 follows 34 because 35 is already RUNTIME_CLOSE; 37 is skipped before ACCESS_PRIORITY (38).
   */
  public static final int ALARM_DELAY_COUNTER = 36;
  public static final int ACCESS_PRIORITY = 38;
  public static final int FIRST_ALARM_HISTORY_BUFFER_ENTRY = 39;
  public static final int LAST_ALARM_HISTORY_BUFFER_ENTRY = 40;
  public static final int MAX_DIGITAL_VALUE = 41;
  public static final int DURATION_OFF = 42;
  public static final int DELAY_SWITCH_DOWN_OR_PULSE_DURATION = 43;
  public static final int DELAY_SWITCH_UP = 44;
  public static final int DELAY_FEEDBACK = 45;
  public static final int FLEXPOINT_CLASS = 46;
  public static final int BASIC_POINT_COUNT = 47;
  public static final int FLAG_FAILURE = 48;
  public static final int FLAG_MANUAL_MODE = 49;
  public static final int FLAG_ALARM_DISABLE = 50;
  public static final int FLAG_IN_ALARM = 51;
  public static final int FLAG_POINT_ENABLED = 52;
  public static final int FLAG_IS_SLAVE = 53;
  /**
   * 54 and 55 are skipped between FLAG_IS_SLAVE (53) and FLAG_TREND_ENABLED (56).
   */
  public static final int FLAG_TREND_ENABLED = 56;
  public static final int FLAG_RUNTIME_COUNTER_ENABLED = 57;
  public static final int FLAG_ACTIVE_STATE = 58;
  public static final int FLAG_ALARM_TYPE_CRITICAL = 59;
  public static final int FLAG_ALARM_STATE = 60;
  public static final int FLAG_ALARM_VALUE_MAX = 61;
  public static final int FLAG_ALARM_VALUE_LIMIT = 62;
  public static final int FLAG_REFRESH_ENABLED = 63;
  public static final int SWITCH_DOWN_DIRECT = 64;
  public static final int IO_ACCESSED = 65;
  public static final int INTERNAL_ACCESSED = 66;
  public static final int ACKNOWLEDGE_ALARM = 67;
  /**
   * After 67 the codes jump to 70 and then 80, leaving 68, 69 and 71 to 79 unused.
   */
  public static final int OVERRIDE_STATUS = 70;
  public static final int INVISIBLE_FLAG = 80;
  /**
   * 128 and 134 are the highest codes declared; 129 to 133 are unused, and 134 is the largest
   * ordinal this enum holds.
   */
  public static final int POINT_FLAGS = 128;
  public static final int POINT_FLAGS_2 = 134;
  
  /**
   * A second contiguous run, 96 to 110, declared after 128 and 134 though numerically below them;
   * 81 to 95 and 111 to 127 stay unused.
   */
  public static final int ALARM_HYSTERESIS = 96;
  public static final int TREND_HYSTERESIS = 97;
  public static final int BROADCAST_HYSTERESIS = 98;
  public static final int TECH_ADDR_CONTROLLER = 99;
  public static final int TECH_ADDR_BOARD = 100;
  public static final int TECH_ADDR_POINT = 101;
  public static final int TREND_CYCLE = 102;
  public static final int RACL_FLAG_NO_RESPONSE = 103;
  public static final int MAPPED_NVI_INDEX = 104;
  public static final int MAPPED_NVI_NAME = 105;
  public static final int MAPPED_NVO_INDEX = 106;
  public static final int MAPPED_NVO_NAME = 107;
  public static final int FLAG_NORMALLY_CLOSED = 108;
  public static final int SAFETY_POSITION = 109;
  public static final int LED_MODE = 110;  
	  
  /**
   * Each instance wraps the int constant of the same name. The constructor is private, so these
   * fields are the only instances and the set of ordinals is fixed once the class loads.
   */
  public static final BCBusPointAttributeType PointValue = new BCBusPointAttributeType(POINT_VALUE);
  public static final BCBusPointAttributeType PointValueAndUnit = new BCBusPointAttributeType(POINT_VALUE_AND_UNIT);
  /**
   * Instances follow the order of the constant block, not numeric order, so PointValueAuto (16)
   * comes third.
   */
  public static final BCBusPointAttributeType PointValueAuto = new BCBusPointAttributeType(POINT_VALUE_AUTO);
  public static final BCBusPointAttributeType MaxWarningAlarmValue = new BCBusPointAttributeType(MAX_WARNING_ALARM_VALUE);
  public static final BCBusPointAttributeType MaxLimitAlarmValue = new BCBusPointAttributeType(MAX_LIMIT_ALARM_VALUE);
  public static final BCBusPointAttributeType MinWarningAlarmValue = new BCBusPointAttributeType(MIN_WARNING_ALARM_VALUE);
  public static final BCBusPointAttributeType MinLimitAlarmValue = new BCBusPointAttributeType(MIN_LIMIT_ALARM_VALUE);
  public static final BCBusPointAttributeType ADCoffset = new BCBusPointAttributeType(ADCOFFSET);
  public static final BCBusPointAttributeType AlarmDelayTime = new BCBusPointAttributeType(ALARM_DELAY_TIME);
  public static final BCBusPointAttributeType AccumulatedRuntime = new BCBusPointAttributeType(ACCUMULATED_RUNTIME);
  public static final BCBusPointAttributeType OverridePriority = new BCBusPointAttributeType(OVERRIDE_PRIORITY);
  public static final BCBusPointAttributeType Subtype = new BCBusPointAttributeType(SUBTYPE);
  public static final BCBusPointAttributeType SubtypeFeedback = new BCBusPointAttributeType(SUBTYPE_FEEDBACK);
  public static final BCBusPointAttributeType BinaryAttributes = new BCBusPointAttributeType(BINARY_ATTRIBUTES);
  public static final BCBusPointAttributeType ServiceIntervall = new BCBusPointAttributeType(SERVICE_INTERVALL);
  public static final BCBusPointAttributeType TimeOfLastChange = new BCBusPointAttributeType(TIME_OF_LAST_CHANGE);
  public static final BCBusPointAttributeType Intervallcounter = new BCBusPointAttributeType(INTERVALLCOUNTER);
  public static final BCBusPointAttributeType RuntimeOpen = new BCBusPointAttributeType(RUNTIME_OPEN);
  public static final BCBusPointAttributeType RuntimeClose = new BCBusPointAttributeType(RUNTIME_CLOSE);
  public static final BCBusPointAttributeType PointName = new BCBusPointAttributeType(POINT_NAME);
  public static final BCBusPointAttributeType DescriptionTextNo = new BCBusPointAttributeType(DESCRIPTION_TEXT_NO);
  public static final BCBusPointAttributeType AlarmTextNo = new BCBusPointAttributeType(ALARM_TEXT_NO);
  public static final BCBusPointAttributeType UnitOrStateTextNo = new BCBusPointAttributeType(UNIT_OR_STATE_TEXT_NO);
  public static final BCBusPointAttributeType CharacteristicsNo = new BCBusPointAttributeType(CHARACTERISTICS_NO);
  public static final BCBusPointAttributeType CounterDelta = new BCBusPointAttributeType(COUNTER_DELTA);
  public static final BCBusPointAttributeType LastCounterValue = new BCBusPointAttributeType(LAST_COUNTER_VALUE);
  public static final BCBusPointAttributeType IntervalImpusCounter = new BCBusPointAttributeType(INTERVAL_IMPUS_COUNTER);
  public static final BCBusPointAttributeType WeightFactor = new BCBusPointAttributeType(WEIGHT_FACTOR);
  public static final BCBusPointAttributeType PasswordAccessLevel = new BCBusPointAttributeType(PASSWORD_ACCESS_LEVEL);
  public static final BCBusPointAttributeType StateChangeCounter = new BCBusPointAttributeType(STATE_CHANGE_COUNTER);
  public static final BCBusPointAttributeType TechAddrCount = new BCBusPointAttributeType(TECH_ADDR_COUNT);
  public static final BCBusPointAttributeType TechAddress = new BCBusPointAttributeType(TECH_ADDRESS);
  public static final BCBusPointAttributeType AlarmDelayCounter = new BCBusPointAttributeType(ALARM_DELAY_COUNTER);
  public static final BCBusPointAttributeType AccessPriority = new BCBusPointAttributeType(ACCESS_PRIORITY);
  public static final BCBusPointAttributeType FirstAlarmHistoryBufferEntry = new BCBusPointAttributeType(FIRST_ALARM_HISTORY_BUFFER_ENTRY);
  public static final BCBusPointAttributeType LastAlarmHistoryBufferEntry = new BCBusPointAttributeType(LAST_ALARM_HISTORY_BUFFER_ENTRY);
  public static final BCBusPointAttributeType MaxDigitalValue = new BCBusPointAttributeType(MAX_DIGITAL_VALUE);
  public static final BCBusPointAttributeType DurationOff = new BCBusPointAttributeType(DURATION_OFF);
  public static final BCBusPointAttributeType DelaySwitchDownOrPulseDuration = new BCBusPointAttributeType(DELAY_SWITCH_DOWN_OR_PULSE_DURATION);
  public static final BCBusPointAttributeType DelaySwitchUp = new BCBusPointAttributeType(DELAY_SWITCH_UP);
  public static final BCBusPointAttributeType DelayFeedback = new BCBusPointAttributeType(DELAY_FEEDBACK);
  public static final BCBusPointAttributeType FlexpointClass = new BCBusPointAttributeType(FLEXPOINT_CLASS);
  public static final BCBusPointAttributeType BasicPointCount = new BCBusPointAttributeType(BASIC_POINT_COUNT);
  public static final BCBusPointAttributeType FlagFailure = new BCBusPointAttributeType(FLAG_FAILURE);
  public static final BCBusPointAttributeType FlagManualMode = new BCBusPointAttributeType(FLAG_MANUAL_MODE);
  public static final BCBusPointAttributeType FlagAlarmDisable = new BCBusPointAttributeType(FLAG_ALARM_DISABLE);
  public static final BCBusPointAttributeType FlagInAlarm = new BCBusPointAttributeType(FLAG_IN_ALARM);
  public static final BCBusPointAttributeType FlagPointEnabled = new BCBusPointAttributeType(FLAG_POINT_ENABLED);
  public static final BCBusPointAttributeType FlagIsSlave = new BCBusPointAttributeType(FLAG_IS_SLAVE);
  public static final BCBusPointAttributeType FlagTrendEnabled = new BCBusPointAttributeType(FLAG_TREND_ENABLED);
  public static final BCBusPointAttributeType FlagRuntimeCounterEnabled = new BCBusPointAttributeType(FLAG_RUNTIME_COUNTER_ENABLED);  
  public static final BCBusPointAttributeType FlagActiveState = new BCBusPointAttributeType(FLAG_ACTIVE_STATE);
  public static final BCBusPointAttributeType FlagAlarmTypeCritical = new BCBusPointAttributeType(FLAG_ALARM_TYPE_CRITICAL);
  public static final BCBusPointAttributeType FlagAlarmState = new BCBusPointAttributeType(FLAG_ALARM_STATE);
  public static final BCBusPointAttributeType FlagAlarmValueMax = new BCBusPointAttributeType(FLAG_ALARM_VALUE_MAX);
  public static final BCBusPointAttributeType FlagAlarmValueLimit = new BCBusPointAttributeType(FLAG_ALARM_VALUE_LIMIT);
  public static final BCBusPointAttributeType FlagRefreshEnabled = new BCBusPointAttributeType(FLAG_REFRESH_ENABLED);
  public static final BCBusPointAttributeType SwitchDownDirect = new BCBusPointAttributeType(SWITCH_DOWN_DIRECT);
  public static final BCBusPointAttributeType IoAccessed = new BCBusPointAttributeType(IO_ACCESSED);
  public static final BCBusPointAttributeType InternalAccessed = new BCBusPointAttributeType(INTERNAL_ACCESSED);
  public static final BCBusPointAttributeType AcknowledgeAlarm = new BCBusPointAttributeType(ACKNOWLEDGE_ALARM);
  public static final BCBusPointAttributeType OverrideStatus = new BCBusPointAttributeType(OVERRIDE_STATUS);
  public static final BCBusPointAttributeType InvisibleFlag = new BCBusPointAttributeType(INVISIBLE_FLAG);
  /**
   * PointFlags (128) and PointFlags2 (134) come before the 96 to 110 run, in the same order as
   * their constants.
   */
  public static final BCBusPointAttributeType PointFlags = new BCBusPointAttributeType(POINT_FLAGS);
  public static final BCBusPointAttributeType PointFlags2 = new BCBusPointAttributeType(POINT_FLAGS_2);
  public static final BCBusPointAttributeType AlarmHysteresis = new BCBusPointAttributeType(ALARM_HYSTERESIS);
  public static final BCBusPointAttributeType TrendHysteresis = new BCBusPointAttributeType(TREND_HYSTERESIS);
  public static final BCBusPointAttributeType BroadcastHysteresis = new BCBusPointAttributeType(BROADCAST_HYSTERESIS);
  public static final BCBusPointAttributeType TechAddrController = new BCBusPointAttributeType(TECH_ADDR_CONTROLLER);
  public static final BCBusPointAttributeType TechAddrBoard = new BCBusPointAttributeType(TECH_ADDR_BOARD);
  public static final BCBusPointAttributeType TechAddrPoint = new BCBusPointAttributeType(TECH_ADDR_POINT);
  public static final BCBusPointAttributeType TrendCycle = new BCBusPointAttributeType(TREND_CYCLE);
  public static final BCBusPointAttributeType RaclFlagNoResponse = new BCBusPointAttributeType(RACL_FLAG_NO_RESPONSE);
  public static final BCBusPointAttributeType MappedNviIndex = new BCBusPointAttributeType(MAPPED_NVI_INDEX);
  public static final BCBusPointAttributeType MappedNviName = new BCBusPointAttributeType(MAPPED_NVI_NAME);
  public static final BCBusPointAttributeType MappedNvoIndex = new BCBusPointAttributeType(MAPPED_NVO_INDEX);
  public static final BCBusPointAttributeType MappedNvoName = new BCBusPointAttributeType(MAPPED_NVO_NAME);
  public static final BCBusPointAttributeType FlagNormallyClosed = new BCBusPointAttributeType(FLAG_NORMALLY_CLOSED);
  public static final BCBusPointAttributeType SafetyPosition = new BCBusPointAttributeType(SAFETY_POSITION);
  /**
   * LedMode (110) is the last instance; a new code needs its instance added in this block as well
   * as its constant above.
   */
  public static final BCBusPointAttributeType LedMode = new BCBusPointAttributeType(LED_MODE);
  
  /**
   * Resolves a numeric code through the range shared by all instances; codes that are unused
   * above, such as 6, 25 or 129, have no instance here.
   */
  public static BCBusPointAttributeType make(int ordinal)
  {
    return (BCBusPointAttributeType)PointValue.getRange().get(ordinal,
        false);
  }

  /**
   * Looks a value up by its tag in the same range that make(int) uses, so both factories draw from
   * the instances declared above.
   */
  public static BCBusPointAttributeType make(String tag)
  {
    return (BCBusPointAttributeType)PointValue.getRange().get(tag);
  }

  /**
   * Private, so only the fields above create instances; each passes its int constant to
   * BFrozenEnum as the ordinal.
   */
  private BCBusPointAttributeType(int ordinal)
  {
    super(ordinal);
  }

  /**
   * DEFAULT is the PointValue instance itself, ordinal 0, so it adds no ordinal of its own.
   */
  public static final BCBusPointAttributeType DEFAULT = PointValue;

  public Type getType()
  {
    return TYPE;
  }

  /**
   * TYPE is the registered Baja type of this class, returned by getType for every instance.
   */
  public static final Type TYPE = Sys
  .loadType(BCBusPointAttributeType.class);
}
