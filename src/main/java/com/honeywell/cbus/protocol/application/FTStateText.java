/*
 * Reads a state-text application file into a text table keyed by text index and, for format 1.1.1,
 * a map of state units keyed by unit index. read gathers sections -1, 0 and 1, clears both
 * collections and dispatches on the format: 1.0.0 reads fixed 18-byte texts from section -1, 1.1.0
 * reads a TextArray from section 0, and 1.1.1 adds unit records from section 1.
 * getStateUnitByFirstText then uses the unit map to return the run of consecutive texts that a
 * unit owns.
 */
package com.honeywell.cbus.protocol.application;

import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.util.ApplicationHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.baja.nre.util.ByteBuffer;

public class FTStateText
{
	/**
	 *  State text file format version constants
	 */
	private static final int VER_1_0_0 = 0x010000;
	private static final int VER_1_1_0 = 0x010100;
	private static final int VER_1_1_1 = 0x010101;

	// Max length of any state text item
	private static final int STATE_TEXT_LENGTH = 18;

	/****************************************************************************
	Function :  void read()
	Parameters : ApplicationFile * - Application file to be read
	Return : void
	Description : Reads state text information from file and adds to appropriate
	state text info element of array
	 * @throws CBusApplicationException 
	*******************************************************************************/
	public void read(ApplicationFile src) throws CBusApplicationException, IOException
	{
		if (BFileTypeId.StateText != src.getFileType())
		{
			throw new CBusApplicationException("File type is not state text");
		}

		DataSection sec = null;
		DataSection sec0 = null;
		DataSection sec1 = null;
		// Missing sections are not an error here. Each format's reader throws only if the section
		// it needs is absent.
		Iterator it = src.getSections().keySet().iterator();
		while(it.hasNext())
		{
			Integer value = (Integer)it.next();
			if(value.intValue() == -1) // UnsectionedDataIndex
			{
				sec = (DataSection)src.getSections().get(value);
			}
			if(value.intValue() == 0) 
			{
				// State text (1.1.0)
				sec0 = (DataSection)src.getSections().get(value);
			}
			if(value.intValue() == 1) // Additional state information (1.1.1)
			{
				sec1 = (DataSection)src.getSections().get(value);
			}
		}
		
		// Clear StateText array
		m_TextArray.m_TextArray.clear();
		// Both collections are cleared even if the format proves unknown or a needed section is
		// missing.
		m_States.clear();
		
		switch (src.getFileFormat())
		{
		case VER_1_0_0:
			read100(sec, src.getCodePage());
			break;
			
		case VER_1_1_0:
			read110(sec0, src.getCodePage());
			break;
			
		case VER_1_1_1:
			read111(sec0, sec1, src.getCodePage());
			break;
			
		default:
			throw new CBusApplicationException("Unknown file format");
			
		}
	}

	private void read100(DataSection sec, int codepage) throws CBusApplicationException, IOException
	{
		if (sec == null)
		{
			throw new CBusApplicationException("Default section not found");
		}
		
		ByteBuffer buf = new ByteBuffer(sec.getData());
		buf.setBigEndian(false);

		// Only whole 18-byte records are read: a 40-byte section gives texts keyed 0 and 1 and
		// leaves 4 bytes unread.
		int n = sec.getData().length / STATE_TEXT_LENGTH;

		for (int i = 0; i < n; i++)
		{
			String statetext = ApplicationHelper.encGetString(buf, STATE_TEXT_LENGTH, codepage);
			statetext = ApplicationHelper.trimEnd(statetext, ApplicationHelper.TRIMCHARS);
			
			m_TextArray.m_TextArray.put(new Integer(i), statetext);
		}
	}

	private void read110(DataSection sec0, int codepage) throws CBusApplicationException
	{
		if (sec0 == null)
		{
			throw new CBusApplicationException("Section 0 not found");
		}
		
		ByteBuffer buf = new ByteBuffer(sec0.getData());
		buf.setBigEndian(false);

		// Read state text array
		m_TextArray.read(buf, codepage);
	}

