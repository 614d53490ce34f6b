/*
 * Polls a controller for central alarms with a single request. The request names a point index, a
 * point type and an alarm category. The response payloads are joined, skipping each message's
 * 4-byte header. They are then decoded by the static extractCentralAlarms into XCnapAlarmData
 * objects kept in m_Alarms. A decoding failure turns the command result into
 * ErrorInvalidResponseData before the base class reports completion. The code page set through
 * setCodePage controls how value strings are decoded.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BXCnapAlarmCategoryEnum;
import com.honeywell.cbus.protocol.OEMString;
import com.honeywell.cbus.protocol.XCnapMessage;
import com.honeywell.cbus.protocol.alarms.XCnapAlarmData;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BXCnapFunctionCodeEnum;
import com.honeywell.cbus.protocol.enums.BXCnapMessageTypeEnum;
import com.honeywell.cbus.util.CBusUtil;
import com.tridium.driver.util.DrByteArrayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BMonth;

/** 
 * Command to read central alarms raised in the controller
**/
public class CmdReadCentralAlarm extends CommandBase
{
	/**
	 * Leaves the defaults: HistoryBuffer category, WildCardType point type and point index -1.
	 */
	public CmdReadCentralAlarm(int busNo, int targetDevice, String bnaIpAddress)
	{
		super(busNo, targetDevice, bnaIpAddress);
	}
	
	public CmdReadCentralAlarm(int busNo, int targetDevice, String bnaIpAddress, BXCnapAlarmCategoryEnum category)
	{
		super(busNo, targetDevice, bnaIpAddress);
		m_Category = category;
	}

	public CmdReadCentralAlarm(int busNo, int targetDevice, String bnaIpAddress, BXCnapAlarmCategoryEnum category, BCBusPointType type,int ptIndex)
	{
		super(busNo, targetDevice, bnaIpAddress);
		m_Category = category;
		m_PntType = type;
		m_PntIndex = ptIndex;
	}

	@Override
	protected List create_messages(int maxdatalen)
	{
		// The payload is laid out as: opcode byte, sequence 0, point count 1, point index,
		// qualifier, value format byte, and a trailing zero.
		List messages = new LinkedList();
		ByteBuffer writer = new ByteBuffer();
		writer.setBigEndian(false);
		writer.writeByte(0x23);
		writer.writeShort(0);//sequence no
		writer.writeShort(1);//number of points
		CBusUtil.writePointIndex(writer, m_PntIndex);
		// Packs the type ordinal into the high nibble and the category into the low three bits.
		// Type 2 with category 5 gives 0x25, which extractCentralAlarms splits back the same way.
		byte qualifier = (byte)((m_PntType.getOrdinal() << 4) | (m_Category.getOrdinal() & 7) );
		writer.writeByte(qualifier);
		// m_AsciiValue starts true and is not reassigned in this class, so 0x35 is sent.
		writer.writeByte((m_AsciiValue ? 0x35 : 0x31));
		writer.writeByte(0);
		XCnapMessage msg = new XCnapMessage(BXCnapMessageTypeEnum.commandMessage, BXCnapFunctionCodeEnum.pollResponse, writer.toByteArray());
		messages.add(msg);
		return messages;
	}

	@Override
	public void messagesReceived(int jobId, int respMsgCount, XCnapMessage lastMsg) 
	{
		byte[] data=lastMsg.getData(); 
		// Only bytes beyond the 4-byte header count toward bytesProcessed; messages of four bytes
		// or fewer add nothing.
		if(data!=null && data.length>4)
			bytesProcessed +=(data.length-4);
	   super.messagesReceived(jobId, respMsgCount,lastMsg);
	}

