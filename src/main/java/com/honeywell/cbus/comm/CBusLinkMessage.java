/*
 * Reads one framed message from the TCP stream into the buffer inherited from LinkMessage. First
 * the fixed pre-header is read, then the payload length is decoded from it by
 * CBusMessage.getMsgLength, and then exactly that many further bytes are read. Idle, oversized
 * and timed-out frames are logged and still reported as handled; an oversized payload is read and
 * discarded. End of stream returns false, and other exceptions escape to the caller.
 */
package com.honeywell.cbus.comm;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.message.CBusMessage;
import com.tridium.ndriver.comm.LinkMessage;
import com.tridium.ndriver.datatypes.BIpAddress;

import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.logging.Logger;

/**
 * CBusLinkMessage subclasses LinkMessage
 */
public class CBusLinkMessage extends LinkMessage
{
  /**
   * Payload length of the last frame read, or -1 if the read stopped before the length could be
   * decoded.
   */
  private int dataLength;

  public CBusLinkMessage(int maxLen)
  {
    super(maxLen);
  }

  @Override
  public boolean receive(InputStream inputstream) throws Exception
  {
    byte[] bytes = getByteArray();
    // An empty or missing buffer cannot hold even the pre-header, so the read is refused outright.
    if (bytes == null || bytes.length == 0)
    {
      CBusConsts.trace( getBnaIpAddr() + " Size of Message length is zero",CBusConsts.MESSAGES_LOG );
      throw new Exception("Size of Message length is zero");
    }

    // SUSI message
    try
    {

      // Reset before each read so that a failed read never leaves the previous frame's length
      // behind, and a read that times out before any byte arrives decodes as an idle frame.
      dataLength = -1;
      Arrays.fill(bytes, 0, CBusConsts.PREHDRLENGTH, (byte) 0);

      if (!rcvBytes(inputstream, 0, CBusConsts.PREHDRLENGTH, bytes))
      {
        CBusConsts.error( getBnaIpAddr() + " Message length less than pre-header");
        return false;
      }

      dataLength = CBusMessage.getMsgLength(bytes);
      // A length of zero marks an idle frame; nothing more is read and the call counts as handled.
      if (dataLength == 0)
      {
        CBusConsts.trace( getBnaIpAddr() + " In CBusLinkMessage: Received Idle message / invalid SUSI message",CBusConsts.MESSAGES_LOG );
        return true;
      }
      // With the 2000-byte buffer, a length of 1997 gives 2001, which does not fit. In that case
      // the payload is read and discarded, and the call still returns true.
      if (dataLength + CBusConsts.PREHDRLENGTH > bytes.length)
      {
        CBusConsts.trace( getBnaIpAddr() + " In CBusLinkMessage: Received SUSI message which is corrupted / exceeding size",CBusConsts.MESSAGES_LOG );
        if (!rcvBytes(inputstream, 0, dataLength, new byte[dataLength]))
        {
          return false;
        }
        return true; // Happens when BNA sends an incorrect message
      }

      // The payload fills indexes 4 to 4+dataLength-1, directly after the pre-header.
      if (!rcvBytes(inputstream, CBusConsts.PREHDRLENGTH, CBusConsts.PREHDRLENGTH + dataLength, bytes))
      {
        CBusConsts.trace( getBnaIpAddr() + " Unable to read all the data in Link messsage",CBusConsts.MESSAGES_LOG );
        return false;
      }

      return true;
    }
    catch ( SocketException ex)
    {
      // Rethrown so the caller sees that the connection itself failed; every other exception is
      // logged and rethrown as well.
      CBusConsts.exception( getBnaIpAddr() + " SocketException - Error in recevice byte: ", ex);
    throw ex;

    }
    catch (Exception exception)
    {
      CBusConsts.exception( getBnaIpAddr() + " Error in recevice byte: ", exception);
      throw exception;
    }
  }

  /**
   * Returns an empty string unless the inherited address is a BIpAddress, so log prefixes stay
   * blank for other address types.
   */
  private String getBnaIpAddr()
  {
    String bnaIpAddr = "";
    if(address != null && address instanceof BIpAddress)
    {
      bnaIpAddr = ((BIpAddress)address).toString();
    }
    return bnaIpAddr;
  }

  /**
   * Reads the range from start (inclusive) to end (exclusive) one byte at a time. It returns false
   * only when read() reports end of stream. A socket timeout returns true even if the range is
   * only partly filled, and logs only when at least one byte had arrived.
   */
  private boolean rcvBytes(InputStream inputstream, int start, int end, byte[] bytes) throws Exception
  {
    if (end==0)
    {
      CBusConsts.trace("Datalength == 0 ; idle msg received",CBusConsts.MESSAGES_LOG );
      return true;
    }

    int index = start;
    try
    {
      for (index = start; index < end; index++)
      {
        int value = inputstream.read();
        if (value >= 0)
        {
          bytes[index] = (byte) value;
        }
        else
        {
          return false;
        }
      }
      return true;
    }
    catch (SocketTimeoutException timeoutException)
    {
      int cnt = index-start;
      if(cnt != 0)
      {
        CBusConsts.exception( getBnaIpAddr() + " Error in recevice byte: ", timeoutException);
      }

      return true;
    }

  }

  private static final Logger LOGGER = Logger.getLogger("ClCbus.CBusLinkMessage");

}
