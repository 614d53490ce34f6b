/*
 * Frozen enum of XCNAP address types with two values, Standard at ordinal 0 and Internetwork at
 * ordinal 2; ordinal 1 has no instance. Both make factories look values up in the range built from
 * these static instances, reached through Standard. DEFAULT is Standard.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Represents an Address Type Enum that can be used for XCNAP addresses.
 */
public final class BXCnapAddressTypeEnum extends BFrozenEnum
{

	// Constructors
	private BXCnapAddressTypeEnum(int ordinal)
	{
		super(ordinal);
	}

	// Static variables
	 /** static factory method */
    public static  BXCnapAddressTypeEnum make(int ordinal)
    {
        // The range holds only ordinals 0 and 2, so a call such as make(1) names no value of this
        // type.
        return (BXCnapAddressTypeEnum)Standard.getRange().get(ordinal, false);
    }
    
    /** static factory method */
    public static  BXCnapAddressTypeEnum make(String tag)
    {
        return (BXCnapAddressTypeEnum)Standard.getRange().get(tag);
    }

	/** A pre-defined address type. */
	public static final int STANDARD = 0;
	/** A pre-defined address type. */
	public static final int INTERNETWORK = 2;
	
	

	/** The STANDARD address type. */
	public static final BXCnapAddressTypeEnum Standard = new BXCnapAddressTypeEnum(
			STANDARD);

	/** The INTERNETWORK address type. */
	public static final BXCnapAddressTypeEnum Internetwork = new BXCnapAddressTypeEnum(
			INTERNETWORK);

    /** Used for determine the default value. */
    public static final BXCnapAddressTypeEnum DEFAULT = BXCnapAddressTypeEnum.Standard;

    public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BXCnapAddressTypeEnum.class);


}
