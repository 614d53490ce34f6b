package com.honeywell.cbus.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class BCBusAIsubtypeEnumTest
{
  @Test
  public void makeByOrdinalAndTag()
  {
    assertSame(BCBusAIsubtypeEnum.FastAI, BCBusAIsubtypeEnum.make(BCBusAIsubtypeEnum.FAST_AI));
    assertSame(BCBusAIsubtypeEnum.SlowAI, BCBusAIsubtypeEnum.make("SlowAI"));
    assertEquals("SlowAI", BCBusAIsubtypeEnum.DEFAULT.getTag());
  }

  @Test(expected = RuntimeException.class)
  public void unknownOrdinalIsRejected()
  {
    BCBusAIsubtypeEnum.make(7);
  }
}
