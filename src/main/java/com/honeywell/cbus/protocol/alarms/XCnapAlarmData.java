/*
 * Holds one X-CNAP alarm as a set of public fields with defaults, for code elsewhere to fill in
 * and read; it has no behavior of its own.
 */
package com.honeywell.cbus.protocol.alarms;

import com.honeywell.cbus.enums.BXCnapAlarmCategoryEnum;
import com.honeywell.cbus.point.internal.XCnapValue;
import com.honeywell.cbus.protocol.OEMString;
import com.honeywell.cbus.protocol.enums.BCBusPointType;

import javax.baja.sys.BAbsTime;

/**
 * X-CNAP alarm data.
 */
public class XCnapAlarmData
{
	public int              validFlags = 0;

    public int    			alarmMsgId                          = 0;
	public int				pointIndex							= 0;
	public BCBusPointType	pointType							= BCBusPointType.Invalid;

	public BXCnapAlarmCategoryEnum alarmCategory = BXCnapAlarmCategoryEnum.All;

    public boolean			systemAlarm							= false;
    public boolean			criticalAlarm						= false;
    public int				alarmCondition						= 0;
	public OEMString        pointName;
	/**
	 * Each instance gets its own XCnapValue objects, so changing one record's values does not
	 * affect another record.
	 */
	public XCnapValue		pointValue							= new XCnapValue();
	public XCnapValue		pointValue2							= new XCnapValue();
	/**
	 * Defaults to the creation time of the object until the alarm's own time is assigned.
	 */
	public BAbsTime         timeStamp                           = BAbsTime.now();
	public OEMString        conditionText;
    public OEMString        userText;
    public OEMString        controllerName;
    public OEMString        legacyName;

	// Online address
	// Controller no is 1-based
	// Channel no is 0-based
	// Set to -1 if unknown
	public int				controllerNo = -1;
	public int				channelNo = -1;
}
