package com.honeywell.cbus.util;

import com.honeywell.cbus.protocol.commands.CbusAttribute;
import com.honeywell.cbus.protocol.enums.BCBusPointType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDate;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BMonth;
import javax.baja.sys.BTime;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;

/**
 * Utilities that CBus devices can use to perform trivial operations
 * 
 **/
public abstract class CBusUtil
{
	/**
	 * This method reads the 2 bytes in the Byte Array Input stream and returns
	 * the short value.
	 * 
	 * @param stream
	 * @return
	 */
	public static int getIntFromBytes(ByteArrayInputStream stream)
	{
	   int i = 0;
		if (stream.available() >= 2)
		{
		   i = stream.read();
		   int j = stream.read();
			i = i | (j << 8 & 0xff00);
		}
		return i;
	}

	/**
	 * 
	 * Trims the null string from the byte array
	 * 
	 * @param buf
	 * @return
	 */
	public static byte[] trimNullCharacters(byte[] buf)
	{
	   String s = new String(buf);
		// get the index of the first null character in the string
	   int nIndex = s.indexOf("\u0000");
		// if index is not -1 ie a null character is found
		if (nIndex != -1)
			s = s.substring(0, nIndex); // get substring of string from start to first null character
		return s.getBytes();
	}

	/**
	 * Gets the string from byte array buffer given the length of the string and
	 * the code page used to encode the string
	 * 
	 * @param buffer
	 * @param length
	 * @param codepage
	 * @return
	 * @throws java.io.IOException
	 */
	public static String getStringFromBytes(ByteBuffer buffer, int length, int codepage) throws IOException
	{
	   String s = "";
		if (buffer != null && length > 0)
		{
		   byte ba[] = new byte[length];
			buffer.read(ba, 0, length);
			s = getStringFromBytes(ba, codepage);
			s = s.trim();
		}

		return s;
	}
	/**
	 * Gets the OEM string bytes for specified length.
	 * 
	 * @param s
	 * @param codepage
	 * @param len
	 * @param fill
	 * @return
	 */
	public static byte[] getOemStringBytes(String s, int codepage, int len, byte fill)
	{
	   byte[] b = new byte[len];
	   byte[] searchPattern = getBytesFromString(s, codepage);
		for (int i = 0; i < len; i++)
		{
			if (i < searchPattern.length)
				b[i] = searchPattern[i];
			else
				b[i] = fill;
		}
		return b;
	}

	/**
	 * Decodes specified byte array to string using specified code page.
	 * 
	 * @param text
	 * @param codepage
	 * @return
	 */
	public static String getStringFromBytes(byte[] text, int codepage)
	{
		try
		{
			return new String(text, codePageToCharsetName(codepage));
		}
		catch (Exception ex)
		{
         LOGGER.log(Level.SEVERE, ex.getMessage() + ex);
       }
       try
       {
          if (text.length == 0)
             return "";

          CharsetEnDeCoder cs = codePageToCharsetEnDeCoder(codepage);
			if (cs != null)
			{
				StringBuffer sb = new StringBuffer(text.length);
				for (int i = 0; i < text.length; i++)
					sb.append(cs.decodeByte(text[i]));
				return sb.toString();
			}
       }
       catch (Exception e)
       {
          LOGGER.log(Level.SEVERE, e.getMessage() + e);
       }

		return new String(text);
	}
	/**
	 * Encode specified string to byte array using specified code page in OEM
	 * character set.
	 * 
	 * @param str
	 * @param codepage
	 * @return
	 */
	public static byte[] getBytesFromString(String str, int codepage)
	{
		try
		{
			return str.getBytes(codePageToCharsetName(codepage));
		}
		catch (Exception ex)
		{
         LOGGER.log(Level.SEVERE, ex.getMessage() + ex);
       }
       try
       {
          if (str.length() == 0)
             return new byte[0];

          CharsetEnDeCoder cs = codePageToCharsetEnDeCoder(codepage);
			if (cs != null)
			{
				byte[] ba = new byte[str.length()];
				for (int i = 0; i < str.length(); i++)
					ba[i] = cs.encodeChar(str.charAt(i));
				return ba;
			}
         }
         catch (Exception e)
         {
            LOGGER.log(Level.SEVERE, e.getMessage() + e);
         }
          return str.getBytes();
	}

