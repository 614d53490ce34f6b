/*
 * Frozen Baja enum with exactly two members, Input and Output, whose ordinals are 32 and 48 rather
 * than 0 and 1, so make(32) yields Input and no member has ordinal 1.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCBusRDsubtypeEnum extends BFrozenEnum
{
	public static final int INPUT = 32;
	public static final int OUTPUT = 48;

	public static final BCBusRDsubtypeEnum Input = new BCBusRDsubtypeEnum(INPUT);
	public static final BCBusRDsubtypeEnum Output = new BCBusRDsubtypeEnum(OUTPUT);

	private BCBusRDsubtypeEnum(int ordinal)
	{
		super(ordinal);
	}

	public static BCBusRDsubtypeEnum make(int ordinal)
	{
		return (BCBusRDsubtypeEnum) Input.getRange().get(ordinal, false);
	}

	public static BCBusRDsubtypeEnum make(String tag)
	{
		return (BCBusRDsubtypeEnum) Input.getRange().get(tag);
	}

	public Type getType()
	{
		return TYPE;
	}

	/**
	 * Declared after Input because static fields initialize top to bottom; moved above it, DEFAULT
	 * would be null.
	 */
	public static final BCBusRDsubtypeEnum DEFAULT = Input;
	public static final Type TYPE = Sys.loadType(BCBusRDsubtypeEnum.class);
}
