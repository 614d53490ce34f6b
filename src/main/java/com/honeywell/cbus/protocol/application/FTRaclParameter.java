/*
 * Reads the unsectioned data of a RACL parameter file into an application name and a map of
 * parameter modules keyed by module id. Each parameter is either a constant value with an
 * engineering unit index or a mapping to a datapoint. Format 1.1.0 is the 1.0.0 layout followed by
 * a table of hidden-module flags, which read110 attaches to the modules already read. The nested
 * classes also write their 5-byte form back to a buffer and can be cloned. clone copies the module
 * map deeply but shares the hidden-flag array and the parameter objects.
 */
package com.honeywell.cbus.protocol.application;

import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.util.ApplicationHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.util.Array;
import javax.baja.nre.util.ByteBuffer;

public class FTRaclParameter implements Cloneable 
{
	private static final int VER_1_0_0 = 0x010000;
	private static final int VER_1_1_0 = 0x010100;		// Adds hidden modules
	
	/**
	 * Fixed byte width of the name at the start of the data; it is also part of the total size
	 * field.
	 */
	private static final int APPL_NAME_LENGTH      = 18;
	
	/**********************************************************************************************************************************************************************************
					 * TMapping																									   *
					 * 																									           *
					 * A class to encapsulate the datapoint mapping for the racl parameters											   *
					 * 																									           *
					 **********************************************************************************************************************************************************************/
	public class DatapointMapping implements Cloneable
	{
		public BCBusPointType _pointType;
		public int _pointIndex;
		/**
		 * Always consumes 4 bytes: a point type byte, an index byte and a 2-byte field. The 2-byte
		 * field holds the real index only when the index byte is the 0x85 marker; otherwise it is
		 * read and dropped.
		 */
		public void read(ByteBuffer rd) throws IOException
		{
			int pt = rd.readUnsignedByte() & 0xff;
			_pointIndex = rd.readUnsignedByte() & 0xff;
	
			try
			{
				_pointType = BCBusPointType.make(pt);
			}
			catch(Exception ex)
			{
				// An unknown point type does not stop the read; the mapping gets Undefined and the
				// error is logged.
				_pointType = BCBusPointType.Undefined;
				LOGGER.log(Level.SEVERE, ex.getMessage() + ex);
			}
	
			if (_pointIndex == 0x85)
			{
				// Extended Cbus Point
				_pointIndex = rd.readUnsignedShort() & 0xffff;
			}
			else
			{
				rd.readUnsignedShort();
			}
		}
	
		/**
		 * Also always 4 bytes. Indexes below 0x80 go in the byte with a zero short; any other
		 * index is written as the 0x85 marker plus a short. So a plain index byte read as 0x80 or
		 * above comes back in extended form.
		 */
		public void rrite(ByteBuffer wr)
		{
			wr.writeByte(_pointType.getOrdinal());
	
			if (_pointIndex < 0x80)
			{
				wr.writeByte(_pointIndex);
				wr.writeShort(0);
			}
			else
			{
				// Extended addressing
				wr.writeByte(0x85);
				wr.writeShort(_pointIndex);
			}
		}
	
		@Override
		public Object clone() 
		{
			// A shallow copy that shares the point type object. It returns null only if
			// super.clone throws.
			Object theClone = null;
			try 
			{
				theClone = super.clone();
			} 
			catch (CloneNotSupportedException e) 
			{
				LOGGER.log(Level.SEVERE, e.getMessage() + e);
			}
			return theClone;
		}
	}
	
	/**********************************************************************************************************************************************************************************
	 * TParameter																									   *
	 * 																									           *
	 * A class to encapsulate the data for a parameter																							   *
	 * 																									           *
	 **********************************************************************************************************************************************************************/
	public class Parameter implements Cloneable
	{
		/**
		 * A _unitIndex equal to MAPPING_UNIT marks the parameter as mapped, and _value is then
		 * ignored. Any other unit index makes it a constant, and _mapping is unused.
		 */
		private float _value;
		private DatapointMapping _mapping = new DatapointMapping();
		private int _unitIndex;
	
		public Parameter()
		{
			_value = 0;
			_unitIndex = 0;
		}
	
		public Parameter(float value, int unit) throws Exception
		{
			// MAPPING_UNIT is reserved as the mapped marker, so a constant may not use it as its
			// unit.
			if (unit == MAPPING_UNIT)
				throw new Exception("Invalid engineering unit index for unmapped parameters");
			_value = value;
			_unitIndex = unit;
		}
	
		public Parameter(DatapointMapping mapping)
		{
			_value = 0;
			_mapping = mapping;
			_unitIndex = MAPPING_UNIT;
		}
	
		/**
		 * Reads a unit index byte, then either a 4-byte float or a 4-byte mapping. Each stored
		 * parameter is therefore exactly 5 bytes, which read100 depends on.
		 */
		public Parameter(ByteBuffer rd) throws Exception
		{
			_unitIndex = rd.readUnsignedByte() & 0xff;
	
			if (_unitIndex != MAPPING_UNIT)
				_value = rd.readFloat();
			else
				_mapping.read(rd);
		}
	
