/*
 * Defines the frozen Niagara enum of point kinds, each code given both as an int constant and as
 * an instance built from it. make(int) and make(String) resolve values through the range of the
 * Universal instance.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCBusPointType
  extends BFrozenEnum
{
  /**
   * Codes 0 to 15 are contiguous and declared in numeric order, so here position and value agree.
   */
  public static final int UNIVERSAL = 0;
  public static final int ANALOG_INPUT = 1;
  public static final int DIGITAL_INPUT = 2;
  public static final int DIGITAL_OUTPUT = 3;
  public static final int ANALOG_OUTPUT = 4;
  public static final int COUNTER_INPUT = 5;
  public static final int INVALID = 6;
  public static final int ANALOG_VALUE = 7;
  public static final int DIGITAL_VALUE = 8;
  public static final int ANALOG_REMOTE = 9;
  public static final int DIGITAL_REMOTE = 10;
  public static final int XREGISTER = 11;
  public static final int YREGISTER = 12;
  public static final int FLEXIBLE_POINT = 13;
  public static final int COUNTER_VALUE = 14;
  public static final int WILD_CARD_TYPE = 15;
  /**
   * 255 is the only code above 15, so 16 to 254 have no instance.
   */
  public static final int UNDEFINED = 255;


  public static final BCBusPointType Universal = new BCBusPointType(UNIVERSAL);
  public static final BCBusPointType AnalogInput = new BCBusPointType(ANALOG_INPUT);
  public static final BCBusPointType DigitalInput = new BCBusPointType(DIGITAL_INPUT);
  public static final BCBusPointType DigitalOutput = new BCBusPointType(DIGITAL_OUTPUT);
  public static final BCBusPointType AnalogOutput = new BCBusPointType(ANALOG_OUTPUT);
  public static final BCBusPointType CounterInput = new BCBusPointType(COUNTER_INPUT);
  /**
   * Invalid (6) is an ordinary member, distinct from Undefined (255); both have their own
   * instance.
   */
  public static final BCBusPointType Invalid = new BCBusPointType(INVALID);
  public static final BCBusPointType AnalogValue = new BCBusPointType(ANALOG_VALUE);
  public static final BCBusPointType DigitalValue = new BCBusPointType(DIGITAL_VALUE);
  public static final BCBusPointType AnalogRemote = new BCBusPointType(ANALOG_REMOTE);
  public static final BCBusPointType DigitalRemote = new BCBusPointType(DIGITAL_REMOTE);
  public static final BCBusPointType XRegister = new BCBusPointType(XREGISTER);
  public static final BCBusPointType YRegister = new BCBusPointType(YREGISTER);
  public static final BCBusPointType FlexiblePoint = new BCBusPointType(FLEXIBLE_POINT);
  public static final BCBusPointType CounterValue = new BCBusPointType(COUNTER_VALUE);
  public static final BCBusPointType WildCardType = new BCBusPointType(WILD_CARD_TYPE);
  public static final BCBusPointType Undefined = new BCBusPointType(UNDEFINED);


  /**
   * Only 0 to 15 and 255 match a declared instance; a code such as 16 or 200 has none.
   */
  public static BCBusPointType make(int ordinal)
  {
    return (BCBusPointType)Universal.getRange().get(ordinal, false);
  }

  public static BCBusPointType make(String tag)
  {
    return (BCBusPointType)Universal.getRange().get(tag);
  }

  private BCBusPointType(int ordinal)
  {
    super(ordinal);
  }

  /**
   * DEFAULT is the Universal instance itself, ordinal 0, not a separate value.
   */
  public static final BCBusPointType DEFAULT = Universal;

  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys
  .loadType(BCBusPointType.class);
}
