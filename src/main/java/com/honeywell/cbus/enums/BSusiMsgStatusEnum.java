/*
 * Enumerates message status codes as a frozen enumeration, with ok at ordinal 0 and six other
 * statuses at 1 to 6. Each is a singleton built from its int constant. make maps an ordinal or tag
 * to that singleton through the shared range, and DEFAULT is ok.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This class represent C-BUS message status enumeration.
 *
 */
 public final class BSusiMsgStatusEnum
   extends BFrozenEnum
{

//specific members

  public final static int OK = 0;
  public final static int MSG_CLASS_UNKNOWN = 1;
  public final static int MSG_CLASS_UNEXPECTED = 2;
  public final static int INVALID_SEQUENCE = 3;
  public final static int MSG_TYPE_UNKNOWN = 4;
  public final static int MSG_TYPE_UNSUPPORTED = 5;
  public final static int MSG_REJECTED = 6;

  public static final BSusiMsgStatusEnum ok = new BSusiMsgStatusEnum(OK);
  public static final BSusiMsgStatusEnum msgClassUnknown = new BSusiMsgStatusEnum(MSG_CLASS_UNKNOWN);
  public static final BSusiMsgStatusEnum msgClassUnexpected = new BSusiMsgStatusEnum(MSG_CLASS_UNEXPECTED);
  public static final BSusiMsgStatusEnum invalidSequence = new BSusiMsgStatusEnum(INVALID_SEQUENCE);
  public static final BSusiMsgStatusEnum msgTypeUnknown = new BSusiMsgStatusEnum(MSG_TYPE_UNKNOWN);
  public static final BSusiMsgStatusEnum msgTypeUnsupported = new BSusiMsgStatusEnum(MSG_TYPE_UNSUPPORTED);
  public static final BSusiMsgStatusEnum msgRejected = new BSusiMsgStatusEnum(MSG_REJECTED);

  /**
   * Resolves through ok's range, which every instance shares. make(3) yields invalidSequence, and
   * make(0) yields ok, the same object as DEFAULT.
   */
  public static BSusiMsgStatusEnum make(int ordinal)
  {
    return (BSusiMsgStatusEnum)ok.getRange().get(ordinal, false);
  }

  public static BSusiMsgStatusEnum make(String tag)
  {
    return (BSusiMsgStatusEnum)ok.getRange().get(tag);
  }

  private BSusiMsgStatusEnum(int ordinal) { super(ordinal); }
  /**
   * An alias for ok rather than an eighth member. It is kept below ok so it is never read before
   * ok is built.
   */
  public static final BSusiMsgStatusEnum DEFAULT = ok; 

//type definition

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSusiMsgStatusEnum.class);
 }
