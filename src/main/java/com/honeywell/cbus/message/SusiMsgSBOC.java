/*
 * Sets the board configuration: a root path in a fixed 80-byte, zero-padded field, then two
 * unsigned shorts for the number of outstanding events and the event message timeout. A valid
 * reply is parsed back into the same three values.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BSusiMsgClassEnum;
import com.honeywell.cbus.enums.BSusiMsgType;
import com.tridium.ndriver.datatypes.BAddress;

import javax.baja.nre.util.ByteBuffer;

public class SusiMsgSBOC extends CBusMessage
{
  public SusiMsgSBOC(BAddress address)
  {
    super(address);
  }

  public SusiMsgSBOC(BAddress hostaddr, SusiAddress addr, 
                     String rootPath, int numEventsOutstanding, int eventMsgTimeout)
  {
    super(hostaddr, addr, BSusiMsgClassEnum.reqCentral, BSusiMsgType.set_board_configuration);

    _rootPath              = rootPath;
    _numEventsOutstanding  = numEventsOutstanding;
    _eventMsgTimeout       = eventMsgTimeout;
  }

  public SusiMsgSBOC(ByteBuffer byteBuf) throws Exception
  {
    super(byteBuf);
    
    if (isValidResponse())
    {
      byte[] pathBytes = new byte[_pathLength];
      byteBuf.read(pathBytes, 0, _pathLength);//Reading root path array
      int len = 0;
      while (len < _pathLength && pathBytes[len] != 0) len++;
      _rootPath = new String(pathBytes, 0, len);
      
      _numEventsOutstanding  = byteBuf.readUnsignedShort();
      _eventMsgTimeout = byteBuf.readUnsignedShort();
  
      CBusConsts.trace("SBOC response params :"+_numEventsOutstanding+"::"+_eventMsgTimeout, 4);
    }
  }

  public int getPayLoadLength()
  {
    // The fixed 80-byte path plus two shorts gives 84.
    return _pathLength + 4;
  }

  public boolean hasAddress()
  {
    return true;
  }
  
  public void create()
  {
    super.create();
    
    int paddingLength = _pathLength;

    // A path that is null, empty or 80 characters or longer is not written, which leaves the whole
    // field as padding.
    if (_rootPath != null && (_rootPath.length() != 0) && _rootPath.length() < _pathLength)
    {
      byte[] bytes = _rootPath.getBytes();
      buf.write(bytes);
      
      // For example, "abc" writes 3 bytes and leaves 77 zero bytes of padding.
      paddingLength = paddingLength - bytes.length;
    }
      
    if (paddingLength > 0)
    {
      byte[] pad = new byte[paddingLength];
      buf.write(pad);
    }
    
    buf.writeShort(_numEventsOutstanding);
    buf.writeShort(_eventMsgTimeout);
  }
  
  private String _rootPath;
  
  private int    _numEventsOutstanding   = 0;
  private int    _eventMsgTimeout;

  public static final int _pathLength          = 80;
  
}
