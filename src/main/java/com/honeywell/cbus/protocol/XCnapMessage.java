/*
 * Models one message as a type, function code, address, data bytes and message id, and converts
 * between that model and a raw frame made of a 7-byte header plus data. The byte-array constructor
 * parses incoming frames and filters out unwanted ones, while getHeader and getHeaderAndData build
 * outgoing frames. Helpers read or patch the command, response code, message id and block number
 * at fixed data offsets. The constructors and clone copy the data, address and id.
 */
package com.honeywell.cbus.protocol;

import com.honeywell.cbus.protocol.enums.BXCnapAddressTypeEnum;
import com.honeywell.cbus.protocol.enums.BXCnapFunctionCodeEnum;
import com.honeywell.cbus.protocol.enums.BXCnapMessageTypeEnum;

public class XCnapMessage {

    private BXCnapMessageTypeEnum           mMsgType;
    private BXCnapFunctionCodeEnum          mFunctionCode;
    private XCnapMsgAddress                 mAddress;
    private byte[]                          mData;
    private XCnapMessageId                  mMsgId;  

    public BXCnapMessageTypeEnum getMsgType() {
       return mMsgType;
    }
    public void setMsgType(BXCnapMessageTypeEnum mMsgType) {
       this.mMsgType = mMsgType;
    }
    public BXCnapFunctionCodeEnum getFunctionCode() {
       return mFunctionCode;
    }
    public void setFunctionCode(BXCnapFunctionCodeEnum mFunctionCode) {
       this.mFunctionCode = mFunctionCode;
    }
    public XCnapMsgAddress getAddress() {
       return mAddress;
    }
    public void setAddress(XCnapMsgAddress mAddress) {
       this.mAddress = mAddress;
    }
    public byte[] getData() {
       return mData;
    }
    public void setData(byte[] mData) {
       this.mData = mData;
    }
    public XCnapMessageId getMsgId() {
       return mMsgId;
    }

    public void setMsgId(XCnapMessageId mMsgId) {
        // Cloning keeps later changes to the caller's id out of this message; setMsgIdInData, by
        // contrast, stores its argument as is.
        this.mMsgId = (XCnapMessageId) mMsgId.clone();
    }
    
    
    public XCnapMessage(BXCnapMessageTypeEnum t, BXCnapFunctionCodeEnum fc, byte[] data) {
       mAddress = new XCnapMsgAddress();
       mMsgId = new XCnapMessageId();
       mMsgType = t;
       mFunctionCode = fc;
       if (data != null)
          mData = (byte[])data.clone();
    }
    
    public XCnapMessage(XCnapMessage rhs) {
       mMsgType = rhs.mMsgType;
       mFunctionCode = rhs.mFunctionCode;
       mAddress = (XCnapMsgAddress)rhs.mAddress.clone();
       mMsgId = (XCnapMessageId)rhs.mMsgId.clone();
       if (rhs.mData != null)
          mData = (byte[])rhs.mData.clone();
    }
    
    /**
     * A rejected or short frame returns early, leaving type, function code and data null and the
     * address a plain XCnapMsgAddress. For an accepted frame, busId becomes both the source and
     * the destination bus.
     */
    public XCnapMessage(byte[] eXmsg, int busId) {
       int hdrlen = 7;
       mAddress = new XCnapMsgAddress();
       mMsgId = new XCnapMessageId();
       
       if (eXmsg == null || eXmsg.length < hdrlen)
          return;

       // Byte 3 holds the total length including the header; bytes past it are ignored, and an
       // array shorter than it is rejected.
       int msglen = eXmsg[3] & 0xFF;
       if (msglen < hdrlen || eXmsg.length < msglen)
          return;

       // Only accept Internetwork messages
       if ((eXmsg[0] & 0xE0) != 0x80 || // Bit<7..5>=Control Format
           eXmsg[4] != 0x01 || // [4] Protocol ID: Internetwork
           (eXmsg[5] & 0x02) != 0x00) { // [5] Bit 1=Direction
          return;
       }
       
       // Grab header fields
       int dst = (eXmsg[0] & 0x1F);
       int src = eXmsg[1];
       mMsgType =  (eXmsg[2] & 0x80) == 0 ? BXCnapMessageTypeEnum.commandMessage : 
                                             BXCnapMessageTypeEnum.responseMessage; 
       // Bits 2 to 4 of byte 5 give the function code, so 0x0C yields 3.
       mFunctionCode = BXCnapFunctionCodeEnum.make((eXmsg[5] & 0x1C) >> 2);
       
       mAddress = new XCnapMsgInternetworkAddress(busId, dst, busId, src);
       
       // Copy the data following the header
       mData = new byte[msglen - hdrlen];
       // Example: a length byte of 10 copies frame bytes 7 to 9 into a three-byte data array.
       for (int i = 0; i < mData.length; i++)
          mData[i] = eXmsg[i + hdrlen];
       
       // Retrieve the MsgId if available
       if (this.mMsgType == BXCnapMessageTypeEnum.commandMessage && this.mFunctionCode == BXCnapFunctionCodeEnum.pollResponse) {
           // The id is read only when data byte 0 is 96 and there are at least four data bytes,
           // taking byte 1 as the low byte and byte 2 as the high byte.
           if (mData.length > 3 && this.mData[0] == (byte) 96) {
              this.mMsgId = new XCnapMessageId(mData[1], this.mData[2]);
           }
       }       
    }
    
