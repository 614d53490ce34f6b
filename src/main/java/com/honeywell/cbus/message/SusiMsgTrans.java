/*
 * Carries an opaque byte array in a transparent message. The outbound constructors store the
 * caller's bytes, optionally with a message id, and create() appends a 2-byte length and then the
 * bytes after the base header. The ByteBuffer constructor reads the same length-prefixed block
 * when the response is valid; otherwise it only traces, leaving the array null. isResponse always
 * reports false for this type.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BSusiMsgClassEnum;
import com.honeywell.cbus.enums.BSusiMsgType;
import com.tridium.ndriver.datatypes.BAddress;

import javax.baja.nre.util.ByteBuffer;

public class SusiMsgTrans extends CBusMessage
{

    ////////////////////////////////////////////////////////////////
    // Class
    ////////////////////////////////////////////////////////////////

    public SusiMsgTrans(BAddress hostaddr, SusiAddress addr, byte[] transmsg)
    {
        super(hostaddr, addr, BSusiMsgClassEnum.reqCentral, BSusiMsgType.transparent);
        // The caller's array is stored by reference, so later changes to it alter what create()
        // writes.
        this._transMsg = transmsg;
    }

    public SusiMsgTrans(BAddress hostaddr, SusiAddress addr, byte[] transmsg, int msgId)
    {
        super(hostaddr, addr, BSusiMsgClassEnum.reqCentral, BSusiMsgType.transparent, msgId);
        this._transMsg = transmsg;
    }


    public SusiMsgTrans(ByteBuffer b) throws Exception
    {
        super(b);
        if(isValidResponse())
        {
            // The length prefix is an unsigned short, so the block holds 0 to 65535 bytes.
            _transMsg = new byte[b.readUnsignedShort()];
            // On an invalid response this block is skipped and getMessage returns null.
            b.read(_transMsg, 0, _transMsg.length);

        }
        else
        {
            CBusConsts.trace("Invalid response",4);
        }

    }


    public byte[] getMessage() { return _transMsg; }



    public void create()
    {
        super.create();
        CBusConsts.trace("In create of Susi Msg Trans :"+buf.getLength() +" --> _TransMsg Length :"+_transMsg.length,4);

        // _transMsg must be non-null here; its length goes out as the 2-byte prefix that the
        // parsing constructor reads.
        buf.writeShort(_transMsg.length);
        buf.write(_transMsg);

        CBusConsts.trace("buf message length :"+buf.getLength()+"--> "+buf.toString(),4);

    }

    ////////////////////////////////////////////////////////////////
    // getPayLoadLength
    ////////////////////////////////////////////////////////////////
    public int getPayLoadLength() {
        // The 2 bytes are the length prefix; for example, a 5-byte message gives 7, and a null
        // message gives 2.
        return ((_transMsg != null) ? _transMsg.length + 2: 2);
    }

    ////////////////////////////////////////////////////////////////
    // hasAddress
    ////////////////////////////////////////////////////////////////
    public boolean hasAddress() { return true; }

    public boolean isResponse() { return false; }




    ////////////////////////////////////////////////////////////////
    // Attribute: TransMsg
    ////////////////////////////////////////////////////////////////
    byte[] _transMsg;




}
