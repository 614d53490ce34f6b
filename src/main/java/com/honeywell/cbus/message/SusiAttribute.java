/*
 * Represents one type-status-length-value attribute in a Susi message body. The ByteBuffer
 * constructor parses it, write() serializes it, and getMessageLength() reports the bytes it will
 * take so callers can size buffers before writing. On the wire it is a 2-byte type, a 1-byte
 * status, a 1-byte data length and, when the length is non-zero, a format byte, a zero byte and
 * the data. Values are held as Integer, Float or byte[] according to the format; getData() also
 * maps some integer attributes to enum values, and getOEMString() decodes string data.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BSusiAttrValueStateRange;
import com.honeywell.cbus.enums.BSusiAttributeConditionRangeEnum;
import com.honeywell.cbus.enums.BSusiAttributeFormatEnum;
import com.honeywell.cbus.enums.BSusiAttributeStatusEnum;
import com.honeywell.cbus.enums.BSusiAttributeTypeEnum;
import com.honeywell.cbus.enums.BSusiDeviceTypeEnum;
import com.honeywell.cbus.util.ApplicationHelper;
import com.honeywell.cbus.util.CBusUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.util.ByteBuffer;

/**
 * 
 *         This class handles the individual susi attribute type,length,value
 */
public class SusiAttribute
{
	/**
	 * Constructs the attribute based on the supplied type.
	 * @param attrType is the type of attribute to create
	 */
	public SusiAttribute(BSusiAttributeTypeEnum attrType)
	{
		// Leaves the data length at 0, so write() emits only the 4 type, status and length bytes
		// and never reads the null format.
		this._attrType = attrType;
	}
            
	/**
	 * Create a new susi attribute. 
	 * <p>
	 * Construct attribute using the specified data value.
	 * 
	 * @param attrType a value from attribute tpyes ENUM specified in the spec.
	 * @param obj used to determine data type and as input for data conversion and value
	 * @throws Exception if type of obj is not suitable
	 * @see com.honeywell.cbus.enums.BSusiAttributeFormatEnum
	 * @see com.honeywell.cbus.enums.BSusiAttributeTypeEnum
	 */
	public SusiAttribute(BSusiAttributeTypeEnum attrType, Object obj) throws Exception                        
	{
		_attrType = attrType;
		// The exact class is compared, so subclasses or other Number types fall through to the
		// exception.
		if (obj.getClass().equals(Integer.class)) {
			_attrFormat= BSusiAttributeFormatEnum.type_int;
			_attrDataLength = 4;
			_attrData = obj;
		} else if (obj.getClass().equals(Float.class)) {
			_attrFormat = BSusiAttributeFormatEnum.type_float;
			_attrDataLength = 4;
			_attrData = obj;
		} else if (obj.getClass().equals(byte[].class)) {
			_attrFormat = BSusiAttributeFormatEnum.type_oem_string;
			// OEM strings are padded to an even length with at least one zero byte: 5 bytes give
			// 6, and 6 give 8.
			_attrDataLength = (((((byte[])(byte[])obj).length+2)>>1)<<1);
			_attrData = obj;
		}
		else {
			throw new Exception("Unsupported attribute");
		}
	}

	/**
	 * 
	 * Constructor
	 * 
	 * @param b
	 */
	@SuppressWarnings("deprecation")
    public SusiAttribute(ByteBuffer b)
	{
		try 
		{
			_attrType = BSusiAttributeTypeEnum.make(b.readUnsignedShort());
			_attrStatus = BSusiAttributeStatusEnum.make(b.readUnsignedByte());
			_attrDataLength = b.readUnsignedByte();

			if (_attrDataLength != 0)
			{
				int readValue;
				byte[] buf = new byte[_attrDataLength];
				// The format byte is followed by one byte that is read and ignored; write() puts a
				// zero there.
				_attrFormat= BSusiAttributeFormatEnum.make(b.readUnsignedByte());
				b.readUnsignedByte();	
				
				switch (_attrFormat.getOrdinal()){
				// Format ordinals 1 and 2 read a 4-byte float or int in the buffer's current byte
				// order; 3 and 4 read the full data length as bytes, so any padding stays in the
				// array.
				case 1 :
					_attrData = new Float(b.readFloat());
					break;
				case 2 :
					_attrData = new Integer(b.readInt());
					break;
				case 3 :
					for (int i = 0; i < buf.length; i++)
					{ 
						 readValue = b.readUnsignedByte();
						 buf[i]=(byte)readValue;  
					}
					_attrData =  buf;
					break;
				case 4 :
					b.read(buf, 0, _attrDataLength);
					_attrData =  buf;
					break;
				// Other format ordinals consume no data bytes and leave the data null.
				default :
					break;
				}
			}

		} catch (IOException e)
		{
			// Read failures are logged and not rethrown.
			CBusConsts.exception("Error in SusiAttribute: ", e);
		}

	}