		public boolean isMappedToDatapoint()
		{
			return _unitIndex == MAPPING_UNIT;
		}
	
		// Returns the unit index for the parameter value
		public int getUnitIndex()
		{
			return _unitIndex;
		}
	
		// Returns the value for the parameter, the Engineering Unit information for this item
		// is stored separately
		public float getValue()
		{
			if (_unitIndex == MAPPING_UNIT)
				return 0; // Not correct for point mapped items
			else
				return _value;
		}
	
		// Returns the datapoint mapping for the parameter, this is only valid if unit index is
		// equal to the mappped unit constant
		public DatapointMapping getMapping() throws Exception
		{
			if (_unitIndex != MAPPING_UNIT)
				throw new Exception("Parameter is not mapped to datapoint");
			else
				return _mapping;
		}
	
		public void setParameterValue(float value, int unitindex) throws Exception
		{
			// Set the parameter value and units of engineering
			if (_unitIndex == MAPPING_UNIT)
				throw new Exception("Engineering unit is invalid for parameter");
			_value = value;
			_unitIndex = unitindex;
		}
	
		public void setParameterMapping(DatapointMapping mapping)
		{
			// Set the parameter mapping
			_mapping = mapping;
			_unitIndex = MAPPING_UNIT;
		}
	
		/**
		 * Mirrors the reading constructor: a unit byte, then a float or a mapping, 5 bytes in all.
		 */
		public void write(ByteBuffer wr)
		{
			wr.writeByte(_unitIndex);
	
			if (_unitIndex != MAPPING_UNIT)
				wr.writeFloat(_value);
			else
				_mapping.rrite(wr);
		}
	
		@Override
		public Object clone() 
		{
			Parameter obj = null;
			try 
			{
				obj = (Parameter) super.clone();
				// The mapping is cloned as well, so the copy can be remapped without touching the
				// original.
				obj._mapping = (DatapointMapping) _mapping.clone();
			} 
			catch (CloneNotSupportedException e) 
			{
				LOGGER.log(Level.SEVERE, e.getMessage() + e);
			}
			return obj;
		}
	
		private static final int MAPPING_UNIT = 0xff;
	}
	
	/**********************************************************************************************************************************************************************************
	 * TParameterModule																									   *
	 * 																									           *
	 * A class to encapsulate the data for a parameter module																							   *
	 * 																									           *
	 **********************************************************************************************************************************************************************/
	public class ParameterModule implements Cloneable
	{
		public Array m_Parameter = new Array(Parameter.class);
		public boolean m_Hidden = false;
		public int m_ModuleId = 0;
	
		@Override
		public Object clone()
		{
			ParameterModule obj = null;
			try
			{
				obj = (ParameterModule) super.clone();
				// A fresh Array receives the same Parameter objects, so a parameter changed
				// through the clone also changes in the original.
				obj.m_Parameter = new Array(Parameter.class);
				
				for(int p = 0; p < m_Parameter.size(); p++)
					obj.m_Parameter.add(m_Parameter.get(p));				
			}
			catch (CloneNotSupportedException e)
			{
				LOGGER.log(Level.SEVERE, e.getMessage() + e);
			}
			return obj;
		}
	}
	
	/// <summary>
	/// Gets the name associated with the racl parameter file.
	/// </summary>
	@SuppressWarnings("deprecation")
	public String getApplicationName()
	{
		return m_ApplicationName;
	}

	/// <summary>
	/// Sets the application name.
	/// </summary>
	@SuppressWarnings("deprecation")
	public void setApplicationName(String name)
	{
		m_ApplicationName = name;
	}

	/// <summary>
	/// Gets the collection of parameter modules.
	/// </summary>
	@SuppressWarnings("deprecation")
	public HashMap getModules()
	{
		// Live map from Integer module id to ParameterModule.
		return m_Modules;
	}

	/****************************************************************************
    Function :  FTRaclParameter()
    Parameters : void
    Return : FTRaclParameter
    Description : Class Constructor
	*******************************************************************************/
	public FTRaclParameter()
	{
		m_HiddenModules   = new Array(Integer.class);
	}
	
