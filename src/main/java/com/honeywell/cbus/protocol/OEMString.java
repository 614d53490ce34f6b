/*
 * Stores text as an array of codepage-encoded bytes, built either from a Java string padded or cut
 * to a fixed length, or read straight from a byte buffer. It decodes the bytes back to text with
 * trailing trim characters removed. The private constructor, reached through getEmpty, leaves the
 * array null, which the accessors report as no bytes and empty text.
 */
package com.honeywell.cbus.protocol;

import com.honeywell.cbus.util.ApplicationHelper;
import com.honeywell.cbus.util.CBusUtil;

import java.io.IOException;
import java.util.Arrays;

import javax.baja.nre.util.ByteBuffer;

public class OEMString {
    
   private OEMString() { }
   
   public byte[] getBytes () {
      if (_oemStr != null)
         return _oemStr;
      else
         return (new byte[0]);
   }
   
   public int getLength () {
      if (_oemStr != null)
         return _oemStr.length;
      return 0;
   }
   
   public String getText(int _cp) {
      if (_oemStr != null && _oemStr.length > 0) {
         String txt = CBusUtil.getStringFromBytes(_oemStr, _cp); 
         return ApplicationHelper.trimEnd(txt, ApplicationHelper.TRIMCHARS);
      }
      return "";
   }
   
   public String toString () {
      // Uses the stored codepage, which the buffer constructor leaves at 0.
      return getText(_codepage);
   }
   
   public static OEMString getEmpty() {
      return new OEMString();
   }
   
   @Override
   public boolean equals(Object obj) {
       if (obj == null) {
           return false;
       }
       if (getClass() != obj.getClass()) {
           return false;
       }
       OEMString s1 = (OEMString)obj;
       if ((s1._oemStr == null) || (_oemStr == null))
          return false;
       if (_oemStr.length != s1._oemStr.length)
          return false;
       if (!Arrays.equals(_oemStr, s1._oemStr))
          return false;
       
       return true;
   }
   
   @Override
   public int hashCode() {
       if (_oemStr == null)
          return 0;
       // Equal arrays give equal hashes, which keeps hashCode consistent with equals for filled
       // instances.
       int hash = _oemStr.length * Arrays.hashCode(_oemStr);
       return hash;
   }
   
   public OEMString(String s, int cp, int len, byte padChar) {
      _codepage = cp;
      byte[] oemString = CBusUtil.getBytesFromString(s, cp);

      this._oemStr = new byte[len];
      // Example: with three encoded bytes, len 5 and pad 0x20, the result is those three bytes
      // followed by two 0x20 bytes; an encoding longer than len is cut to len.
      for (int i = 0; i < len; i++) {
         this._oemStr[i] = (i < oemString.length) ? oemString[i]
               : padChar; // Pad with padChar
      }      
   }
   
   public OEMString (ByteBuffer inBuf, int len) throws IOException {
       if (_oemStr == null)
          _oemStr = new byte[len];
       
       for (int i = 0; i < len; i++) {
          // Reading the byte as unsigned and narrowing it back to byte leaves its bits unchanged.
          _oemStr[i] = (byte)inBuf.readUnsignedByte();
       }
       
   }
   
   byte[] _oemStr;
   int _codepage = 0;
}
