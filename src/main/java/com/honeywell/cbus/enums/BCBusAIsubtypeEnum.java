/*
 * Defines the two analog-input subtypes, slow (ordinal 0) and fast (ordinal 1), as a fixed Baja
 * frozen enum. The int constants give the ordinals and the instances wrap them. The make factories
 * map an ordinal or a tag back to one of the shared instances through the enum range.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BCBusAIsubtypeEnum class defines Analog Input (AI) Sub Types.
 *
 */
public final class BCBusAIsubtypeEnum
        extends BFrozenEnum
{

  public final static int      SLOW_AI   = 0;
  public final static int      FAST_AI   = 1;

  /**
   * Slow analog input.
   */
  public final static BCBusAIsubtypeEnum SlowAI = new BCBusAIsubtypeEnum(SLOW_AI);

  /**
   * Fast analog input.
   */
  public final static BCBusAIsubtypeEnum FastAI = new BCBusAIsubtypeEnum(FAST_AI);

  // Construction
  private BCBusAIsubtypeEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * Get the default.
   */
  public final static BCBusAIsubtypeEnum DEFAULT = SlowAI;

  /**
   * Get the type.
   */
  public Type getType() { return TYPE; }

  /**
   * Get the type.
   */
  public final static Type TYPE = Sys.loadType(BCBusAIsubtypeEnum.class);

  /**
   * Factory method with ordinal.
   * @param ordinal possible ordinal value.
   */
  public static BCBusAIsubtypeEnum make(int ordinal)
  {
    // Every instance reaches the same range, so SlowAI serves only as the entry point. For
    // example, make(1) returns FastAI.
    return (BCBusAIsubtypeEnum)SlowAI.getRange().get(ordinal, false);
  }

  /**
   * Factory method with tag.
   */
  public static BCBusAIsubtypeEnum make(String tag)
  {
    return (BCBusAIsubtypeEnum)SlowAI.getRange().get(tag);
  }
}
