/*
 * Defines the fixed set of statuses that a time program read can report, from Ok and Error through
 * timeout, device and access failures. The @NiagaraEnum range lists the tags in the same order as
 * the int constants 0 to 8. Each static instance wraps one of those ints, so tag order, int value
 * and instance must stay in step when any of them changes. Lookups by ordinal or by tag go through
 * the range of the Ok instance. Error is both the annotation's default and the value of DEFAULT.
 */
package com.honeywell.cbus.ux.serversidecall;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Statuses that can be returned from ReadTimeProgram
 *
 */
@SuppressWarnings("PMD.CommentDefaultAccessModifier")
@NiagaraType
@NiagaraEnum(
    range = {
        @Range("Ok"),
        @Range("Error"),
        @Range("DataNotAvailable"),
        @Range("NotCompleted"),
        @Range("Timedout"),
        @Range("DeviceDown"),
        @Range("DeviceFatal"),
        @Range("DeviceFatalFault"),
        @Range("AccessDenied"),
    },
    defaultValue = "Error"
)
public final class BClCBusReadTimeProgramsStatusEnum
    extends BFrozenEnum
{
    /**
     * The operation succeeded.
     */
    public static final int OK = 0;

    /**
     * The operation failed.
     */
    public static final int ERROR = 1;

    /**
     * DataNotAvailable
     */
    public static final int DATA_NOT_AVAILABLE = 2;
    
    /**
     * The operation has not completed.
     */
    public static final int NOT_COMPLETED = 3;
    
    /**
     * The operation has timed out.
     */
    public static final int TIMEDOUT = 4;
    
    /**
     * Device is down.
     */
    
    public static final int DEVICE_DOWN = 5;
    /**
     * Device is in Fatal state.
     */
    public static final int DEVICE_FATAL = 6;
    /**
     * Device is in Fatal state due to a Fault.
     */
    public static final int DEVICE_FATAL_FAULT = 7;
    /**
     * Access is denied.
     */
    public static final int ACCESS_DENIED = 8;
    

    /**
     * Return status for CBusGetTimeProgram.
    */
    public static final BClCBusReadTimeProgramsStatusEnum Ok = new BClCBusReadTimeProgramsStatusEnum(OK);
    
    /**
     * Return status for CBusGetTimeProgram.
    */
    public static final BClCBusReadTimeProgramsStatusEnum Error = new BClCBusReadTimeProgramsStatusEnum(ERROR);

    /**
     * Return status for CBusGetTimeProgram.
    */
    public static final BClCBusReadTimeProgramsStatusEnum DataNotAvailable = new BClCBusReadTimeProgramsStatusEnum(DATA_NOT_AVAILABLE);
    
    /**
     * Return status for CBusGetTimeProgram.
    */
    public static final BClCBusReadTimeProgramsStatusEnum NotCompleted = new BClCBusReadTimeProgramsStatusEnum(NOT_COMPLETED);
    
    /**
     * Return status for CBusGetTimeProgram.
    */
    public static final BClCBusReadTimeProgramsStatusEnum Timedout = new BClCBusReadTimeProgramsStatusEnum(TIMEDOUT);
    
    /**
     * Return status for CBusGetTimeProgram.
    */
    public static final BClCBusReadTimeProgramsStatusEnum DeviceDown = new BClCBusReadTimeProgramsStatusEnum(DEVICE_DOWN);

    // Wraps ordinal 6, which must match the DeviceFatal tag's place in the range list.
    public static final BClCBusReadTimeProgramsStatusEnum DeviceFatal = new BClCBusReadTimeProgramsStatusEnum(DEVICE_FATAL);

    // Wraps ordinal 7, matching the DeviceFatalFault tag's place in the range.
    public static final BClCBusReadTimeProgramsStatusEnum DeviceFatalFault = new BClCBusReadTimeProgramsStatusEnum(DEVICE_FATAL_FAULT);

    /**
     * Return status for CBusGetTimeProgram.
     */
    public static final BClCBusReadTimeProgramsStatusEnum AccessDenied = new BClCBusReadTimeProgramsStatusEnum(ACCESS_DENIED);

    /**
     * Returns the BClCBusReadTimeProgramsStatusEnum from the specified ordinal (integer),
     */
    public static BClCBusReadTimeProgramsStatusEnum make(int ordinal)
    {
        // Every instance shares the same range, so Ok serves only as an entry point; for example,
        // make(4) returns Timedout because TIMEDOUT is 4.
        return (BClCBusReadTimeProgramsStatusEnum)Ok.getRange().get(ordinal, false);
    }
    
    /**
     * Returns the BClCBusReadTimeProgramsStatusEnum from the specified tag (string).
     */
    public static BClCBusReadTimeProgramsStatusEnum make(String tag)
    {
        // Looks the tag up in the shared range, so make("DeviceDown") returns the instance that
        // wraps ordinal 5.
        return (BClCBusReadTimeProgramsStatusEnum)Ok.getRange().get(tag);
    }

    // Private, so the nine static instances are the only values of this enum.
    private BClCBusReadTimeProgramsStatusEnum(int ordinal)
    {
        // Hands the ordinal to BFrozenEnum, which is what getOrdinal and range lookups later see.
        super(ordinal);
    }

    // Refers to the same Error instance as the annotation's defaultValue, so both name one
    // default.
    public static final BClCBusReadTimeProgramsStatusEnum DEFAULT = BClCBusReadTimeProgramsStatusEnum.Error;
    
    // Returns the shared TYPE, which is the same for all nine instances.
    @Override
    public Type getType() { return TYPE; }

    // Registered with Sys once, at class initialization.
    public static final Type TYPE = Sys.loadType(BClCBusReadTimeProgramsStatusEnum.class);
}
