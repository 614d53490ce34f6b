/*
 * Serves as the base address type: it reports type ordinal 0, clones to a fresh instance, prints
 * as empty text, and neither reads nor yields raw bytes. A new XCnapMessage holds one until a
 * parsed frame or setAddress supplies another address.
 */
package com.honeywell.cbus.protocol;

import com.honeywell.cbus.protocol.enums.BXCnapAddressTypeEnum;

public class XCnapMsgAddress {
    public BXCnapAddressTypeEnum getAddressType() { return BXCnapAddressTypeEnum.make(0); }

    @Override
    public Object clone() {
        return new XCnapMsgAddress();
    }
    
    /**
       Compare this instance with a second XCnapMsgAddress object.
      
       @param pXCnapMsgAddress - specifies the second XCnapMsgAddress object with which
          to test this object.
       @return 0 if the given address is not null, otherwise -1.
     */
    public int compare(XCnapMsgAddress pXCnapMsgAddress) {
        if (pXCnapMsgAddress != null)
          return 0;
        else
          return -1;
    }
    
    @Override
    public String toString ()
    {
       return "";
    }
    
    // Pre:  offset is starting offset within frame
    // Post: Returns updated frame offset
    //       Implementations must guard for null/less-than-expected buffer length
    public int readRaw(int[] Frame, int offset) {
       return offset; // Does-nothing default implementation
    }
    
    public byte[] getRawData () {
       // Callers get null from this base type, so they must cope with a missing raw array.
       return null;
    }
 }
