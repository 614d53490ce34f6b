/*
 * Lists the outcomes a client job can end with as a Niagara frozen enum, pairing each int ordinal
 * with one singleton instance. Callers use the int constants where a plain number is needed and
 * the instances where a BEnum value is stored. make(int) and make(String) convert back through the
 * range that all instances share.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BClientJobError extends BFrozenEnum
{
  /**
   * Zero is the only success code here; ordinals 1 to 8 each name one kind of failure, so any
   * non-zero ordinal means the job did not succeed.
   */
  public static final int SUCCESS                   = 0;
  public static final int ERROR_INVALID_COMMAND     = 1;
  public static final int ERROR_TIMEOUT             = 2;
  public static final int ERROR_SEND_FAILED         = 3;
  public static final int ERROR_CANCELLED           = 4;
  public static final int ERROR_RESPONSE            = 5;
  public static final int ERROR_ONLINE_STATUS       = 6;
  public static final int ERROR_INVALID_RESPONSE_DATA = 7;
  public static final int ERROR_INVALID_COMMAND_DATA  = 8; 

  
  public static final BClientJobError Success                  = new BClientJobError(SUCCESS);
  public static final BClientJobError ErrorInvalidCommand      = new BClientJobError(ERROR_INVALID_COMMAND);
  public static final BClientJobError ErrorTimeout             = new BClientJobError(ERROR_TIMEOUT);
  public static final BClientJobError ErrorSendFailed          = new BClientJobError(ERROR_SEND_FAILED);
  public static final BClientJobError ErrorCancelled           = new BClientJobError(ERROR_CANCELLED);
  public static final BClientJobError ErrorResponse            = new BClientJobError(ERROR_RESPONSE);
  public static final BClientJobError ErrorOnlineStatus        = new BClientJobError(ERROR_ONLINE_STATUS);
  public static final BClientJobError ErrorInvalidResponseData = new BClientJobError(ERROR_INVALID_RESPONSE_DATA);
  public static final BClientJobError ErrorInvalidCommandData  = new BClientJobError(ERROR_INVALID_COMMAND_DATA);
   
  
  /**
   * Looks up the ordinal in the range reached through Success; for example, make(2) yields
   * ErrorTimeout.
   */
  public static BClientJobError make(int ordinal)
  {
    return (BClientJobError) Success.getRange().get(ordinal, false);
  }
  
  public static BClientJobError make(String tag)
  {
    return (BClientJobError) Success.getRange().get(tag);
  }

  private BClientJobError(int ordinal) { super(ordinal); }

  /**
   * This is declared after Success, so the static initializer has already built Success when
   * DEFAULT is set; placed earlier, DEFAULT would be null.
   */
  public static final BClientJobError DEFAULT = BClientJobError.Success;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BClientJobError.class);
}
