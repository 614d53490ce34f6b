/*
 * Builds a global refresh setup request for one point, or for all points of the wildcard type, and
 * sends it through the inherited file-write path. create_messages assembles the setup id, a set of
 * mode bits, the point type, the index and the padded point name into m_FileData. m_FileData must
 * be filled before super.create_messages runs.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BGlobalRefreshCmdEnum;
import com.honeywell.cbus.util.CBusUtil;

import java.util.Iterator;
import java.util.List;

import javax.baja.nre.util.ByteBuffer;

public class CmdDpGlobalRefreshSetupWrite extends CmdWriteFile 
{
	public CmdDpGlobalRefreshSetupWrite(int busNo, int targetdevice, String bnaIpAddress, String ptName, int codepage, BCBusPointType ptType, int ptIdx, BGlobalRefreshCmdEnum cmd, byte setupID)
	{
		super(busNo, targetdevice, bnaIpAddress, BFileTypeId.GlobalRefreshSetup , 0, null);
		
		m_SetupId = setupID;
		m_Cmd = cmd;
		m_PointType = ptType;
		m_PointIndex = ptIdx;
		m_RefreshBinaryAttributes = cmd.getOrdinal() == 0;
		// ptName must not be null, since it is trimmed here.
		m_PointName = ptName.trim();
		m_CodePage = codepage;
	}
	
	public byte getSetupId()
	{
		return m_SetupId;
	}
	
	public int getPointIndex() 
	{
		return m_PointIndex; 
	}
	
	public int getPoinType() 
	{
		return m_PointType.getOrdinal(); 
	}

	@Override
	protected List create_messages(int maxdatalen)
	{
	    ByteBuffer wr = new ByteBuffer();
	    wr.setBigEndian(false);
		    
		byte mode = 2;
		boolean attr = (m_AdditionalAttributes != null && !m_AdditionalAttributes.isEmpty()); 
		
		// Mode starts at 2. With command ordinal 0 it becomes 3, and because that ordinal also
		// sets the binary attribute flag, 8 is added to give 11.
		if (m_Cmd.getOrdinal() == 0)
		{
			mode |= 3; 
		}
		
		if (m_RefreshBinaryAttributes)
		{
			mode |= 8; // Binary Attributes
		}
		
		// The 0x10 bit and the trailing attribute list are written only when the list is non-null
		// and non-empty.
		if (attr)
		{
			mode |= 0x10; 
		}
		
		wr.writeByte(m_SetupId);
		wr.writeByte(mode);
		wr.writeByte(m_PointType.getOrdinal());
		
		wr.writeByte(0); // Filler(0)
		
		// With command ordinal 1 on the wildcard type, a single 0xFF byte replaces the point
		// index.
		if (m_Cmd.getOrdinal() == 1 && m_PointType == BCBusPointType.WildCardType)
		{
			wr.writeByte(0xFF);
		}
		else
		{
			CBusUtil.writePointIndex(wr,m_PointIndex);
		}
		
		byte ptName[] = CBusUtil.getOemStringBytes(m_PointName,m_CodePage,18,(byte)0);
		wr.write(ptName);
		
		if (attr)
		{
			wr.writeByte(m_AdditionalAttributes.size());
			
			for (Iterator<CbusAttribute> attrbutesIterator = m_AdditionalAttributes.iterator(); attrbutesIterator.hasNext();)
			{
				CbusAttribute attribute = attrbutesIterator.next();
				wr.writeByte(1);
				wr.writeByte(attribute.getAttributeId());
			}
		}

	   m_FileData = wr.toByteArray();
	   
		return super.create_messages(maxdatalen);
	}
	
	private byte m_SetupId;
	private BGlobalRefreshCmdEnum m_Cmd;
	private BCBusPointType m_PointType;
	private int m_PointIndex;
	private boolean m_RefreshBinaryAttributes;
	private List m_AdditionalAttributes;
	private String m_PointName;
	int m_CodePage;
}
