/*
 * Parses the data section of an engineering-units application file into a list of units and, for
 * the oldest format, a list of state text indexes. read checks the file type, picks the section,
 * empties both lists and passes the bytes to the reader for the file's format. The fixed-record
 * formats share readFixedUnits, while 1.1.0 builds units from a TextArray. Results stay in the two
 * list fields until the next read.
 */
package com.honeywell.cbus.protocol.application;

import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.util.ApplicationHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.baja.nre.util.ByteBuffer;

public class FTEngineeringUnits {
	/**
	 * Version: 1.0.0
	 */
	private static final int VER_1_0_0 = 0x010000;

	/**
	 * Version: 1.0.1
	 */
	private static final int VER_1_0_1 = 0x010001;

	/**
	 *  Version: 1.1.0
	 */
	private static final int VER_1_1_0     = 0x010100;

	/**
	 *  Unit name length used within pre-1.1.0 format
	 */
	private static final int UNIT_NAME_LENGTH      = 3;

	/****************************************************************************
	Function :  void read()
	Parameters : ApplicationFile * - File to be read
	Return : void
	Description : Reads the engineering units and state text information
	from the data section of the file into class
	 * @throws CBusApplicationException 
	*******************************************************************************/
	public void read(ApplicationFile src) throws CBusApplicationException, IOException
	{
		if (BFileTypeId.EngineeringUnits != src.getFileType())
		{
			throw new CBusApplicationException("File type is not engineering units");
		}

		DataSection sec = null;
		// Takes the section keyed -1 or 0. If both keys exist, whichever the key iteration visits
		// last is used; if neither exists, the read fails just below.
		Iterator it = src.getSections().keySet().iterator();
		while(it.hasNext())
		{
			Integer value = (Integer)it.next();
			if((value.intValue() == -1) || (value.intValue() == 0))
			{
				sec = (DataSection)src.getSections().get(value);
			}
		}

		if(sec == null)
		{
			throw new CBusApplicationException("Data Section not found");
		}
		
		// Clear the arrays
		_units.clear();
		_stateTextInfo.clear();
		
		// Both lists were just emptied, so only a 1.0.0 read fills state text info. An unknown
		// format throws after the lists are already cleared.
		switch(src.getFileFormat())
		{
		
		case VER_1_0_0:
			read100(sec, src.getCodePage());
			break;
			
		case VER_1_0_1:
			read101(sec, src.getCodePage());
			break;
			
		case VER_1_1_0:
			read110(sec, src.getCodePage());
			break;
			
		default:
			throw new CBusApplicationException("Unknown file format");
			
		}
	}

	/**
	 * Each record is 4 bytes: a 3-byte name, decoded with the code page and trimmed of trailing
	 * TRIMCHARS, then one unsigned byte of trailing digits. The count is capped by the bytes left,
	 * so a short section just gives fewer units; for example, 100 remaining bytes allow 25 units
	 * even when 234 are asked for.
	 */
	private void readFixedUnits(ByteBuffer rd, int codepage, int count) throws IOException
	{
		// Read up to max fixed length entries
		int maxcount = (int) (rd.getLength() - rd.getPosition()) / 4;
		
		if (count > maxcount)
			count = maxcount;
		
		for (int i = 0; i < count; i++)
		{
			EngineeringUnit unit = new EngineeringUnit();
			unit._text = ApplicationHelper.encGetString(rd, UNIT_NAME_LENGTH, codepage);
			unit._text = ApplicationHelper.trimEnd(unit._text, ApplicationHelper.TRIMCHARS);
			unit._trailingDigits = rd.readUnsignedByte();
			_units.add(unit);
		}
	}