	/**
	 * The method reads a point index from a ByteBuffer 
	 * This is done based on public static int enhancedPointIndexPrefix. 
	 * The default value of enhancedPointIndexPrefix is 133.
	 * 
	 * @param buffer
	 * @return
	 * @throws IOException
	 */
	public static int readPointIndex(ByteBuffer buffer) throws IOException
	{
	   int i = buffer.readUnsignedByte();
		if (i == enhancedPointIndexPrefix)
			i = buffer.readUnsignedShort();
		else if (i == 0xff)
			i = (1 << 16) - 1;
		return i;
	}

	/** second prefix byte for enhanced point index (indicates that
	   enhanced point index in the following two bytes is
	   active) */
	public static int enhancedPointIndexPrefix = 0x85;

	/**
	 * Used to convert country code to code page.
	 * 
	 * @param cc
	 * @return
	 */
	public static int countryCodeToCodePage(int cc)
	{
	   int cp;
		switch (cc)
		{
		case 1: //USA 
		case 61: // Australia
		case 64: // New Zealand
			cp = 437;
			break;
		case 30: // Greece
			cp = 737;
			break;
		case 7: // Russia
			cp = 866;
			break;
		case 90: // Turkey
			cp = 857;
			break;
		case 421: // Slovakia
			cp = 852;
			break;
		case 81: // Japan
			cp = 932;
			break;
		default:
			cp = 850;
			break;
		}
		return cp;
	}

	/**
	 * Used to encode string from any code page.
	 * 
	 * @param codepage
	 * @return
	 */
	public static CharsetEnDeCoder codePageToCharsetEnDeCoder(int codepage)
	{
		switch (codepage)
		{
		case 437:
			return new Charset437();
		case 850:
			return new Charset850();
		case 737:
			return new Charset737();
		case 866:
			return new Charset866();
		case 857:
			return new Charset857();
		case 869:
			return new Charset869();
		case 852:
			return new Charset852();
		case 1253:
			return new Charset1253();
		}
		return null;
	}

	/**
	 * Used to get a characterset name based on a codepage name.
	 * 
	 * @param codePage
	 * @return
	 */
	public static String codePageToCharsetName(int codePage)
	{
		return "Cp" + codePage;
	}

	/**
	 * Writes point index from buffer
	 * 
	 * @param buf
	 * @param index
	 */
	public static void writePointIndex(ByteBuffer buf, int index)
	{
		if (index < 128)
		{
			buf.writeByte((byte) index);
		}
		else if (index != 65535)
		{
			buf.writeByte((byte) enhancedPointIndexPrefix); //prefixByte
			buf.writeShort((short) index);
		}
		else
		{
			buf.writeByte(0xFF);
		}
	}

