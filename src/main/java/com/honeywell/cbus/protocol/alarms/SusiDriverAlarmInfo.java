/*
 * Adapts a SUSI point event message to IDriverAlarmInfo by reading its address and time stamp once
 * in the constructor and pulling the remaining fields lazily from its attribute array. Each getter
 * looks up one attribute type with SusiAttribute.findAttribute and falls back to an empty string,
 * null or a default when it is missing or holds an unexpected type. Text attributes are decoded
 * with the codepage, so setCodePage has to be called before the string getters for a nonzero
 * codepage to take effect. An event stays a system alarm unless its destination type marks it as a
 * point event.
 */
package com.honeywell.cbus.protocol.alarms;

import com.honeywell.cbus.enums.BCBusAlarmTypeEnum;
import com.honeywell.cbus.enums.BSusiAttributeConditionRangeEnum;
import com.honeywell.cbus.enums.BSusiAttributeTypeEnum;
import com.honeywell.cbus.enums.BSusiSystemEventNumber;
import com.honeywell.cbus.message.SusiAttribute;
import com.honeywell.cbus.message.SusiMsgPE;
import com.honeywell.cbus.protocol.OnlineDeviceAddress;
import com.honeywell.cbus.protocol.OnlinePointAddress;
import com.honeywell.cbus.util.CBusUtil;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;

/**
 * SusiDriverAlarmInfo
 *
 */
public class SusiDriverAlarmInfo implements IDriverAlarmInfo
{
	public SusiDriverAlarmInfo( SusiMsgPE susiPointEvent )
	{
		// Bus and device values below 1 leave both addresses null, and the event then also stays a
		// system alarm.
		int busId = susiPointEvent.getSusiAddress().getBus();
		int device = susiPointEvent.getSusiAddress().getDevice();
		int dpType = susiPointEvent.getSusiAddress().getDatapointType();
		int dpIdx = susiPointEvent.getSusiAddress().getDatapointIdx();

		if( busId >= 1 && device >= 1 )
		{
			deviceAddr = new OnlineDeviceAddress(busId,device);
		
			// Only destination types with ordinal 5 or more get a point address and are treated as
			// point alarms; lower ordinals keep sysAlarm true and pointAddr null.
			if (susiPointEvent.getSusiAddress().getDestType().getOrdinal() >= 5)
			{
				sysAlarm  = false;
				pointAddr = new OnlinePointAddress(busId, device, dpType, dpIdx );
			}
		}
		
		BAbsTime tEvent = susiPointEvent.getTimeStamp();
		
		// The device time stamp is accepted only if it is at most two hours older than now; later
		// time stamps also pass because the difference is negative. Example: an event three hours
		// old gives 10,800,000 ms, above the 7,200,000 ms limit, so timeStamp keeps its
		// construction time and timestampValid stays false.
		if (BAbsTime.now().getMillis() - tEvent.getMillis() <= BRelTime.makeHours(2).getMillis())
		{
			timeStamp = tEvent;
			timestampValid = true;
		}
			
		// set Attributes to Pointer
		attributes = susiPointEvent.getAttributes();
	}

