/*
 * Maps the protocol's one-byte response codes onto a frozen enumeration, using each code's numeric
 * value directly as its ordinal. A received code is turned into a shared instance by make(int),
 * which looks it up by value in the range common to all instances; make(String) does the same by
 * tag. The codes are sparse: 0x00 and 0x01 sit at the bottom, a device error block runs from 0x41
 * to 0x73 with gaps, and a further block runs from 0x81 to 0x98. NoError is the default.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Ordinals are not contiguous, so code that loops or indexes by ordinal must not assume positions;
 * only the listed hex values resolve to an instance.
 */
public final class BResponseCodeEnum extends BFrozenEnum
{
    /** Command successful.*/
    public static final int NO_ERROR = 0x00;
    /** Packet to be repeated - Delayed Response*/
    public static final int DELAYED_RESPONSE = 0x01;
    /** Point number exceeds max limit*/
    public static final int INVALID_POINT = 0x41;
    /** Group number invalid or out of range*/
    public static final int INVALID_GROUP = 0x42;
    /** Point configured for read access only*/
    public static final int READ_ONLY_POINT = 0x43;
    /** Memory dependent on protected memory not allowed*/
    public static final int PROTECTED_MEMORY = 0x44;
    /** All or part of block doesn't fall within end address of targets
     memory*/
    public static final int NO_MEMORY_IN_RANGE = 0x45;
    /** No. of registers exceeds 64 limit*/
    public static final int DATA_COUNT = 0x46;
    /** Unsupported program group selected*/
    public static final int INVALID_PROGRAM_NUMBER = 0x47;
    /** Fail to get start of the section*/
    public static final int INVALID_SECTION = 0x48;
    /** Invalid data*/
    public static final int INVALID_DATA = 0x49;
    /** Invalid device number*/
    public static final int INVALID_DEVICE = 0x4A;
    /** Alarm number exceeds max limit*/
    public static final int INVALID_ALARM = 0x4B;
    /* Reserved*/
    public static final int ACKNOWLEDGE_NOT_POSSIBLE = 0x4D;
    /* Reserved*/
    public static final int ACKNOWLEDGE_NOT_APPLICABLE = 0x4E;
    /* Invalid code*/
    public static final int INVALID_CODE = 0x4F;
    /** Application currently being downloaded*/
    public static final int REQUEST_DENIED = 0x50;
    /** The device type of the control is different than that of host device*/
    public static final int INVALID_TYPE = 0x51;
    /** Invalid raw or float format. Check the number format*/
    public static final int INVALID_FORMAT = 0x52;
    /** Data currently under manual override.*/
    public static final int POINT_IN_OVERRIDE = 0x53;
    /** CRC check error in the flash memory.*/
    public static final int CRC_CHECK = 0x54;
    /* The attribute selected is invalid.*/
    public static final int INVALID_ATTRIBUTE = 0x55;
    /* The override cannot be performed.*/
    public static final int OVERRIDE_NOT_POSSIBLE = 0x56;
    /* The DAC value was limited due to an out of range value.*/
    public static final int VALUE_LIMITED = 0x57;
    /* The application is busy running a program.*/
    public static final int APPLICATION_IS_BUSY = 0x58;
    /* The address extension of a specified address is invalid.*/
    public static final int INVALID_ADDRESS_EXTENSION = 0x59;
    /* The application header is incomplete.*/
    public static final int INCOMPLETE_APPLIC_HEADER = 0x60;
    /* Wrong controller type designated.*/
    public static final int WRONG_CONTROLLER_NAME = 0x61;
    /* The program name does not match the required program name.*/
    public static final int WRONG_PROGRAM_NAME = 0x62;
    /* The received application header checksum does not match the check
     sum in the application.*/
    public static final int APPLICATION_CHECKSUM_ERROR = 0x63;
    /* The application must be loaded before erasing takes effect.*/
    public static final int NO_APPLICATION = 0x64;
    /* The packet sequence is invalid.*/
    public static final int INVALID_SEQUENCE = 0x65;
    /* The attribute selected is configured for read access only.*/
    public static final int READ_ONLY_ATTRIBUTE = 0x66;
    /* The point has not been declared.*/
    public static final int POINT_NOT_FOUND = 0x67;
    /* Points and group type commands cannot operate on this disabled point.*/
    public static final int POINT_DISABLED = 0x68;
    /* Advisory file data not found.*/
    public static final int NO_ADVISORY_FILE = 0x69;
    /* Old application cannot be erased, remote outputs are active.*/
    public static final int NO_REMOTE_OUTPUT_SETUP = 0x6A;
    /* Points must be unlocked before override can take place.*/
    public static final int POINT_LOCKED = 0x6B;
    /* Specified bit of alarm point not active.*/
    public static final int WRONG_ACTIVE_STATE = 0x6C;
    /* Too many trend points or alarm points.*/
    public static final int BUFFER_OVERFLOW = 0x6D;
    /* Invalid ID for config file used.*/
    public static final int INVALID_ID = 0x6E;
    /* No application file has been loaded to the control.*/
    public static final int NO_VALID_APPLICATION = 0x6F;
    /* Flash not connected.*/
    public static final int NO_FLASH_EPROM = 0x70;
    /* Erase failed :DSP, Application size, Boot block size.*/
    public static final int APPLICATION_TOO_BIG = 0x71;
    /* Erase failed: Flash has not been initialized.*/
    public static final int EPROM_NOT_ERASABLE = 0x72;
    /* Application cannot be copied to Eprom. Verify failed.*/
    public static final int EPROM_BURNING_FAILED = 0x73;
    /* Reserved for future use.*/
    public static final int BUSY_WITH_DELAYED_RESPONSE = 0x81;
    /* Invalid command code*/
    public static final int INVALID_COMMAND = 0x82;
    /* Invalid access to a target function due to security level*/
    public static final int INVALID_ACCESS = 0x83;
    /* Resource already in use by another requester*/
    public static final int IN_USE = 0x84;
    /* The request cannot be acted upon*/
    public static final int BUSY_MULTIPLE_BLOCK = 0x85;
    /**
     * 0x86 is 134 in decimal. Like every code from 0x81 up it has the high bit set, so taken from
     * a signed Java byte it reads as -122 and has to be masked with 0xFF before make(int).
     */
    public static final int MULTI_BLOCK_NOT_ACTIVE = 0x86;
    /**
     * 0x87 is 135; as a signed byte it reads as -121.
     */
    public static final int BLOCK_OUT_OF_SEQUENCE = 0x87;
    /**
     * 0x88 is 136, or -120 as a signed byte.
     */
    public static final int CMD_NA = 0x88;
    /**
     * 0x89 is 137, or -119 as a signed byte.
     */
    public static final int DELAYED_RESPONSE_NOT_READY = 0x89;
    /**
     * 0x8A is 138, or -118 as a signed byte.
     */
    public static final int DELAYED_RESPONSE_TOO_LONG = 0x8A;
    /**
     * 0x8B is 139, or -117 as a signed byte.
     */
    public static final int UNKNOWN_SOURCE_ADDRESS = 0x8B;
    /**
     * 0x8C is 140, or -116 as a signed byte.
     */
    public static final int BRIDGE_BUSY = 0x8C;
    /**
     * 0x8D is 141, or -115 as a signed byte.
     */
    public static final int INVALID_SEQUENCE_OF_REL_BRD = 0x8D;
    /**
     * 0x8E is 142; the next declared code is 0x90, so 0x8F resolves to no instance.
     */
    public static final int INVALID_FUNCTION_CODE = 0x8E;
    /**
     * 0x90 is 144, or -112 as a signed byte; 0x91 and 0x92 are not declared.
     */
    public static final int CBUS_NOT_READY= 0x90;
    /**
     * 0x93 is 147; 0x94 is skipped before the next code.
     */
    public static final int NO_RESPONSE_FROM_SLAVE = 0x93;
    /**
     * 0x95 is 149, or -107 as a signed byte; 0x96 and 0x97 are not declared.
     */
    public static final int RESPONSE_CHECKSUM_ERROR = 0x95;
    /**
     * 0x98 is 152, the largest ordinal in the enumeration, or -104 when read as a signed byte.
     */
    public static final int RESPONSE_COLLISION = 0x98;

