/*
 * Reads the alarm text file from a device through the inherited file-read path. Once the job
 * succeeds, it parses the received bytes in two stages: first into a generic ApplicationFile using
 * the given code page, then into an FTAlarmText built from that. The getters return null until a
 * successful completion.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.application.ApplicationFile;
import com.honeywell.cbus.protocol.application.FTAlarmText;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

import javax.baja.nre.util.ByteBuffer;

public class CmdDpAlarmTextsRead extends CmdReadFile
{
	
	public CmdDpAlarmTextsRead(int busNo, int targetdevice, String bnaIpAddress, boolean bUseExtendedAddress, int codepage)
	{
		super(busNo, targetdevice, bnaIpAddress, bUseExtendedAddress, BFileTypeId.AlarmText, 255);
		_codePage = codepage;
		
		  CBusConsts.trace("In CmdDpAlarmTextsRead...", 7);
	}
	@Override
	protected void dataComplete(BClientJobError result, int errorCode) throws Exception
	{
		CBusConsts.trace("In DataComplete of CmdDpAlarmTextsRead...", 7);
		if (result == BClientJobError.Success) 
		{
			ByteBuffer buffer = new ByteBuffer(m_FileData);
			buffer.setBigEndian(false);
		
			try 
			{
				_applicationFile = new ApplicationFile();
				// This is set before read so that the parse of the buffer already uses the
				// caller's code page.
				_applicationFile.setCodePage(_codePage);
				_applicationFile.read(buffer);
				
				_alxFile = new FTAlarmText();
				_alxFile.read(_applicationFile);
			} 
			catch (Exception ex) 
			{
	    		CBusConsts.exception("CmdDpAlarmTextsRead-DataComplete: ", ex);
				// The exception is rethrown after logging, so a parse failure can leave
				// _applicationFile set while _alxFile is null.
				throw ex;
			}
		}
		
	}

	public ApplicationFile getApplicationFile() 
	{
		return _applicationFile;
	}
	
	public FTAlarmText getZsxFile() 
	{
		return _alxFile;
	}
	
	ApplicationFile _applicationFile = null;
	FTAlarmText _alxFile = null;
	int _codePage;
}
