/*
 * Requests the controller's data-point list from online file section 0x21 and turns the returned
 * file into BCBusPointDiscoveryLeaf objects. The request carries a sequence number and an 18-byte
 * search pattern. create_messages fills m_RequestData before the base class builds the bus
 * messages. Once the file has arrived, dataComplete parses m_FileData into m_Points, which
 * getPoints hands out. The sequence-only constructor searches with "*" and code page 0.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.point.BCBusPointDiscoveryLeaf;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BValueType;
import com.honeywell.cbus.util.ApplicationHelper;
import com.honeywell.cbus.util.CBusUtil;

import java.util.ArrayList;
import java.util.List;

import javax.baja.nre.util.ByteBuffer;

/**
 * Read point attributes of the points available in a controller
 **/
public class CmdDpUserAddrByNameRead extends CmdReadOnlineFile
{
	/**
	 * Constructor
	 * @param bnaIpAddress    Reference to the IP address
	 * @param waitObj         Wait object for Transceiver
	 * @param busNo           Bus Number of the controller for which the protocol is utilised
	 * @param targetdevice    Target device for this communication
	 **/
	public CmdDpUserAddrByNameRead(int busNo, int targetdevice, String bnaIpAddress,Object waitObj)
	{
		super(busNo,targetdevice,bnaIpAddress,false);
		// Section 0x21 matches the section that the search constructor passes to its base
		// constructor.
		m_Section = 0x21;
		m_SearchPattern = CBusUtil.getOemStringBytes("*",0,18,(byte)0);
		this.setWaitObject(waitObj);
	}
	/**
	 * Constructor
	 * @param bnaIpAddress    Reference to the IP address
	 * @param busNo           Bus Number of the controller for which the protocol is utilised
	 * @param targetdevice    Target device for this communication
	 * @param sequence        Sequence number
	 **/
	public CmdDpUserAddrByNameRead(int busNo, int targetdevice, String bnaIpAddress,int sequence)
	{
		// Delegates with search "*" and code page 0; the assignment after it stores the same
		// sequence again.
		this(busNo,targetdevice,bnaIpAddress,sequence,"*",0);
		m_Sequence = sequence;
	}
	/**
	 * Constructor
	 * @param bnaIpAddress    Reference to the IP address
	 * @param busNo           Bus Number of the controller for which the protocol is utilised
	 * @param targetdevice    Target device for this communication
	 * @param sequence        Sequence number
	 * @param search          String to search with the point selections
	 * @param codepage        Code page for this protocol
	 **/
	public CmdDpUserAddrByNameRead(int busNo, int targetdevice, String bnaIpAddress,int sequence,
			String search,int codepage)
	{
		// Selects the DataPointDescription file in section 0x21.
		super(busNo,targetdevice,bnaIpAddress,BFileTypeId.DataPointDescription,0x21);
		// Encodes the search text with the given code page as an 18-byte field with fill byte 0.
		// That is the length create_messages copies after the two sequence bytes.
		m_SearchPattern = CBusUtil.getOemStringBytes(search,codepage,18,(byte)0);
		m_Sequence = sequence;
	}
	/**
	 * Constructor
	 * @param bnaIpAddress    Reference to the IP address
	 * @param waitObj         Wait object for Transceiver
	 * @param busNo           Bus Number of the controller for which the protocol is utilised
	 * @param targetdevice    Target device for this communication
	 * @param bUseExtendedAddress Indicates boolean flag if extended address is used
	 **/    
	public CmdDpUserAddrByNameRead(int busNo, int targetdevice, String bnaIpAddress,boolean bUseExtendedAddress,Object waitObj)
	{
		super(busNo,targetdevice,bnaIpAddress,bUseExtendedAddress);
		m_Section = 0x21;
		m_SearchPattern = CBusUtil.getOemStringBytes("*",0,18,(byte)0);
		this.setWaitObject(waitObj);
	}
	/**
	 * callback upon data completion
	 * @param jobError   Enums reference for Job Error
	 * @param errorCode  Current Error code
	 * @throws Exception If data processing is not accomplished.
	 **/
	@Override
	protected void dataComplete(BClientJobError jobError, int errorCode) throws Exception
	{
		// On any result other than Success nothing is parsed and m_Points keeps its contents.
		if (jobError == BClientJobError.Success)
		{
			try
			{
				ByteBuffer buf = new ByteBuffer(m_FileData);
				// The file data is little-endian.
				buf.setBigEndian(false);
				// The file is a series of groups, each a 2-byte count followed by that many point
				// records. The loop stops when fewer than two bytes remain, so a single trailing
				// byte is ignored.
				while ((buf.getLength()-buf.getPosition()) >= 2)
				{
					int count = buf.readUnsignedShort();
					// A count of 0 is an empty group, and the outer loop goes on to the next
					// count.
					while (count > 0)
					{					
						BCBusPointDiscoveryLeaf point = new BCBusPointDiscoveryLeaf();
						point.setPointType(BCBusPointType.make(buf.readUnsignedByte()));
						point.setPointIndex(CBusUtil.readPointIndex(buf));
						// The name is a fixed 18-byte field decoded with the command's code page,
						// then stripped of trailing ApplicationHelper.TRIMCHARS characters.
						String name = ApplicationHelper.encGetString(buf,18,getCodePage());
						name=ApplicationHelper.trimEnd(name, ApplicationHelper.TRIMCHARS);
						point.setPointName(name);
						BValueType fmt = BValueType.make(buf.readUnsignedByte());
						// Both branches consume four bytes, so the record length does not depend
						// on the format.
						if (fmt == BValueType.Float)
						{
							 float value=buf.readFloat();
						     point.setPointValue(value);
						}
						else
						{
							// Reads a 32-bit little-endian integer and keeps only its low byte;
							// bytes 05 01 00 00 give 0x105 and then 5.
							point.setPointValue(buf.readInt()&0xFF);
						}
						// The unit index byte ends the record.
						point.setPointUnitIndex(buf.readUnsignedByte());
						CBusConsts.trace("Name : "+point.getPointName()+" --> Type :"+point.getPointType().getOrdinal()+" --> Index : "+
						point.getPointIndex()+"--> Pointunitindex :"+point.getPointUnitIndex(),2);						
						// Points accumulate in m_Points; nothing in this class clears the list.
						m_Points.add(point);
						count--;
						CBusConsts.trace("Position of buffer :"+buf.getPosition()+" --> count : "+count+" --> Points Count :"+m_Points.size(),2);
					}
				}
				CBusConsts.trace("Points Count :"+m_Points.size(),2);
			}
			catch (Exception err)
			{
				// The error is printed and rethrown so the caller sees the failure; points added
				// before it stay in the list.
				err.printStackTrace();
				throw err;
			}
		}
	}
	/**
	 * Create the communication message
	 * @param  maxdatalen   Maximum length of data to be sent to the bus
	 * @return List         List of messages to be sent to bus
	 **/
	@Override
	protected List create_messages(int maxdatalen)
	{
		// The request holds two little-endian sequence bytes followed by the 18-byte search
		// pattern.
		m_RequestData = new byte[20];
		m_RequestData[0] = (byte)(m_Sequence & 0xFF);
		// The cast keeps bits 8-15 only, so sequence 0x0102 is sent as 02 01.
		m_RequestData[1] = (byte)(m_Sequence >> 8);
		System.arraycopy(m_SearchPattern,0,m_RequestData,2,m_SearchPattern.length);
		
		// The base class builds the messages from m_RequestData, so the array must be filled
		// before this call.
		return super.create_messages(maxdatalen);
	}	
	/**
	 * To retrieve the list of points available in the controller
	 * @return List       List of points selected
	 **/
	public List getPoints()
	{
		// Returns the live list, not a copy.
		return m_Points;
	}
	int m_Sequence;
	byte[] m_SearchPattern;
	private List m_Points = new ArrayList();
}