	///////////////////////////////////////////////////////////////////
	///  getCondition returns the CBus alarm type
	///////////////////////////////////////////////////////////////////
	public BCBusAlarmTypeEnum getCondition()
	{
		// Unknown is returned when the condition attribute is missing, has another data type, or
		// holds a value not mapped below.
		BCBusAlarmTypeEnum al = BCBusAlarmTypeEnum.Unknown;
		
		SusiAttribute sa = SusiAttribute.findAttribute( attributes, BSusiAttributeTypeEnum.condition);
		
		if( sa != null && sa.getData() instanceof BSusiAttributeConditionRangeEnum )
		{
			BSusiAttributeConditionRangeEnum c = (BSusiAttributeConditionRangeEnum) sa.getData();
			
			// The explicit cases map single condition ordinals one-to-one onto CBus alarm types,
			// with separate ordinals for each alarm and its return to normal.
			switch(c.getOrdinal())
			{
				case 2:
					al = BCBusAlarmTypeEnum.XL_DigitalPointStateReturnToNormal;
					break;
				case 3:
					al = BCBusAlarmTypeEnum.XL_DigitalPointState;
					break;
				case 4:
					al = BCBusAlarmTypeEnum.XL_MinPointValueWarning;
					break;
				case 5:
					al = BCBusAlarmTypeEnum.XL_MinPointValueLimit;
					break;
				case 6:
					al = BCBusAlarmTypeEnum.XL_MaxPointValueWarning;
					break;
				case 7:
					al = BCBusAlarmTypeEnum.XL_MaxPointValueLimit;
					break;
				case 30:
					al = BCBusAlarmTypeEnum.XL_PointManualOperation;
					break;
				case 107:
					al = BCBusAlarmTypeEnum.XL_PointAutoOperation;
					break;
				case 111:
					al = BCBusAlarmTypeEnum.XL_MinPointValueWarningReturnToNormal;
					break;
				case 112:
					al = BCBusAlarmTypeEnum.XL_MinPointValueLimitReturnToNormal;
					break;
				case 113:
					al = BCBusAlarmTypeEnum.XL_MaxPointValueWarningReturnToNormal;
					break;
				case 114:
					al = BCBusAlarmTypeEnum.XL_MaxPointValueLimitReturnToNormal;
					break;
               default: 
					// Ordinals inside the system alarm range map by offset from its start: an
					// ordinal of start + 3 becomes BCBusAlarmTypeEnum.make(3).
					if (c.getOrdinal() >= BSusiSystemEventNumber.xl5000_system_alarm_start.getOrdinal() &&
						c.getOrdinal() <= BSusiSystemEventNumber.xl5000_system_alarm_end.getOrdinal() )
					{
						al = BCBusAlarmTypeEnum.make(c.getOrdinal() - BSusiSystemEventNumber.xl5000_system_alarm_start.getOrdinal());
					}		
					break;
			}
		}
		else if (sa != null && sa.getData() instanceof Integer)
		{
			// System alarms delivered as plain integer conditions.
			Integer data = (Integer) sa.getData();
			// Integer conditions map only for these values; any other integer stays Unknown.
			if (data.intValue() == 1019)
			{
				al = BCBusAlarmTypeEnum.make(data.intValue());
			}
			else if (data.intValue() >= 1104 && data.intValue() <= 1107)
			{
				al = BCBusAlarmTypeEnum.ApplicationStop;
			}
		}
		
		return al;
	}
	
	///////////////////////////////////////////////////////////////////
	/// isSystemAlarm 
	/// true if this is an xl5000 system alarm
	///////////////////////////////////////////////////////////////////
	public boolean isSystemAlarm()
	{
		return sysAlarm;
	}
	
	///////////////////////////////////////////////////////////////////
	/// isCriticalAlarm 
	/// true if the alarm priority is greater than 1
	///////////////////////////////////////////////////////////////////
	public boolean isCriticalAlarm()
	{ 
		// The priority must be an Integer: a priority of 2 or more is critical, 1 or below is not,
		// and a missing or non-Integer attribute also gives false.
		SusiAttribute sa = SusiAttribute.findAttribute( attributes, BSusiAttributeTypeEnum.alarm_priority);
		
		if( sa != null && sa.getData() instanceof Integer )
		{
			return ((Integer)sa.getData()) > 1;
		}
		return false;
	}
	
	///////////////////////////////////////////////////////////////////
	/// getDeviceName
	/// Gets device name if its available.
	///////////////////////////////////////////////////////////////////
	public String getDeviceName()
	{
		SusiAttribute sa = SusiAttribute.findAttribute( attributes, BSusiAttributeTypeEnum.controller_name);
		if( sa != null )
			return sa.getOEMString(codepage);
		
		// A missing controller name yields an empty string, not null.
		return new String("");
	}

	///////////////////////////////////////////////////////////////////
	/// getAlarmText
	/// Gets alarm text if its available.
	///////////////////////////////////////////////////////////////////
	public String getAlarmText()
	{
		// Joins the alarm text and the user alarm text with "; ". With only user text present, the
		// result starts with the separator, for example "; Pump failed".
		String txt = "";
		
		SusiAttribute sa = SusiAttribute.findAttribute( attributes, BSusiAttributeTypeEnum.alarm_text);
		if( sa != null )
			txt = sa.getOEMString(codepage);
		sa = SusiAttribute.findAttribute( attributes, BSusiAttributeTypeEnum.user_alarm_text);
		if( sa != null )
			txt+="; " + sa.getOEMString(codepage);

		return txt;
	}
	
