/*
 * Reads the APPTT file, parses it into a list of APPTTEntry records, and lets callers look up an
 * entry by file type.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.baja.nre.util.ByteBuffer;

/** 
 * Command to read the APPTT file table of the controller
**/
public class CmdReadAPPTT extends CmdReadFile
{

	public CmdReadAPPTT(int busNo, int targetdevice, String bnaIpAddress, boolean bUseExtendedAddress)
	{
		super(busNo, targetdevice, bnaIpAddress, bUseExtendedAddress, BFileTypeId.Apptt, 0xFF);
	}
	
	@Override
	protected void dataComplete(BClientJobError jobError, int errorCode) throws IOException
	{
		// Clearing first means each completion replaces the table, and a failed read leaves it
		// empty.
		m_FileTable.clear();
		if ((jobError == BClientJobError.Success))
		{
			ByteBuffer buffer = new ByteBuffer(m_FileData);
			buffer.setBigEndian(false);
			int length = buffer.getLength();

			// each entry is 7 bytes long
			while (length >= 7)
			{
				try
				{
					// The top bit of the type byte is masked off before the lookup.
					BFileTypeId ft = BFileTypeId.make(buffer.readUnsignedByte()&0x7F);
					// The little-endian shorts are read in the order length, fs, fv; the
					// constructor receives fv before fs.
					int len = buffer.readUnsignedShort();
					int fs = buffer.readUnsignedShort();
					int fv = buffer.readUnsignedShort();
					// The size is the length field times 16, so a length of 64 gives 1024 bytes.
					APPTTEntry entry = new APPTTEntry(ft,fv,fs,(len * 16));
					m_FileTable.add(entry);
					// Entries are consumed while at least seven bytes remain; a shorter tail is
					// ignored.
					length -= 7;
				}
				catch (IOException e)
				{
					CBusConsts.exception("CmdReadAPPTT-DataComplete: ",e);
					throw e;
				}
			}
		}
	}
	
	public List getFileTable()
	{
		return m_FileTable;
	}
	
	/**
	 * Linear scan that compares ordinals and returns the first match, or null when no entry has
	 * that type.
	 */
	public APPTTEntry find(BFileTypeId tyId) 
	{
		APPTTEntry e  = null;
		Iterator fileTableIterator = m_FileTable.iterator();
		while(fileTableIterator.hasNext())
		{
			APPTTEntry entry =(APPTTEntry) fileTableIterator.next();
			if(entry.getFileType().getOrdinal() == tyId.getOrdinal())
			{
				e = entry;
				break;
			}
		}
		return e;
	}
	private List m_FileTable = new ArrayList();
}