	/**
	 * This method is to check whether the type of the value in attribute is four
	 * byte float
	 * 
	 * @param attr
	 * @return - true if attribute has a four byte value or false
	 */
	public static boolean isFourByteField(CbusAttribute attr)
	{
		switch (attr.valueType.getOrdinal())
		{
		case 0:
		case 34:
		case 96:
		case 128:
		case 192:
		case 224:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Writes the data type and matching data from a given attribute Value to a
	 * ByteBuffer
	 * 
	 * @param wr
	 * @param attr
	 */
	public static void writeTypeAndFourByteField(ByteBuffer wr, CbusAttribute attr)
	{
	   int valueType = attr.valueType.getOrdinal();
		// attributes 4 and 17 are always written as four byte float field
		if ((attr.getAttributeId() == 4)
				|| (attr.getAttributeId() == 17))
		{
			valueType = 128; // four byte float field
		}
		wr.writeByte(valueType);

		switch (valueType)
		{
		case 0:
		case 96:
		case 192:
		case 224:
			// four byte integer fields
			wr.writeInt((Integer) attr.Value);
			break;
		case 34: // four byte string field
		   byte[] value;
			for (int i = 0; i < 4; i++)
			{
				value = (byte[]) attr.Value;
				if (value != null && value.length > i)
				{
					wr.writeByte(value[i]);
				}
				else
				{
					wr.writeByte((byte) 0);
				}
			}
			break;
		case 128: // four byte float field
			if ((attr.getAttributeId() == 4)
					|| (attr.getAttributeId() == 17))
			{
				wr.writeFloat((Integer) attr.Value);
			}
			else
				wr.writeFloat((Float) attr.Value);
			break;
		}
	}

	/**
	 * Reads n bytes from the given ByteBuffer and returns them as Byte array
	 * 
	 * @param buffer
	 * @param length
	 * @return byte[]
	 */
	public static byte[] readBytes(ByteBuffer buffer, int length)
	{
	   byte[] data = new byte[length];
		try
		{
		   int count = 0;
			while (count < length)
			{
				data[count] = buffer.readByte();
				count++;
			}
		}
		catch (Exception err)
		{
			LOGGER.log(Level.SEVERE, err.getMessage() + err);
		}
		return data;
	}

	/**
	 * 
	 * @param invalue
	 * @return Value
	 */
	public static double parseNumberFromString(String invalue)
	{
	   double value = Double.parseDouble(invalue);

		return value;
	}

	/**
	 * 
	 * @param type
	 * @return boolean
	 */
	public static boolean isDigitalPntType(BCBusPointType type)
	{
		if (type == BCBusPointType.DigitalInput || type == BCBusPointType.DigitalOutput
				|| type == BCBusPointType.DigitalRemote || type == BCBusPointType.DigitalValue
				|| type == BCBusPointType.FlexiblePoint)
			return true;
		else
			return false;
	}
	/**
	 * This function is used to read string as a time
	 * 
	 * @param s
	 * @return BAbsTime
	 */
	public static BAbsTime readStringAsTime(String s)
	{
	   String str = s;
	   BAbsTime absTime = null;

		if ("".equalsIgnoreCase(str))
		{
			return null;
		}

	   int i = Integer.parseInt(str.substring(0, str.indexOf(".")));
		str = str.substring(str.indexOf(".") + 1);

	   int j = Integer.parseInt(str.substring(0, str.indexOf(".")));
		str = str.substring(str.indexOf(".") + 1);

	   int k = Integer.parseInt(str);
		absTime = BAbsTime.make(k, BMonth.make(j - 1), i);
		return absTime;
	}

	/**
	 * This function is used to set the string for a time
	 * 
	 * @param absTime
	 * @return String
	 */
	public static String readTimeAsString(BAbsTime absTime)
	{
		String s = "";
		s = s + absTime.getDay();
		s = s + '.';
		s = s + (absTime.getMonth().getOrdinal() + 1);
		s = s + '.';
		s = s + absTime.getYear();
		return s;
	}

	public static float getFloatValue(String text)
	{
		float value = 0;
		try
		{
			value = Float.parseFloat(text);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage() + e);
		}
		return value;
	}
	
	   /**
    * Gets the DigitalUnit states
    * @param digitalUnitRange
    * @return String Array
    */
   public static String[] getStateTexts(BEnumRange digitalUnitRange)
   {
      String[] stateTexts = new String[digitalUnitRange.getOrdinals().length];
      for (int i = 0; i < digitalUnitRange.getOrdinals().length; i++)
      {
          stateTexts[i] = digitalUnitRange.getDisplayTag(digitalUnitRange.getOrdinals()[i], null);
      }
      return stateTexts;
   }

	/**
	 * Returns parameter file name in a specified format.
	 * 
	 * @param fileNumber
	 * @param moduleName
	 * @return
	 */
	public static String formatParamFileName(int fileNumber, String moduleName)
	{
		String str = "";
		str = str + '#';
		str = str + fileNumber;
		if (!"".equalsIgnoreCase(moduleName))
		{
			str = str + ": ";
			str = str + moduleName;
		}
		return str;
	}

	/**
	 * Returns parameter name in a specified format.
	 * 
	 * @param fileNumber
	 * @param paraNumber
	 * @param paraName
	 * @return
	 */
	public static String formatParamName(int fileNumber, int paraNumber, String paraName)
	{
		String str = "";
		str = str + '#';
		str = str + fileNumber;
		str = str + '.';
		str = str + paraNumber;
		if (!"".equalsIgnoreCase(paraName))
		{
			str = str + ": ";
			str = str + paraName;
		}
		return str;
	}

	/**
	 * Formats date as a string in ISO8601 format (i.e. yyyy-mm-dd).
	 * 
	 * @param date
	 * @return String
	 */
	public static String encodeDateToStringInISO8601format(BDate date)
	{
		StringBuffer s = new StringBuffer(32);
		s.append(date.getYear()).append('-');
	   int mon = date.getMonth().getOrdinal() + 1;
		if (mon < 10)
			s.append('0');
		s.append(mon).append('-');
		if (date.getDay() < 10)
			s.append('0');
		s.append(date.getDay());
		return s.toString();
	}

	/**
	 * Formats time as a string in ISO8601 format (i.e. hhmmss).
	 * 
	 * @param time
	 * @return String
	 */
	public static String encodeTimeToString(BTime time)
	{
	   String hours = time.getHour() < 10 ? "0" + time.getHour() : "" + time.getHour();
	   String minutes = time.getMinute() < 10 ? "0" + time.getMinute() : "" + time.getMinute();
	   String seconds = time.getSecond() < 10 ? "0" + time.getSecond() : "" + time.getSecond();

		return hours + minutes + seconds;
	}	

	/**
	 * Returns point name in a specified format.
	 * 
	 * @param pointType
	 *            - point type
	 * @param pointIndex
	 *            - point index
	 * @return point name
	 */
	public static String pointTypeToEscapedString(BCBusPointType pointType, int pointIndex)
	{
	   String escapedPointTypeString = "";
		switch (pointType.getOrdinal())
		{
		case 0:
			escapedPointTypeString = "Universal";
			break;
		case 1:
			escapedPointTypeString = "AnalogInput";
			break;
		case 2:
			escapedPointTypeString = "DigitalInput";
			break;
		case 3:
			escapedPointTypeString = "DigitalOutput";
			break;
		case 4:
			escapedPointTypeString = "AnalogOutput";
			break;
		case 5:
			escapedPointTypeString = "CounterInput";
			break;
		case 6:
			escapedPointTypeString = "Invalid";
			break;
		case 7:
			escapedPointTypeString = "AnalogValue";
			break;
		case 8:
			escapedPointTypeString = "DigitalValue";
			break;
		case 9:
			escapedPointTypeString = "AnalogRemote";
			break;
		case 10:
			escapedPointTypeString = "DigitalRemote";
			break;
		case 11:
			escapedPointTypeString = "XRegister";
			break;
		case 12:
			escapedPointTypeString = "YRegister";
			break;
		case 13:
			escapedPointTypeString = "FlexiblePoint";
			break;
		case 255:
			escapedPointTypeString = "Undefined";
			break;
		case 14:
			escapedPointTypeString = "CounterValue";
			break;
		case 15:
			escapedPointTypeString = "WildCardType";
			break;
		}

		escapedPointTypeString = escapedPointTypeString + "_" + pointIndex;

		return escapedPointTypeString;
	}

	private final static Logger LOGGER = Logger.getLogger("ClCbus.CBusUtil");

   public static final Context programmaticContext = new BasicContext()
   {
      public final boolean equals(final Object o)
      {
         return this == o;
      }

      public final String toString()
      {
         return "Context.Programmatic";
      }

      public int hashCode()
      {
         return toString().length() * 32;
      }
   };

   public final static int MILLIS_MIN = 60000;
   public final static int MILLIS_HOUR = 3600000;
   public final static int MILLIS_DAY = 86400000;
}
