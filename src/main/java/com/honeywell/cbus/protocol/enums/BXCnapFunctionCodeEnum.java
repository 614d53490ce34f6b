/*
 * Frozen enum of the function codes carried in XCNAP messages: six plain codes at ordinals 0 to 5
 * and six gateway codes at ordinals 8 to 13, with 6 and 7 unused. Each gateway code is its plain
 * counterpart plus 8, so broadcast 2 pairs with gatewayBroadcast 10. The make factories look up
 * ordinals or tags in the shared range, reached through pollResponse. DEFAULT is pollResponse.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Represents an enumeration of function codes used by the XCNAP protocol.
 */
public final class BXCnapFunctionCodeEnum extends BFrozenEnum
{

	// ----------------------------------------------------------------
	// Constructors
	// ----------------------------------------------------------------

	/** Creates a new function code corresponding to the given ordinal. */
	private BXCnapFunctionCodeEnum(int ordinal)
	{
		// Private so the twelve static instances below stay the only values; each takes the int
		// constant of the same name as its ordinal.
		super(ordinal);
	}
	
	// ----------------------------------------------------------------
	// Methods
	// ----------------------------------------------------------------

	/** static factory method */
    public static  BXCnapFunctionCodeEnum make(int ordinal)
    {
        // Every instance shares one range, so going through pollResponse covers all twelve codes.
        // Ordinals 6 and 7, and anything above 13, match no instance.
        return (BXCnapFunctionCodeEnum)pollResponse.getRange().get(ordinal, false);
    }
    
    /** static factory method */
    public static  BXCnapFunctionCodeEnum make(String tag)
    {
        // Resolves a tag against the same shared range; a tag outside it is not one of the twelve
        // codes.
        return (BXCnapFunctionCodeEnum)pollResponse.getRange().get(tag);
    }
    
	// ----------------------------------------------------------------
	// Static Fields
	// ----------------------------------------------------------------

    /** A pre-defined function code. */
	public static final int POLL_RESPONSE = 0;
	/** A pre-defined function code. */
	public static final int POLL_DELAYED_RESPONSE = 1;
	/** A pre-defined function code. */
	public static final int BROADCAST = 2;
	/** A pre-defined function code. */
	public static final int RELIABLE_BROADCAST = 3;
	/** A pre-defined function code. */
	public static final int BROADCAST_REQUEST = 4;
	/** A pre-defined function code. */
	public static final int ADVISORY_BROADCAST = 5;
	
	/** A pre-defined gateway function code. */
	public static final int GATEWAY_POLL_RESPONSE = 8;
	/** A pre-defined gateway function code. */
	public static final int GATEWAY_POLL_DELAYED_RESPONSE = 9;
	/** A pre-defined gateway function code. */
	public static final int GATEWAY_BROADCAST = 10;
	/** A pre-defined gateway function code. */
	public static final int GATEWAY_RELIABLE_BROADCAST = 11;
	/** A pre-defined gateway function code. */
	public static final int GATEWAY_BROADCAST_REQUEST = 12;
	/** A pre-defined gateway function code. */
	public static final int GATEWAY_ADVISORY_BROADCAST = 13;

	/**
	 * Enum instances for the function codes that can be used in XCNAP messages.
	 */
	public static final BXCnapFunctionCodeEnum pollResponse = new BXCnapFunctionCodeEnum(
			POLL_RESPONSE);
	/**
	 * The plain codes follow pollResponse in ordinal order 1 to 5; the gateway instances below
	 * repeat the same sequence shifted by 8.
	 */
	public static final BXCnapFunctionCodeEnum pollDelayedResponse = new BXCnapFunctionCodeEnum(
			POLL_DELAYED_RESPONSE);
	public static final BXCnapFunctionCodeEnum broadcast = new BXCnapFunctionCodeEnum(
			BXCnapFunctionCodeEnum.BROADCAST);
	public static final BXCnapFunctionCodeEnum reliableBroadcast = new BXCnapFunctionCodeEnum(
			BXCnapFunctionCodeEnum.RELIABLE_BROADCAST);
	public static final BXCnapFunctionCodeEnum broadcastRequest = new BXCnapFunctionCodeEnum(
			BXCnapFunctionCodeEnum.BROADCAST_REQUEST);
	public static final BXCnapFunctionCodeEnum advisoryBroadcast = new BXCnapFunctionCodeEnum(
			BXCnapFunctionCodeEnum.ADVISORY_BROADCAST);
	
	
	/**
	 * gatewayPollResponse at 8 opens the gateway block; subtracting 8 from any gateway ordinal
	 * gives the matching plain code, for example 13 minus 8 is 5, advisoryBroadcast.
	 */
	public static final BXCnapFunctionCodeEnum gatewayPollResponse = new BXCnapFunctionCodeEnum(
			GATEWAY_POLL_RESPONSE);
	public static final BXCnapFunctionCodeEnum gatewayPollDelayedResponse = new BXCnapFunctionCodeEnum(
			GATEWAY_POLL_DELAYED_RESPONSE);
	public static final BXCnapFunctionCodeEnum gatewayBroadcast = new BXCnapFunctionCodeEnum(
			GATEWAY_BROADCAST);
	public static final BXCnapFunctionCodeEnum gatewayReliableBroadcast = new BXCnapFunctionCodeEnum(
			GATEWAY_RELIABLE_BROADCAST);
	public static final BXCnapFunctionCodeEnum gatewayBroadcastRequest = new BXCnapFunctionCodeEnum(
			BXCnapFunctionCodeEnum.GATEWAY_BROADCAST_REQUEST);
	public static final BXCnapFunctionCodeEnum gatewayAdvisoryBroadcast = new BXCnapFunctionCodeEnum(
			BXCnapFunctionCodeEnum.GATEWAY_ADVISORY_BROADCAST);

    /** Used for determine the default value. */
    public static final BXCnapFunctionCodeEnum DEFAULT = BXCnapFunctionCodeEnum.pollResponse;
	
    public Type getType() { return TYPE; }
	/**
	 * Loaded once with the class and returned by getType for all twelve instances.
	 */
	public static final Type TYPE = Sys.loadType(BXCnapFunctionCodeEnum.class);
		
	
    

}
