/*
 * Holds integer section identifiers as constants grouped by area: firmware control, refresh,
 * data-point requests common to all devices, time program devices and RACL program devices. The
 * same number recurs across areas; for instance, 0x10 is MISC_READ_PASSWORDS,
 * TP_READ_SCHEDULE_NAMES and RACL_READ_CYCLE_TIME. A value therefore has meaning only together
 * with the area it is used for. Comment lines naming DP_ constants inside the device blocks mark
 * where those shared identifiers fall in each device's numbering.
 */
package com.honeywell.cbus.protocol.enums;

// connects the section ID with its name
public final class FileSectionId {

	/*----------------------- FW_CONTROL ---------------------------------*/
	public static final int MISC_DEFAULT_SECTION = 0xff;
	/**
	 * MISC_FLASH_ROM and MISC_NULL are both 0, so a comparison against either constant cannot tell
	 * them apart.
	 */
	public static final int MISC_FLASH_ROM = 0;
	public static final int MISC_READ_PASSWORDS = 0x10;
	public static final int MISC_WRITE_PASSWORDS = 0x11;
	public static final int MISC_NULL = 0x00;
	public static final int MISC_RD_MODEM_DATA = 0x12;
	public static final int MISC_WR_MODEM_DATA = 0x13;

	/*---------------------------- FW_REFRESH ---------------------------*/
	public static final int REFRESH_SETUP = 0x00;
	/**
	 * REFRESH_SETUP with the top bit set: 0x00 | 0x80 gives 0x80.
	 */
	public static final int REFRESH_SETUP_RETURN = 0x80;
	
	/*---------------------------- All ---------------------------*/
	public static final int DP_READ_USER_ADDRESS_BY_NAME = 0x21;
	
	// DP_LONG_CTRL_CIRCUITS
	public static final int DP_READ_SINGLE_POINT_ATTRIBUTES = 0x58;
	/**
	 * These DP_ values coincide with time program ones: 0x58 equals TP_READ_WEEKLY_LONG, 0x51
	 * equals TP_WRITE_WEEKLY and 0x32 equals TP_CREATE_DAILY.
	 */
	public static final int DP_READ_MULTIPLE_POINT_ATTRIBUTES = 0x51;
	public static final int DP_WRITE_SINGLE_POINT_ATTRIBUTES = 0x32;	

	/*---------------------------- Time Program device ------------------*/
	public static final int TP_READ_SCHEDULE_NAMES = 0x10;
	public static final int TP_WRITE_PROGRAM_NAME = 0x11;

	// DP_READ_USER_ADDRESS_BY_NAME
	// DP_READ_SINGLE_POINT_ATTRIBUTES

	public static final int TP_READ_OVERRIDE_SHORT = 0x20;
	/**
	 * In the time program block, the high nibble selects the object group. A short read ends in 0,
	 * the long read adds 8 and the write adds 1, as with 0x20, 0x28 and 0x21 here.
	 */
	public static final int TP_READ_OVERRIDE_LONG = 0x28;
	public static final int TP_WRITE_OVERRIDE = 0x21;

	public static final int TP_READ_DAILY_NAME = 0x30;
	public static final int TP_WRITE_DAILY_NAME = 0x31;
	public static final int TP_CREATE_DAILY = 0x32;
	public static final int TP_DELETE_DAILY = 0x33;
	public static final int TP_COPY_DAILY = 0x34;

	public static final int TP_READ_SWP_SHORT = 0x40;
	public static final int TP_READ_SWP_LONG = 0x48;
	public static final int TP_WRITE_SWP = 0x41;
	public static final int TP_CREATE_SWP = 0x42;
	public static final int TP_DELETE_SWP = 0x43;
	
	// DP_WRITE_SINGLE_POINT_ATTRIBUTES
	
	// DP_READ_MULTIPLE_POINT_ATTRIBUTES

	public static final int TP_READ_WEEKLY_SHORT = 0x50;
	public static final int TP_READ_WEEKLY_LONG = 0x58;
	public static final int TP_WRITE_WEEKLY = 0x51;

	/**
	 * Same layout: short read 0x60, long read 0x68 (0x60 + 8), index write 0x61.
	 */
	public static final int TP_READ_YEARLY_SHORT = 0x60;
	public static final int TP_READ_YEARLY_LONG = 0x68;
	public static final int TP_WRITE_YEARLY_INDEX = 0x61;
	public static final int TP_DELETE_YEARLY = 0x62;
	public static final int TP_WRITE_YEARLY_NAME = 0x63;

	public static final int TP_READ_HOLIDAY_SHORT = 0x70;
	public static final int TP_READ_HOLIDAY_LONG = 0x78;
	public static final int TP_WRITE_HOLIDAY = 0x71;
	public static final int TP_HOLIDAY_STATUS = 0x72;

	public static final int TP_LIST_CONTROLLED_POINTS = 0x80;
	
	public static final int TP_READ_DAYLIGHT_SAVING_TIME = 0x90;
	public static final int TP_WRITE_DAYLIGHT_SAVING_TIME = 0x91;
	
	/**
	 * The _EX pair follows the plain daylight saving pair at the next two values, 0x92 and 0x93.
	 */
	public static final int TP_READ_DAYLIGHT_SAVING_TIME_EX = 0x92;
	public static final int TP_WRITE_DAYLIGHT_SAVING_TIME_EX = 0x93;

	

	/*----------------------------RACL Program device ------------------*/
	public static final int RACL_READ_CYCLE_TIME = 0x10;
	public static final int RACL_WRITE_CYCLE_TIME = 0x11;
	public static final int RACL_READ_EXEC_TIME = 0x12;
	public static final int RACL_READ_STATISTICS = 0x13;

	// DP_READ_USER_ADDRESS_BY_NAME
	// DP_READ_SINGLE_POINT_ATTRIBUTES

	public static final int RACL_READ_PARAMETER_SHORT = 0x20;
	/**
	 * RACL reads use the same short/long split as the time program, with 0x28 being 0x20 + 8. They
	 * also share its numbers, so 0x20 is also TP_READ_OVERRIDE_SHORT and FW_CONTROL_COMMAND.
	 */
	public static final int RACL_READ_PARAMETER_LONG = 0x28;
	public static final int RACL_WRITE_PARAMETER = 0x21;

	public static final int RACL_READ_ZREGISTER = 0x30;
	public static final int RACL_WRITE_ZREGISTER = 0x31;

	public static final int RACL_READ_XYREGISTER = 0x40;
	public static final int RACL_WRITE_XYREGISTER = 0x41;
	public static final int RACL_CREATE_XYREGISTER = 0x42;
	public static final int RACL_CLEAR_XYREGISTER = 0x43;

	// DP_WRITE_SINGLE_POINT_ATTRIBUTES	
	// DP_READ_MULTIPLE_POINT_ATTRIBUTES
	
	/*----------------------------NSC Program device ------------------*/
	public static final int FW_CONTROL_COMMAND = 0x20;
}
