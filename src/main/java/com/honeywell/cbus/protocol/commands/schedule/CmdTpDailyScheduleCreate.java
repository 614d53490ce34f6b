/*
 * Creates a new daily schedule in a device's time program and reads back the index the device
 * assigned to it. The name is fixed at construction as an 18-byte OEMString in the given code
 * page. create_messages lays out the sequence, time program index and name. commandFinished checks
 * the single reply before delegating, so the superclass sees the adjusted result and error code.
 */
package com.honeywell.cbus.protocol.commands.schedule;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.OEMString;
import com.honeywell.cbus.protocol.XCnapMessage;
import com.honeywell.cbus.protocol.commands.CmdWriteOnlineFile;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

import java.util.List;

import javax.baja.nre.util.ByteBuffer;

public class CmdTpDailyScheduleCreate extends CmdWriteOnlineFile {

	public CmdTpDailyScheduleCreate(int busNo, int targetDevice, String bnaIpAddress, String tpName, int codepage, int tpIdx, int tpSequence)
	{
		super( busNo, targetDevice,bnaIpAddress,BFileTypeId.TimeProgram, (byte)0x32, null );

		// A fixed 18-byte field padded with spaces, so the request is 2 + 1 + 18 = 21 bytes.
		m_Name = new OEMString(tpName, codepage, 18, (byte)' ');
		m_TpIndex = tpIdx;
		m_Sequence = tpSequence;
	}

	protected List create_messages(int maxdatalen)
	{
		CBusConsts.trace("Inside create messages of CmdTpDailyScheduleCreate...", 1);
		try 
		{
			ByteBuffer buf = new ByteBuffer();
			buf.setBigEndian(false);

			buf.writeShort(m_Sequence);
			buf.writeByte(m_TpIndex);
			buf.write(m_Name.getBytes());

			m_FileData = buf.toByteArray();
		}
		catch (Exception e) 
		{
			CBusConsts.exception("Unable to create_messages", e);
		}
		return super.create_messages(maxdatalen);
	}

	public void commandFinished(List listResponses, BClientJobError result, int errorCode)
	{
	  if(result == BClientJobError.Success)
	  {
		  // Only a single reply with at least nine data bytes is accepted. Anything else turns a
		  // success into ErrorInvalidResponseData with error code 0 before the superclass is told.
		  if (listResponses.size() == 1)
		  {
			  byte[] data = ((XCnapMessage)listResponses.get(0)).getData();
			  if ((data == null) || (data.length < 9))
			  {
				  result = BClientJobError.ErrorInvalidResponseData;
				  errorCode = 0;
			  }
			  else
			  {
				  // Offset 8, the ninth byte, carries the index of the newly created daily
				  // schedule.
				  m_DailyIndex = data[8] & 0xFF;
			  }
		  }
		  else
		  {
			  result = BClientJobError.ErrorInvalidResponseData;
			  errorCode = 0;
		  }
	  }

	  super.commandFinished(listResponses, result, errorCode);
	}

	public int getDailyIndex()
	{
		return m_DailyIndex;
	}

	private int m_Sequence = 0;
	private int m_TpIndex = 0;
	private OEMString m_Name;
	private int m_DailyIndex = 0;

}
