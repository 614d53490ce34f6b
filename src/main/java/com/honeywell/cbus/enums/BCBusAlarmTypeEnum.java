/*
 * Defines a closed Baja frozen enum of alarm and event types, each with a fixed integer ordinal.
 * Two parallel sets are declared. Public int constants name the raw ordinals and, being
 * compile-time constants, can serve as switch labels and in plain comparisons. One
 * BCBusAlarmTypeEnum instance per ordinal is gathered by the framework into the enum's range.
 * Callers turn a raw ordinal or a tag string into the shared instance through the two make
 * methods, which both reach the range through Unknown. The ordinals come in separate blocks with
 * gaps between them, so not every number in the overall span has a member.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/* enumeration of point event or alarm types */
public final class BCBusAlarmTypeEnum
  extends BFrozenEnum
{
	
  /**
   * Maps a raw ordinal to its shared instance by asking the range for it. Every instance belongs
   * to the same range, so going through Unknown reaches the same lookup as going through any other
   * member. For example, make(XL_LOW_BATTERY), which is make(17), returns XL_LowBattery. Numbers
   * that fall in the gaps, such as 90, 92 to 95 or 133 to 211, have no instance in the range, so
   * callers should not assume every number resolves to a member.
   */
  public static BCBusAlarmTypeEnum make(int ordinal)
  {
    // The range hands back the general enum type, so the result is narrowed here. Every entry in
    // this range is one of the instances declared below, so the cast matches whatever the range
    // returns.
    return (BCBusAlarmTypeEnum)Unknown.getRange().get(ordinal, false);
  }

  /**
   * Looks up a member by tag. For a frozen enum the tags are the names of the instance fields, so
   * make("XL_LowBattery") gives the same object as make(17). The upper-case int constant name,
   * such as "XL_LOW_BATTERY", is not one of the tags.
   */
  public static BCBusAlarmTypeEnum make(String tag)
  {
    // Takes the same route as the ordinal overload: the shared range reached through Unknown does
    // the lookup, and the cast narrows its result.
    return (BCBusAlarmTypeEnum)Unknown.getRange().get(tag);
  }

  /**
   * The constructor is private, so no code outside this class can add a member. The only instances
   * are the static fields below, created once when the class initializes. Because make also
   * returns those same objects, members can be compared with == as well as by ordinal.
   */
  private BCBusAlarmTypeEnum(int ordinal)
  {
    // The ordinal passed here is the number the framework stores and that make(int) later matches.
    // Each instance therefore has to receive a distinct value taken from the int constants above.
    super(ordinal);
  }

  /**
   * Ordinal 0 is the lowest value. Unknown is built from it, and the DEFAULT alias at the end of
   * the class points to that same member.
   */
  public static final int UNKNOWN                            		= 0;

  /**
   * Ordinals 1 to 89 run without a gap, one constant per number. Adding a new type means adding
   * both an int constant here and a matching instance below; a constant on its own adds nothing to
   * the range that make looks in.
   */
  public static final int XL_MAX_POINT_VALUE_WARNING            	= 1;
  public static final int XL_MAX_POINT_VALUE_LIMIT               	= 2;
  public static final int XL_MIN_POINT_VALUE_WARNING            	= 3;
  public static final int XL_MIN_POINT_VALUE_LIMIT               	= 4;
  public static final int XL_COUNTER_ROLL_OVER                   	= 5;
  public static final int XL_DIGITAL_POINT_STATE                 	= 6;
  public static final int XL_SERVICE_INTERVAL                    	= 7;
  /**
   * Ordinal 8 has a separate counterpart named XL_POINT_AUTO_OPERATION at 80. The class itself
   * keeps no link between the two.
   */
  public static final int XL_POINT_MANUAL_OPERATION              	= 8;
  public static final int XL_OUT_OF_MEMORY                       	= 9;
  public static final int XL_REMOTE_POINT_NOT_FOUND              	= 10;
  public static final int XL_POINT_LOCKED                        	= 11;
  public static final int XL_CONTROLLER_NOT_READY                	= 12;
  public static final int XL_CONTROLLER_NOT_FOUND                	= 13;
  public static final int XL_DIVISION_BY_ZERO                    	= 14;
  public static final int XL_UNDEFINED_OP_CODE                   	= 15;
  public static final int XL_POWER_FAILURE                       	= 16;
  public static final int XL_LOW_BATTERY                         	= 17;
  public static final int XL_CONFIGURATION_TOO_LARGE             	= 18;
  public static final int XL_CONFIGURATION_TOO_SMALL             	= 19;
  public static final int XL_CONFIGURATION_ERROR                 	= 20;
  public static final int XL_VERSION_WRONG                       	= 21;
  public static final int XL_OUT_OF_USXMEMORY                    	= 22;
  public static final int XL_BOARD_ERROR_5V                      	= 23;
  public static final int XL_BOARD_ERROR_GND                     	= 24;
  public static final int XL_BOARD_ERROR_LOGIC                   	= 25;
  /**
   * The RACL-named ordinals fill 26 to 44 in one block, with more RACL-named types at 46 to 49, 62
   * and 105. Grouping them like this is only a convention, since lookups go by ordinal and tag and
   * never by position in the file.
   */
  public static final int XL_RACL_SUBMODULE_MISSING              	= 26;
  public static final int XL_RACL_PAR_FILE_MISSING               	= 27;
  public static final int XL_RACL_INVALID_M0                     	= 28;
  public static final int XL_RACL_INCONSISTENT                   	= 29;
  public static final int XL_RACL_NESTED_MCAL                    	= 30;
  public static final int XL_RACL_JUMP_TOO_FAR                   	= 31;
  public static final int XL_RACL_UNDEFINED_OP_CODE              	= 32;
  public static final int XL_RACL_PROGRAM_INJURY                 	= 33;
  public static final int XL_RACL_WRONG_IP_IDENTIFIER            	= 34;
  public static final int XL_RACL_NON_DIGITAL_VALUE              	= 35;
  public static final int XL_RACL_DIVISION_BY_ZERO               	= 36;
  public static final int XL_RACL_OVERFLOW                       	= 37;
  public static final int XL_RACL_UNDERFLOW                      	= 38;
  public static final int XL_RACL_OPERAND_AS_OPCODE              	= 39;
  public static final int XL_RACL_ZINDEX_ERROR                   	= 40;
  public static final int XL_RACL_YINDEX_INVALID                 	= 41;
  public static final int XL_RACL_PINDEX_INVALID                 	= 42;
  public static final int XL_RACL_TINDEX_INVALID                 	= 43;
  public static final int XL_RACL_ZINDEX_INVALID                 	= 44;
  /**
   * Ordinal 74 is the last value before the return-to-normal block, which starts directly at 75.
   */
  public static final int XL_ALARM_BUFFER_OVERFLOW               	= 45;
  public static final int XL_NO_RACL_PROGRAM                     	= 46;
  public static final int XL_NO_RACL_PARAMETER                   	= 47;
  public static final int XL_NO_RACL_ZREGISTER                   	= 48;
  public static final int XL_NO_RACL_TREGISTER                   	= 49;
  public static final int XL_NO_ASPECD_FILE                      	= 50;
  public static final int XL_NO_TIME_SCHEDULE_FILE               	= 51;
  public static final int XL_NO_DATA_POINT_FILE                  	= 52;
  public static final int XL_NO_USER_TEXT_FILE                   	= 53;
  public static final int XL_NO_ALARM_TEXT_FILE                  	= 54;
  public static final int XL_NO_STATE_TEXT_FILE                  	= 55;
  public static final int XL_NO_UNIT_TEXT_FILE                   	= 56;
  public static final int XL_NO_CHARACTERISTICS_FILE             	= 57;
  public static final int XL_NO_CONFIG_FILE                      	= 58;
  public static final int XL_NO_PROJECT_FILE                     	= 59;
  public static final int XL_TOO_MANY_DOMODULES                  	= 60;
  public static final int XL_HARDWARD_CLOCK_ERROR                	= 61;
  public static final int XL_RACL_UNDEFINED_ERROR                	= 62;
  public static final int XL_TOO_MANY_REMOTE_POINTS              	= 63;
  public static final int XL_CBUS_NOT_READY                      	= 64;
  public static final int XL_MOTOR_START_SYNC                    	= 65;
  public static final int XL_INIT_WARM_BOOT                      	= 66;
  public static final int XL_INIT_COLD_BOOT                      	= 67;
  public static final int XL_POINTS_IN_MANUAL_MODE               	= 68;
  public static final int XL_REPORT_FILE_TOO_SMALL               	= 69;
  public static final int XL_MCB_NEEDED                          	= 70;
  public static final int XL_WRONG_BOARD_ID                      	= 71;
  public static final int XL_WRONG_CODE_VERSION                  	= 72;
  public static final int XL_TOO_MANY_TREND_POINTS               	= 73;
  public static final int XL_NEW_APPLICATION                     	= 74;
  /**
   * Each return-to-normal value maps to the alarm whose name it extends. For 1 to 4 the step is
   * 74: 1 + 74 = 75 and 4 + 74 = 78. The digital-state pair breaks that step, because 6 returns at
   * 79, which is only 73 above it. Mapping one to the other by arithmetic would therefore give the
   * wrong answer for the digital case; map them by name instead.
   */
  public static final int XL_MAX_POINT_VALUE_WARNING_RETURN_TO_NORMAL   = 75;
  public static final int XL_MAX_POINT_VALUE_LIMIT_RETURN_TO_NORMAL     = 76;
  public static final int XL_MIN_POINT_VALUE_WARNING_RETURN_TO_NORMAL   = 77;
  public static final int XL_MIN_POINT_VALUE_LIMIT_RETURN_TO_NORMAL     = 78;
  public static final int XL_DIGITAL_POINT_STATE_RETURN_TO_NORMAL       = 79;
  public static final int XL_POINT_AUTO_OPERATION                		= 80;
  public static final int XL_BURNING_FLASH_ROM_FAILED                   = 81;
  public static final int XL_FLASH_ROM_FULL                     		= 82;
  public static final int XL_ASP_FILE_TRANSFER_ERROR                    = 83;
  public static final int XL_BUSWIDE_LOGIN_FAILED                    	= 84;
  public static final int XL_BUSWIDE_TEMPLATE_SIZE_ERROR                = 85;
  public static final int XL_BUSWIDE_REMOTE_DATA_TRANSFER_ERROR         = 86;
  public static final int XL_BATTERY_HIGH                               = 87;
  public static final int XL_NO_RESPONSE_FROM_SUBDEVICE                 = 88;
  /**
   * Ordinal 89 ends the first unbroken run. Its name marks it as the return for
   * XL_NO_RESPONSE_FROM_SUBDEVICE at 88, one below it.
   */
  public static final int XL_SUBDEVICE_RETURNED_TO_NORMAL               = 89;

  /**
   * Ordinal 90 is skipped, so 91 follows 89 directly. It is also the only value between 90 and 95
   * that has a constant.
   */
  public static final int XL_MTO_BINDING_FAILED                         = 91; /* MTO Binding does not find the destination address */

  /**
   * A new unbroken run starts here and continues through 132, across all the blocks down to the
   * LON ones. Ordinals 92 to 95 have no constant at all.
   */
  public static final int XL_IRC_SYSTEM_ALARM                           = 96;
  public static final int XL_IRC_COS_ALARM                              = 97;
  public static final int XL_EZ_TIME_DIFFERENCE                         = 98;
  public static final int XL_EZ_TIME_MANUALLY_SET                       = 99;
  /**
   * The download and application-changed types come in two pairs of neighbours, 100 with 101 and
   * 102 with 103, differing only in the port named.
   */
  public static final int XL_DOWNLOAD_VIA_BPORT                         = 100;
  public static final int XL_DOWNLOAD_VIA_CBUS                          = 101;
  public static final int XL_APPLICATION_CHANGED_VIA_BPORT              = 102;
  public static final int XL_APPLICATION_CHANGED_VIA_CBUS               = 103;

  /**
   * Ordinals 104 to 110 run on without a gap from 103, so a new value cannot be inserted between
   * any of these without renumbering.
   */
  public static final int XL_FIO_TASK_STOPPED                           = 104;
  public static final int XL_RACL_TASK_STOPPED                          = 105;
  public static final int XL_COMMON_VALUE_TASK_STOPPED                  = 106;
  public static final int XL_TIME_PROGRAM_TASK_STOPPED                  = 107;
  public static final int XL_FIO_BOARD_AVAILABLE                        = 108;
  public static final int XL_DIGITAL_OUPUT_CONFLICT                     = 109;
  public static final int XL_NO_REFRESH_MEMORY                          = 110;

  /**
   * Reset takes 111 and set takes 112. The pair closes the block just below the range noted next.
   */
  public static final int XL_MANUAL_OVERRIDE_RESET                 		= 111;
  public static final int XL_MANUAL_OVERRIDE_SET                   		= 112;

  /* 113 to 125 are used by Conbus */
  public static final int MD_CRITICAL_ALARM_BUFFER_OVERFLOW    			= 113;
  /**
   * XL_NV_BINDINGS_LOST at 116 keeps the XL_ prefix even though it sits inside the range noted
   * above. Telling groups apart by prefix is therefore not reliable; go by ordinal.
   */
  public static final int MD_NON_CRITICALALARM_BUFFER_OVERFLOW 			= 114;
  public static final int MD_TREND_BUFFER_OVERFLOW             			= 115;
  public static final int XL_NV_BINDINGS_LOST                  			= 116;
  public static final int MD_TREND_UPLOAD_REQUEST              			= 117;
  public static final int MD_CONFIGURATION_DATA_LOST           			= 118;
  public static final int MD_UNAUTHORIZED_ACCESS               			= 119;
  public static final int MD_OUT_OF_MEMORY                     			= 120;
  public static final int MD_DISCONNECT_REQUEST                			= 121;
  public static final int MD_CENTRAL_NOT_AVAILABLE             			= 122;
  public static final int MD_SETUP_COMPLETE                    			= 123;
  public static final int MD_LIFE_CHECK                        			= 124;
  public static final int MD_CBUS_ERROR                        			= 125;

  /* 126 to 128 are used by Honeywell LON IO module */
  public static final int XL_LON_IO_INIT_START                   		= 126;
  /**
   * Ordinals 126 to 128 continue the run directly after 125.
   */
  public static final int XL_LON_IO_INIT_FINISHED                		= 127;
  public static final int XL_LON_IO_DIO_CONFLICT                 		= 128;

  /**
   * Ordinals 129 to 132 close the run that began at 96. The two LON point alarm types at 131 and
   * 132 form an occur and clear pair one apart. The next value, 212, leaves 133 to 211 without any
   * constant.
   */
  public static final int XL_FNA_XL_10DOWN                              = 129;
  public static final int XL_FNA_XL_10UP                                = 130;
  public static final int XL_LON_POINT_ALARM_OCCURS                     = 131;
  public static final int XL_LON_POINT_ALARM_CLEARED                    = 132;

  /**
   * Ordinal 212 stands alone, with no neighbours on either side.
   */
  public static final int XL_INVALID_USER_ID_IN_PRA_FILE                = 212;

  /**
   * These ordinals are written in hexadecimal and fill 0x7f01 to 0x7f0e without gaps. Several come
   * as an alarm followed by its return to normal on the next value: 0x7f03 with 0x7f04, 0x7f05
   * with 0x7f06, 0x7f07 with 0x7f08, and 0x7f0c with 0x7f0d.
   */
  public static final int INT_DESTINATION_ERROR                			   = 0x7f01;
  public static final int ALARM_FORWARDING_ERROR                		   = 0x7f02;
  public static final int OUT_OF_DISK_SPACE                    			   = 0x7f03;
  public static final int OUT_OF_DISK_SPACE_RETURN_TO_NORMAL   			   = 0x7f04;
  public static final int DBSIZE_WARNING                       			   = 0x7f05;
  public static final int DBSIZE_WARNING_RETURN_TO_NORMAL      			   = 0x7f06;
  public static final int DBSIZE_LIMIT                         			   = 0x7f07;
  public static final int DBSIZE_LIMIT_RETURN_TO_NORMAL        			   = 0x7f08;
  public static final int SITE_CONNECT_FAILED                  			   = 0x7f09;
  public static final int SITE_CONNECTION_LOST                 			   = 0x7f0a;
  public static final int SITE_RECONNECTED                     			   = 0x7f0b;
  public static final int ALARM_COUNT_LIMIT                    			   = 0x7f0c;
  public static final int ALARM_COUNT_LIMIT_RETURN_TO_NORMAL   			   = 0x7f0d;
  public static final int LICENSE_FAILURE                      			   = 0x7f0e;

  /**
   * Both values are written in hexadecimal. They are larger than 212 but smaller than 0x7f01, even
   * though they are declared after that block; where a constant is declared never changes its
   * value.
   */
  public static final int APPLICATION_START                    			   = 0x3fb; 
  public static final int APPLICATION_STOP                     			   = 0x453; 

  /**
   * The instances begin here. Each one is built from the int constant with the matching name, and
   * the framework gathers these public static final fields into the range, taking each field's
   * name as its tag. Unknown comes first and serves as the handle both make methods use to reach
   * that range.
   */
  public static final BCBusAlarmTypeEnum Unknown                		   = new BCBusAlarmTypeEnum(UNKNOWN);
  /**
   * The camel-case field name, not the upper-case constant name, is the string make(String)
   * matches. This member is found by the exact string "XL_MaxPointValueWarning".
   */
  public static final BCBusAlarmTypeEnum XL_MaxPointValueWarning      	   = new BCBusAlarmTypeEnum(XL_MAX_POINT_VALUE_WARNING);
  public static final BCBusAlarmTypeEnum XL_MaxPointValueLimit        	   = new BCBusAlarmTypeEnum(XL_MAX_POINT_VALUE_LIMIT);
  public static final BCBusAlarmTypeEnum XL_MinPointValueWarning      	   = new BCBusAlarmTypeEnum(XL_MIN_POINT_VALUE_WARNING);
  public static final BCBusAlarmTypeEnum XL_MinPointValueLimit        	   = new BCBusAlarmTypeEnum(XL_MIN_POINT_VALUE_LIMIT);
  public static final BCBusAlarmTypeEnum XL_CounterRollOver           	   = new BCBusAlarmTypeEnum(XL_COUNTER_ROLL_OVER);
  public static final BCBusAlarmTypeEnum XL_DigitalPointState        	   = new BCBusAlarmTypeEnum(XL_DIGITAL_POINT_STATE);
  public static final BCBusAlarmTypeEnum XL_ServiceInterval             = new BCBusAlarmTypeEnum(XL_SERVICE_INTERVAL);
  public static final BCBusAlarmTypeEnum XL_PointManualOperation      	   = new BCBusAlarmTypeEnum(XL_POINT_MANUAL_OPERATION);
  public static final BCBusAlarmTypeEnum XL_OutOfMemory        		   	   = new BCBusAlarmTypeEnum(XL_OUT_OF_MEMORY);
  public static final BCBusAlarmTypeEnum XL_RemotePointNotFound         = new BCBusAlarmTypeEnum(XL_REMOTE_POINT_NOT_FOUND);
  public static final BCBusAlarmTypeEnum XL_PointLocked              	   = new BCBusAlarmTypeEnum(XL_POINT_LOCKED);
  public static final BCBusAlarmTypeEnum XL_ControllerNotReady         	   = new BCBusAlarmTypeEnum(XL_CONTROLLER_NOT_READY);
  public static final BCBusAlarmTypeEnum XL_ControllerNotFound         	   = new BCBusAlarmTypeEnum(XL_CONTROLLER_NOT_FOUND);
  /**
   * The XL_ instances follow the same order as their constants, so each field's ordinal can be
   * checked by reading the two lists side by side.
   */
  public static final BCBusAlarmTypeEnum XL_DivisionByZero             	   = new BCBusAlarmTypeEnum(XL_DIVISION_BY_ZERO);
  public static final BCBusAlarmTypeEnum XL_UndefinedOpCode            	   = new BCBusAlarmTypeEnum(XL_UNDEFINED_OP_CODE);
  public static final BCBusAlarmTypeEnum XL_PowerFailure               	   = new BCBusAlarmTypeEnum(XL_POWER_FAILURE);
  public static final BCBusAlarmTypeEnum XL_LowBattery                 	   = new BCBusAlarmTypeEnum(XL_LOW_BATTERY);
  public static final BCBusAlarmTypeEnum XL_ConfigurationTooLarge      	   = new BCBusAlarmTypeEnum(XL_CONFIGURATION_TOO_LARGE);
  public static final BCBusAlarmTypeEnum XL_ConfigurationTooSmall      	   = new BCBusAlarmTypeEnum(XL_CONFIGURATION_TOO_SMALL);
  public static final BCBusAlarmTypeEnum XL_ConfigurationError          = new BCBusAlarmTypeEnum(XL_CONFIGURATION_ERROR);
  public static final BCBusAlarmTypeEnum XL_VersionWrong                = new BCBusAlarmTypeEnum(XL_VERSION_WRONG);
  public static final BCBusAlarmTypeEnum XL_OutOfUSXMemory              = new BCBusAlarmTypeEnum(XL_OUT_OF_USXMEMORY);
  public static final BCBusAlarmTypeEnum XL_BoardError5V                = new BCBusAlarmTypeEnum(XL_BOARD_ERROR_5V);
  public static final BCBusAlarmTypeEnum XL_BoardErrorGnd               = new BCBusAlarmTypeEnum(XL_BOARD_ERROR_GND);
  public static final BCBusAlarmTypeEnum XL_BoardErrorLogic             = new BCBusAlarmTypeEnum(XL_BOARD_ERROR_LOGIC);
  /**
   * The RACL instances run from 26 through 44, in the same order as their constants.
   */
  public static final BCBusAlarmTypeEnum XL_RaclSubmoduleMissing        = new BCBusAlarmTypeEnum(XL_RACL_SUBMODULE_MISSING);
  public static final BCBusAlarmTypeEnum XL_RaclParFileMissing          = new BCBusAlarmTypeEnum(XL_RACL_PAR_FILE_MISSING);
  public static final BCBusAlarmTypeEnum XL_RaclInvalidM0               = new BCBusAlarmTypeEnum(XL_RACL_INVALID_M0);
  public static final BCBusAlarmTypeEnum XL_RaclInconsistent            = new BCBusAlarmTypeEnum(XL_RACL_INCONSISTENT);
  public static final BCBusAlarmTypeEnum XL_RaclNestedMCAL              = new BCBusAlarmTypeEnum(XL_RACL_NESTED_MCAL);
  public static final BCBusAlarmTypeEnum XL_RaclJumpTooFar              = new BCBusAlarmTypeEnum(XL_RACL_JUMP_TOO_FAR);
  public static final BCBusAlarmTypeEnum XL_RaclUndefinedOpCode         = new BCBusAlarmTypeEnum(XL_RACL_UNDEFINED_OP_CODE);
  public static final BCBusAlarmTypeEnum XL_RaclProgramInjury           = new BCBusAlarmTypeEnum(XL_RACL_PROGRAM_INJURY);
  public static final BCBusAlarmTypeEnum XL_RaclWrongIpIdentifier       = new BCBusAlarmTypeEnum(XL_RACL_WRONG_IP_IDENTIFIER);
  public static final BCBusAlarmTypeEnum XL_RaclNonDigitalValue         = new BCBusAlarmTypeEnum(XL_RACL_NON_DIGITAL_VALUE);
  public static final BCBusAlarmTypeEnum XL_RaclDivisionByZero         	= new BCBusAlarmTypeEnum(XL_RACL_DIVISION_BY_ZERO);
  public static final BCBusAlarmTypeEnum XL_RaclOverflow               	= new BCBusAlarmTypeEnum(XL_RACL_OVERFLOW);
  public static final BCBusAlarmTypeEnum XL_RaclUnderflow              	= new BCBusAlarmTypeEnum(XL_RACL_UNDERFLOW);
  public static final BCBusAlarmTypeEnum XL_RaclOperandAsOpcode        	= new BCBusAlarmTypeEnum(XL_RACL_OPERAND_AS_OPCODE);
  public static final BCBusAlarmTypeEnum XL_RaclZIndexError            	= new BCBusAlarmTypeEnum(XL_RACL_ZINDEX_ERROR);
  public static final BCBusAlarmTypeEnum XL_RaclYIndexInvalid          	= new BCBusAlarmTypeEnum(XL_RACL_YINDEX_INVALID);
  public static final BCBusAlarmTypeEnum XL_RaclPIndexInvalid          	= new BCBusAlarmTypeEnum(XL_RACL_PINDEX_INVALID);
  public static final BCBusAlarmTypeEnum XL_RaclTIndexInvalid          	= new BCBusAlarmTypeEnum(XL_RACL_TINDEX_INVALID);
  public static final BCBusAlarmTypeEnum XL_RaclZIndexInvalid          	= new BCBusAlarmTypeEnum(XL_RACL_ZINDEX_INVALID);
  /**
   * XL_AlarmBufferOverflow carries 45, between the last RACL index type at 44 and the NoRacl types
   * at 46 to 49.
   */
  public static final BCBusAlarmTypeEnum XL_AlarmBufferOverflow        	= new BCBusAlarmTypeEnum(XL_ALARM_BUFFER_OVERFLOW);
  public static final BCBusAlarmTypeEnum XL_NoRaclProgram              	= new BCBusAlarmTypeEnum(XL_NO_RACL_PROGRAM);
  public static final BCBusAlarmTypeEnum XL_NoRaclParameter            	= new BCBusAlarmTypeEnum(XL_NO_RACL_PARAMETER);
  public static final BCBusAlarmTypeEnum XL_NoRaclZRegister            	= new BCBusAlarmTypeEnum(XL_NO_RACL_ZREGISTER);
  public static final BCBusAlarmTypeEnum XL_NoRaclTRegister            	= new BCBusAlarmTypeEnum(XL_NO_RACL_TREGISTER);
  public static final BCBusAlarmTypeEnum XL_NoAspecdFile               	= new BCBusAlarmTypeEnum(XL_NO_ASPECD_FILE);
  public static final BCBusAlarmTypeEnum XL_NoTimeScheduleFile         	= new BCBusAlarmTypeEnum(XL_NO_TIME_SCHEDULE_FILE);
  public static final BCBusAlarmTypeEnum XL_NoDataPointFile            = new BCBusAlarmTypeEnum(XL_NO_DATA_POINT_FILE);
  public static final BCBusAlarmTypeEnum XL_NoUserTextFile             	= new BCBusAlarmTypeEnum(XL_NO_USER_TEXT_FILE);
  public static final BCBusAlarmTypeEnum XL_NoAlarmTextFile            	= new BCBusAlarmTypeEnum(XL_NO_ALARM_TEXT_FILE);
  public static final BCBusAlarmTypeEnum XL_NoStateTextFile            	= new BCBusAlarmTypeEnum(XL_NO_STATE_TEXT_FILE);
  public static final BCBusAlarmTypeEnum XL_NoUnitTextFile             	= new BCBusAlarmTypeEnum(XL_NO_UNIT_TEXT_FILE);
  public static final BCBusAlarmTypeEnum XL_NoCharacteristicsFile      	= new BCBusAlarmTypeEnum(XL_NO_CHARACTERISTICS_FILE);
  public static final BCBusAlarmTypeEnum XL_NoConfigFile               	= new BCBusAlarmTypeEnum(XL_NO_CONFIG_FILE);
  public static final BCBusAlarmTypeEnum XL_NoProjectFile              	= new BCBusAlarmTypeEnum(XL_NO_PROJECT_FILE);
  public static final BCBusAlarmTypeEnum XL_TooManyDOModules           	= new BCBusAlarmTypeEnum(XL_TOO_MANY_DOMODULES);
  public static final BCBusAlarmTypeEnum XL_HardwardClockError         	= new BCBusAlarmTypeEnum(XL_HARDWARD_CLOCK_ERROR);
  public static final BCBusAlarmTypeEnum XL_RaclUndefinedError         	= new BCBusAlarmTypeEnum(XL_RACL_UNDEFINED_ERROR);
  public static final BCBusAlarmTypeEnum XL_TooManyRemotePoints        	= new BCBusAlarmTypeEnum(XL_TOO_MANY_REMOTE_POINTS);
  public static final BCBusAlarmTypeEnum XL_CBusNotReady               	= new BCBusAlarmTypeEnum(XL_CBUS_NOT_READY);
  public static final BCBusAlarmTypeEnum XL_MotorStartSync             	= new BCBusAlarmTypeEnum(XL_MOTOR_START_SYNC);
  public static final BCBusAlarmTypeEnum XL_InitWarmBoot               	= new BCBusAlarmTypeEnum(XL_INIT_WARM_BOOT);
  public static final BCBusAlarmTypeEnum XL_InitColdBoot               	= new BCBusAlarmTypeEnum(XL_INIT_COLD_BOOT);
  public static final BCBusAlarmTypeEnum XL_PointsInManualMode         	= new BCBusAlarmTypeEnum(XL_POINTS_IN_MANUAL_MODE);
  public static final BCBusAlarmTypeEnum XL_ReportFileTooSmall         	= new BCBusAlarmTypeEnum(XL_REPORT_FILE_TOO_SMALL);
  public static final BCBusAlarmTypeEnum XL_McbNeeded                  	= new BCBusAlarmTypeEnum(XL_MCB_NEEDED);
  public static final BCBusAlarmTypeEnum XL_WrongBoardId               	= new BCBusAlarmTypeEnum(XL_WRONG_BOARD_ID);
  public static final BCBusAlarmTypeEnum XL_WrongCodeVersion           	= new BCBusAlarmTypeEnum(XL_WRONG_CODE_VERSION);
  public static final BCBusAlarmTypeEnum XL_TooManyTrendPoints         	= new BCBusAlarmTypeEnum(XL_TOO_MANY_TREND_POINTS);
  public static final BCBusAlarmTypeEnum XL_NewApplication             	= new BCBusAlarmTypeEnum(XL_NEW_APPLICATION);
  /**
   * These return-to-normal initializers wrap onto a second line only because of their length. Each
   * still takes the ordinal of the matching constant, 75 in this case.
   */
  public static final BCBusAlarmTypeEnum XL_MaxPointValueWarningReturnToNormal   
                                                                        = new BCBusAlarmTypeEnum(XL_MAX_POINT_VALUE_WARNING_RETURN_TO_NORMAL);
  public static final BCBusAlarmTypeEnum XL_MaxPointValueLimitReturnToNormal     
                                                                        = new BCBusAlarmTypeEnum(XL_MAX_POINT_VALUE_LIMIT_RETURN_TO_NORMAL);
  public static final BCBusAlarmTypeEnum XL_MinPointValueWarningReturnToNormal   
                                                                        = new BCBusAlarmTypeEnum(XL_MIN_POINT_VALUE_WARNING_RETURN_TO_NORMAL);
  public static final BCBusAlarmTypeEnum XL_MinPointValueLimitReturnToNormal     
                                                                        = new BCBusAlarmTypeEnum(XL_MIN_POINT_VALUE_LIMIT_RETURN_TO_NORMAL);
  public static final BCBusAlarmTypeEnum XL_DigitalPointStateReturnToNormal      
                                                                        = new BCBusAlarmTypeEnum(XL_DIGITAL_POINT_STATE_RETURN_TO_NORMAL);
  /**
   * XL_PointAutoOperation at 80 and XL_PointManualOperation at 8 are separate members with no link
   * between them in this class. Any pairing of manual and auto events is left to the callers.
   */
  public static final BCBusAlarmTypeEnum XL_PointAutoOperation        = new BCBusAlarmTypeEnum(XL_POINT_AUTO_OPERATION);
  public static final BCBusAlarmTypeEnum XL_BurningFlashRomFailed		= new BCBusAlarmTypeEnum(XL_BURNING_FLASH_ROM_FAILED);
  public static final BCBusAlarmTypeEnum XL_FlashRomFull				= new BCBusAlarmTypeEnum(XL_FLASH_ROM_FULL);
  public static final BCBusAlarmTypeEnum XL_AspFileTransferError        = new BCBusAlarmTypeEnum(XL_ASP_FILE_TRANSFER_ERROR);
  public static final BCBusAlarmTypeEnum XL_BuswideLoginFailed          = new BCBusAlarmTypeEnum(XL_BUSWIDE_LOGIN_FAILED);
  public static final BCBusAlarmTypeEnum XL_BuswideTemplateSizeError    = new BCBusAlarmTypeEnum(XL_BUSWIDE_TEMPLATE_SIZE_ERROR);
  public static final BCBusAlarmTypeEnum XL_BuswideRemoteDataTransferError 
                                                                        = new BCBusAlarmTypeEnum(XL_BUSWIDE_REMOTE_DATA_TRANSFER_ERROR);
  public static final BCBusAlarmTypeEnum XL_BatteryHigh                 = new BCBusAlarmTypeEnum(XL_BATTERY_HIGH);
  public static final BCBusAlarmTypeEnum XL_NoResponseFromSubdevice     = new BCBusAlarmTypeEnum(XL_NO_RESPONSE_FROM_SUBDEVICE);
  public static final BCBusAlarmTypeEnum XL_SubdeviceReturnedToNormal   = new BCBusAlarmTypeEnum(XL_SUBDEVICE_RETURNED_TO_NORMAL);
  /**
   * XL_MtoBindingFailed carries 91, so the instance list jumps from 89 to 91 exactly as the
   * constants do. There is no instance for 90 or for 92 to 95.
   */
  public static final BCBusAlarmTypeEnum XL_MtoBindingFailed       	    = new BCBusAlarmTypeEnum(XL_MTO_BINDING_FAILED);

  /**
   * This group starts the second unbroken run at 96 and goes up to 103 with one instance per
   * ordinal.
   */
  public static final BCBusAlarmTypeEnum XL_IrcSystemAlarm				= new BCBusAlarmTypeEnum(XL_IRC_SYSTEM_ALARM);
  public static final BCBusAlarmTypeEnum XL_IrcCosAlarm					= new BCBusAlarmTypeEnum(XL_IRC_COS_ALARM);
  public static final BCBusAlarmTypeEnum XL_EzTimeDifference			= new BCBusAlarmTypeEnum(XL_EZ_TIME_DIFFERENCE);
  public static final BCBusAlarmTypeEnum XL_EzTimeManuallySet			= new BCBusAlarmTypeEnum(XL_EZ_TIME_MANUALLY_SET);
  public static final BCBusAlarmTypeEnum XL_DownloadViaBPort			= new BCBusAlarmTypeEnum(XL_DOWNLOAD_VIA_BPORT);
  public static final BCBusAlarmTypeEnum XL_DownloadViaCBus				= new BCBusAlarmTypeEnum(XL_DOWNLOAD_VIA_CBUS);
  public static final BCBusAlarmTypeEnum XL_ApplicationChangedViaBPort	= new BCBusAlarmTypeEnum(XL_APPLICATION_CHANGED_VIA_BPORT);
  public static final BCBusAlarmTypeEnum XL_ApplicationChangedViaCBus	= new BCBusAlarmTypeEnum(XL_APPLICATION_CHANGED_VIA_CBUS);

  /**
   * These instances cover 104 to 110, mirroring the constant block of the same range.
   */
  public static final BCBusAlarmTypeEnum XL_FioTaskStopped              = new BCBusAlarmTypeEnum(XL_FIO_TASK_STOPPED);
  public static final BCBusAlarmTypeEnum XL_RaclTaskStopped             = new BCBusAlarmTypeEnum(XL_RACL_TASK_STOPPED);
  public static final BCBusAlarmTypeEnum XL_CommonValueTaskStopped      = new BCBusAlarmTypeEnum(XL_COMMON_VALUE_TASK_STOPPED);
  public static final BCBusAlarmTypeEnum XL_TimeProgramTaskStopped      = new BCBusAlarmTypeEnum(XL_TIME_PROGRAM_TASK_STOPPED);
  public static final BCBusAlarmTypeEnum XL_FioBoardAvailable           = new BCBusAlarmTypeEnum(XL_FIO_BOARD_AVAILABLE);
  public static final BCBusAlarmTypeEnum XL_DigitalOuputConflict        = new BCBusAlarmTypeEnum(XL_DIGITAL_OUPUT_CONFLICT);
  public static final BCBusAlarmTypeEnum XL_NoRefreshMemory             = new BCBusAlarmTypeEnum(XL_NO_REFRESH_MEMORY);

  /**
   * Reset takes 111 and set takes 112, matching their constants.
   */
  public static final BCBusAlarmTypeEnum XL_ManualOverrideReset         = new BCBusAlarmTypeEnum(XL_MANUAL_OVERRIDE_RESET);
  public static final BCBusAlarmTypeEnum XL_ManualOverrideSet           = new BCBusAlarmTypeEnum(XL_MANUAL_OVERRIDE_SET);

  /**
   * The MD_ instances cover 113 to 125, with XL_NvBindingsLost at 116 among them as in the
   * constant block. Their field names are the tags make(String) accepts, spelled exactly as
   * declared, for instance MD_NonCriticalalarmBufferOverflow.
   */
  public static final BCBusAlarmTypeEnum MD_CriticalAlarmBufferOverflow     = new BCBusAlarmTypeEnum(MD_CRITICAL_ALARM_BUFFER_OVERFLOW);
  public static final BCBusAlarmTypeEnum MD_NonCriticalalarmBufferOverflow  = new BCBusAlarmTypeEnum(MD_NON_CRITICALALARM_BUFFER_OVERFLOW);
  public static final BCBusAlarmTypeEnum MD_TrendBufferOverflow             = new BCBusAlarmTypeEnum(MD_TREND_BUFFER_OVERFLOW);
  public static final BCBusAlarmTypeEnum XL_NvBindingsLost                  = new BCBusAlarmTypeEnum(XL_NV_BINDINGS_LOST);
  public static final BCBusAlarmTypeEnum MD_TrendUploadRequest              = new BCBusAlarmTypeEnum(MD_TREND_UPLOAD_REQUEST);
  public static final BCBusAlarmTypeEnum MD_ConfigurationDataLost           = new BCBusAlarmTypeEnum(MD_CONFIGURATION_DATA_LOST);
  public static final BCBusAlarmTypeEnum MD_UnauthorizedAccess              = new BCBusAlarmTypeEnum(MD_UNAUTHORIZED_ACCESS);
  public static final BCBusAlarmTypeEnum MD_OutOfMemory                     = new BCBusAlarmTypeEnum(MD_OUT_OF_MEMORY);
  public static final BCBusAlarmTypeEnum MD_DisconnectRequest               = new BCBusAlarmTypeEnum(MD_DISCONNECT_REQUEST);
  public static final BCBusAlarmTypeEnum MD_CentralNotAvailable             = new BCBusAlarmTypeEnum(MD_CENTRAL_NOT_AVAILABLE);
  public static final BCBusAlarmTypeEnum MD_SetupComplete                   = new BCBusAlarmTypeEnum(MD_SETUP_COMPLETE);
  public static final BCBusAlarmTypeEnum MD_LifeCheck                       = new BCBusAlarmTypeEnum(MD_LIFE_CHECK);
  public static final BCBusAlarmTypeEnum MD_CBusError                       = new BCBusAlarmTypeEnum(MD_CBUS_ERROR);

  /**
   * These instances cover 126 to 132 and close the run that began at 96.
   */
  public static final BCBusAlarmTypeEnum XL_LonIoInitStart              	= new BCBusAlarmTypeEnum(XL_LON_IO_INIT_START);
  public static final BCBusAlarmTypeEnum XL_LonIoInitFinished           	= new BCBusAlarmTypeEnum(XL_LON_IO_INIT_FINISHED);
  public static final BCBusAlarmTypeEnum XL_LonIoDioConflict            	= new BCBusAlarmTypeEnum(XL_LON_IO_DIO_CONFLICT);
  public static final BCBusAlarmTypeEnum XL_FnaXl10Down                 	= new BCBusAlarmTypeEnum(XL_FNA_XL_10DOWN);
  public static final BCBusAlarmTypeEnum XL_FnaXl10Up                   	= new BCBusAlarmTypeEnum(XL_FNA_XL_10UP);
  public static final BCBusAlarmTypeEnum XL_LonPointAlarmOccurs         	= new BCBusAlarmTypeEnum(XL_LON_POINT_ALARM_OCCURS);
  public static final BCBusAlarmTypeEnum XL_LonPointAlarmCleared        	= new BCBusAlarmTypeEnum(XL_LON_POINT_ALARM_CLEARED);

  /**
   * This is the only instance between 133 and the values written in hexadecimal.
   */
  public static final BCBusAlarmTypeEnum XL_InvalidUserIdInPraFile      	= new BCBusAlarmTypeEnum(XL_INVALID_USER_ID_IN_PRA_FILE);

  /**
   * The instances for the 0x7f01 block keep the ordinals of their constants. So make(0x7f03)
   * returns OutOfDiskSpace, and make(OUT_OF_DISK_SPACE_RETURN_TO_NORMAL) returns
   * OutOfDiskSpaceReturnToNormal. None of these field names carries the XL_ or MD_ prefix, so
   * their tags have none either.
   */
  public static final BCBusAlarmTypeEnum INT_DestinationError          		= new BCBusAlarmTypeEnum(INT_DESTINATION_ERROR);
  public static final BCBusAlarmTypeEnum AlarmForwardingError          		= new BCBusAlarmTypeEnum(ALARM_FORWARDING_ERROR);
  public static final BCBusAlarmTypeEnum OutOfDiskSpace                		= new BCBusAlarmTypeEnum(OUT_OF_DISK_SPACE);
  public static final BCBusAlarmTypeEnum OutOfDiskSpaceReturnToNormal  		= new BCBusAlarmTypeEnum(OUT_OF_DISK_SPACE_RETURN_TO_NORMAL);
  
  /**
   * The database size members come as two alarm and return pairs: 0x7f05 with 0x7f06 and 0x7f07
   * with 0x7f08.
   */
  public static final BCBusAlarmTypeEnum DBSizeWarning      		   		= new BCBusAlarmTypeEnum(DBSIZE_WARNING);
  public static final BCBusAlarmTypeEnum DBSizeWarningReturnToNormal   		= new BCBusAlarmTypeEnum(DBSIZE_WARNING_RETURN_TO_NORMAL);
  public static final BCBusAlarmTypeEnum DBSizeLimit             	  		= new BCBusAlarmTypeEnum(DBSIZE_LIMIT);
  public static final BCBusAlarmTypeEnum DBSizeLimitReturnToNormal     		= new BCBusAlarmTypeEnum(DBSIZE_LIMIT_RETURN_TO_NORMAL);

  /**
   * The three site connection members take 0x7f09, 0x7f0a and 0x7f0b in a row. Unlike the limit
   * types around them, they have no return-to-normal partner named after them.
   */
  public static final BCBusAlarmTypeEnum SiteConnectFailed             		= new BCBusAlarmTypeEnum(SITE_CONNECT_FAILED);
  public static final BCBusAlarmTypeEnum SiteConnectionLost            		= new BCBusAlarmTypeEnum(SITE_CONNECTION_LOST);
  public static final BCBusAlarmTypeEnum SiteReconnected                  	= new BCBusAlarmTypeEnum(SITE_RECONNECTED);
  public static final BCBusAlarmTypeEnum AlarmCountLimit                	= new BCBusAlarmTypeEnum(ALARM_COUNT_LIMIT);
  public static final BCBusAlarmTypeEnum AlarmCountLimitReturnToNormal  	= new BCBusAlarmTypeEnum(ALARM_COUNT_LIMIT_RETURN_TO_NORMAL);
  public static final BCBusAlarmTypeEnum LicenseFailure                		= new BCBusAlarmTypeEnum(LICENSE_FAILURE);
  /**
   * ApplicationStart and ApplicationStop are declared last, although their ordinals are below the
   * 0x7f01 block. Each member's ordinal comes from its constructor argument, so this placement
   * does not change what make(int) returns for either value.
   */
  public static final BCBusAlarmTypeEnum ApplicationStart               	= new BCBusAlarmTypeEnum(APPLICATION_START);
  public static final BCBusAlarmTypeEnum ApplicationStop           			= new BCBusAlarmTypeEnum(APPLICATION_STOP);


  /**
   * DEFAULT is the same object as Unknown, not a new member, so it adds no ordinal and DEFAULT ==
   * Unknown holds. The name follows the Baja convention for a type's default value.
   */
  public static final BCBusAlarmTypeEnum DEFAULT = Unknown;  
  
  /**
   * Returns the class's registered Type. Framework code that holds one of these values through its
   * base type finds the enum's Type through this method, and every member reports the same TYPE.
   */
  public Type getType() { return TYPE; }

  /**
   * Sys.loadType works on this class and runs during class initialization. Because static
   * initializers run in textual order, it runs only after every instance field above has been
   * assigned.
   */
  public static final Type TYPE = Sys.loadType(BCBusAlarmTypeEnum.class);

}
