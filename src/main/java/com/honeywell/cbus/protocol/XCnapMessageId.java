/*
 * Packs a message id into an int whose low 10 bits are the message id and whose bits above are the
 * application task id. It converts the value to and from the low and high bytes that XCnapMessage
 * stores in message data.
 */
package com.honeywell.cbus.protocol;

public class XCnapMessageId{

    private int mMsgId;

    public XCnapMessageId(){ mMsgId = 0; }

    /*--------------------------------------------------------------------------------
       Construct an XCnapMessageId object. Only the low 10 bits of the parameter
       are kept.
       --------------------------------------------------------------------------------*/
    public XCnapMessageId(int MsgId){
        mMsgId = MsgId & 0x000003FF;
        }

    /*--------------------------------------------------------------------------------
       Construct an XCnapMessageId object from its low and high bytes.
       --------------------------------------------------------------------------------*/
    public XCnapMessageId(int Low, int High){

       int msgid;
       
       msgid = (High & 0x000000FF);
       msgid<<=8;
       // Example: Low 0x34 and High 0x05 give 0x0534 = 1332, which is task id 1 and message id
       // 308.
       mMsgId = msgid | (Low & 0x000000FF); 
     }
    
    /*--------------------------------------------------------------------------------
       Obtain the bits above the 10-bit message id, denoted the ApplicationTaskId.
       --------------------------------------------------------------------------------*/
    public int getApplicationTaskId(){ return (mMsgId >> 10);}

    /*--------------------------------------------------------------------------------
       Obtain the rightmost 10 bits of this value.
       --------------------------------------------------------------------------------*/
    public int getXCnapMessageId(){ return (mMsgId & 0x000003FF); }

    /*--------------------------------------------------------------------------------
       Set the rightmost 10 bits of this value, keeping bits 10..15 unchanged.
       --------------------------------------------------------------------------------*/
    public void setXCnapMessageId(int aValue){ mMsgId = (mMsgId & 0x0000FC00) | (aValue & 0x000003FF); }    
    
    /**
     * Only bits 0 to 15 survive the split into bytes, and the two-byte constructor rebuilds the
     * same value from them.
     */
    public byte getLowByte(){ return (byte) mMsgId;}
    public byte getHighByte(){ return (byte) (mMsgId >> 8);}

    @Override
    public Object clone()
    {
        return new XCnapMessageId(mMsgId & 0x000000FF, mMsgId >> 8);
    }
    
    public String toString()
    {
        // Prints the whole value in decimal, task id bits included.
        return Integer.toString(mMsgId);
    }
    
}
