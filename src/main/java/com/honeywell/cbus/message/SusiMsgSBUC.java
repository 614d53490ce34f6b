/*
 * Builds and parses the set-bus-configuration message: outbound requests carry class reqCentral
 * and type set_bus_configuration, while the ByteBuffer constructor decodes a reply. After the base
 * header, create() writes the port number, the bus mode, bus type and bus class ordinals, and an
 * attribute count followed by each attribute, all as 2-byte fields except the attributes. The
 * parsing constructor reads that same layout, but only when the base class reports a valid
 * response. getPayLoadLength must agree with what create() writes. Bus type and class are never
 * set by the outbound constructor, so they keep their C_bus and direct defaults.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BSusiBusClassEnum;
import com.honeywell.cbus.enums.BSusiBusModeEnum;
import com.honeywell.cbus.enums.BSusiBusTypeEnum;
import com.honeywell.cbus.enums.BSusiMsgClassEnum;
import com.honeywell.cbus.enums.BSusiMsgType;
import com.tridium.ndriver.datatypes.BAddress;
import com.tridium.ndriver.datatypes.BIpAddress;

import javax.baja.nre.util.ByteBuffer;

public class SusiMsgSBUC extends CBusMessage
{

    ////////////////////////////////////////////////////////////////
    // Class
    ////////////////////////////////////////////////////////////////

    public SusiMsgSBUC(BAddress psa)
    {
        super(psa);
    }


    ////////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////////
    public SusiMsgSBUC(ByteBuffer b) throws Exception
    {
        super(b);
        if(isValidResponse())
        {
            // Fields are read in exactly the order create() writes them, so reordering either side
            // breaks the other.
            this._portNum = b.readUnsignedShort();

            this._busMode = BSusiBusModeEnum.make(b.readUnsignedShort());
            this._busType = BSusiBusTypeEnum.make(b.readUnsignedShort());
            this._busClass = BSusiBusClassEnum.make(b.readUnsignedShort());

            // The array is sized from the 2-byte count field; a count of 0 gives an empty array
            // and no attributes are read.
            this._attributes = new SusiAttribute[b.readUnsignedShort()];
            CBusConsts.trace( "SBUS response msg: " +
                              _portNum + ": " +
                              _busMode + ": " +
                              _busType + ": " +
                              _busClass + ": " +
                              _attributes.length,4);

            // The index is advanced inside the assignment, and each SusiAttribute constructor
            // consumes its own bytes from b, so attributes must be read strictly in sequence.
            for(int i=0; i <_attributes.length;)
                _attributes[i++] = new SusiAttribute(b);
        }
    }


    /**
     * susiAttributes must not be null because its length is read; an empty array leaves
     * _attributes null, which create() encodes as a count of 0.
     */
    public SusiMsgSBUC(BIpAddress bnaIPAddress, SusiAddress psa, int cbusPort, BSusiBusModeEnum suim, SusiAttribute susiAttributes[])
    {
        super(bnaIPAddress, psa, BSusiMsgClassEnum.reqCentral , BSusiMsgType.set_bus_configuration);
        this._portNum = cbusPort;
        this._busMode = suim;
        if(susiAttributes.length > 0)
        {
            // Only the array is new; the SusiAttribute objects are shared with the caller.
            this._attributes = new SusiAttribute[susiAttributes.length];
            for(int i=0; i<this._attributes.length; i++)
                this._attributes[i] = susiAttributes[i];
            for(int i=0; i< this._attributes.length; i++)
                this._attributes[i].toString();
        }
    }



    public int getPayLoadLength()
    {
        // The 10 fixed bytes are five 2-byte fields: port, mode, type, class and count. For
        // example, attributes of 6 and 8 bytes give 10 + 6 + 8 = 24.
        int len = 10;

        if(_attributes != null)
        {
            SusiAttribute sa;
            for(int i=0; i <_attributes.length; i++)
            {
                sa = _attributes[i];
                len += sa.getMessageLength();
            }
        }

        return len;
    }

    public boolean hasAddress()
    {
        return true;
    }

    public void create()
    {
        // The base header goes first; the payload fields follow in the order the parsing
        // constructor expects.
        super.create();
        buf.writeShort(_portNum);

        // _busMode must be non-null here; both constructors that set it supply it, but the
        // BAddress-only constructor does not.
        buf.writeShort(_busMode.getOrdinal());
        buf.writeShort(_busType.getOrdinal());
        buf.writeShort(_busClass.getOrdinal());

        if(_attributes != null && _attributes.length > 0)
        {
            buf.writeShort(_attributes.length);
            SusiAttribute sa;
            for(int i=0; i <_attributes.length; i++)
            {
                sa = _attributes[i];
                sa.write(buf);
            }
        }
        else
        {
            // A zero count is still written so the payload is always at least the 10 bytes
            // getPayLoadLength reports.
            buf.writeShort(0);
        }
    }


    ////////////////////////////////////////////////////////////////
    // Attribute: PortNum
    ////////////////////////////////////////////////////////////////
    private int _portNum;

    ////////////////////////////////////////////////////////////////
    // Attribute: BusMode
    ////////////////////////////////////////////////////////////////
    private BSusiBusModeEnum _busMode;

    ////////////////////////////////////////////////////////////////
    // Attribute: BusType
    ////////////////////////////////////////////////////////////////
    private BSusiBusTypeEnum _busType = BSusiBusTypeEnum.C_bus;

    ////////////////////////////////////////////////////////////////
    // Attribute: BusClass
    ////////////////////////////////////////////////////////////////
    private BSusiBusClassEnum _busClass = BSusiBusClassEnum.direct;

    ////////////////////////////////////////////////////////////////
    // Attribute: Attributes
    ////////////////////////////////////////////////////////////////
    private SusiAttribute _attributes[];

}
