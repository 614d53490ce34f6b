/*
 * Defines binary contact types, normally open at ordinal 0 and normally closed at ordinal 1, as a
 * fixed Baja frozen enum. The make factories map an ordinal or a tag back to one of the two shared
 * instances, and NormallyOpen is the default.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BCBusContactTypeEnum defines Binary Contact Types
 *
 */
public final class BCBusContactTypeEnum
        extends BFrozenEnum
{

    public final static int NORMALLY_OPEN   = 0;
    public final static int NORMALLY_CLOSED = 1;

    /**
     * Normally Open.
     */
    public final static BCBusContactTypeEnum NormallyOpen = new BCBusContactTypeEnum(NORMALLY_OPEN);

    /**
     * Normally Closed.
     */
    public final static BCBusContactTypeEnum NormallyClosed = new BCBusContactTypeEnum(NORMALLY_CLOSED);

    // Construction
    private BCBusContactTypeEnum(int ordinal)
    {
        // The private constructor keeps NormallyOpen and NormallyClosed as the only values of this
        // type.
        super(ordinal);
    }

    /**
     * Get the default.
     */
    public final static BCBusContactTypeEnum DEFAULT = NormallyOpen;

    /**
     * Get the type.
     */
    public Type getType() { return TYPE; }

    /**
     * Get the type.
     */
    public final static Type TYPE = Sys.loadType(BCBusContactTypeEnum.class);

    /**
     * Factory method with ordinal.
     * @param ordinal possible ordinal value.
     */
    public static BCBusContactTypeEnum make(int ordinal)
    {
        // NormallyOpen serves only as the handle to the range every instance shares. For example,
        // make(1) gives NormallyClosed.
        return (BCBusContactTypeEnum) NormallyOpen.getRange().get(ordinal, false);
    }

    /**
     * Factory method with tag.
     */
    public static BCBusContactTypeEnum make(String tag)
    {
        return (BCBusContactTypeEnum) NormallyOpen.getRange().get(tag);
    }
}
