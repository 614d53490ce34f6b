/*
 * Base class for messages exchanged with a Susi server over the ndriver comm stack. It builds and
 * parses a 4-byte pre-header (endian, header type, length), then a 12-byte header, then an
 * optional SusiAddress. Outgoing messages are laid out by create(), which toOutputStream() calls
 * on every send. Incoming bytes are parsed by the ByteBuffer constructor, which CBusMessageFactory
 * chooses using the static getMsgType() and getMsgLength() helpers. Request sequence numbers come
 * from a static counter shared by all instances under sqSync, and the sequence doubles as the tag
 * that pairs a response with its request.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BSusiEndianEnum;
import com.honeywell.cbus.enums.BSusiMsgClassEnum;
import com.honeywell.cbus.enums.BSusiMsgStatusEnum;
import com.honeywell.cbus.enums.BSusiMsgType;
import com.honeywell.cbus.enums.BSusiNwMsgHeaderEnum;
import com.honeywell.cbus.enums.BSusiServiceStatusEnum;
import com.tridium.ndriver.comm.NMessage;
import com.tridium.ndriver.datatypes.BAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

import javax.baja.nre.util.ByteBuffer;

public abstract class CBusMessage extends NMessage
{
	/**
	 * 
	 * @see com.tridium.ndriver.comm.NMessage#isFragmentable()
	 */
	public boolean isFragmentable()
	{
		// Messages are always sent whole; the framework is told never to split them.
		return false;
	}

	/**
	 * @see NMessage constructor
	 * @param destAddress
	 */
	public CBusMessage(BAddress destAddress)
	{
		super(destAddress);
		// Sets the response timeout to 20000, as the other counter-based request constructor does;
		// the constructor taking an explicit sequence and the reply constructor leave the NMessage
		// default.
		this.setResponseTimeOut(20000);
	}

	/**
	 * Constructor for all requests from Client.
	 * 
	 * @param destAddress
	 * @param dest
	 * @param cls
	 * @param ty
	 */
	public CBusMessage(BAddress destAddress, SusiAddress dest, BSusiMsgClassEnum cls, BSusiMsgType ty)
	{
		super(destAddress);
		this.setResponseTimeOut(20000);
		// The counter is static, so the check-and-increment runs under the shared lock to keep two
		// threads from taking the same number.
		synchronized (sqSync)
		{
			// Wraps at 65535: the counter is reset to 0 and the pre-increment below yields 1, so
			// sequences cycle through 1..65535 and this path never hands out 0.
			if (_uniqueSequence == 65535) // max unsigned short
			{
				_uniqueSequence = 0;
			}
			_sequence = (int) (long) new Integer(++_uniqueSequence);
		}

		_class = cls;
		_msgType = ty;
		_addr = dest;
	}

	/**
	 * Constructor for client outgoing messages requiring sequence number.
	 * 
	 * @param destAddress
	 * @param dest
	 * @param cls
	 * @param ty
	 * @param sequence
	 */
	public CBusMessage(BAddress destAddress, SusiAddress dest, BSusiMsgClassEnum cls, BSusiMsgType ty, int sequence)
	{
		super(destAddress);

		// The caller's sequence is used as given; the shared counter is neither read nor advanced.
		_sequence = sequence;

		_class = cls;
		_msgType = ty;
		_addr = dest;
	}

	/**
	 * Constructor for message reply from Server
	 * 
	 * @param destAddress
	 * @param inMsg
	 * @param cls
	 * @param st
	 */
	public CBusMessage(BAddress destAddress, CBusMessage inMsg, BSusiMsgClassEnum cls, BSusiServiceStatusEnum st)
	{
		super(destAddress);

		// instantiate with values of incoming message
		_addr = inMsg._addr;
		// Together with the address copied above, copying the request's type and sequence makes
		// the reply's getTag() equal to the request's.
		_msgType = inMsg._msgType;
		_sequence = inMsg._sequence;

		_class = cls;
		_responseStatus = st;
	}

	/**
	 * Prepares the header of any message received from the server
	 * 
	 * @param b
	 * @throws Exception
	 */
	public CBusMessage(ByteBuffer b) throws Exception
	{
		// The 4-byte pre-header must be present before its length can be read; getMsgLength
		// returns 0 for an unknown endian byte or an all-zero length.
		if (b.available() < CBusConsts.PREHDRLENGTH)throw new Exception("Susi message corrupted");

		byte[] preHead = new byte[CBusConsts.PREHDRLENGTH];
		b.read(preHead, 0, CBusConsts.PREHDRLENGTH);
		int msgLength = getMsgLength(preHead);                          // Read the message length
		
		// Checked after the pre-header has been consumed, so msgLength more bytes must remain
		// in the buffer.
		if (b.available() < msgLength)
			throw new Exception("Susi message corrupted");

		// A header is parsed only when the length covers the 12-byte header; otherwise class, type
		// and sequence keep their field defaults (idle, invalid, 1).
		if (msgLength >= 12)
		{
			// Extract message components from byte stream
			_endian = BSusiEndianEnum.make(b.readUnsignedByte());
			
			// Any endian code other than the two known values rejects the message before
			// multi-byte fields are read.
			if (_endian != BSusiEndianEnum.bigEndian && _endian != BSusiEndianEnum.littleEndian)
				throw new Exception("Susi message corrupted");
			
			// Set before the first multi-byte read, so the type, sequence and length shorts follow
			// the sender's byte order.
			b.setBigEndian(_endian == BSusiEndianEnum.bigEndian);

			_priority = (byte) b.readUnsignedByte();
			_status = BSusiMsgStatusEnum.make(b.readUnsignedByte());
			_class = BSusiMsgClassEnum.make(b.readUnsignedByte());
			_msgType = BSusiMsgType.make(b.readUnsignedShort());
			_sequence = b.readUnsignedShort();
			_multiRspNum = b.readUnsignedShort();

			int xLength = b.readUnsignedShort();
			// The header repeats the pre-header length, and a mismatch rejects the message.
			if (xLength != msgLength)
				throw new Exception("Susi message corrupted");
		}

		// Response message received, retrieve response status
		if (_class == BSusiMsgClassEnum.rspCentral || _class == BSusiMsgClassEnum.rspBoard)
		{        	
			CBusConsts.trace("Response msg, read response status, Sequence = " + _sequence, 4);
			// Read only for the two response classes, directly after the header; create() writes
			// this field for msgAck instead.
			_responseStatus = BSusiServiceStatusEnum.make(b.readUnsignedShort());
		}

		// The address, when the subclass declares one, is read next from the same buffer position,
		// after the header and any response status.
		if (hasAddress())
			_addr = new SusiAddress(b);
	}

	/*
	 * @return the length of the message
	 */
	public abstract int getPayLoadLength();

	/*
	 * @return true if message has an address
	 */
	public abstract boolean hasAddress();

	
	/**
	 * Forms the message header including address that is used to send to the server
	 * 
	 */
	public void create()
	{
		// Example: a msgAck with a 10-byte payload and address "1. 2" (field length 6, address
		// length 10) gives 10 + 12 + 2 + 10 = 34, in a buffer of 38 bytes including the
		// pre-header.
		int msgLength = getPayLoadLength();

		// An idle message carries no header or address, so its length is the payload alone.
		if (_class != BSusiMsgClassEnum.idle)
		{
			msgLength += 12;          // Add Susi header len, ie 12
			if (_class == BSusiMsgClassEnum.msgAck) msgLength += 2;       // Add 2 bytes for response status

			if (_addr != null)msgLength += _addr.getMessageLength();
		}
		CBusConsts.trace("In CBusMessage : create - PayloadLength " + getPayLoadLength()
				+ "Base msg length is " + (msgLength - getPayLoadLength()) + "Pre hdr length " + CBusConsts.PREHDRLENGTH,4);

		// The 4 extra bytes are the pre-header, which the length field does not count.
		buf = new ByteBuffer(msgLength + CBusConsts.PREHDRLENGTH);

		// Byte order must be set before the first short is written.
		buf.setBigEndian(_endian == BSusiEndianEnum.bigEndian);

		buf.writeByte((byte) _endian.getOrdinal());
		buf.writeByte((byte) _msgHeaderType.getOrdinal());
		// Pre-header length; the header's last short below repeats it so the parser can
		// cross-check the two.
		buf.writeShort(msgLength);

		// only write header if message class is not idle
		if (_class != BSusiMsgClassEnum.idle)
		{
			// Construct Susi header including address.
			buf.writeByte((byte) _endian.getOrdinal());
			buf.writeByte(_priority);
			buf.writeByte((byte) _status.getOrdinal());
			buf.writeByte((byte) _class.getOrdinal());
			buf.writeShort((int)(long)_msgType.getOrdinal());
			buf.writeShort(_sequence);
			buf.writeShort(_multiRspNum);
			buf.writeShort((int)msgLength);

			// Only msgAck adds the response status when sending, matching the 2 bytes counted
			// above.
			if (_class == BSusiMsgClassEnum.msgAck)
				buf.writeShort((int)(long)_responseStatus.getOrdinal());      // Add 2 bytes for response status

			// The address goes last, after the header and any status; payload bytes are not
			// written here, though the buffer is sized for them.
			if (_addr != null)_addr.write(buf);
		}

	}

	/**
	 * Reads the message type from a raw message.
	 * 
	 * @param msg
	 * @return the message type ordinal
	 */
	public static int getMsgType(byte[] msg)
	{
		// Stays invalid when the array is null, when its own length field is under 16, or when
		// parsing fails.
		BSusiMsgType ty = BSusiMsgType.invalid;
		try
		{
			// The type short sits at offset 8: the 4 pre-header bytes plus the endian, priority,
			// status and class bytes. Byte 4 is the header's endian code, and 1 is read as
			// big-endian. Example: big-endian bytes 0x00 0x05 give 5.
			if (msg != null && getMsgLength(msg) >= 16)
				if (msg[4] == 1)                    // big Endian
					ty = BSusiMsgType.make(
								msg[8] << 8 | msg[9] & 0xff);    // Extract message type from byte stream
				else                                // Little endian
					ty = BSusiMsgType.make(
								msg[9] << 8 | msg[8] & 0xff);    // Extract message type from byte stream

			CBusConsts.trace("In getMsgType: " + ty.toString() + " - " + ty.getOrdinal(),  4);
		} catch (Exception e)
		{
			// Failures are only logged; the caller still gets the invalid type's ordinal.
			CBusConsts.exception("CBusMessage getMsgType: ", e);
		}

		return ty.getOrdinal();
	}

	/**
	 * Reads the message length from the pre-header of a raw message.
	 * 
	 * @param msg
	 * @return the message length, or 0 if it cannot be read
	 */
	public static int getMsgLength(byte[] msg)
	{
		// need at least 4
		if (msg != null && msg.length >= CBusConsts.PREHDRLENGTH)
		{
			int len;
			
			// An all-zero length is returned as 0 before the endian byte is examined.
			if (msg[2]==0 && msg[3]==0)
				return 0;
			
			// Byte 0 is the pre-header endian code: 1 is big-endian, 2 little-endian, and anything
			// else yields 0. Example: {1, h, 0x00, 0x20} and {2, h, 0x20, 0x00} both give 32.
			if (msg[0] == 1 || msg[0] == 2)
				if (msg[0] == 1)              // big Endian
					len = msg[2] << 8 | msg[3] & 0xff; // Extract message length from byte stream
				else                          // Little endian
					len = msg[3] << 8 | msg[2] & 0xff; // Extract message length from byte stream
			else
				return 0;

			CBusConsts.trace("In CBus getMsgLength: " + len, 4);
			return len;

		} else
		{
			return 0;
		}
	}

	/**
	 * Write the message as byte stream to the output stream.
	 * 
	 * @param out the stream the message is written to.
	 * @throws Exception if writing the message fails.
	 */
	public boolean toOutputStream(OutputStream out) throws Exception
	{
		try
		{
			// The buffer is discarded and rebuilt from the current fields on every send.
			buf = null;
			this.create();
			byteStream = buf.getBytes();
			out.write(byteStream);
			out.flush();
			byteStream = null;
		} catch (IOException e)
		{
			CBusConsts.exception("Error in CBus toOutputStream: ", e);
			// Only IOException is logged here before being rethrown; other exceptions from
			// create() pass through unlogged.
			throw e;
		}
		// Always returns false once the bytes are written.
		return false;
	}

	/**
	 * Load self directly from a stream. Does nothing here.
	 * 
	 * @param in that is giving us the message.
	 * @throws Exception if there is an unrecoverable error.
	 */
	public void fromInputStream(InputStream in) throws Exception
	{
	}

	/**
	 * @return the tag for this message.
	 */
	public Object getTag()
	{
		CBusConsts.trace("Printing sequence num " + _sequence,  4);
		// The sequence is the tag, so a parsed response with the same header sequence matches the
		// request that produced it.
		return new Integer(_sequence);
	}

	/**
	 * True if this message is a response to a request.
	 */
	public boolean isResponse()
	{
		// Decided by the message class alone.
		if (_class == BSusiMsgClassEnum.rspBoard || _class == BSusiMsgClassEnum.rspCentral)
			return true;
		else
			return false;
	}

	/** @see NMessage.validateResponse.
	 */
	public int validateResponse(NMessage resp)
	{
		// Returns 2 for every response without inspecting it.
		return 2;
	}

	/**
	 * Prints the message details
	 * 
	 * @return string
	 */
	public String toTraceString()
	{
		if (isResponse())
		{
            String traceStr = "Response message Details : \nEndian:" + _endian
						+ "\nPriority:" + _priority + "\nStatus:" + _status
						+ "\nClass:" + _class + "\nMsgType:" + _msgType
						+ "\nSequence:" + _sequence + "\nResponse Status:"
						+ _responseStatus + "\n";

			return traceStr;
		}
		else
		{
			// Non-response messages have no trace text and yield null.
			return null;
		}
	}

	/**
	 * 
	 * Checks whether Response received is valid or Not
	 * 
	 * @return boolean
	 */
	public boolean isValidResponse()
	{
		// All three must hold: header status ok, service status service_ok, and a response class.
		// A request object always fails because of the class check.
		return (_status == BSusiMsgStatusEnum.ok
				&& _responseStatus == BSusiServiceStatusEnum.service_ok &&
				(_class == BSusiMsgClassEnum.rspCentral ||
				 _class == BSusiMsgClassEnum.rspBoard));
	}

	/**
	 * 
	 * get Susi Message address
	 * 
	 * @return SusiAddress
	 */
	public SusiAddress getSusiAddress()
	{
		return _addr;
	}

	/**
	 * 
	 * returns sequence number
	 * 
	 * @return int
	 */
	public int getSequence()
	{
		return _sequence;
	}

	/**
	 * Get the Message class
	 * 
	 * @return BSusiMsgClassEnum
	 */
	public BSusiMsgClassEnum getMessageClass()
	{
		return _class;
	}
	
		/**
	 * Get the Message status
	 * 
	 * @return BSusiMsgStatusEnum
	 */
	public BSusiMsgStatusEnum getMessageStatus()
	{
		return _status;
	}

	/**
	 * Last sequence handed out by the counter-based request constructor; shared by all instances
	 * and guarded by sqSync.
	 */
	static int _uniqueSequence = 0;

	/**
	 * The network message header type written in the pre-header.
	 */
	BSusiNwMsgHeaderEnum _msgHeaderType = BSusiNwMsgHeaderEnum.susiMsg;

	/*
	 * The Byte ordering in the multi-byte fields of the represented message.
	 */
	BSusiEndianEnum _endian = BSusiEndianEnum.littleEndian;

	/**
	 * Written as the header's priority byte; parsed messages overwrite it.
	 */
	byte _priority = 1;

	/**
	 * When the Message is a Response or an Acknowledment this field is set by the server sending it to represent the success 
	 * or failure of the message.
	 */
	protected BSusiMsgStatusEnum _status = BSusiMsgStatusEnum.ok;

	/**
	 * The message class.
	 * 
	 * @see #getMessageClass()
	 */
	protected BSusiMsgClassEnum _class = BSusiMsgClassEnum.idle;

	/**
	 * MsgType and _class together implements our messaging protocol. Tightly coupled with CBusMessageFactory.makeMessage
	 */
	protected BSusiMsgType _msgType = BSusiMsgType.invalid;

	/**
	 * Used to distinguish between different messages of the same type. Client requests take increasing
	 * numbers that wrap around after 65535.
	 */
	protected int _sequence = 1;

	/**
	 * Multi-response number written in the header.
	 */
	int _multiRspNum = -1;

	/**
	 * The address of the source/destination
	 */
	private SusiAddress _addr = null;

	/**
	 * When the Message is a Response or an Acknowledment this field is set by the server sending it to represent the
	 * success or failure of the that particular request.. It is valid only if the status in the header shows success.
	 */
	BSusiServiceStatusEnum _responseStatus = BSusiServiceStatusEnum.service_ok;

	/**
	 * True if this message is a response.
	 */
	boolean _isResponse = false;

	/**
	 * Synchronized lock across all instances. Used to pick up unique sequence numbers.
	 */
	static Object sqSync = new Object();

	/**
	 * byte buffer used to construct message
	 */
	ByteBuffer buf;

	/**
	 * Holds the serialized bytes only while toOutputStream writes them, then is cleared.
	 */
	byte[] byteStream = null;
	
	private static final Logger LOGGER = Logger.getLogger( "ClCbus.CBusMessage" );
}
