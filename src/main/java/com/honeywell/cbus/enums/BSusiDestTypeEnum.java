/*
 * Enumerates destination kinds as a frozen enumeration with ordinals 1 to 22. They run from host,
 * bus, device and room down to individual point kinds. Each int constant backs one singleton
 * instance, the make methods map an ordinal or tag back to that instance through the shared range,
 * and DEFAULT aliases host.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * b-SUSI Destination type enumeration.
 *
 */
 public final class BSusiDestTypeEnum
   extends BFrozenEnum
{

//specific members

  public final static int HOST = 1;
  /**
   * These ordinals, like HOST above, are compile-time int constants. Callers can therefore use
   * them as switch case labels when branching on an instance's ordinal.
   */
  public final static int BUS = 2;
  public final static int DEVICE = 3;
  public final static int ROOM = 4;
  public final static int ANALOG_INPUT = 5;
  public final static int ANALOG_OUTPUT = 6;
  public final static int DIGITAL_INPUT = 7;
  public final static int DIGITAL_OUTPUT = 8;
  public final static int ANALOG_PARAMETER = 9;
  public final static int DIGITAL_PARAMETER = 10;
  public final static int Z_REGISTER_ANALOG = 11;
  public final static int Z_REGISTER_DIGITAL = 12;
  public final static int TOTALIZER_ = 13;
  public final static int SUBDEVICE_POINT = 14;
  public final static int CARD_READER = 15;
  public final static int PSEUDO_ANALOG = 16;
  public final static int PSEUDO_DIGITAL = 17;
  public final static int PSEUDO_TOTALIZER = 18;
  public final static int FLEXIBLE_POINT = 19;
  public final static int REMOTE_ANALOG = 20;
  public final static int REMOTE_DIGITAL = 21;
  public final static int PROGRAM_POINT = 22;

  /**
   * Each kind gets exactly one instance. The private constructor keeps any other code from adding
   * members.
   */
  public static final BSusiDestTypeEnum host = new BSusiDestTypeEnum(HOST);
  public static final BSusiDestTypeEnum bus = new BSusiDestTypeEnum(BUS);
  public static final BSusiDestTypeEnum device = new BSusiDestTypeEnum(DEVICE);
  public static final BSusiDestTypeEnum room = new BSusiDestTypeEnum(ROOM);
  public static final BSusiDestTypeEnum analog_input = new BSusiDestTypeEnum(ANALOG_INPUT);
  public static final BSusiDestTypeEnum analog_output = new BSusiDestTypeEnum(ANALOG_OUTPUT);
  public static final BSusiDestTypeEnum digital_input = new BSusiDestTypeEnum(DIGITAL_INPUT);
  public static final BSusiDestTypeEnum digital_output = new BSusiDestTypeEnum(DIGITAL_OUTPUT);
  public static final BSusiDestTypeEnum analog_parameter = new BSusiDestTypeEnum(ANALOG_PARAMETER);
  public static final BSusiDestTypeEnum digital_parameter = new BSusiDestTypeEnum(DIGITAL_PARAMETER);
  public static final BSusiDestTypeEnum z_register_analog = new BSusiDestTypeEnum(Z_REGISTER_ANALOG);
  public static final BSusiDestTypeEnum z_register_digital = new BSusiDestTypeEnum(Z_REGISTER_DIGITAL);
  public static final BSusiDestTypeEnum totalizer_ = new BSusiDestTypeEnum(TOTALIZER_);
  public static final BSusiDestTypeEnum subdevice_point = new BSusiDestTypeEnum(SUBDEVICE_POINT);
  public static final BSusiDestTypeEnum card_reader = new BSusiDestTypeEnum(CARD_READER);
  public static final BSusiDestTypeEnum pseudo_analog = new BSusiDestTypeEnum(PSEUDO_ANALOG);
  public static final BSusiDestTypeEnum pseudo_digital = new BSusiDestTypeEnum(PSEUDO_DIGITAL);
  public static final BSusiDestTypeEnum pseudo_totalizer = new BSusiDestTypeEnum(PSEUDO_TOTALIZER);
  public static final BSusiDestTypeEnum flexible_point = new BSusiDestTypeEnum(FLEXIBLE_POINT);
  public static final BSusiDestTypeEnum remote_analog = new BSusiDestTypeEnum(REMOTE_ANALOG);
  public static final BSusiDestTypeEnum remote_digital = new BSusiDestTypeEnum(REMOTE_DIGITAL);
  /**
   * Program_point carries the highest ordinal, 22. Another member would take 23 and needs both an
   * int constant and an instance line here.
   */
  public static final BSusiDestTypeEnum Program_point = new BSusiDestTypeEnum(PROGRAM_POINT);

  /**
   * Goes through host's range, which every instance shares. make(14) yields subdevice_point, while
   * 0 is not one of the declared ordinals.
   */
  public static BSusiDestTypeEnum make(int ordinal)
  {
    return (BSusiDestTypeEnum)host.getRange().get(ordinal, false);
  }

  /**
   * The tag lookup uses the same range as make(int) and casts the result to this class.
   */
  public static BSusiDestTypeEnum make(String tag)
  {
    return (BSusiDestTypeEnum)host.getRange().get(tag);
  }

  private BSusiDestTypeEnum(int ordinal) { super(ordinal); }
  /**
   * Aliases host (ordinal 1) rather than adding a member. It must stay below host because static
   * fields initialize in textual order.
   */
  public static final BSusiDestTypeEnum DEFAULT = host; 

//type definition

  public Type getType() { return TYPE; }
  /**
   * Initialized as the last static field, after every instance exists. getType returns this one
   * shared object for all members.
   */
  public static final Type TYPE = Sys.loadType(BSusiDestTypeEnum.class);
 }
