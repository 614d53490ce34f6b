/*
 * Sends a device control command by packing it into a small little-endian file for the inherited
 * file-write path. When the job succeeds, it parses the device's reply from m_FileData, which
 * overwrites _cmdData and records device status and board ids.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BDeviceControlCommandEnum;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

import java.util.List;

import javax.baja.nre.util.ByteBuffer;

public class CmdDeviceControl extends CmdWriteFile 
{
	public CmdDeviceControl(int busNo, int targetdevice, String bnaIpAddress, BDeviceControlCommandEnum cmd)
	{
		super(busNo, targetdevice, bnaIpAddress, BFileTypeId.FlashRomFwFile, 32, null);
		_cmd = cmd;
	}

    @Override
	protected List create_messages(int maxdatalen)
	{
		ByteBuffer wr = new ByteBuffer();
		wr.setBigEndian(false);
		wr.writeShort(10);
		wr.writeByte(getTargetDevice());
		wr.writeShort(1);
		wr.writeShort(_cmd.getOrdinal());
		wr.writeByte(_cmdData);
		wr.writeShort(1);
	
		// The six writes above total ten bytes, matching the leading length value of 10.
		// m_FileData must be set before super.create_messages builds messages from it.
		m_FileData = wr.toByteArray();
		
		switch(_cmd.getOrdinal())
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 10:
				// For these command ordinals a missing timeout defaults to 5 and a negative retry
				// count to 0; other commands keep their inherited values.
				if (getTimeout() <= 0)     setTimeout(5);
				if (getRetryCount() < 0)    setRetryCount(0);
			break;
		}
		return super.create_messages(maxdatalen);
	}

    @Override
    protected void dataComplete(BClientJobError result, int errorCode)
    {
    	if (result == BClientJobError.Success) // Get Return Data
    	{
    		try
    		{
	    		ByteBuffer buffer = new ByteBuffer(m_FileData);
	    		buffer.setBigEndian(false);
	    		
	    		int len = buffer.readUnsignedShort();
	    		if (len < 10) throw new Exception();
	    		
	    		_cmdData = buffer.readUnsignedByte();
	    		
	    		while(len-- > 10) buffer.readUnsignedByte();
	    		
	    		len = buffer.readUnsignedShort();
	    		if (len < 6) throw new Exception();
	    		
	    		_deviceStatus = buffer.readUnsignedShort();
	    		_mainboardId = buffer.readUnsignedByte();
	    		_applBoardId = buffer.readUnsignedByte();
    		}
    		catch(Exception ex)
    		{
    	        // A malformed reply is only logged, so status and board ids keep their earlier
    	        // values.
    	        CBusConsts.exception("CmdDeviceControl-DataComplete: ", ex);
    		}
    	}
    }

	private BDeviceControlCommandEnum _cmd 	= BDeviceControlCommandEnum.UnlockDevice;
	private int _cmdData										= 0;

	private int _deviceStatus								= 0;
	private int _mainboardId								= 0;
	private int _applBoardId								= 0;
}
