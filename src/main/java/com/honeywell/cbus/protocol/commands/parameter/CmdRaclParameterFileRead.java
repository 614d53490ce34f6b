/*
 * Reads a whole RACL_Parameter file from the target device through the inherited file-read job,
 * then parses the collected bytes in two stages once the transfer succeeds. The bytes first become
 * an ApplicationFile decoded with the code page given at construction, and that ApplicationFile is
 * then read into an FTRaclParameter. Callers run the job and then fetch both results through the
 * getters. The getters return null if the job failed or parsing threw.
 */
package com.honeywell.cbus.protocol.commands.parameter;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.application.ApplicationFile;
import com.honeywell.cbus.protocol.application.FTRaclParameter;
import com.honeywell.cbus.protocol.commands.CmdReadFile;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

import javax.baja.nre.util.ByteBuffer;

public class CmdRaclParameterFileRead extends CmdReadFile{
    public CmdRaclParameterFileRead(int busNo, int targetdevice, String bnaIpAddress, boolean bUseExtendedAddress, int codepage)
    {
        super( busNo, targetdevice,bnaIpAddress,bUseExtendedAddress,BFileTypeId.RACL_Parameter, 255 );

        CBusConsts.trace("In CmdRaclParameterFileRead...", 8);
        
        // Kept until dataComplete, where it is set on the ApplicationFile before read() so it is
        // in effect while parsing.
        _codePage = codepage;
    }

    protected void dataComplete(BClientJobError result, int errorCode) throws Exception
    {
        CBusConsts.trace("In DataComplete of CmdRaclParameterFileRead...", 8);
        if (result == BClientJobError.Success)
        {
        	ByteBuffer buffer = new ByteBuffer(m_FileData);
            // Multi-byte fields in the file data are read little-endian.
            buffer.setBigEndian(false);
            
            try {
	            ApplicationFile applicationFile = new ApplicationFile();
	            applicationFile.setCodePage(_codePage);
	            applicationFile.read(buffer);

	            FTRaclParameter rapFile = new FTRaclParameter();
	            rapFile.read(applicationFile);
	            _applicationFile = applicationFile;
	            _rapFile = rapFile;
            } catch (Exception ex) {
            	ex.printStackTrace();
            	CBusConsts.error("CmdRaclParameterFileRead-DataComplete: " + ex.getMessage(), 8);
            	throw ex;
            }
        }
    }

    public ApplicationFile getApplicationFile() { return _applicationFile; }

    public FTRaclParameter getRapFile() { return _rapFile; }

    ApplicationFile _applicationFile = null;

    FTRaclParameter _rapFile = null;
    
    int _codePage;
}
