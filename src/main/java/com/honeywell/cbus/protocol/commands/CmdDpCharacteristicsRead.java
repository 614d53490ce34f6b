/*
 * Fetches the characteristics file from a device via CmdReadFile. On a successful job, it decodes
 * m_FileData as little-endian into an ApplicationFile with the chosen code page, then into an
 * FTCharacteristics. Both results stay null if the job fails or has not finished.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.application.ApplicationFile;
import com.honeywell.cbus.protocol.application.FTCharacteristics;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

import javax.baja.nre.util.ByteBuffer;

public class CmdDpCharacteristicsRead extends CmdReadFile
{
	public CmdDpCharacteristicsRead(int busNo, int targetdevice, String bnaIpAddress, boolean bUseExtendedAddress, int codepage)
	{
		super(busNo, targetdevice, bnaIpAddress, bUseExtendedAddress, BFileTypeId.Characteristics, 255);
		CBusConsts.trace("In CmdDpCharacteristicsRead...", 7);
		_codePage = codepage;
	}

	@Override
	protected void dataComplete(BClientJobError result, int errorCode)	throws Exception 
	{
		CBusConsts.trace("In DataComplete of CmdDpCharacteristicsRead...", 7);
		if (result == BClientJobError.Success) 
		{
			ByteBuffer buffer = new ByteBuffer(m_FileData);
			// The file is read as little-endian, the same byte order the other file commands here
			// use.
			buffer.setBigEndian(false);
		
			try 
			{
				_applicationFile = new ApplicationFile();
				_applicationFile.setCodePage(_codePage);
				_applicationFile.read(buffer);
				
				_kdxFile = new FTCharacteristics();
				_kdxFile.read(_applicationFile);
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
				CBusConsts.error("CmdDpCharacteristicsRead-DataComplete: " + ex.getMessage(), 0);
				// The exception is rethrown after logging, so the failure reaches the caller;
				// _kdxFile may stay null while _applicationFile is already set.
				throw ex;
			}
		}
	}
	
	public ApplicationFile getApplicationFile() 
	{
		return _applicationFile;
	}

	public FTCharacteristics getKdxFile() 
	{
		return _kdxFile;
	}
	
	ApplicationFile _applicationFile = null;
	FTCharacteristics _kdxFile = null;
	int _codePage;
}
