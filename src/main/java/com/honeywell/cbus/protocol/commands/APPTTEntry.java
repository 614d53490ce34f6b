/*
 * Holds one immutable entry describing a file by type, version, sequence and size, and compares
 * two entries field by field; the constructor also emits a level-7 trace of all four values.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

public class APPTTEntry 
{
	public APPTTEntry(BFileTypeId fileType, int version, int sequence, int fileSize)
	{
		_fileType = fileType;
		_version = version;
		_sequence = sequence;
		_fileSize = fileSize;
		
		// Because getOrdinal is called here, a null fileType fails at construction rather than
		// later in isEqual.
		CBusConsts.trace("APPTTEntry : " 
				+ "File Type :" + _fileType.getOrdinal() 
				+ "--> Version :" + _version 
				+ " --> Sequence :" + _sequence 
				+ " --> file Size :" + _fileSize, 
		7);
	}
	
	public boolean isEqual(APPTTEntry rhs)
	{
		if (rhs == null) return false;
		return (_sequence == rhs._sequence && _version == rhs._version && _fileSize == rhs._fileSize && _fileType.equals(rhs._fileType));
	}
	
	public BFileTypeId getFileType() { return _fileType; }
	public int getFileSize() { return _fileSize; }
	public int getSequence() { return _sequence; }
	public int getVersion() { return _version; }
	
	private BFileTypeId _fileType;
	private int _fileSize;
	private int _sequence;
	private int _version;
}
