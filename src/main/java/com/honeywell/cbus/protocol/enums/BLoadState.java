/*
 * Holds five load steps as a frozen enum whose ordinals rise with declaration order, from Start at
 * 0 to Finish at 4; make recovers a step from a stored number or a tag.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BLoadState
  extends BFrozenEnum
{
  //Load process of an application file into the controller
  public static final int START = 0;
  public static final int LOADING = 1;
  public static final int WAIT_APPTT = 2;
  public static final int WAIT_LOG_OFF = 3;
  public static final int FINISH = 4;

  public static final BLoadState Start = new BLoadState(START);
  public static final BLoadState Loading = new BLoadState(LOADING);
  public static final BLoadState WaitAPPTT = new BLoadState(WAIT_APPTT);
  public static final BLoadState WaitLogOff = new BLoadState(WAIT_LOG_OFF);
  public static final BLoadState Finish = new BLoadState(FINISH);

  /**
   * make(3) yields WaitLogOff; a number outside 0 to 4 has no state.
   */
  public static BLoadState make(int ordinal)
  {
    return (BLoadState)Start.getRange().get(ordinal, false);
  }

  public static BLoadState make(String tag)
  {
    return (BLoadState)Start.getRange().get(tag);
  }

  private BLoadState(int ordinal)
  {
    super(ordinal);
  }

  /**
   * A new or unset value starts at Start, ordinal 0.
   */
  public static final BLoadState DEFAULT = Start;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLoadState.class);
}