	/****************************************************************************
	Function :  void read()
    Parameters : ApplicationFile * - File to be read
    Return : void
    Description : Reads the application name, parameter modules and hidden
	module flags from the unsectioned data of the file into class
	*******************************************************************************/
	public void read(ApplicationFile src) throws Exception
	{
		if (BFileTypeId.RACL_Parameter != src.getFileType())
		{
			throw new Exception("File type is not racl parameter");
		}
		
		// Check for unsectioned data
		if (!src.getSections().containsKey(new Integer(-1)))
		{
			throw new Exception("Unsectioned data not found");
		}
		
		DataSection sec = (DataSection)src.getSections().get(new Integer(-1));

		ByteBuffer buf = new ByteBuffer(sec.getData());
		buf.setBigEndian(false);
		
		// State is reset only after the type and section checks pass, so a rejected file leaves
		// the earlier contents intact. An unknown format still clears them.
		m_ApplicationName = "";
		m_Modules.clear();
		m_HiddenModules = new Array(Integer.class);
		
		switch (src.getFileFormat())
		{
			case VER_1_0_0:
				read100(buf, src.getCodePage());
				break;
	
			case VER_1_1_0:
				read110(buf, src.getCodePage());
				break;
	
			default:
				throw new Exception("Unknown file format");
		}
	}

	private void read100(ByteBuffer rd, int codepage) throws Exception
	{
		// Read fixed name string
		m_ApplicationName = ApplicationHelper.encGetString(rd, APPL_NAME_LENGTH, codepage);
		m_ApplicationName = ApplicationHelper.trimEnd(m_ApplicationName, ApplicationHelper.TRIMCHARS);
	
		// Get total parameter data size
		int total_size = rd.readUnsignedShort() & 0xffff;
		// The size field counts itself and the name, so 20 bytes come off before modules are
		// walked; for example, a total of 30 leaves 10 bytes of modules.
		total_size -= 2 + APPL_NAME_LENGTH;
	
		// A module needs at least its 3-byte header: an id byte and a 2-byte size.
		while (total_size >= 3)
		{
			ParameterModule module = new ParameterModule();
	
			// Get module index and size
			module.m_ModuleId = rd.readUnsignedByte() & 0xff;
			int module_size = rd.readUnsignedShort() & 0xffff;
	
			// Deduct the module size from remaining
			total_size -= module_size;
			// The module size includes its header, and the rest must split exactly into 5-byte
			// parameters. Size 13 gives two parameters, while size 12 leaves 4 and throws. A size
			// under 3 turns negative, skips the loop and also throws.
			module_size -= 3;
	
			// Needs to be minimum of 5 bytes to be valid
	
			while (module_size >= 5)
			{
				Parameter par = new Parameter(rd);
				module.m_Parameter.add(par);
	
				module_size -= 5;
			}
	
			if (module_size != 0)
				throw new Exception("Invalid parameter module size");
	
			// Add the module to the parameter set
			
			if (!m_Modules.containsKey(new Integer(module.m_ModuleId)))
				m_Modules.put(new Integer(module.m_ModuleId), module);
			else
				throw new Exception("Duplicate parameter module id found");
		}
	
		// Module sizes must use up the total exactly. For example, 10 bytes with one 8-byte module
		// leave 2, which ends the loop but fails here.
		if (total_size != 0)
			throw new Exception("Invalid parameter file size");
	}

	private void read110(ByteBuffer rd, int codepage) throws Exception
	{
		read100(rd, codepage);
	
		// Next come a 2-byte count and one flag byte per position, where position i belongs to
		// module id i.
		int array_size = rd.readUnsignedShort() & 0xffff;
	
		try
		{
			for (int i = 0; i < array_size; i++)
			{
				m_HiddenModules.add(new Integer(rd.readUnsignedByte() & 0xff));
			}
		}
		catch (Exception ex)
		{
			// A short buffer ends the flag loop early. The error is only logged, and processing
			// goes on with the flags already read.
			LOGGER.log(Level.SEVERE, ex.getMessage() + ex);
		}
	
		// Attach status to existing modules
		for (int i = 0; i < array_size; i++)
		{
			// Skips positions whose flag was never read. A nonzero flag hides module i only if a
			// module with that id exists.
			if(i < m_HiddenModules.size())
			{
				if (((Integer)m_HiddenModules.get(i)).intValue() != 0)
				{
					if (m_Modules.containsKey(new Integer(i)))
						((ParameterModule)m_Modules.get(new Integer(i))).m_Hidden = true;
				}
			}
		}
	}

	@Override
	public Object clone()
	{
		FTRaclParameter obj = null;
		try
		{
			obj = (FTRaclParameter) super.clone();
			// Each module is cloned into a new map, but the parameters inside stay shared.
			// m_HiddenModules also stays shared with the original through super.clone.
			obj.m_Modules = new HashMap(); 
			
			Iterator it = m_Modules.keySet().iterator();
			while(it.hasNext())
			{
				Integer key = (Integer)it.next();
				obj.m_Modules.put(key, ((ParameterModule)m_Modules.get(key)).clone());
			}
		}
		catch (CloneNotSupportedException e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage() + e);
		}
		return obj;
	}

	private String m_ApplicationName;
	@SuppressWarnings("rawtypes")
	private HashMap m_Modules = new HashMap();
	@SuppressWarnings("deprecation")
	private Array m_HiddenModules;
	private static final Logger LOGGER = Logger.getLogger("ClCbus.FTRaclParameter");
}
