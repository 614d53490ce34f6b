/*
 * Asks a device for the current value of one RACL parameter, addressed by parameter file and
 * index, through an online-file read job. create_messages builds a four-byte request from the
 * sequence, file and index, so the setters must be called before the job sends. dataComplete then
 * decodes the reply into a value and an engineering-unit index, which the getters expose. Both
 * results are reset to zero each time messages are created, so a failed read leaves zeros.
 */
package com.honeywell.cbus.protocol.commands.parameter;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.commands.CmdReadOnlineFile;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BValueType;

import java.util.List;

import javax.baja.nre.util.ByteBuffer;

public class CmdRaclParameterReadShort extends CmdReadOnlineFile {

    public CmdRaclParameterReadShort(int busNo, int targetdevice, String bnaIpAddress)
    {
        super( busNo, targetdevice,bnaIpAddress,BFileTypeId.RACL_Program, (byte)0x20 );
    }

    protected List create_messages(int maxdatalen)
    {
        _value=0;
        _engUnitIndex=0;

        m_RequestData = new byte[4];
        // The sequence is sent low byte first: 0x1234 gives 0x34 then 0x12, and bits above 16 are
        // dropped.
        m_RequestData[0] = (byte)(_sequence &0xff);
        m_RequestData[1] = (byte)(_sequence >> 8);
        m_RequestData[2] = (byte)_parFile;
        // As in the write, files below 0x80 take the index one-based, so a _parIndex of 0 is sent
        // as 1. Files at or above 0x80 take the index as given.
        m_RequestData[3] = (byte)(_parFile < 0x80 ? _parIndex+1 : _parIndex);

        return super.create_messages(maxdatalen);
    }

    protected void dataComplete(BClientJobError result, int errorCode) throws Exception
	{
        if (result == BClientJobError.Success)
        {
			try {
	            ByteBuffer buf = new ByteBuffer(m_FileData);
	            buf.setBigEndian(false);

	            // The first two reply bytes are skipped, and the third selects how the value is
	            // encoded.
	            buf.readUnsignedByte();
                buf.readUnsignedByte();
                BValueType fmt = BValueType.make(buf.readUnsignedByte());
                switch (fmt.getOrdinal())
                {

                    // Ordinal 128 is decoded as a little-endian float and 96 as a 32-bit int
                    // widened to float. Any other type fails the whole read.
                    case 128:
                        _value = buf.readFloat();
                        break;

                    case 96:
                    	_value = buf.readInt();
                        break;

                    default:
                    	throw new Exception("Invalid value type");
                }

                // The unit index byte follows the value, which is four bytes wide in both cases.
                _engUnitIndex = buf.readUnsignedByte();
			} catch (Exception ex) {
            	ex.printStackTrace();
            	CBusConsts.error("Invalid response data in CmdRaclParameterReadShort: " + ex.getMessage(), 8);
            	throw ex;
			}
        }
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

    public float getValue() {return _value;}

    public int getEngUnitIndex() {return _engUnitIndex;}
    
    private int _sequence = 0;
    private int _parFile = 0;
    private int _parIndex = 0;

    private float _value=0;
    private int _engUnitIndex=0;
}