	///////////////////////////////////////////////////////////////////
	///  getTimeStamp
	///  if available give onyx timestamp
	///////////////////////////////////////////////////////////////////
	public BAbsTime getTimeStamp()
	{
		return timeStamp;
	}
	
	///////////////////////////////////////////////////////////////////
	/// getTimeStampByDevice
	/// if available, give device timestamp
	/// not all attributes give this, so if this is not available
	/// null is returned
	///////////////////////////////////////////////////////////////////
	public BAbsTime getTimeStampByDevice()
	{
		// Unlike getTimeStamp, this returns null when the event time stamp was rejected in the
		// constructor.
		return timestampValid ? timeStamp : null;
	}
	
	///////////////////////////////////////////////////////////////////
	/// getPointName
	/// pointName if available
	///////////////////////////////////////////////////////////////////
	public String getPointName()
	{
		SusiAttribute sa = SusiAttribute.findAttribute( attributes, BSusiAttributeTypeEnum.point_name);
		if( sa != null )
			return sa.getOEMString(codepage);
		
		return new String("");
	}

	///////////////////////////////////////////////////////////////////
	/// getPointValue
	/// value object
	///////////////////////////////////////////////////////////////////
	public Object getPointValue1()
	{
		// Byte arrays are decoded as text with the codepage, Integer and Double are returned
		// boxed, and any other data type or a missing attribute gives null.
		SusiAttribute sa = SusiAttribute.findAttribute( attributes, BSusiAttributeTypeEnum.value_or_state);
		
		if( sa != null && sa.getData() instanceof byte[] )
			return sa.getOEMString(codepage);
		else if (sa != null && sa.getData() instanceof Integer )
			return ((Integer)sa.getData());
		else if (sa != null && sa.getData() instanceof Double )
			return ((Double)sa.getData());

		return null;
	}
	
	///////////////////////////////////////////////////////////////////
	/// getPointValue2
	/// value object
	///////////////////////////////////////////////////////////////////
	public Object getPointValue2()
	{
		SusiAttribute sa = SusiAttribute.findAttribute( attributes, BSusiAttributeTypeEnum.point_value_2);
		
		if( sa != null && sa.getData() instanceof byte[] )
			return sa.getOEMString(codepage);
		else if (sa != null && sa.getData() instanceof Integer )
			return ((Integer)sa.getData());
		else if (sa != null && sa.getData() instanceof Double )
			return ((Double)sa.getData());
		
		// Without a usable second value, the number contained in the first value's text is used; a
		// first value of Integer, Double or null gives null here.
		Object pv1 = getPointValue1();
		
		if( pv1 instanceof String )
			return new Double(CBusUtil.parseNumberFromString((String)pv1));
		else 
			return null;
	}

	///////////////////////////////////////////////////////////////////
	/// getDeviceAddress 
	/// Return device address in CBus parlance
	///////////////////////////////////////////////////////////////////
	public OnlineDeviceAddress getDeviceAddress()
	{ 
		return deviceAddr;
	}
	
	///////////////////////////////////////////////////////////////////
	/// getPointAddress 
	/// Return point address in CBus parlance
	///////////////////////////////////////////////////////////////////
	public OnlinePointAddress getPointAddress()
	{
		return pointAddr;
	}
	 
	///////////////////////////////////////////////////////////////////
	/// getCodepage 
	/// Return codepage
	///////////////////////////////////////////////////////////////////
	public int getCodepage()
	{
		// Returns the codepage used to decode every string attribute.
		return codepage;
	}
	 
	///////////////////////////////////////////////////////////////////
	/// setCodePage 
	/// Set codepage
	///////////////////////////////////////////////////////////////////
	public void setCodePage(int value)
	{
		// Only affects later string getters; text already returned is not decoded again.
		codepage = value;
	}

	///////////////////////////////////////////////////////////////////
	/// Member Data
	///////////////////////////////////////////////////////////////////
	boolean sysAlarm   = true;
	/**
	 * Defaults to the construction time and is replaced only by an accepted event time stamp.
	 */
	BAbsTime timeStamp = BAbsTime.now();
	boolean timestampValid = false; 
	OnlineDeviceAddress deviceAddr;
	OnlinePointAddress  pointAddr;
	SusiAttribute[] attributes;
	/**
	 * Stays 0 until setCodePage is called.
	 */
	int codepage;
	 
}
