/*
 * Lists the data types a device value can carry as a frozen enumeration, using the protocol's type
 * codes as ordinals. Invalid, at -1, is both the default and the range handle. Apart from TIME at
 * 1 and TECH_ADDR at 0x22, every code is a multiple of 0x20.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BValueType represents the possible data types that are
 * available to be read from or written to a device.
 */
public final class BValueType extends BFrozenEnum
{
    /**
     * Value type for INVALID.
     */
    public final static int INVALID = -1;
    /**
     * Value type for DIGITAL.
     */
    public final static int DIGITAL = 0;
    /**
     * Value type for TIME.
     */
    public final static int TIME = 1;
    /**
     * Value type for STRING.
     */
    public final static int STRING = 0x20;
    /**
     * Value type for TECH_ADDR.
     */
    public final static int TECH_ADDR = 0x22;
    /**
     * Value type for SYS_PARAM.
     */
    public final static int SYS_PARAM = 0x40;
    /**
     * Value type for INT.
     */
    public final static int INT = 0x60;
    /**
     * Value type for FLOAT.
     */
    public final static int FLOAT = 0x80;
    /**
     * Value type for UINT_8.
     */
    public final static int UINT_8 = 0xC0;
    /**
     * Value type for UINT_16.
     */
    public final static int UINT_16 = 0xE0;
    
    public final static BValueType Invalid = new BValueType(INVALID);
    public final static BValueType Digital = new BValueType(DIGITAL);
    public final static BValueType Time = new BValueType(TIME);
    /**
     * The field String hides java.lang.String only where the simple name is read as an expression.
     * The parameter type of make(String tag) still means java.lang.String, because Java resolves
     * type names and variable names separately.
     */
    public final static BValueType String = new BValueType(STRING);
    public final static BValueType TechAddr = new BValueType(TECH_ADDR);
    public final static BValueType SysParam = new BValueType(SYS_PARAM);
    public final static BValueType Int = new BValueType(INT);
    /**
     * 0x80, which is 128, and the two codes after it exceed 127. From a signed byte they read as
     * -128, -64 and -32, so they need masking with 0xFF before make(int).
     */
    public final static BValueType Float = new BValueType(FLOAT);
    public final static BValueType UInt8 = new BValueType(UINT_8);
    public final static BValueType UInt16 = new BValueType(UINT_16);

        public static BValueType make(int ordinal)
    {
        // make(-1) returns Invalid, while make(0xA0) matches no instance because 0xA0 is not
        // declared.
        return(BValueType) (Invalid.getRange().get(ordinal, false));
    }

    public static BValueType make(String tag)
    {
        return(BValueType) (Invalid.getRange().get(tag));
    }
    
    /**
     * Private constructor.
     */
    private BValueType(int ordinal)
    {
        super(ordinal);
    }

    /**
     * Invalid, ordinal -1, is the default, so an unset type is distinct from DIGITAL at 0.
     */
    public final static BValueType DEFAULT = Invalid;

    /**
     * @see javax.baja.sys.BFrozenEnum#getType()
     */
    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BValueType.class);
}
