/*
 * Maps between bytes and characters of a single-byte charset. Decoding indexes a 256-entry string
 * by the unsigned byte value. Encoding does a two-level lookup: index1 gives the start of a block
 * inside index2, which holds the byte values.
 */
package com.honeywell.cbus.util;

import java.io.UnsupportedEncodingException;

/**
 * Encodes and decodes characters of a single byte charset
 * using lookup tables.
 *  
 */
public class CharsetEnDeCoder
{
	public CharsetEnDeCoder(String byteToCharTable, short[] index1, String index2, int mask1, int mask2, int shift)
	{
		_byteToCharTable = byteToCharTable;
		_index1 = index1;
		_index2 = index2;
		_mask1 = mask1;
		_mask2 = mask2;
		_shift = shift;
	}

	public char decodeByte(byte b) throws UnsupportedEncodingException
	{
		// For example, byte -128 reads table position 0 and byte 0 reads position 128.
		int n = b + 128; //[-128, 127] to [0, 255], inclusive
		if (n >= _byteToCharTable.length() || n < 0)
		{
			throw new UnsupportedEncodingException();
		}
		return _byteToCharTable.charAt(n);
	}

	public byte encodeChar(char c) throws UnsupportedEncodingException
	{
		if (0xd800 <= c && c <= 0xdfff) //skip surrogate area
		{
			throw new UnsupportedEncodingException();
		}
		if ((int) c >= 0xfffe)
		{
			throw new UnsupportedEncodingException();
		}
      // (c & mask1) >> shift selects the _index1 entry, whose value is an offset into _index2; c &
      // mask2 adds the position within that block.
      char e = _index2.charAt(_index1[(c & _mask1) >> _shift] + (c & _mask2));
		// A zero result means the character is unmapped, except for character 0 itself, which
		// legitimately encodes to byte 0.
		if (e == 0 && c != 0)
		{
			throw new UnsupportedEncodingException();
		}
		else
		{
			return (byte) e;
		}
	}

	private final String _byteToCharTable;
	private final short[] _index1;
	private final String _index2;
	private final int _mask1;
	private final int _mask2;
	private final int _shift;
}