    public byte[] getHeader() {
       // Only internetwork addresses produce a header; any other address type gets null, and
       // getHeaderAndData then returns the data alone.
       if(mAddress.getAddressType() == BXCnapAddressTypeEnum.Internetwork) {
          XCnapMsgInternetworkAddress addr = (XCnapMsgInternetworkAddress)mAddress;
          byte[] hdr;
          hdr = new byte[7];
          
          // The destination node must fit in five bits, or it spills into the control-format bits
          // that the parsing constructor checks.
          hdr[0] =(byte) (0x80 | addr.getDestinationNode()); // Bit<7..5>=Control Format
          hdr[1] = (byte) addr.getmSourceNode();
          hdr[2] = (byte) (this.mMsgType == BXCnapMessageTypeEnum.commandMessage? 0x00 : 0x80);
          // The total length is narrowed to a byte, so this field cannot hold a frame longer than
          // 255 bytes.
          hdr[3] = (byte) (hdr.length + (this.mData != null? this.mData.length : 0));
          hdr[4] = (byte) 0x01; // Internetwork protocol id
          // Response headers always carry function code 0; command headers place three bits of the
          // ordinal in bits 2 to 4, where the parser reads them.
          if (this.mMsgType == BXCnapMessageTypeEnum.commandMessage)
             hdr[5] = (byte) ((this.getFunctionCode().getOrdinal() & 0x07)<<2);
          else
             hdr[5] = (byte)0x00;
          hdr[6] = (byte) 0x00;
          return hdr;
       }       
       return null;
    }
    
    public byte[] getHeaderAndData () {
       byte[] hdr = getHeader();
       byte[] dta = getData();
       // Either part may be missing; the result is sized to the parts that exist and is empty when
       // both are null.
       byte[] total = new byte[(hdr != null? hdr.length : 0)+ ((dta != null)? dta.length : 0)];
       
       if (hdr != null)
          System.arraycopy(hdr, 0, total, 0, hdr.length);
       
       if (dta != null)
          System.arraycopy(dta, 0, total, (hdr != null? hdr.length : 0), dta.length);
       
       return total;
    }
    
    public int getCommandFromData  () {
       if(mData == null || mData.length < 1) {
          return 0x0000;
       }
       
       // Masking to 0xFF returns the command as 0 to 255, matching the unsigned case labels of
       // isMultiblockMessage.
       int i = (int) mData[0];
       i &= 0x000000FF;
       return i;
    }
    public int getResponseCodeFromData () {
       if (mMsgType != BXCnapMessageTypeEnum.responseMessage)
          return 0x00;
       
       if(mData == null || mData.length < 2) {
          return 0x0000;
       }
       
       // This byte is not masked, so values of 0x80 and above come back negative.
       return (int) mData[1];
    }
    
    public int getStatusCodeFromData (int in) {
       if (mMsgType != BXCnapMessageTypeEnum.responseMessage)
          return 0x00;

       // A status is read only from response data of at least seven bytes whose first byte is 0xBF
       // or 0xFF; any other message yields 0.
       if(mData == null ||
          mData.length < 7 ||
          ((mData[0] & 0x000000FF) != 0x000000BF &&
            (mData[0] & 0x000000FF) != 0x000000FF)) {
          return 0x00;
       }
       
       return (int) mData[6]; 
    }
    
    public boolean isOnlineFileCmd () {
       if (mMsgType != BXCnapMessageTypeEnum.responseMessage)
          return false;

       // Applies the same test as getStatusCodeFromData, so true here means that method reads a
       // real status byte.
       if(mData == null ||
          mData.length < 7 ||
          ((mData[0] & 0x000000FF) != 0x000000BF &&
            (mData[0] & 0x000000FF) != 0x000000FF)) {
          return false;
       }
       
       return true;     
    }
    
    public XCnapMessageId getMsgIdFromData (XCnapMessageId in) {
       if (mMsgType != BXCnapMessageTypeEnum.commandMessage)
          return null;
       
       if(mData == null || mData.length < 3) {
          return null;
       }
       // Reads data bytes 1 (low) and 2 (high), the same places setMsgIdInData writes.
       XCnapMessageId obj = new XCnapMessageId(mData[1],mData[2]); 
       return obj;
    }
    
