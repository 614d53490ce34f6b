/*
 * Builds and parses the update_point_attributes message. Outbound, create() writes the poll rate
 * and an attribute count, then each attribute immediately followed by its 4-byte float hysteresis.
 * Inbound, the valid-response layout differs: an unsigned 4-byte time, an update number, the poll
 * rate, and then the counted attributes without hysteresis. getPayLoadLength describes only the
 * outbound layout.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BSusiMsgClassEnum;
import com.honeywell.cbus.enums.BSusiMsgType;
import com.tridium.ndriver.datatypes.BAddress;

import javax.baja.nre.util.ByteBuffer;

public class SusiMsgUPA extends CBusMessage
{

    ////////////////////////////////////////////////////////////////
    // Class
    ////////////////////////////////////////////////////////////////

    public SusiMsgUPA(BAddress psa)
    {
        super(psa);
    }

    public SusiMsgUPA(BAddress hostaddr, SusiAddress susiaddr, int pollrate, SusiAttribute susiAttributes[], float hysteresis[])
    {
        super(hostaddr, susiaddr, BSusiMsgClassEnum.reqCentral, BSusiMsgType.update_point_attributes);
        this._pollRate = pollrate;
        this._attributes = susiAttributes;
        // Both arrays are kept by reference. _hysteresis must have at least as many entries as
        // _attributes, because entry i is written after attribute i.
        this._hysteresis = hysteresis;
    }

    public SusiMsgUPA(ByteBuffer b) throws Exception
    {
        super(b);
        if(isValidResponse())
        {
            // The mask reads the time as unsigned; a raw -1 becomes 4294967295.
            this._timeUTC1970 = ((long) b.readInt())&0xFFFFFFFFL;
            this._updateNum = b.readUnsignedShort();
            this._pollRate = b.readUnsignedShort();
            this._attributes = new SusiAttribute[b.readUnsignedShort()];
            CBusConsts.trace( "UPA response msg: " +
                              _timeUTC1970 + ": " +
                              _updateNum + ": " +
                              _pollRate + ": " +
                              _attributes.length,4);

            // Attributes consume their own bytes, so they are decoded strictly in order.
            for(int i=0; i <_attributes.length;)
                _attributes[i++] = new SusiAttribute(b);
        }
    }



    public void create()
    {
        super.create();

        buf.writeShort(_pollRate);

        if(_attributes != null && _attributes.length > 0)
        {
            // cnt advances in step with i, pairing each attribute with the hysteresis at the same
            // index.
            int cnt = 0;
            buf.writeShort(_attributes.length);
            for(int i=0; i <_attributes.length; i++)
            {
                _attributes[i].write(buf);

                //Each attribute is followed by its hysteresis
                buf.writeFloat(_hysteresis[cnt++]);
            }
        }
        else buf.writeShort(0);
    }




    ////////////////////////////////////////////////////////////////
    // Attributes
    ////////////////////////////////////////////////////////////////

    public SusiAttribute[] getAttributes() {
        // A missing array is replaced by a stored empty one, so later calls return the same
        // non-null array.
        if(_attributes == null)
            _attributes = new SusiAttribute[0];
        return _attributes;
    }


    private SusiAttribute _attributes[];

    public boolean isResponse() { return false; }

    public boolean hasAddress()
    {
        return true;
    }

    public int getPayLoadLength()
    {
        // The 4 fixed bytes are the 2-byte poll rate and the 2-byte count; two 6-byte attributes
        // give 4 + (6 + 4) × 2 = 24.
        int len = 4;

        if(_attributes != null)
        {
            for(int i=0; i <_attributes.length; i++)
            {
                len += _attributes[i].getMessageLength();

                // These 4 bytes are the float hysteresis that create() writes after each
                // attribute.
                len += 4;
            }
        }

        return len;
    }

    private long _timeUTC1970;
    private int  _pollRate;
    private float[] _hysteresis;
    private int _updateNum;

}