	private void read111(DataSection sec0, DataSection sec1, int codepage) throws CBusApplicationException, IOException
	{
		read110(sec0, codepage);
		if (sec1 == null)
		{
			throw new CBusApplicationException("Section 1 not found");
		}

		ByteBuffer buf = new ByteBuffer(sec1.getData());
		buf.setBigEndian(false);

		// Section 1 is a 2-byte record count followed by 6-byte records of unit index, text count
		// and first text index, each unsigned 16-bit.
		int count = buf.readUnsignedShort() & 0xffff;
		while (count-- > 0)
		{
			StateUnitProperties st = new StateUnitProperties();
			int unitindex = buf.readUnsignedShort() & 0xffff;
			st.m_TextCount = buf.readUnsignedShort() & 0xffff;
			st.m_FirstTextIndex = buf.readUnsignedShort() & 0xffff;
			
			// If the unit index already exists in the array, don't add it
			boolean itemExists = false;
			// The first record for a unit index wins, and later records with the same index are
			// dropped.
			Iterator it = m_States.keySet().iterator();
			while(it.hasNext())
				if(((Integer)it.next()).intValue() == unitindex)
					itemExists = true;
			
			if(itemExists == false)
				m_States.put(new Integer(unitindex), st);
		}
	}

	/// <summary>
	/// Gets the State Unit data represented by the textindex, if no state unit starts at the textindex
	/// two text items starting at the textindex are returned
	/// </summary>
	/// <param name="textindex">The textindex for the first text item for returned unit.</param>
	/// <returns>The State Unit data</returns>
	public List getStateUnitByFirstText(int textindex)
	{
		List unit = new ArrayList();
		int count;

		// The count is the text count of the unit whose first text is textindex, or 2 if no unit
		// matches. Missing text keys give empty strings, so the list always has count entries; for
		// example, a unit with first text 10 and count 3 yields texts 10, 11 and 12.
		Integer index = getStateUnitIndexByFirstText(textindex);
		StateUnitProperties stateUnitProp = (StateUnitProperties)m_States.get(index);
		
		// If index is not valid set the state count to 2
		if ((index.intValue() < 0) || (stateUnitProp == null))
			count = 2;
		else
			count = stateUnitProp.m_TextCount;

		Integer keyFound = null;
		while (count-- > 0)
		{
			keyFound = null;
			
			Iterator it = m_TextArray.m_TextArray.keySet().iterator();
			while(it.hasNext())
			{
				Integer keyTemp = (Integer)it.next();
				if(keyTemp.intValue() == textindex)
					keyFound = keyTemp;
			}
			
			// If index is not valid, set the text to ""
			if(keyFound != null)
			{
				unit.add(m_TextArray.m_TextArray.get(keyFound));
			}
			else 
				unit.add("");
				
			textindex++;
		}
		
		return unit;
	}

	/// <summary>
	/// Gets the state unit index by first text.
	/// </summary>
	/// <param name="textindex">The text index value to lookup.</param>
	/// <returns>The unit index for the text index, -1 if not found.</returns>
	private Integer getStateUnitIndexByFirstText(int textindex)
	{
		Integer index = new Integer(-1);

		int i = 0;
		// Keys and values are paired by position, which depends on keySet and values of the same
		// unchanged HashMap iterating in the same order. If several units share the first text
		// index, the last one visited wins; -1 means none.
		Object[] keyArray = m_States.keySet().toArray();
		Iterator it = m_States.values().iterator();
		while(it.hasNext())
		{
			StateUnitProperties state = (StateUnitProperties) it.next(); 
			if (state.m_FirstTextIndex == textindex)
			{
				index = (Integer) keyArray[i];
			}
			
			i++;
		}

		return index;
	}

	public TextArray getStateTextArray()
	{
		// Both getters return live fields, so a later read changes what callers hold.
		return m_TextArray;
	}

	public Map getStates()
	{
		return m_States;
	}
	

	TextArray m_TextArray = new TextArray();
	/**
	 * Integer unit index to StateUnitProperties, filled only by a 1.1.1 read.
	 */
	Map m_States = new HashMap();
}
