/*
 * Holds a Susi source or destination as a type code, a format code and a path string, and converts
 * it to and from the byte layout used by CBusMessage. That layout is a 2-byte type, a 1-byte
 * format, a 1-byte padded length and the zero-padded string. Paths are built as "bus. device",
 * optionally prefixed by "ip:port:". getParts splits the path once and caches the pieces, and the
 * numeric getters parse from those pieces, returning -1 when the destination type ordinal is too
 * low or too few pieces exist.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BSusiAddressFormatEnum;
import com.honeywell.cbus.enums.BSusiDestTypeEnum;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.baja.nre.util.ByteBuffer;

/**
 * Address of a Susi message source or destination.
 */
public class SusiAddress
{
	/**
	 * Get the destination typecode,
	 * 
	 * @see com.honeywell.cbus.enums.BSusiDestTypeEnum
	 * @return
	 */
	public BSusiDestTypeEnum getDestType()
	{
		return _destinationType;
	}

	/**
	 *  Get the string that represents the host address path.
	 *  
	 * @return the host, or null if the destination is not a host
	 */
	public String getHost()
	{
		if (_destinationType == BSusiDestTypeEnum.host)
			return _dest;
		else
			return null;
	}

	/**
	 * Get the bus number from a string. 
	 * 
	 * @return
	 */
	public int getBus()
	{
		int nBus = -1;
		try
		{                	
			if (_destinationType.getOrdinal() >= 2 && getParts() != null && getParts().length >= 1)
				nBus = Integer.parseInt(getParts()[0].trim());
		} 
		catch (NumberFormatException e)
		{
			CBusConsts.exception("Error in SusiAddress: getBus():", e);
			throw (e);
		}
		return nBus;
	}
	
	/**
	 * Get the device number from a string that identifies the address
	 * path.
	 * 
	 * @return
	 */
	public int getDevice()
	{
		int nDev = -1;
		try
		{
			// Needs a type ordinal of at least 3; the device is the second piece, 7 in the example
			// above.
			if (_destinationType.getOrdinal() >= 3 && getParts() != null && getParts().length >= 2)
				nDev = Integer.parseInt(getParts()[1].trim());
		} 
		catch (NumberFormatException e)
		{
			CBusConsts.exception("Error in SusiAddress: getDevice():", e);
			throw (e);
		}
		return nDev;
	}
	
	/**
	 * get the type of datapoint
	 * @return
	 */
	public int getDatapointType()
	{
		int nDPType = -1;
		try
		{
			// Needs an ordinal of at least 5 and four pieces: the type is the third piece and the
			// index the fourth.
			if (_destinationType.getOrdinal() >= 5 && getParts() != null && getParts().length >= 4)
				nDPType = Integer.parseInt(getParts()[2]);
		} 
		catch (NumberFormatException e)
		{
			CBusConsts.exception("Error in SusiAddress: getDatapointType():", e);
			throw (e);
		}
		return nDPType;
	}

	/**
	 * Get the datapoint index.
	 * 
	 * @return
	 */
	public int getDatapointIdx()
	{
		int nDPIdx = -1;
		try
		{
			if (_destinationType.getOrdinal() >= 5 && getParts() != null && getParts().length >= 4)
				nDPIdx = Integer.parseInt(getParts()[3].trim());
		} 
		catch (NumberFormatException e)
		{
			CBusConsts.exception("Error in SusiAddress: getDatapointIdx():", e);
			throw (e);
		}
		return nDPIdx;
	}

	/** Length of the address in a message, including type, format and length fields. */
	int getMessageLength()
	{
		// Adds the 2-byte type, 1-byte format and 1-byte length written before the string.
		return getAddrFieldLength() + 4;
	}

	/**
	 * Get the length for the address string
	 * 
	 * @return the length.
	 */
	public int getAddrFieldLength()
	{
		// Rounds length + 1 up to even, so at least one zero byte always follows the text: 3 chars
		// give 4, and 4 chars give 6.
		return (((_dest.length() + 2) >> 1) << 1);           // Pad even no of bytes
	}

	/**
	 * SusiAddress constructor.
	 * 
	 * @param destType
	 * @param dest
	 */
	public SusiAddress(BSusiDestTypeEnum destType, String dest)
	{
		_destinationType = destType;
		_addrFormat = BSusiAddressFormatEnum.centralFormat;
		_dest = dest;
	}

	
	/**
	 * For device address construction
	 * 
	 * @param destType
	 * @param dest
	 * @param ipaddress
	 * @param port
	 */
	public SusiAddress(BSusiDestTypeEnum destType, String dest, String ipaddress, int port)
	{
		_destinationType = destType;
		_addrFormat = BSusiAddressFormatEnum.centralFormat;
		// Prefixes ip and port with colons, so getParts takes bus and device from the last
		// colon-separated piece.
		_dest = ipaddress + ":" + port + ":" + dest;
	}
	
