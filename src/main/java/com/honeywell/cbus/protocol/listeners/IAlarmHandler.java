package com.honeywell.cbus.protocol.listeners;

import com.honeywell.cbus.protocol.alarms.IDriverAlarmInfo;

/**
* Handles an alarm.
*/
public interface IAlarmHandler
{

	/**
	 * Called when an alarm is received.
	 * @param alarmInfo The driver alarm info.
	 */

	public void onAlarmreceived(IDriverAlarmInfo alarmInfo);

}
