/*
 * Reads the descriptor text file from a device using the inherited file read. When the job reports
 * success, it turns the raw bytes into an ApplicationFile under the caller's code page, then into
 * an FTDescriptorText. Until then both getters return null.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.application.ApplicationFile;
import com.honeywell.cbus.protocol.application.FTDescriptorText;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

import javax.baja.nre.util.ByteBuffer;

public class CmdDpDescriptorsRead extends CmdReadFile 
{
	public CmdDpDescriptorsRead(int busNo, int targetdevice, String bnaIpAddress, boolean bUseExtendedAddress, int codepage)
	{
		super(busNo, targetdevice, bnaIpAddress, bUseExtendedAddress, BFileTypeId.DescriptionText, 255);
		CBusConsts.trace("In CmdDpDescriptorsRead...", 7);
		_codePage = codepage;
	}

	@Override
	protected void dataComplete(BClientJobError result, int errorCode)	throws Exception 
	{
		CBusConsts.trace("In DataComplete of CmdDpDescriptorsRead...", 7);
		// Any other result leaves earlier parse results untouched, so a failed retry on the same
		// object keeps the values from a previous success.
		if (result == BClientJobError.Success) 
		{
			ByteBuffer buffer = new ByteBuffer(m_FileData);
			buffer.setBigEndian(false);
		
			try 
			{
				_applicationFile = new ApplicationFile();
				_applicationFile.setCodePage(_codePage);
				_applicationFile.read(buffer);
				
				_klxFile = new FTDescriptorText();
				_klxFile.read(_applicationFile);
			} 
			catch (Exception ex) 
			{
	    		CBusConsts.exception("CmdDpDescriptorsRead-DataComplete: ", ex);
				// The exception is rethrown after logging so the caller sees the failure.
				throw ex;
			}
		}
	}
	
	public ApplicationFile getApplicationFile() 
	{
		return _applicationFile;
	}

	public FTDescriptorText getKlxFile() 
	{
		return _klxFile;
	}
	
	ApplicationFile _applicationFile = null;
	FTDescriptorText _klxFile = null;
	int _codePage;
}
