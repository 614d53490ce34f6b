/*
 * Reads the engineering units file from a device through CmdReadFile. After a successful job, it
 * parses the received bytes into an ApplicationFile with the supplied code page and builds an
 * FTEngineeringUnits from that. The getters return null before that point.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.application.ApplicationFile;
import com.honeywell.cbus.protocol.application.FTEngineeringUnits;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

import javax.baja.nre.util.ByteBuffer;

public class CmdDpEnggUnitsRead extends CmdReadFile 
{	
	public CmdDpEnggUnitsRead(int busNo, int targetdevice, String bnaIpAddress, boolean bUseExtendedAddress, int codepage)
	{
		super(busNo, targetdevice, bnaIpAddress, bUseExtendedAddress, BFileTypeId.EngineeringUnits, 255);
		_codePage = codepage;
		CBusConsts.trace("In CmdDpEnggUnitsRead...", 7);
	}
	
	@Override
	protected void dataComplete(BClientJobError result, int errorCode)	throws Exception 
	{
		CBusConsts.trace("In DataComplete of CmdDpDescriptorsRead...", 7);
		if (result == BClientJobError.Success) 
		{
			ByteBuffer buffer = new ByteBuffer(m_FileData);
			buffer.setBigEndian(false);
		
			try 
			{
				// A fresh ApplicationFile is made on every successful completion, so results of a
				// previous read are replaced rather than merged.
				_applicationFile = new ApplicationFile();
				_applicationFile.setCodePage(_codePage);
				_applicationFile.read(buffer);
				
				_phxFile = new FTEngineeringUnits();
				_phxFile.read(_applicationFile);
			} 
			catch (Exception ex) 
			{
		  		CBusConsts.exception("CmdDpDescriptorsRead-DataComplete: ", ex);
				// Rethrowing after the log passes the parse failure on to the caller, possibly
				// with _phxFile still null.
				throw ex;
			}
		}
	}
	
	public ApplicationFile getApplicationFile() 
	{
		return _applicationFile;
	}

	public FTEngineeringUnits getPhxFile() 
	{
		return _phxFile;
	}
	
	ApplicationFile _applicationFile = null;
	FTEngineeringUnits _phxFile = null;
	int _codePage;
}
