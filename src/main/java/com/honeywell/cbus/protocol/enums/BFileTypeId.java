/*
 * Maps the numeric file type codes onto a Niagara frozen enum, so a raw code can be carried as a
 * typed value and turned back into a number through its ordinal. The int constants hold the raw
 * codes, each instance wraps one code as its ordinal, and both make methods look values up in the
 * one range shared by all instances. The codes are sparse: 3 to 46 with gaps, then 71 and 112, so
 * only the listed codes resolve to an instance.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  Index types: 0 to 255:  hex: 0x0000 to 0x00FF
 *  
 *  All standard types are specified as enum.
 */
public final class BFileTypeId
  extends BFrozenEnum
{

  /**
   * Each instance's ordinal equals its constant here, so a code compared with getOrdinal() matches
   * these ints directly. Numbers without a constant, such as 5, 8 to 11, 14, 15 and 47 to 70, have
   * no instance.
   */
  public static final int CBUS_INFO = 3;
  public static final int CONTROLLER_INFO = 4;
  public static final int FLASH_INFO = 6;
  public static final int GLOBAL_REFRESH_SETUP = 7;
  public static final int FLASH_ROM = 12;
  public static final int FLASH_ROM_FW_FILE = 13;
  public static final int RACL_PROGRAM = 16;
  public static final int RACL_PARAMETER = 17;
  public static final int RACL_ZREGISTER = 18;
  public static final int RACL_TREGISTER = 19;
  public static final int ASPECD = 20;
  public static final int TIME_PROGRAM = 21;
  public static final int DATA_POINT_DESCRIPTION = 22;
  public static final int DESCRIPTION_TEXT = 23;
  public static final int ALARM_TEXT = 24;
  public static final int STATE_TEXT = 25;
  public static final int ENGINEERING_UNITS = 26;
  public static final int CHARACTERISTICS = 27;
  public static final int APPL_CONFIGURATION = 28;
  public static final int PROJECT_DATA = 29;
  public static final int APPTT = 30;
  public static final int HW_CONFIGURATION = 31;
  public static final int ELINK_DEPENDENCIES = 32;
  public static final int ELINK_OPERATIONS = 33;
  public static final int ELINK_NV_STRUCTURES = 34;
  public static final int ELINK_XL10DEFINITIONS = 35;
  public static final int ELINK_XL10DYNAMIC = 36;
  public static final int ELINK_XL10PERIODIC_UPDATE = 37;
  public static final int ELINK_XL10ENGENEERING_UNITS = 38;
  public static final int ELINK_XL10TUNCOS = 39;
  public static final int ELINK_XL10NV_TIMEOUTS = 40;
  public static final int ELINK_XL10STATIC_TEXT = 41;
  public static final int ELINK_XL10STATIC_CTRL_LIST = 42;
  public static final int NV_MAPPING_TABLE = 43;
  public static final int NV_CONFIGURATION = 44;
  public static final int NV_CONVERSION = 45;
  public static final int OPS_MAPPING = 46;
  public static final int LOCAL_TREND_FILE = 71;
  public static final int OLINK_MAPPING_TABLE = 112;

  /**
   * The private constructor allows only these static initializers to create instances, and each
   * code is used once, so each instance is the only one for its code and == agrees with ordinal
   * comparison.
   */
  public static final BFileTypeId CBusInfo = new BFileTypeId(CBUS_INFO);
  public static final BFileTypeId ControllerInfo = new BFileTypeId(CONTROLLER_INFO);
  public static final BFileTypeId FlashInfo = new BFileTypeId(FLASH_INFO);
  public static final BFileTypeId GlobalRefreshSetup = new BFileTypeId(GLOBAL_REFRESH_SETUP);
  public static final BFileTypeId FlashRom = new BFileTypeId(FLASH_ROM);
  public static final BFileTypeId FlashRomFwFile = new BFileTypeId(FLASH_ROM_FW_FILE);
  public static final BFileTypeId RACL_Program = new BFileTypeId(RACL_PROGRAM);
  public static final BFileTypeId RACL_Parameter = new BFileTypeId(RACL_PARAMETER);
  public static final BFileTypeId RACL_ZRegister = new BFileTypeId(RACL_ZREGISTER);
  public static final BFileTypeId RACL_TRegister = new BFileTypeId(RACL_TREGISTER);
  public static final BFileTypeId Aspecd = new BFileTypeId(ASPECD);
  public static final BFileTypeId TimeProgram = new BFileTypeId(TIME_PROGRAM);
  public static final BFileTypeId DataPointDescription = new BFileTypeId(DATA_POINT_DESCRIPTION);
  public static final BFileTypeId DescriptionText = new BFileTypeId(DESCRIPTION_TEXT);
  public static final BFileTypeId AlarmText = new BFileTypeId(ALARM_TEXT);
  public static final BFileTypeId StateText = new BFileTypeId(STATE_TEXT);
  public static final BFileTypeId EngineeringUnits = new BFileTypeId(ENGINEERING_UNITS);
  public static final BFileTypeId Characteristics = new BFileTypeId(CHARACTERISTICS);
  public static final BFileTypeId ApplConfiguration = new BFileTypeId(APPL_CONFIGURATION);
  public static final BFileTypeId ProjectData = new BFileTypeId(PROJECT_DATA);
  public static final BFileTypeId Apptt = new BFileTypeId(APPTT);
  public static final BFileTypeId HwConfiguration = new BFileTypeId(HW_CONFIGURATION);
  public static final BFileTypeId ElinkDependencies = new BFileTypeId(ELINK_DEPENDENCIES);
  public static final BFileTypeId ElinkOperations = new BFileTypeId(ELINK_OPERATIONS);
  public static final BFileTypeId ElinkNvStructures = new BFileTypeId(ELINK_NV_STRUCTURES);
  public static final BFileTypeId ElinkXL10Definitions = new BFileTypeId(ELINK_XL10DEFINITIONS);
  public static final BFileTypeId ElinkXL10Dynamic = new BFileTypeId(ELINK_XL10DYNAMIC);
  public static final BFileTypeId ElinkXL10PeriodicUpdate = new BFileTypeId(ELINK_XL10PERIODIC_UPDATE);
  public static final BFileTypeId ElinkXL10EngeneeringUnits = new BFileTypeId(ELINK_XL10ENGENEERING_UNITS);
  public static final BFileTypeId ElinkXL10Tuncos = new BFileTypeId(ELINK_XL10TUNCOS);
  public static final BFileTypeId ElinkXL10NvTimeouts = new BFileTypeId(ELINK_XL10NV_TIMEOUTS);
  public static final BFileTypeId ElinkXL10StaticText = new BFileTypeId(ELINK_XL10STATIC_TEXT);
  public static final BFileTypeId ElinkXL10StaticCtrlList = new BFileTypeId(ELINK_XL10STATIC_CTRL_LIST);
  public static final BFileTypeId NvMappingTable = new BFileTypeId(NV_MAPPING_TABLE);
  public static final BFileTypeId NvConfiguration = new BFileTypeId(NV_CONFIGURATION);
  public static final BFileTypeId NvConversion = new BFileTypeId(NV_CONVERSION);
  public static final BFileTypeId OpsMapping = new BFileTypeId(OPS_MAPPING);
  public static final BFileTypeId LocalTrendFile = new BFileTypeId(LOCAL_TREND_FILE);
  public static final BFileTypeId OlinkMappingTable = new BFileTypeId(OLINK_MAPPING_TABLE);

  /**
   * Looks the code up in the range shared by all instances; any instance could supply that range,
   * and CBusInfo is the first declared. Example: make(13) yields FlashRomFwFile, while make(14)
   * has no matching constant.
   */
  public static BFileTypeId make(int ordinal)
  {
    return (BFileTypeId)CBusInfo.getRange().get(ordinal, false);
  }

  /**
   * Resolves a value by its tag in the same range instead of by number, for values held as text.
   */
  public static BFileTypeId make(String tag)
  {
    return (BFileTypeId)CBusInfo.getRange().get(tag);
  }

  /**
   * Being private, it fixes the set of codes to the instances declared in this class, so no caller
   * can add a code.
   */
  private BFileTypeId(int ordinal)
  {
    super(ordinal);
  }

  /**
   * Must stay below CBusInfo, because Java rejects a simple-name forward reference to a static
   * field in an initializer; the default therefore resolves to code 3.
   */
  public static final BFileTypeId DEFAULT = CBusInfo;

  public Type getType() { return TYPE; }
  /**
   * Registers the class with the Niagara type system; as the last static field, it is initialized
   * after every instance exists.
   */
  public static final Type TYPE = Sys.loadType(BFileTypeId.class);
}
