/*
 * Defines the fixed set of outcomes for writing time programs as a Niagara frozen enum: seven tags
 * from Ok through DeviceFatalFault, each with an int ordinal constant and one shared instance. The
 * two make methods map an ordinal or a tag back to those instances through the enum's range. Error
 * serves as the default value.
 */
package com.honeywell.cbus.ux.serversidecall;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraEnum(
  range =
  {
    @Range("Ok"),
    @Range("Error"),
    @Range("VersionSequenceMismatch"),
    @Range("Timedout"),
    @Range("DeviceDown"),
    @Range("DeviceFatal"),
    @Range("DeviceFatalFault")
  },
  defaultValue = "Error"
)
public final class BClCBusWriteTimeProgramsStatusEnum
    extends BFrozenEnum
{
  // These ordinals must follow the order of the Range entries above: Ok is 0, Error is 1, and so
  // on up to DeviceFatalFault at 6.
  public static final int OK = 0;
  public static final int ERROR = 1;
  public static final int VERSION_SEQUENCE_MISMATCH = 2;
  public static final int TIMEDOUT = 3;
  public static final int DEVICE_DOWN = 4;
  public static final int DEVICE_FATAL = 5;
  public static final int DEVICE_FATAL_FAULT = 6;

  /**
   * Get the singleton value for {@code ok}.
   */
  public static final BClCBusWriteTimeProgramsStatusEnum Ok = new BClCBusWriteTimeProgramsStatusEnum(OK);

  /**
   * Get the singleton value for {@code error}.
   */
  public static final BClCBusWriteTimeProgramsStatusEnum Error = new BClCBusWriteTimeProgramsStatusEnum(ERROR);

  /**
   * Get the singleton value for {@code versionSequenceMismatch}.
   */
  public static final BClCBusWriteTimeProgramsStatusEnum VersionSequenceMismatch = new BClCBusWriteTimeProgramsStatusEnum(VERSION_SEQUENCE_MISMATCH);

  /**
   * Get the singleton value for {@code timedout}.
   */
  public static final BClCBusWriteTimeProgramsStatusEnum Timedout = new BClCBusWriteTimeProgramsStatusEnum(TIMEDOUT);

  /**
   * Get the singleton value for {@code deviceDown}.
   */
  public static final BClCBusWriteTimeProgramsStatusEnum DeviceDown = new BClCBusWriteTimeProgramsStatusEnum(DEVICE_DOWN);

  /**
   * Get the singleton value for {@code deviceFatal}.
   */
  public static final BClCBusWriteTimeProgramsStatusEnum DeviceFatal = new BClCBusWriteTimeProgramsStatusEnum(DEVICE_FATAL);

  /**
   * Get the singleton value for {@code deviceFatalFault}.
   */
  public static final BClCBusWriteTimeProgramsStatusEnum DeviceFatalFault = new BClCBusWriteTimeProgramsStatusEnum(DEVICE_FATAL_FAULT);

  /**
   * Factory method with ordinal.
   */
  public static BClCBusWriteTimeProgramsStatusEnum make(int ordinal)
  {
    // Ok is used only as a handle to reach the range shared by all values; for example, make(2)
    // returns VersionSequenceMismatch.
    return (BClCBusWriteTimeProgramsStatusEnum)Ok.getRange().get(ordinal, false);
  }
  
  /**
   * Factory method with tag.
   */
  public static BClCBusWriteTimeProgramsStatusEnum make(String tag)
  {
    // The lookup uses the exact tag text from the Range list, so make("DeviceDown") returns
    // DeviceDown.
    return (BClCBusWriteTimeProgramsStatusEnum)Ok.getRange().get(tag);
  }
  
  // Because this constructor is private, the only instances this class creates are the seven
  // constants above, so callers get values through those constants or through make.
  private BClCBusWriteTimeProgramsStatusEnum(int ordinal)
  {
    super(ordinal);
  }
  
///////////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  
  // Declared before DEFAULT, which simply reuses the Error instance rather than creating a new
  // one.
  public static final Type TYPE = Sys.loadType(BClCBusWriteTimeProgramsStatusEnum.class);

  /**
   * Default for BClCBusWriteTimeProgramsStatusEnum.
   * @see BClCBusWriteTimeProgramsStatusEnum#Error
   */
  public static final BClCBusWriteTimeProgramsStatusEnum DEFAULT = Error;
}