	/**
	 * In 1.0.0, up to 234 unit records are followed in the same little-endian buffer by state text
	 * records, which start right after the last unit record read.
	 */
	private void read100(DataSection sec, int codepage) throws CBusApplicationException, IOException
	{
		ByteBuffer buf = new ByteBuffer(sec.getData());
		buf.setBigEndian(false);
		
		// Read up to max fixed length entries
		readFixedUnits(buf, codepage, 234);

		// Read up to max number of state text entries
		int count = (int) (buf.getLength() - buf.getPosition()) / 4;
		// Each state text record is also 4 bytes: number of states, a dropped 2-byte field, then
		// table index. At most 20 are read, and a leftover under 4 bytes is ignored.
		if (count > 20)
			count = 20;
		
		for (int i = 0; i < count; i++)
		{
			StateTextIndex index = new StateTextIndex();
			index._numberOfStates = buf.readUnsignedByte();
			// Data for stateTextCount field is not in fixed position of structure
			buf.readUnsignedShort();
			index._tableIndex = buf.readUnsignedByte();
			_stateTextInfo.add(index);
		}
	}

	/**
	 * 1.0.1 holds up to 254 unit records and no state text records.
	 */
	private void read101(DataSection sec, int codepage) throws CBusApplicationException, IOException
	{
		ByteBuffer buf = new ByteBuffer(sec.getData());
		buf.setBigEndian(false);
		
		// Read up to max fixed length entries
		readFixedUnits(buf, codepage, 254);
	}

	/**
	 * In 1.1.0 each TextArray key becomes a unit with only its text set, and key gaps are padded
	 * with empty units. For keys 1 and 3: key 1 adds no padding and its text goes to position 0;
	 * for key 3, ++n gives 2, an empty unit fills position 1, then n reaches 3 and the text goes
	 * to position 2. This holds only if the keys arrive in ascending order.
	 */
	private void read110(DataSection sec, int codepage) throws CBusApplicationException
	{
		ByteBuffer buf = new ByteBuffer(sec.getData());
		buf.setBigEndian(false);
		
		TextArray ta = new TextArray();
		ta.read(buf, codepage);
		
		// create _units array
		int n = 0;
		// Iterate over text array and create units array
		Iterator it = ta.m_TextArray.keySet().iterator();
		while(it.hasNext())
		{
			Integer key = (Integer)it.next();
			// Add empty units until the index matches the text array index
			EngineeringUnit unit = new EngineeringUnit();
			
			// Adding the empty units
			while (++n < key.intValue())
			{
				_units.add(unit);
				unit = new EngineeringUnit();
			}
			
			// Setting the text array entry into string property
			unit._text = (String)ta.m_TextArray.get(key);
			_units.add(unit);
		}
	}

	// Methods to return class information

	/****************************************************************************
	Function :  EngineeringUnit getUnit()
	Parameters : int - index of engineering unit in table
	Return : EngineeringUnit - Engineering unit at the index, null if index is 0
	or beyond the table
	Description : Returns engineering unit information for point
	 * @param index 
	 	 *******************************************************************************/
		public EngineeringUnit getUnit(int index)
		{
			// Indexes from 1 up to the list size map to the list position one lower. Index 0 and
			// anything above the size give null.
			if ((index != 0) && (index <= _units.size()))
			{
				return (EngineeringUnit) _units.get(index - 1);
			}
			else
			{
				return null;
			}
		}
		

	/****************************************************************************
	Function :  List getUnits()
	Parameters : none
	Return : List -  array of engineering units in file
	Description : Returns engineering units array for information access.
	*******************************************************************************/
	public List getUnits()
	{
		// Returns the field itself, so callers see the next read's contents, and their changes
		// alter this object.
		return _units;
	}

	/****************************************************************************
	Function :  List getStateTextInfo()
	Parameters : none
	Return : List -  array of state text information
	Description : Returns state text information array for information access.
	*******************************************************************************/
	public List getStateTextInfo()
	{
		return _stateTextInfo ;
	}

	private List _units = new ArrayList();
	/**
	 * Only read100 ever adds StateTextIndex entries here.
	 */
	private List _stateTextInfo = new ArrayList();
}