	@Override
	public void commandFinished(List listResponses, BClientJobError result, int errorCode)
	{
		try 
		{
			ByteBuffer buf = new ByteBuffer();
			Iterator messagesIteartor = listResponses.iterator();
			while(messagesIteartor.hasNext())
			{
				XCnapMessage msg = (XCnapMessage)messagesIteartor.next(); 
				// Payloads are appended in response order so that records split across messages
				// join up.
				if(msg.getData()!=null && msg.getData().length>4)
					buf.write(msg.getData(), 4,msg.getData().length-4);				
			}
			m_Alarms = extractCentralAlarms(buf,this.getTargetBusNumber(),this.getTargetDevice(),this.getCodePage());
			if (m_Alarms == null)
			{
				// A null list signals a parse error inside extractCentralAlarms.
				result = BClientJobError.ErrorInvalidResponseData;
			    errorCode = 0;
			}
		}
		catch (Exception e) 
		{
			result = BClientJobError.ErrorInvalidResponseData;
		    errorCode = 0;
		    CBusConsts.exception("Error extracting central alarm data: ",e);
		}
		// Runs on every path, with the result overridden if parsing failed.
		super.commandFinished(listResponses,result, errorCode);
	}
	public static List extractCentralAlarms(ByteBuffer buf,int busNo, int controllerNo, int codePage)
	{
		List alarms = new ArrayList();
		try
		{
			// Writing leaves the position at the end, so parsing must restart from 0.
			if (buf.getLength() > 0)
				buf.seek(0);
			CBusConsts.trace("Extract All Alarms :"+DrByteArrayUtil.toString(buf.toByteArray()),3);
			// A new record starts only while at least six bytes remain.
			while ((buf.getLength()-buf.getPosition()) >= 6)
			{
				XCnapAlarmData alarm = new XCnapAlarmData(); 
				alarm.alarmMsgId = buf.readUnsignedByte(); //1
				alarm.channelNo = busNo;
				// A controller number of -1 means none is known, and bit 0x8000 stays clear.
				if (controllerNo != -1)
				{
					alarm.controllerNo = controllerNo;
					alarm.validFlags |= 0x8000;
				}
				alarm.pointIndex = CBusUtil.readPointIndex(buf);
				// obtain point type + alarm category, 1 byte for both
				int n = buf.readUnsignedByte(); //1 byte
				alarm.pointType = BCBusPointType.make(n >> 4);
				alarm.alarmCategory = BXCnapAlarmCategoryEnum.make(n & 7);
				// Point type ordinal 0 marks a system alarm.
				alarm.systemAlarm  = alarm.pointType.getOrdinal() == 0;
				
				// obtain field flags, criticality and alarm condition, 1 byte each
				int flags = buf.readUnsignedByte(); //1
				n=buf.readUnsignedByte();
				// Criticality bytes up to 0x20 count as critical; 0x20 is critical and 0x21 is
				// not.
				alarm.criticalAlarm  = n <= 0x20;
				alarm.alarmCondition = buf.readUnsignedByte();
				
				// Each optional field is read only when its flag is set and enough bytes remain.
				// Otherwise nothing is consumed and the next field is read from the same position.
				if ((flags & 1) == 1 && (buf.getLength()-buf.getPosition()) >= 18)
				{
					// field pointName
					alarm.pointName  = new OEMString(buf,18);
					alarm.validFlags |= 1;
				}

				if ((flags & 2) == 2) // point value
				{
					// Flag bit 4 selects an 18-byte string value instead of the 6-byte typed
					// value.
					if ((flags & 4) == 4 && (buf.getLength()-buf.getPosition()) >= 18)
					{
						// point value string
						OEMString valueString=new OEMString(buf,18);
						alarm.pointValue.setStringValue(valueString.getText(codePage));
						alarm.validFlags |= 2;
					}
					else
					{
						// point value integral type
						if ((buf.getLength()-buf.getPosition()) >= 6)
						{
							// read the type of the point
							int fmt = buf.readUnsignedByte(); //1
							// read the value as per the type
							switch (fmt)
							{
								case 0:
									// digital point
									byte[] v = CBusUtil.readBytes(buf, 5); //5
									alarm.pointValue.setDigital(v[0]);
									// v[1] tells whether v[2] holds an active state; -1 is stored
									// when it is zero. v[3] is not used.
									alarm.pointValue.setActiveState(v[1] != 0 ? v[2] : -1);
									alarm.pointValue.setEngineeringUnit(v[4]);
									alarm.validFlags |= 2;
									break;
								case 0x80:
									// float value
									alarm.pointValue.setFloat(buf.readFloat());
									// Four float bytes plus the unit byte make up the five value
									// bytes.
									alarm.pointValue.setEngineeringUnit(buf.readUnsignedByte());
									alarm.validFlags |= 2;
									break;
								case 0x40:
									// system parameter
									alarm.pointValue.setSystemParameter(CBusUtil.readBytes(buf, 5));
									alarm.validFlags |= 2;
									break;
								default:
									// Unknown formats set no validFlags bit.
									CBusUtil.readBytes(buf,5);
									// skip the five bytes
									break;
							}
						}
					}
				}
				if ((flags & 8) == 8 && (buf.getLength()-buf.getPosition()) >= 6)
				{
					// bit 3 if set, then timestamp present
					byte[] dt = CBusUtil.readBytes(buf, 6);
					try
					{
						// The six bytes are hour, minute, second, month counted from 1, day and a
						// two-digit year. Year bytes below 90 add 2000 and the rest add 1900, so 5
						// gives 2005 and 95 gives 1995.
						alarm.timeStamp = BAbsTime.make((dt[5] < 90 ? 2000 + dt[5] : 1900 + dt[5]), BMonth.make(dt[3]-1), dt[4], dt[0], dt[1], dt[2], 0);
						alarm.validFlags |= 4;
					}
					catch (Exception err)
					{
						// An invalid date is printed and leaves bit 4 of validFlags clear.
						err.printStackTrace();
					}
				}
				else
					alarm.timeStamp = BAbsTime.now();

				if ((flags & 0x10) == 0x10 && (buf.getLength()-buf.getPosition()) >= 18)
				{
					// field conditionText
					alarm.conditionText  = new OEMString(buf,18);
					alarm.validFlags |= 8;
				}

				if ((flags & 0x20) == 0x20 && (buf.getLength()-buf.getPosition()) >=18)
				{
					// field userText
					alarm.userText  = new OEMString(buf,18);
					alarm.validFlags |= 0x10;
				}

				if ((flags & 0x40) == 0x40 && (buf.getLength()-buf.getPosition()) >= 15)
				{
					// field controllerName  
					alarm.controllerName  = new OEMString(buf,15);
					alarm.validFlags |= 0x20;
				}

				if ((flags & 0x80) == 0x80 && (buf.getLength()-buf.getPosition()) >= 1)
				{
					// extended field flags
					flags = buf.readUnsignedByte(); //1 byte 
					if ((flags & 1) == 1 && (buf.getLength()-buf.getPosition()) >= 6)
					{
						// point value integral type
						// read the type of the point
						int fmt = buf.readUnsignedByte();
						// read the value as per the type
						switch (fmt)
						{
							case 0:
								// digital point
								byte[] v = CBusUtil.readBytes(buf, 5);
								alarm.pointValue2.setDigital(v[0]);
								alarm.pointValue2.setActiveState(v[1] != 0 ? v[2] : -1);
								alarm.pointValue2.setEngineeringUnit(v[4]);
								alarm.validFlags |= 0x40;
								break;
							case 0x80:
								// float value
								alarm.pointValue2.setFloat(buf.readFloat());
								alarm.pointValue2.setEngineeringUnit(buf.readUnsignedByte());
								alarm.validFlags |= 0x40;
								break;
							case 0x40:
								// system parameter
								alarm.pointValue2.setSystemParameter(CBusUtil.readBytes(buf, 5));
								alarm.validFlags |= 0x40;
								break;
							default:
								CBusUtil.readBytes(buf,5);
								// skip the five bytes
								break;
						}
					}
					if ((flags & 2) == 2 && (buf.getLength()-buf.getPosition()) >= 32)  
					{
						// field controllerName
						alarm.controllerName  = new OEMString(buf,32);
						alarm.validFlags |= 0x80;
					}
				}
				alarms.add(alarm);
			}
		}
		catch (Exception err)
		{
			// Any read failure discards every alarm decoded so far and returns null.
			alarms = null;
			CBusConsts.exception("Error reading alarm data",err);
		}
		CBusConsts.trace("cmdReadCentralAlarms : extractAllAlarms :"+(alarms == null ? 0 : alarms.size()),3);
		return alarms;
	}

	public List getAlarms()
	{
		return m_Alarms;
	}
	
	/**
	 * Must be called before completion for string values to decode with this code page; the int
	 * field defaults to 0.
	 */
	public void setCodePage(int codepage)
	{
		m_codePage = codepage;
	}
	
	@Override
	public int getCodePage()
	{
		return m_codePage;
	}
	private BXCnapAlarmCategoryEnum m_Category = BXCnapAlarmCategoryEnum.HistoryBuffer;
	private BCBusPointType m_PntType = BCBusPointType.WildCardType;
	private int m_PntIndex = -1;
	private List m_Alarms = new ArrayList();
	private boolean m_AsciiValue = true;
	public int m_codePage;
}