	public void write(ByteBuffer msg)
	{
		msg.writeShort(_attrType.getOrdinal());
		msg.writeByte((byte) _attrStatus.getOrdinal());
		msg.writeByte((byte) _attrDataLength);
		// Zero-length attributes end after the length byte.
		if (_attrDataLength != 0)
		{
			msg.writeByte((byte) _attrFormat.getOrdinal());
			msg.writeByte(0);
			 
			switch (_attrFormat.getOrdinal())
			{
				case 1 :
					msg.writeFloat(((Float) _attrData).floatValue());
					break;
				case 2 :
					msg.writeInt(((Integer) _attrData).intValue());
					break;
				case 3 :
				case 4 :
					byte[] bytes = (byte[])((byte[])_attrData);
					msg.write(bytes);
					// The array is followed by zeros up to the padded length computed in the
					// constructor.
					if (_attrDataLength > bytes.length)
					{
						byte [] pad = new byte[_attrDataLength-bytes.length];
						msg.write(pad);
					}
					break;
				default :
					break;
			}
		}
	}

	/**
	 * 
	 * returns the length of the message
	 * 
	 * @return int
	 */
	public int getMessageLength()
	{
		// Matches write(): 4 fixed bytes plus the format and reserved bytes and the data, or just
		// the 4 when there is no data. Example: an int attribute takes 6 + 4 = 10.
		if (_attrDataLength != 0)
		{			
			return (6 + _attrDataLength);
		}
		else
		{
			return 4;
		}
	}

	/**
	 * This searches all the attributes in an array of susi attributes for the wanted attribute 
	 * @param susiAttributes a group of susi attributes
	 * @param susiAttributeType the attribute to look for
	 * @return the found attribute, or null if not found
	 */
	public static SusiAttribute findAttribute(SusiAttribute[] susiAttributes, BSusiAttributeTypeEnum susiAttributeType)
	{
		// Returns the first attribute whose type is the same enum instance; a null array or no
		// match gives null.
		if (susiAttributes!=null)
		for (int i = 0; i < susiAttributes.length; i++)
		{
			if (susiAttributes[i]._attrType == susiAttributeType)
			{
				return susiAttributes[i];
			}
		}

		return null;
	}

	/**
	 * Get the data that is held by the attribute
	 * @return attribute data
	 */
	public Object getData()
	{
		Object data = null;
		
		if(_attrData != null)
		{
			// Only integer-format data is converted; other formats return the stored object.
			if(_attrFormat == BSusiAttributeFormatEnum.type_int)
			{
				try
				{
					// convert int to Enum values before returning it back
					switch(_attrType.getOrdinal())
					{
						case 2:
						 	data = BSusiAttributeConditionRangeEnum.make(((Integer)_attrData).intValue());
						  	break;
						
						case 29:
					  		data = BSusiDeviceTypeEnum.make(((Integer)_attrData).intValue());
							break;
							
						case 1:
							data = BSusiAttrValueStateRange.make(((Integer)_attrData).intValue());
							break;
						
						default:
							data = _attrData; //format is int so cast to Integer
							break;
					}
				}
				catch(Exception e)
				{   
					// If the enum conversion throws, the raw Integer is returned. The error is
					// logged as SEVERE except for the values 1019 and 1104 to 1107.
					data =_attrData;
                    if (!(_attrData instanceof Integer) || (((Integer)_attrData).intValue() != 1019
                            && (((Integer)_attrData).intValue() < 1104
                                || ((Integer)_attrData).intValue() > 1107)))
                    {
                        LOGGER.log(Level.SEVERE,e.getMessage() + e);  				
					} 
				}
			}
			else
				data = _attrData;
		}
		return data;
	}

	/**
	 * Format the message as a readable string
	 * @return the string
	 */
	public String toString()
	{   	
		return _attrType.toString() + String.valueOf(_attrFormat) + String.valueOf(_attrData);
	}
        
	/**
	 * Get the OEM string data decoded with the given codepage
	 * @return the string
	 */
	public String getOEMString(int codepage)
	{   
		String result = "";
		byte[] buf = (_attrData instanceof byte[]) ? (byte[])_attrData : null;
		// Data of any format other than ordinal 3 decodes to the empty string; the result is
		// trimmed at the end with ApplicationHelper.TRIMCHARS.
		if(_attrFormat != null && _attrFormat.getOrdinal() == 3 && _attrData!=null && _attrData instanceof byte[] )
			result = CBusUtil.getStringFromBytes(buf, codepage);
		
		return ApplicationHelper.trimEnd(result, ApplicationHelper.TRIMCHARS);
	}

	
	/**
	 * Get the attribute Type
	 * @return _attrType
	 */
	public BSusiAttributeTypeEnum getAttributeType()
	{
		return _attrType;
	}

    /**
	 * Get the attribute Status
	 * @return
	 */
	public BSusiAttributeStatusEnum getAttributeStatus()
	{
	    return _attrStatus;
	}
	
	public Object getAttributeData() 
	{
		return _attrData;
	}

	private BSusiAttributeTypeEnum _attrType;
        
	/**
	 * Defaults to attribute_ok for locally built attributes; parsed ones take the received status.
	 */
	private BSusiAttributeStatusEnum _attrStatus=BSusiAttributeStatusEnum.attribute_ok;
	/**
	 * Padded data length in bytes; 0 means the attribute has no format or data on the wire.
	 */
	private int _attrDataLength=0;
	private BSusiAttributeFormatEnum _attrFormat;
	private Object _attrData;
    
	private static final Logger LOGGER = Logger.getLogger( "ClCbus.SusiAttribute" );
}
