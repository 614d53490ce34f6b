/*
 * Frozen enum of the two values of the XCNAP message-type header field: commandMessage at ordinal
 * 1 and responseMessage at ordinal 2, with no value at 0. The make factories resolve through the
 * range of commandMessage, and DEFAULT is commandMessage.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Represents an XCNAP Message Type enum. This class lists all possible values for the
 * message type field in the message header.
 * 
 */
public final class BXCnapMessageTypeEnum extends BFrozenEnum
{

	// Fields
	// ----------------------------------------------------------------

	/** A pre-defined message type field */
	public static final int COMMAND_MESSAGE = 1;

	/** A pre-defined message type field */
	public static final int RESPONSE_MESSAGE = 2;

	// Constructors
	// ----------------------------------------------------------------

	/** Creates a new message type corresponding to the given ordinal. */
	private BXCnapMessageTypeEnum(int ordinal)
	{
		super(ordinal);
	}
	
	/**
	 * Declared before DEFAULT, which reads it during static initialisation and would otherwise see
	 * null; its ordinal comes from the matching int constant.
	 */
	public static final BXCnapMessageTypeEnum commandMessage = new BXCnapMessageTypeEnum(BXCnapMessageTypeEnum.COMMAND_MESSAGE); 
	
	public static final BXCnapMessageTypeEnum responseMessage = new BXCnapMessageTypeEnum(BXCnapMessageTypeEnum.RESPONSE_MESSAGE);    

	  /** static factory method */
    public static  BXCnapMessageTypeEnum make(int ordinal)
    {
        // Only ordinals 1 and 2 exist in this range, so make(0) matches neither message type.
        return (BXCnapMessageTypeEnum)commandMessage.getRange().get(ordinal, false);
    }
    
    /** static factory method */
    public static  BXCnapMessageTypeEnum make(String tag)
    {
        return (BXCnapMessageTypeEnum)commandMessage.getRange().get(tag);
    }
    
    /** Used for determine the default value. */
    public static final BXCnapMessageTypeEnum DEFAULT = BXCnapMessageTypeEnum.commandMessage;
		  
	
    public Type getType() { return TYPE; }
	/**
	 * Returned by getType for both instances.
	 */
	public static final Type TYPE = Sys.loadType(BXCnapMessageTypeEnum.class);

}
