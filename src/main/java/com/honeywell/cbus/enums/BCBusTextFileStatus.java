/*
 * Frozen Baja enum tracking four states of a text file, notStarted, inProgress, completed and
 * inComplete, at ordinals 0 to 3.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCBusTextFileStatus extends BFrozenEnum
{
	public static final int NOT_STARTED = 0;
	public static final int IN_PROGRESS = 1;
	public static final int COMPLETED = 2;
	/**
	 * inComplete at 3 is a separate state from completed at 2, so make(3) and make(2) return
	 * different members.
	 */
	public static final int IN_COMPLETE = 3;
	
	public static final BCBusTextFileStatus notStarted = new BCBusTextFileStatus(NOT_STARTED);
	public static final BCBusTextFileStatus inProgress = new BCBusTextFileStatus(IN_PROGRESS);
	public static final BCBusTextFileStatus completed = new BCBusTextFileStatus(COMPLETED);
	public static final BCBusTextFileStatus inComplete = new BCBusTextFileStatus(IN_COMPLETE);

	private BCBusTextFileStatus(int ordinal)
	{
		super(ordinal);
	}

	public static BCBusTextFileStatus make(int ordinal)
	{
		return (BCBusTextFileStatus) notStarted.getRange().get(ordinal, false);
	}

	public static BCBusTextFileStatus make(String tag)
	{
		return (BCBusTextFileStatus) notStarted.getRange().get(tag);
	}

	public Type getType()
	{
		return TYPE;
	}

	/**
	 * notStarted, ordinal 0, is the default; it is declared after the constants because static
	 * fields initialize in textual order.
	 */
	public static final BCBusTextFileStatus DEFAULT = notStarted;
	public static final Type TYPE = Sys.loadType(BCBusTextFileStatus.class);
}
