/*
 * Names the stages a client job's status can take as a Niagara frozen enum. Its ordinals run
 * contiguously from 0 to 4, each backed by one singleton, and the make methods resolve an ordinal
 * or tag to that singleton.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BClientJobStatus extends BFrozenEnum
{
  /**
   * Ordinals run from 0 to 4 without gaps; a new stage added at the end keeps existing stored
   * ordinals valid, while inserting one in the middle would renumber them.
   */
  public static final int READY_TO_SEND             = 0;
  public static final int SENDING                   = 1;
  public static final int LISTENING                 = 2;
  public static final int DELAYED                   = 3;
  public static final int COMPLETED                 = 4;
   
  public static final BClientJobStatus ReadyToSend         = new BClientJobStatus(READY_TO_SEND);
  public static final BClientJobStatus Sending             = new BClientJobStatus(SENDING);
  public static final BClientJobStatus Listening           = new BClientJobStatus(LISTENING);
  public static final BClientJobStatus Delayed             = new BClientJobStatus(DELAYED);
  public static final BClientJobStatus Completed           = new BClientJobStatus(COMPLETED);
   
  /**
   * make(3) returns Delayed; the lookup goes through ReadyToSend only to reach the range shared by
   * the whole type.
   */
  public static BClientJobStatus make(int ordinal)
  {
    return (BClientJobStatus) ReadyToSend.getRange().get(ordinal, false);
  }
  
  public static BClientJobStatus make(String tag)
  {
    return (BClientJobStatus) ReadyToSend.getRange().get(tag);
  }

  private BClientJobStatus(int ordinal) { super(ordinal); }

  public static final BClientJobStatus DEFAULT = BClientJobStatus.ReadyToSend;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BClientJobStatus.class);
}
