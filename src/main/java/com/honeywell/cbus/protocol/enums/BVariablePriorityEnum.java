/*
 * Defines five variable priorities, Low through High, as a frozen enumeration with contiguous
 * ordinals 0 to 4, so comparing ordinals numerically ranks them. The make methods resolve an
 * ordinal or tag to the shared instance, and Low is the default.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BVariablePriorityEnum  extends BFrozenEnum
{

    public static final int LOW = 0x00;
    public static final int BELOW_NORMAL = 0x01;
    public static final int NORMAL = 0x02;
    public static final int ABOVE_NORMAL = 0x03;
    public static final int HIGH = 0x04;

    public final static BVariablePriorityEnum Low = new BVariablePriorityEnum(LOW);
    public final static BVariablePriorityEnum BelowNormal = new BVariablePriorityEnum(BELOW_NORMAL);
    public final static BVariablePriorityEnum Normal = new BVariablePriorityEnum(NORMAL);
    public final static BVariablePriorityEnum AboveNormal = new BVariablePriorityEnum(ABOVE_NORMAL);
    public final static BVariablePriorityEnum High = new BVariablePriorityEnum(HIGH);

    public static BVariablePriorityEnum make(int ordinal)
    {
        // make(2) returns Normal, and values outside 0 to 4 match none of the instances.
        return(BVariablePriorityEnum) (BVariablePriorityEnum.Low.getRange().get(ordinal, false));
    }

    public static BVariablePriorityEnum make(String tag)
    {
        return(BVariablePriorityEnum) (BVariablePriorityEnum.Low.getRange().get(tag));
    }

    /**
     * Private constructor.
     */
    private BVariablePriorityEnum(int ordinal)
    {
        super(ordinal);
    }

    /**
     * The default is the lowest priority, ordinal 0, rather than Normal at 2.
     */
    public final static BVariablePriorityEnum DEFAULT = Low;

    /**
     * @see javax.baja.sys.BEnum
     */
    public Type getType() { return TYPE; }

    /**
     * Declared after the instance fields, so they are assigned before Sys.loadType runs.
     */
    public static final Type TYPE = Sys.loadType(BVariablePriorityEnum.class);
}
