/*
 * Requests attribute values from a SUSI point or device and parses the reply. An outgoing message
 * carries a two-byte count followed by each SusiAttribute. getPayLoadLength sums the same parts,
 * so the header length agrees with create(). A reply is read as a discarded four-byte value, then
 * a count, then the attributes.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.enums.BSusiAttributeTypeEnum;
import com.honeywell.cbus.enums.BSusiDestTypeEnum;
import com.honeywell.cbus.enums.BSusiMsgClassEnum;
import com.honeywell.cbus.enums.BSusiMsgType;
import com.tridium.ndriver.datatypes.BAddress;

import javax.baja.nre.util.ByteBuffer;

public class SusiMsgRPA extends CBusMessage
{
  public SusiMsgRPA(BAddress address)
  {
    super(address);
  }
  
  public SusiMsgRPA(BAddress addr, SusiAddress susiAddr, SusiAttribute[] attributes)
  {
    super(addr, susiAddr, BSusiMsgClassEnum.reqCentral, BSusiMsgType.read_point_attributes);

    _attributes = attributes;
  }
  
  public SusiMsgRPA(BAddress addr, int cbusPort, int devNo)
  {
    // This device form asks for the device type and the controller name at the given port and
    // device number.
    super(addr, new SusiAddress(BSusiDestTypeEnum.device, cbusPort, devNo), BSusiMsgClassEnum.reqCentral, BSusiMsgType.read_point_attributes);

    _attributes = new SusiAttribute[]
                                    { new SusiAttribute(BSusiAttributeTypeEnum.device_type), 
                                      new SusiAttribute(BSusiAttributeTypeEnum.controller_name) 
                                    } ;
  }
  
  public SusiMsgRPA(BAddress addr, SusiAddress susiAddress, int devNo) throws Exception
  {
    super(addr, susiAddress, BSusiMsgClassEnum.reqCentral, BSusiMsgType.read_point_attributes);
    
    // This form asks for the controller name first, and gives the device type an Integer value of
    // 0.
    _attributes = new SusiAttribute[]{new SusiAttribute(BSusiAttributeTypeEnum.controller_name),
                                      new SusiAttribute(BSusiAttributeTypeEnum.device_type, new Integer(0))
                                    } ;
  }

  public SusiMsgRPA(ByteBuffer byteBuf) throws Exception
  {
    super(byteBuf);

    if (isValidResponse())
    {
      // The leading four bytes are read only to move past them.
      byteBuf.readInt();
      _attributes = new SusiAttribute[byteBuf.readUnsignedShort()];
      int i = 0;
      while (i < _attributes.length)
        _attributes[i++] = new SusiAttribute(byteBuf);
    }
  }

  public void create()
  {
    super.create();

    // A null array and an empty array both write a count of 0 and no attributes.
    if (_attributes != null && _attributes.length > 0)
    {
      buf.writeShort(_attributes.length);

      for (int i = 0; i < _attributes.length; i++)
        _attributes[i].write(buf);
    }
    else
      buf.writeShort(0);
  }

  public boolean isResponse()
  {
    return false;
  }

  public int getPayLoadLength()
  {
    // For example, two attributes of 6 and 10 bytes give 2 + 6 + 10 = 18.
    int len = 2; // attribute count
    if (_attributes != null)
    {
      for (int i = 0; i < _attributes.length; i++)
        len += _attributes[i].getMessageLength();
    }
    return len;
  }

  public boolean hasAddress()
  {
    return true;
  }

  public SusiAttribute[] getAttributes()
  {
    if (_attributes == null) 
      _attributes = new SusiAttribute[0];
    return _attributes;
  }
  
  private SusiAttribute[] _attributes;
  
  
}