	/**
	 * SusiAddress constructor.
	 * 
	 * @param device The device
	 */
	public SusiAddress(SusiAddress address, int device)
	{
		_destinationType = BSusiDestTypeEnum.device;
		_addrFormat = BSusiAddressFormatEnum.centralFormat;
		// Appends ". device" to the given address's path, giving a device-type address.
		_dest = address._dest + ". " + device;
	}

	/**
	 * SusiAddress constructor.
	 * 
	 * @param destType  The destination type, see com.honeywell.cbus.enums.BSusiDestTypeEnum
	 * @param destBus
	 * @param destDevice
	 */
	public SusiAddress(BSusiDestTypeEnum destType, int destBus, int destDevice)
	{
		_destinationType = destType;
		_addrFormat = BSusiAddressFormatEnum.centralFormat;
		_dest = destBus + ". " + destDevice;
	}

	/**
	 * Reads the layout written by write(); the path is cut at the first zero byte, which drops the
	 * padding.
	 */
	SusiAddress(ByteBuffer b)
	{
		try
		{
			_destinationType = BSusiDestTypeEnum.make(b.readUnsignedShort()); 
			_addrFormat = BSusiAddressFormatEnum.make(b.readUnsignedByte());
			int adrLength = b.readUnsignedByte();
			byte[] s = new byte[adrLength];

			for (int i = 0; i < adrLength; i++ )
			{
				s[i] = (byte) b.readByte();
			}
			_dest = new String(s);
			int nIndex = _dest.indexOf(0);
			_dest = _dest.substring(0, nIndex);
		} 
		catch (IOException e)
		{
			// Read failures are logged and rethrown unchecked, so no partly built address is returned.
			CBusConsts.exception("Error in SusiAddress:", e);
			throw new IllegalArgumentException("Error in SusiAddress: address fields could not be read", e);
		}
	}

	public void write(ByteBuffer msg)
	{
		msg.writeShort(_destinationType.getOrdinal());
		msg.writeByte((byte) _addrFormat.getOrdinal());
		byte[] bytes = _dest.getBytes();
		// The length byte carries the padded field length, not the string's byte count, and the
		// pad bytes are zeros.
		msg.writeByte((byte)getAddrFieldLength());
		msg.write(bytes);
		if (getAddrFieldLength() > bytes.length)
		{
			byte [] pad = new byte[getAddrFieldLength()-bytes.length];
			msg.write(pad);
		}
	}
	
	public String[] getParts()
	{
		try
		{
			// Computed on the first call and cached; _dest is set only in constructors, so the
			// cache stays current.
			if (_parts == null && _dest != null && _dest.length() != 0)
			{
				if (_dest.indexOf(":") != -1)
				{
					// The delimiter string contains a backslash and a colon, so both split the
					// path; whitespace is removed from every piece.
					StringTokenizer addressTokens = new StringTokenizer(_dest, "\\:");
					_addressParts = new String[addressTokens.countTokens()];
					int addressTokenIndex = 0;
					while (addressTokens.hasMoreTokens())
					{
						_addressParts[addressTokenIndex] = addressTokens.nextToken();
						_addressParts[addressTokenIndex] = removeSpaces(_addressParts[addressTokenIndex]);
						addressTokenIndex++;
					}
					// Only the last colon-separated piece, the bus/device path, is split further
					// on dots and backslashes; the ip and port pieces stay only in _addressParts.
					StringTokenizer strToken = new StringTokenizer(_addressParts[addressTokenIndex-1], "\\.");
					int i = 0;                	
					if (strToken.countTokens() > 0)
		            	_parts = new String[strToken.countTokens()];
					while (strToken.hasMoreTokens())
					{
						_parts[i] = strToken.nextToken();
						_parts[i] = removeSpaces( _parts[i]);
						_parts[i].trim();
						i++;
					}
				}
				else if (_dest.indexOf(".") != -1)
				{
					StringTokenizer strToken = new StringTokenizer(_dest, "\\.");
					int i = 0;                	
					if (strToken.countTokens() > 0)
		            	_parts = new String[strToken.countTokens()];
					while (strToken.hasMoreTokens())
					{
						_parts[i] = strToken.nextToken();
						_parts[i] = removeSpaces( _parts[i]);
						_parts[i].trim();
						i++;
					}
				}
				else
				{   
					// With no colon or dot, the whole path with whitespace removed is the single
					// piece.
					_parts = new String[1];
					_parts[0] = _dest;
					_parts[0].trim();
					_parts[0] = removeSpaces( _parts[0]);
				}
 
			}
		} catch (Exception e)
		{	
			// Any parse failure is logged, and whatever _parts holds, possibly null, is returned.
			CBusConsts.exception("Error in SusiAddress: getParts():", e);        	
		}
		return _parts;
	}
	
	private String removeSpaces(String sim)
	{
		StringBuilder sim1 = new StringBuilder();
		char c;
		for(int i = 0; i < sim.length(); i++)
		{
			c = sim.charAt(i);
			if(!Character. isWhitespace(c))
				sim1.append(c);
		}
		return sim1.toString();
	}

	private BSusiDestTypeEnum _destinationType;
	private BSusiAddressFormatEnum _addrFormat;
	private String _dest;
	private String[] _parts, _addressParts;

}