    /**
     * Each instance wraps the code of the same name, so make(0x00) returns this constant. NoError
     * also serves as the range handle for both make methods and as DEFAULT.
     */
    public final static BResponseCodeEnum NoError = new BResponseCodeEnum(NO_ERROR);
    /**
     * Ordinal 1 is the only other code below 0x41, so values 0x02 through 0x40 resolve to no
     * instance.
     */
    public final static BResponseCodeEnum DelayedResponse = new BResponseCodeEnum(DELAYED_RESPONSE);
    /**
     * 0x41 is 65 and opens the device error block, which runs without gaps up to 0x4B.
     */
    public final static BResponseCodeEnum InvalidPoint = new BResponseCodeEnum(INVALID_POINT);
    public final static BResponseCodeEnum InvalidGroup = new BResponseCodeEnum(INVALID_GROUP);
    public final static BResponseCodeEnum ReadOnlyPoint = new BResponseCodeEnum(READ_ONLY_POINT);
    public final static BResponseCodeEnum ProtectedMemory = new BResponseCodeEnum(PROTECTED_MEMORY);
    public final static BResponseCodeEnum NoMemoryInRange = new BResponseCodeEnum(NO_MEMORY_IN_RANGE);
    public final static BResponseCodeEnum DataCount = new BResponseCodeEnum(DATA_COUNT);
    public final static BResponseCodeEnum InvalidProgramNumber = new BResponseCodeEnum(INVALID_PROGRAM_NUMBER);
    public final static BResponseCodeEnum InvalidSection = new BResponseCodeEnum(INVALID_SECTION);
    public final static BResponseCodeEnum InvalidData = new BResponseCodeEnum(INVALID_DATA);
    public final static BResponseCodeEnum InvalidDevice = new BResponseCodeEnum(INVALID_DEVICE);
    public final static BResponseCodeEnum InvalidAlarm = new BResponseCodeEnum(INVALID_ALARM);
    /**
     * 0x4C is skipped, so the block resumes here at 0x4D, which is 77.
     */
    public final static BResponseCodeEnum AcknowledgeNotPossible = new BResponseCodeEnum(ACKNOWLEDGE_NOT_POSSIBLE);
    public final static BResponseCodeEnum AcknowledgeNotApplicable = new BResponseCodeEnum(ACKNOWLEDGE_NOT_APPLICABLE);
    public final static BResponseCodeEnum InvalidCode = new BResponseCodeEnum(INVALID_CODE);
    public final static BResponseCodeEnum RequestDenied = new BResponseCodeEnum(REQUEST_DENIED);
    public final static BResponseCodeEnum InvalidType = new BResponseCodeEnum(INVALID_TYPE);
    public final static BResponseCodeEnum InvalidFormat = new BResponseCodeEnum(INVALID_FORMAT);
    public final static BResponseCodeEnum PointInOverride = new BResponseCodeEnum(POINT_IN_OVERRIDE);
    public final static BResponseCodeEnum CrcCheck = new BResponseCodeEnum(CRC_CHECK);
    public final static BResponseCodeEnum InvalidAttribute = new BResponseCodeEnum(INVALID_ATTRIBUTE);
    public final static BResponseCodeEnum OverrideNotPossible = new BResponseCodeEnum(OVERRIDE_NOT_POSSIBLE);
    public final static BResponseCodeEnum ValueLimited = new BResponseCodeEnum(VALUE_LIMITED);
    public final static BResponseCodeEnum ApplicationIsBusy = new BResponseCodeEnum(APPLICATION_IS_BUSY);
    public final static BResponseCodeEnum InvalidAddressExtension = new BResponseCodeEnum(INVALID_ADDRESS_EXTENSION);
    /**
     * The codes jump from 0x59 to 0x60, which is 96, so 0x5A to 0x5F have no instance.
     */
    public final static BResponseCodeEnum IncompleteApplicHeader = new BResponseCodeEnum(INCOMPLETE_APPLIC_HEADER);
    public final static BResponseCodeEnum WrongControllerName = new BResponseCodeEnum(WRONG_CONTROLLER_NAME);
    public final static BResponseCodeEnum WrongProgramName = new BResponseCodeEnum(WRONG_PROGRAM_NAME);
    public final static BResponseCodeEnum ApplicationChecksumError = new BResponseCodeEnum(APPLICATION_CHECKSUM_ERROR);
    public final static BResponseCodeEnum NoApplication = new BResponseCodeEnum(NO_APPLICATION);
    public final static BResponseCodeEnum InvalidSequence = new BResponseCodeEnum(INVALID_SEQUENCE);
    public final static BResponseCodeEnum ReadOnlyAttribute = new BResponseCodeEnum(READ_ONLY_ATTRIBUTE);
    public final static BResponseCodeEnum PointNotFound = new BResponseCodeEnum(POINT_NOT_FOUND);
    public final static BResponseCodeEnum PointDisabled = new BResponseCodeEnum(POINT_DISABLED);
    public final static BResponseCodeEnum NoAdvisoryFile = new BResponseCodeEnum(NO_ADVISORY_FILE);
    public final static BResponseCodeEnum NoRemoteOutputSetup = new BResponseCodeEnum(NO_REMOTE_OUTPUT_SETUP);
    public final static BResponseCodeEnum PointLocked = new BResponseCodeEnum(POINT_LOCKED);
    public final static BResponseCodeEnum WrongActiveState = new BResponseCodeEnum(WRONG_ACTIVE_STATE);
    public final static BResponseCodeEnum BufferOverflow = new BResponseCodeEnum(BUFFER_OVERFLOW);
    public final static BResponseCodeEnum InvalidId = new BResponseCodeEnum(INVALID_ID);
    public final static BResponseCodeEnum NoValidApplication = new BResponseCodeEnum(NO_VALID_APPLICATION);
    public final static BResponseCodeEnum NoFlashEprom = new BResponseCodeEnum(NO_FLASH_EPROM);
    public final static BResponseCodeEnum ApplicationTooBig = new BResponseCodeEnum(APPLICATION_TOO_BIG);
    public final static BResponseCodeEnum EpromNotErasable = new BResponseCodeEnum(EPROM_NOT_ERASABLE);
    /**
     * 0x73, which is 115, closes the lower error block; nothing is declared from 0x74 to 0x80.
     */
    public final static BResponseCodeEnum EpromBurningFailed = new BResponseCodeEnum(EPROM_BURNING_FAILED);
    /**
     * 0x81, which is 129, opens the high block; make must receive the unsigned 129, not the signed
     * byte value -127.
     */
    public final static BResponseCodeEnum BusyWithDelayedResponse = new BResponseCodeEnum(BUSY_WITH_DELAYED_RESPONSE);
    public final static BResponseCodeEnum InvalidCommand = new BResponseCodeEnum(INVALID_COMMAND);
    public final static BResponseCodeEnum InvalidAccess = new BResponseCodeEnum(INVALID_ACCESS);
    public final static BResponseCodeEnum InUse = new BResponseCodeEnum(IN_USE);
    public final static BResponseCodeEnum BusyMultipleBlock = new BResponseCodeEnum(BUSY_MULTIPLE_BLOCK);
    public final static BResponseCodeEnum MultiBlockNotActive = new BResponseCodeEnum(MULTI_BLOCK_NOT_ACTIVE);
    public final static BResponseCodeEnum BlockOutOfSequence = new BResponseCodeEnum(BLOCK_OUT_OF_SEQUENCE);
    public final static BResponseCodeEnum CmdNA = new BResponseCodeEnum(CMD_NA);
    public final static BResponseCodeEnum DelayedResponseNotReady = new BResponseCodeEnum(DELAYED_RESPONSE_NOT_READY);
    public final static BResponseCodeEnum DelayedResponseTooLong = new BResponseCodeEnum(DELAYED_RESPONSE_TOO_LONG);
    public final static BResponseCodeEnum UnknownSourceAddress = new BResponseCodeEnum(UNKNOWN_SOURCE_ADDRESS);
    public final static BResponseCodeEnum BridgeBusy = new BResponseCodeEnum(BRIDGE_BUSY);
    public final static BResponseCodeEnum InvalidSequenceOfRelBrd = new BResponseCodeEnum(INVALID_SEQUENCE_OF_REL_BRD);
    /**
     * From here on, the gaps noted on the int constants above also apply to the instances.
     */
    public final static BResponseCodeEnum InvalidFunctionCode = new BResponseCodeEnum(INVALID_FUNCTION_CODE);
    public final static BResponseCodeEnum CBusNotReady = new BResponseCodeEnum(CBUS_NOT_READY);
    public final static BResponseCodeEnum NoResponseFromSlave = new BResponseCodeEnum(NO_RESPONSE_FROM_SLAVE);
    public final static BResponseCodeEnum ResponseChecksumError = new BResponseCodeEnum(RESPONSE_CHECKSUM_ERROR);
    /**
     * The sixty-fourth and last instance, holding the highest code, 0x98.
     */
    public final static BResponseCodeEnum ResponseCollision = new BResponseCodeEnum(RESPONSE_COLLISION);
    

    public static BResponseCodeEnum make(int ordinal)
    {
        // Resolves by numeric code: make(0x53) returns PointInOverride and make(0x67) returns
        // PointNotFound. NoError is only a handle for the range that all instances share.
        return(BResponseCodeEnum) (NoError.getRange().get(ordinal, false));
    }

    public static BResponseCodeEnum make(String tag)
    {
        // Matches a tag string rather than a code, through the same shared range.
        return(BResponseCodeEnum) (NoError.getRange().get(tag));
    }


    /**
     * Private constructor.
     */
    private BResponseCodeEnum(int ordinal)
    {
        super(ordinal);
    }

    /**
     * NoError, code 0x00, is the default, so a value left at its default shows the success code.
     */
    public final static BResponseCodeEnum DEFAULT = NoError;

    /**
     * @see javax.baja.sys.BFrozenEnum#getType()
     */
    public Type getType() { return TYPE; }

    /**
     * Declared after all sixty-four instance fields, so by Java's textual static initialization
     * order they are assigned before Sys.loadType runs.
     */
    public static final Type TYPE = Sys.loadType(BResponseCodeEnum.class);
}
