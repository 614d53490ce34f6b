/*
 * Builds the same block sequence as CmdWriteFile but with a 0xFF type byte, little-endian shorts
 * and no trailer, and tracks send progress the same way; it does not collect any response data.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.XCnapMessage;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BXCnapFunctionCodeEnum;
import com.honeywell.cbus.protocol.enums.BXCnapMessageTypeEnum;

import java.util.LinkedList;
import java.util.List;

import javax.baja.nre.util.ByteBuffer;

public class CmdWriteOnlineFile extends CommandBase
{
  protected BFileTypeId m_FileType;
  protected int m_Section;

  public CmdWriteOnlineFile(int busNo,int targetdevice,String bnaIpAddress)
  {
    super(busNo,targetdevice,bnaIpAddress);
  }

  public CmdWriteOnlineFile(int busNo,int targetdevice,String bnaIpAddress, BFileTypeId type, int section, byte[] filedata)
  {
    super(busNo,targetdevice,bnaIpAddress);
    m_FileType = type;
    m_Section = section;
    m_FileData = filedata;
  }

  /**
   * Only the 9-byte header is added to each block, yet 12 bytes are still taken off maxdatalen, so
   * every message stays 3 bytes under the limit. Block numbering and the rule against a 1-byte
   * tail match CmdWriteFile: 101 bytes at 100 per message go out as block 1 with 98 bytes and
   * block 0xF002 with 3.
   */
  protected List create_messages(int maxdatalen)
  {
    List messages = new LinkedList();

    // Reserve for 12 bytes for file specific header and trailer
    m_BytePerMsg = maxdatalen - 12;
    if (m_BytePerMsg < 2)
    {
      m_BytePerMsg = 2;

      CBusConsts.trace("Maximum data size too small in CmdWriteOnlineFile::create_messages()",4);
    }

    if (m_FileData != null && m_FileData.length > 0)
    {
      int len;
      int blockno = 1;
      int index = 0;

      while ((len = (m_FileData.length - index)) > 0)
      {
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
        // Little-endian order applies to the message ID, status and block number shorts.
        writer.setBigEndian(false);
        writer.writeByte(0xFF);
        writer.writeShort(getMessageID()); 
        writer.writeShort(0x0000); // Write Status
        writer.writeShort(blockno); // Block number
        writer.writeByte((byte) m_FileType.getOrdinal()); // File type
        writer.writeByte((byte) m_Section);  // Section
        writer.write(m_FileData, index, len);

        CBusConsts.trace("CmdWriteOnlineFile : Buffer size :" + writer.toByteArray().length,4);

        XCnapMessage msg = new XCnapMessage(BXCnapMessageTypeEnum.commandMessage,
            BXCnapFunctionCodeEnum.pollResponse, writer.toByteArray());
        messages.add(msg);
        index += len;
        blockno++;
      }
    }
    return messages;
  }

  public void messagesReceived(int jobId,int respMsgCount, XCnapMessage lastMsg)
  {
    // Adds one full block per call, capped at the file length; createMessages sets the counter
    // back to 0 before each send.
    bytesProcessed += m_BytePerMsg;
    if (bytesProcessed > m_FileData.length)
    {
      bytesProcessed = m_FileData.length;
    }
    super.messagesReceived(jobId,respMsgCount,lastMsg);
  }

  protected byte[] m_FileData = null;
  protected int m_BytePerMsg = 0;
}