    public boolean setMsgIdInData(XCnapMessageId msgid) {
       boolean ok = false;
       if (mMsgType != BXCnapMessageTypeEnum.commandMessage)
          ok = false;
       
       else if(mData == null || mData.length < 3)
          ok = false;
       else {
          // The stored id becomes the argument object itself rather than a copy, so later changes
          // to msgid show up in this message.
          mData[1] = msgid.getLowByte();
          mData[2] = msgid.getHighByte();
          mMsgId = msgid;
          ok = true;
       }
       return ok;
    }

    public int getBlockNoFromData (int blockno) {
       int b = 0;
       
       boolean ok = isGetBlockNoOffsetOk();
       if (ok) {
          // Block numbers are little-endian: the bytes 0x02 then 0x01 read as 0x0102 = 258.
          b = (mData[tempOffset] & 0xFF);
          b += ((mData[tempOffset + 1] & 0xFF)<<8);   
       }
       
       return b;
    }

    public boolean isGetBlockNoFromDataOk () {
       return isGetBlockNoOffsetOk();
    }
    
    // Only the low 16 bits of blockno are stored
    public boolean setBlockNoInData(int blockno) {
       boolean ok = isGetBlockNoOffsetOk();
       if (ok) {
          mData[tempOffset] = (byte) (blockno & 0xFF);
          mData[tempOffset + 1] = (byte) ((blockno >> 8) & 0xff);
       }
       return ok;
    }
    
    private boolean isGetBlockNoOffsetOk () {
       boolean ok = true;
       // The default offset of 3 serves responses and read commands; a command whose byte 0 has
       // bit 0x40 set, such as 0x43, uses offset 5. The check passes only when two bytes fit at
       // that offset, so a write command needs at least 7 data bytes.
       int offset = 3;
       
       if (mData != null) {
          
          if (mMsgType == BXCnapMessageTypeEnum.commandMessage) {
             if (mData.length >= 1) {
                // The byte is sign-extended here, but isWriteCommand tests only bit 0x40, so the
                // sign does not change the result.
                int cmd = (int) mData[0];
                if (isWriteCommand(cmd))
                   offset = 5;
             }
          }
       } else {
         ok = false;
         offset = 3;
       }
       if (ok)
          ok = mData.length >= (offset + 2);
       tempOffset = offset;
       return ok;
    }
    
    /**
     * Every offset check writes this value, even one that fails, and the same call reads it right
     * after.
     */
    int tempOffset; // Used by getBlockNoFromData, setBlockNoInData, and isGetBlockNoFromDataOk 

    public static boolean isWriteCommand(int command) {
       // Example: 0x43 and 0xFD have bit 0x40 set; 0x21 and 0xBF do not.
       return (command & 0x40) != 0;
    }
    
    public static boolean isMultiblockMessage(int command) {
       // Expects the command as 0 to 255, as getCommandFromData returns it; a sign-extended byte
       // such as -1 matches none of the high labels.
       switch (command) {
       
       case 0x21:
       case 0x22:
       case 0x23:
       case 0x60:
       case 0xFD:
       case 0xBF:
       case 0xFF:
       case 0x43:
       case 0xBD:
          
          return true;
       }
       return false;
    }
    
    @Override
    public Object clone() {
        return new XCnapMessage(this);
    }
    
    
    @Override
    public String toString ()
    {
       StringBuilder text = new StringBuilder();
       // Message type by ordinal
       switch (this.mMsgType == null ? 0 : this.mMsgType.getOrdinal())
       {
       case 1:
          text.append("C:");
          break;
          
       case 2:
          text.append("R:");
          break;
          
       default:
          break;
       }
       
       // Function code by ordinal
       switch (this.mFunctionCode == null ? -1 : this.mFunctionCode.getOrdinal())
       {

       case 0:
          text.append("PR");
          break;

       case 1:
          text.append("PDR");
          break;

       case 2:
          text.append("Brd");
          break;

       case 3:
          text.append("RelBrd");
          break;

       case 4:
          text.append("BrdReq");
          break;

       case 5:
          text.append("AdvBrd");
          break;

       case 8:
          text.append("GwPR");
          break;

       case 9:
          text.append("GwPDR");
          break;

       case 10:
          text.append("GwBrd");
          break;

       case 11:
          text.append("GwRelBrd");
          break;

       case 12:
          text.append("GwBrdReq");
          break;

       case 13:
          text.append("GwAdvBrd");
          break;

       default:
          break;
       }

       text.append(",MsgId=");
       // The id and the address print through their own toString, so a base address adds nothing
       // after "Addr=".
       text.append(this.mMsgId.toString());

       text.append(",Addr=");
       text.append(this.mAddress.toString());

       text.append(",Data=");
       for (int i = 0; i < (this.mData == null ? 0 : this.mData.length); i++)
          text.append(String.format(" %02X", this.mData[i]));

       return text.toString();
    }
    
    
}
