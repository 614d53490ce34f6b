/*
 * Parses an incoming system-event message. After the SusiMsgPE fields, it reads a 4-byte unsigned
 * time stamp, a 2-byte event number and a counted list of attributes, in that order. An
 * unrecognized event number becomes DEFAULT, so the remaining bytes are still consumed.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.enums.BSusiSystemEventNumber;

import java.util.logging.Logger;

import javax.baja.nre.util.ByteBuffer;

public class SusiMsgSE extends SusiMsgPE
{
    // The time stamp is read as an unsigned int
    public SusiMsgSE(ByteBuffer b) throws Exception
    {
        super(b);
        // The mask keeps the value unsigned; for example, a raw int of -1 becomes 4294967295.
        this._timeStamp = ((long) b.readInt())&0xFFFFFFFFL;
        try {
            this._eventNum = BSusiSystemEventNumber.make(b.readUnsignedShort());
        } catch(Exception e) {
            this._eventNum = BSusiSystemEventNumber.DEFAULT;  // Don't know what to do here except say we have an unknown and try to go on
        }

        int nAttr = b.readUnsignedShort();
        this._attributes = new SusiAttribute[nAttr];

        // Each SusiAttribute reads its own bytes, so attributes are decoded strictly in order.
        for(int i=0; i < this._attributes.length;)
            _attributes[i++] = new SusiAttribute(b);
    }


    ////////////////////////////////////////////////////////////////
    // getPayLoadLength
    ////////////////////////////////////////////////////////////////
    public int getPayLoadLength() {
        // The 8 fixed bytes are the 4-byte time stamp, the 2-byte event number and the 2-byte
        // count.
        int len = 8;

        if(_attributes != null)
            for(int i=0; i <_attributes.length; i++)
                len += _attributes[i].getMessageLength();

        return len;
    }

    ////////////////////////////////////////////////////////////////
    // Attribute: EventNum
    ////////////////////////////////////////////////////////////////
    BSusiSystemEventNumber _eventNum;


    private static final Logger LOGGER = Logger.getLogger("ClCbus.SusiMsgSE");

}
