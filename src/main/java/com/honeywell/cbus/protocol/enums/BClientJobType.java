/*
 * Distinguishes single-block jobs from multi-block read and write jobs as a Niagara frozen enum.
 * Its three ordinals, 0 to 2, each map to one singleton instance, which the make methods return by
 * ordinal or tag.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BClientJobType extends BFrozenEnum
{
  public static final int SINGLE_BLOCK           = 0;
  public static final int MULTI_BLOCK_READ       = 1;
  public static final int MULT_BLOCK_WRITE       = 2;
   
  public static final BClientJobType SingleBlock         = new BClientJobType(SINGLE_BLOCK);
  public static final BClientJobType MultiBlockRead      = new BClientJobType(MULTI_BLOCK_READ);
  public static final BClientJobType MultBlockWrite      = new BClientJobType(MULT_BLOCK_WRITE);
   
  /**
   * make(2) returns MultBlockWrite; make(String) resolves by tag through the same range, which is
   * reached via SingleBlock.
   */
  public static BClientJobType make(int ordinal)
  {
    return (BClientJobType) SingleBlock.getRange().get(ordinal, false);
  }
  
  public static BClientJobType make(String tag)
  {
    return (BClientJobType) SingleBlock.getRange().get(tag);
  }

  private BClientJobType(int ordinal) { super(ordinal); }

  public static final BClientJobType DEFAULT = BClientJobType.SingleBlock;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BClientJobType.class);
}
