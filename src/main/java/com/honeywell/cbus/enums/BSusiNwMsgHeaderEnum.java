package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * I'mAlive, SUSI
 *
 */
public final class BSusiNwMsgHeaderEnum extends BFrozenEnum
{
  private BSusiNwMsgHeaderEnum(int ordinal) { super(ordinal); }
  
  public static BSusiNwMsgHeaderEnum make(int ordinal)
  {
    return (BSusiNwMsgHeaderEnum)iAmAliveMsg.getRange().get(ordinal, false);
  }
  
  public static BSusiNwMsgHeaderEnum make(String tag)
  {
    return (BSusiNwMsgHeaderEnum)iAmAliveMsg.getRange().get(tag);
  }

  public Type getType()                     { return TYPE; }

  /**
   * Numbering starts at 1, so no instance has ordinal 0 and make(0) finds no entry.
   */
  public static final int I_AM_ALIVE_MSG                  = 1;
  public static final int SUSI_MSG             = 2;
  public static final int IO_CTRL_MSG               = 3;


   public static final BSusiNwMsgHeaderEnum iAmAliveMsg = new BSusiNwMsgHeaderEnum(I_AM_ALIVE_MSG);
   public static final BSusiNwMsgHeaderEnum susiMsg = new BSusiNwMsgHeaderEnum(SUSI_MSG);
   public static final BSusiNwMsgHeaderEnum ioCtrlMsg = new BSusiNwMsgHeaderEnum(IO_CTRL_MSG);

  
 //default value
  public static final BSusiNwMsgHeaderEnum DEFAULT = iAmAliveMsg;

  public static final Type TYPE = Sys.loadType(BSusiNwMsgHeaderEnum.class);
}
