/*
 * Reads the StateText file from the device. On success the bytes are parsed into an
 * ApplicationFile using the code page given at construction, and an FTStateText is built from that
 * parsed file. Both getters return null until such a completion has happened, and parsing
 * exceptions are logged and rethrown.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.application.ApplicationFile;
import com.honeywell.cbus.protocol.application.FTStateText;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

import javax.baja.nre.util.ByteBuffer;

public class CmdDpStateTextsRead extends CmdReadFile
{
    public CmdDpStateTextsRead(int busNo, int targetdevice, String bnaIpAddress, boolean bUseExtendedAddress, int codepage)
    {
        super(busNo, targetdevice, bnaIpAddress, bUseExtendedAddress, BFileTypeId.StateText, 255);
        // Class field initialization
        _applicationFile = null;
        _zsxFile = null;
        _codePage = codepage;
        CBusConsts.trace("In CmdDpStateTextsRead...", 7);
    }

    @Override
    protected void dataComplete(BClientJobError result, int errorCode)
        throws Exception
    {
        CBusConsts.trace("In DataComplete of CmdDpStateTextsRead...", 7);
        if(result == BClientJobError.Success)
        {
            ByteBuffer buffer = new ByteBuffer(m_FileData);
            buffer.setBigEndian(false);
            try
            {
                // The code page is set before read is called, so it is already in place when the
                // buffer is parsed.
                _applicationFile = new ApplicationFile();
                _applicationFile.setCodePage(_codePage);
                _applicationFile.read(buffer);
                // The FTStateText is built from the parsed ApplicationFile, not from the raw
                // bytes.
                _zsxFile = new FTStateText();
                _zsxFile.read(_applicationFile);
            }
            catch(Exception ex)
            {
                CBusConsts.exception("CmdDpStateTextsRead-DataComplete: ", ex);
                throw ex;
            }
        }
    }

    public ApplicationFile getApplicationFile()
    {
        return _applicationFile;
    }

    public FTStateText getZsxFile()
    {
        return _zsxFile;
    }

    /**
     * These fields are package-private and stay null unless dataComplete finished parsing without
     * an exception.
     */
    ApplicationFile _applicationFile;
    FTStateText _zsxFile;
    int _codePage;
}
