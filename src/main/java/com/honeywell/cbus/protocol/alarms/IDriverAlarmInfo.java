package com.honeywell.cbus.protocol.alarms;

import com.honeywell.cbus.enums.BCBusAlarmTypeEnum;
import com.honeywell.cbus.protocol.OnlineDeviceAddress;
import com.honeywell.cbus.protocol.OnlinePointAddress;

import javax.baja.sys.BAbsTime;

/**
 * IdriverAlarmInfo represents the
 * Abstraction of the information
 * from a driver (onyx PBX generated)
 * for a Alarm/Event.
 *
 */
public interface IDriverAlarmInfo 
{  
	/**
	 * getCondition returns the CBus alarm type
	 */
	BCBusAlarmTypeEnum getCondition();

	/**
	 * isSystemAlarm 
	 * true if this is an xl5000 system alarm
	 */
	boolean isSystemAlarm();
	
	/**
	 * isCriticalAlarm
	 * true if critical alarm
	 */
	boolean isCriticalAlarm();
	
	/**
	 * getDeviceName
	 * Gets device name if its available.
	 */
	String getDeviceName();

	/**
	 * getAlarmText
	 * Gets alarm text if its available.
	 */
	String getAlarmText();
	
	/**
	 * getTimeStamp
	 * if available give onyx timestamp
	 */
	BAbsTime getTimeStamp();
	
	/**
	 * getTimeStampByDevice
	 * if available, give device timestamp
	 * not all attributes give this, so if this is not available
	 * null is returned
	 */
	BAbsTime getTimeStampByDevice();
	
	/**
	 * getPointName
	 * pointName if available
	 */
	String getPointName();

	/**
	 * getPointValue
	 * value object
	 */
	Object getPointValue1();

	/**
	 * getPointValue
	 * value object
	 */
	Object getPointValue2();

	
	/**
	 * getDeviceAddress 
	 * Return device address in CBus parlance
	 */
	OnlineDeviceAddress getDeviceAddress();
	
	/**
	 * getPointAddress 
	 * Return point address in CBus parlance
	 */
	OnlinePointAddress getPointAddress();	
	/**
	 * getCodepage
	 * oem codepage
	 */
	int getCodepage();
	
	/**
	 * setCodePage
	 * oem codepage
	 */
	void setCodePage(int value);
}
