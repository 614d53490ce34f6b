/*
 * Turns each raw LinkMessage from the server into a typed CBusMessage. It reads the message-type
 * ordinal from the header with CBusMessage.getMsgType and hands the whole buffer to the matching
 * subclass constructor, which does the parsing. Any ordinal not listed falls back to SusiMsgAny.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.CBusConsts;
import com.tridium.ndriver.comm.IMessageFactory;
import com.tridium.ndriver.comm.LinkMessage;
import com.tridium.ndriver.comm.NMessage;

import javax.baja.nre.util.ByteBuffer;

public class CBusMessageFactory implements IMessageFactory
{

	/**
	 * Demultiplexes the byte stream coming from server
	 * 
	 * @param lm
	 * @see com.tridium.ndriver.comm.IMessageFactory#makeMessage(LinkMessage)
	 */
	public NMessage makeMessage(LinkMessage lm) throws Exception
	{
		NMessage msg;
		byte[] b = lm.getByteArray();
		ByteBuffer bbuf = new ByteBuffer(b);
		try
		{
			// The type is read from the raw array, while the ByteBuffer wraps the same bytes from
			// position 0, so each constructor starts at the pre-header.
			switch (CBusMessage.getMsgType(b)) // get the message type from byte stream
			{
			case 5:
				msg = new SusiMsgPE(bbuf);
				break;
			case 6:
				msg = new SusiMsgSE(bbuf);
				break;
			case 7:
				msg = new SusiMsgDE(bbuf);
				break;
			case 15:
				msg = new SusiMsgTrans(bbuf);
				break;
			case 28:
				msg = new SusiMsgSBOC(bbuf);
				break;
			case 1:
				msg = new SusiMsgRPA(bbuf);
				break;
			case 30:
				msg = new SusiMsgSBUC(bbuf);
				break;
			case 32:
				msg = new SusiMsgSBT(bbuf);
				break;
			case 2:
				msg = new SusiMsgUPA(bbuf);
				break;
			case 29:
				msg = new SusiMsgSetBoardMode(bbuf);
				break;
			case 8:
				msg = new SusiMsgOA(bbuf);
				break;
			case 39:
				msg = new SusiGetLoginKey(bbuf);
				break;
			case 40:
				msg = new SusiMsgLogin(bbuf);
				break;
			default:
				msg = new SusiMsgAny(bbuf);
				break;
			}
		} 
		catch (Exception ex)
		{
			// Parse failures are logged and rethrown, so no partly built message is returned.
			CBusConsts.exception("CBusMessageFactory: ", ex);
			throw ex;
		}
		return msg;
	}
}
