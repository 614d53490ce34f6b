/*
 * Writes a new value for one RACL parameter to a device through an online-file write job. The
 * caller sets the sequence, parameter file, index, value and unit index. create_messages then
 * serialises them little-endian into m_FileData just before the inherited message building runs.
 * The value is always sent tagged as a float type.
 */
package com.honeywell.cbus.protocol.commands.parameter;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.commands.CmdWriteOnlineFile;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BValueType;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.util.ByteBuffer;

public class CmdRaclParameterWrite extends CmdWriteOnlineFile {

    public CmdRaclParameterWrite(int busNo, int targetDevice, String bnaIpAddress)
    {
        super( busNo, targetDevice,bnaIpAddress,BFileTypeId.RACL_Program, (byte)0x21, null );
    }

    protected List create_messages(int maxdatalen)
    {
        try
        {
            ByteBuffer buf = new ByteBuffer();
            buf.setBigEndian(false);

            buf.writeShort(_sequence);
            buf.writeByte( _parFile);
            // Files below 0x80 take a one-based index on the wire, so index 3 is sent as 4. Files
            // at or above 0x80 take the index as given.
            buf.writeByte(_parFile < 0x80 ? _parIndex+1 : _parIndex);
            buf.writeByte(BValueType.Float.getOrdinal());
            // The full layout is a 2-byte sequence, file byte, index byte, type byte, 4-byte float
            // and unit byte, ten bytes in all.
            buf.writeFloat(_value);
            buf.writeByte(_engUnitIndex);

            m_FileData = buf.toByteArray();
        }
        catch (Exception ex)
        {
        	// On an exception only logging happens, and message building still goes ahead with
        	// whatever m_FileData currently holds.
        	LOGGER.log(Level.SEVERE, ex.getMessage() + ex);
            CBusConsts.error("Error in CmdRaclParameterWrite: " + ex.getMessage(), 8);
        }

        return super.create_messages(maxdatalen);
    }

    public String toString()
    {
        return super.toString() + ": " + _parFile + " " + _parIndex;
    }

    public void setParameterFile(int parFile) {    _parFile = parFile;    }
    public int getParameterFile() { return _parFile; }

    public void setParameterIndex(int parIndex) {    _parIndex = parIndex;    }
    public int getParameterIndex() { return _parIndex; }

    public void setSequence(int seq) { _sequence = seq; }

    public void setValue(float value) { _value = value; }

    public void setEngUnitIndex(int engUnitIndex) { _engUnitIndex = engUnitIndex; }

    private int _sequence = 0;
    private int _parFile = 0;
    private int _parIndex = 0;

    private float _value=0;
    private int _engUnitIndex=0;
    private static final Logger LOGGER = Logger.getLogger("ClCbus.CmdRaclParameterWrite");
}
