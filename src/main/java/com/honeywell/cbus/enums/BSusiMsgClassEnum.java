/*
 * Enumerates message classes as a frozen enumeration with ordinals 0 to 6. idle at 0 is DEFAULT,
 * four request and response classes sit at 1 to 4, and msgEvent and msgAck follow. make maps an
 * ordinal or tag to the matching singleton through the shared range.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This class represents the C-BUS message class enumeration.
 *
 */
 public final class BSusiMsgClassEnum
   extends BFrozenEnum
{

//specific members

  public final static int IDLE = 0;
  public final static int REQ_CENTRAL = 1;
  public final static int RSP_CENTRAL = 2;
  public final static int REQ_BOARD = 3;
  public final static int RSP_BOARD = 4;
  public final static int MSG_EVENT = 5;
  public final static int MSG_ACK = 6;

  public static final BSusiMsgClassEnum idle = new BSusiMsgClassEnum(IDLE);
  public static final BSusiMsgClassEnum reqCentral = new BSusiMsgClassEnum(REQ_CENTRAL);
  public static final BSusiMsgClassEnum rspCentral = new BSusiMsgClassEnum(RSP_CENTRAL);
  public static final BSusiMsgClassEnum reqBoard = new BSusiMsgClassEnum(REQ_BOARD);
  public static final BSusiMsgClassEnum rspBoard = new BSusiMsgClassEnum(RSP_BOARD);
  public static final BSusiMsgClassEnum msgEvent = new BSusiMsgClassEnum(MSG_EVENT);
  public static final BSusiMsgClassEnum msgAck = new BSusiMsgClassEnum(MSG_ACK);

  /**
   * Resolves through idle's range, which every instance shares. make(4) yields rspBoard and
   * make(0) yields idle.
   */
  public static BSusiMsgClassEnum make(int ordinal)
  {
    return (BSusiMsgClassEnum)idle.getRange().get(ordinal, false);
  }

  public static BSusiMsgClassEnum make(String tag)
  {
    return (BSusiMsgClassEnum)idle.getRange().get(tag);
  }

  private BSusiMsgClassEnum(int ordinal) { super(ordinal); }
  /**
   * Aliases idle and must follow it, since static fields initialize in textual order.
   */
  public static final BSusiMsgClassEnum DEFAULT = idle; 

//type definition

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSusiMsgClassEnum.class);
 }
