/*
 * Reads the time program file from a target device and decodes it in two stages. The constructor
 * passes the file type and stores the caller's code page. When the base CmdReadFile reports
 * success, dataComplete wraps m_FileData in a little-endian buffer and reads it into an
 * ApplicationFile using that code page. It then builds an FTTimeProgram from that ApplicationFile.
 * Both results stay null until a successful completion.
 */
package com.honeywell.cbus.protocol.commands.schedule;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.application.ApplicationFile;
import com.honeywell.cbus.protocol.application.FTTimeProgram;
import com.honeywell.cbus.protocol.commands.CmdReadFile;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

import javax.baja.nre.util.ByteBuffer;

/**
 * command to read time program
 *
 */
public class CmdTpTimeProgramsRead extends CmdReadFile  {

	public CmdTpTimeProgramsRead(int busNo, int targetdevice,
			String bnaIpAddress, boolean bUseExtendedAddress, int codepage) 
	{
		super(busNo, targetdevice, bnaIpAddress, bUseExtendedAddress, BFileTypeId.TimeProgram, 0xFF);
		CBusConsts.trace("In CmdTpTimeProgramsRead...", 1);
		_codePage = codepage;
	}
	
	@Override
	protected void dataComplete(BClientJobError result, int errorCode)
			throws Exception 
	{
		CBusConsts.trace("In DataComplete of CmdTpTimeProgramsRead...", 1);
		
		if (result == BClientJobError.Success) {
			ByteBuffer buffer = new ByteBuffer(this.m_FileData);
			buffer.setBigEndian(false);
			
			try {
               // The code page is set before read so the read runs with the caller's code page.
               _applicationFile = new ApplicationFile();
               _applicationFile.setCodePage(_codePage);
               _applicationFile.read(buffer);
               
               _zpgFile = new FTTimeProgram();
               // FTTimeProgram is built from the parsed ApplicationFile, not from raw bytes, so it
               // relies on the previous read having succeeded.
               _zpgFile.read(_applicationFile);
			} catch (Exception ex) {
				// The error is logged and rethrown; _applicationFile may by then point to a partly
				// read object.
				CBusConsts.exception("CmdTpTimeProgramsRead-DataComplete: ", ex);
				throw ex;
			}
		}
	}

	public ApplicationFile getApplicationFile()
	{
		return _applicationFile;
	}
	public FTTimeProgram getZpgFile()
	{
		return _zpgFile;
	}
	
	ApplicationFile _applicationFile = null;
	FTTimeProgram _zpgFile = null;
	int _codePage;
}
