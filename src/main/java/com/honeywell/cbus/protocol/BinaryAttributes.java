/*
 * Answers flag queries on a word of attribute bits filtered by a validity mask. Each test ANDs
 * both words, so an attribute bit counts only where the mask also has it set, and a mask of zero
 * makes every flag false.
 */
package com.honeywell.cbus.protocol;

public class BinaryAttributes {

   public boolean isFlagManualMode() {
      return (_binaryAttributes & _binaryMask & 0x0002) != 0;
   }
   
   public boolean isFlagNoResponse() {
      return (_binaryAttributes & _binaryMask & 0x4000) != 0;
   }
   
   public boolean isFlagOverrideStatus() {
      return (_binaryAttributes & _binaryMask & 0x100000) != 0;
   }

   public boolean isFlagAlarmStatus() {
      // Alarm bit combined with no-response bit (and none of 0x0C80) is not reported as alarm
      if ((_binaryAttributes & _binaryMask & 0x4C88) == 0x4008)
         return false;
      // Example: masked bits 0x0008 give true here, while 0x4008 was already turned to false
      // above.
      return (_binaryAttributes & _binaryMask & 0x0008) != 0;
      
   }

   public boolean isFlagsPresent() {
      return (_binaryMask != 0);
   }
   
   public BinaryAttributes (int mask, int attrs) {
      _binaryMask = mask;
      _binaryAttributes = attrs;
   }
   
   int _binaryAttributes = 0;
   int _binaryMask = 0;                   
   
   public static final int BINATTR1 = 0;
   public static final int BINATTR2 = 1;
}
