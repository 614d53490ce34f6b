/*
 * Splits a byte array into numbered file-write messages for one target device and, after a
 * successful job, joins the payloads of the device's responses into m_ResponseData. Each
 * messagesReceived call advances bytesProcessed by one block, and commandFinished runs the
 * dataComplete hook before the base class lowers the running count and tells the listener.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.XCnapMessage;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BXCnapFunctionCodeEnum;
import com.honeywell.cbus.protocol.enums.BXCnapMessageTypeEnum;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.util.ByteBuffer;

public class CmdWriteFile extends CommandBase
{
  protected BFileTypeId m_FileType;
  protected int m_Section;

  public CmdWriteFile(int busNo,int targetdevice,String bnaIpAddress,boolean bUseExtendedAddress)
  {
    super(busNo,targetdevice,bnaIpAddress,bUseExtendedAddress);
  }

  public CmdWriteFile(int busNo,int targetdevice,String bnaIpAddress,BFileTypeId type, int section, byte[] filedata)
  {
    super(busNo,targetdevice,bnaIpAddress);
    m_FileType = type;
    m_Section = section;
    m_FileData = filedata;
  }

  /**
   * Each block gets a 9-byte header (type 96, message ID, zero status, block number, file type,
   * section) and a 3-byte zero trailer, hence the 12 bytes reserved. Blocks number from 1 and the
   * last has 0xf000 ORed in: 250 bytes at 100 per message give blocks 1, 2 and 0xF003 of 100, 100
   * and 50 bytes. A null or empty file gives an empty list.
   */
  protected List create_messages(int maxdatalen)
  {
    LinkedList<XCnapMessage> messages = new LinkedList<XCnapMessage>();

    // Reserve for 12 bytes for file specific header and trailer
    m_BytePerMsg = maxdatalen - 12;
    if (m_BytePerMsg < 2)
    {
      m_BytePerMsg = 2;
      CBusConsts.trace("Maximum data size too small in CmdWriteFile::create_messages()",4);
    }

    if (m_FileData != null && m_FileData.length > 0)
    {
      int len;
      int blockno = 1;
      int index = 0;

      while ((len = (m_FileData.length - index)) > 0)
      {
        // One byte over a full block would leave a 1-byte tail, so this block is shortened
        // instead: 101 bytes left at 100 per message go out as 98 and then 3.
        if (len == (m_BytePerMsg+1) && m_BytePerMsg > 2)
        {
          // Make sure that no data packet just contains 1 byte
          len = m_BytePerMsg - 2;
        }
        else if (len > m_BytePerMsg)
        {
          len = m_BytePerMsg;
        }
        else
        {
          blockno |= 0xf000;
        }

        ByteBuffer writer = new ByteBuffer();
        writer.writeByte(96);
        writer.writeShort(getMessageID());
        writer.writeShort(0); // Write Status
        writer.writeShort(blockno); // Block number
        writer.writeByte(m_FileType.getOrdinal()); // File type
        writer.writeByte(m_Section);  // Section
        writer.write(m_FileData, index, len);
        writer.writeByte(0); // Reserved
        writer.writeShort(0); // Reserved

        XCnapMessage msg = new XCnapMessage(BXCnapMessageTypeEnum.commandMessage, BXCnapFunctionCodeEnum.pollResponse, writer.toByteArray());
        messages.add(msg);
        index += len;
        blockno++;
      }
    }
    return messages;
  }

  public void messagesReceived(int jobId,int respMsgCount, XCnapMessage lastMsg)
  {
    // Counted per whole block and capped at the file size, since the last block is usually
    // shorter.
    bytesProcessed += m_BytePerMsg;
    if (bytesProcessed > m_FileData.length)
    {
      bytesProcessed = m_FileData.length;
    }
    super.messagesReceived(jobId,respMsgCount,lastMsg);
  }

  public void commandFinished(List listResponses, BClientJobError result,int errorCode)
  {
    // Process the response
    if (result == BClientJobError.Success)
    {
      try
      {
        // Joins each response's bytes from offset 6 up to its last 3, in arrival order; responses
        // of 9 bytes or less add nothing.
        ByteBuffer buf = new ByteBuffer();
        Iterator respIterator = listResponses.iterator();
        while (respIterator.hasNext())
        {
          XCnapMessage msg = (XCnapMessage)respIterator.next();
          byte[] data = msg.getData();
          if (data != null && data.length > 9)
          {
            buf.write(data, 6, data.length - 9);
          }
        }
        m_ResponseData = buf.toByteArray();
        dataComplete(result, errorCode);
      }
      catch(Exception exp)
      {
        // On any failure the base class receives ErrorInvalidResponseData with code 0, so the
        // listener still learns that the job ended.
        result = BClientJobError.ErrorInvalidResponseData;
        errorCode = 0;
        LOGGER.log(Level.SEVERE, exp.getMessage()+exp); 
      }
    }

    super.commandFinished(listResponses, result, errorCode);
  }

  protected void dataComplete(BClientJobError result, int errorCode)
  {
  }

  protected byte[] m_FileData = null;
  protected byte[] m_ResponseData = null;
  protected int m_BytePerMsg = 0;
  private static final Logger LOGGER = Logger.getLogger("ClCbus.CmdWriteFile");
}
