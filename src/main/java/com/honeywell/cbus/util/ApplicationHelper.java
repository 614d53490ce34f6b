package com.honeywell.cbus.util;

import java.io.IOException;

import javax.baja.nre.util.ByteBuffer;

/**
 * Application specific helper methods.
 *
 */
public class ApplicationHelper {
   
   public static char[] TRIMCHARS =  {' ', '\t', '\u0000'};

    /**
     * Gets the string from ByteBuffer given the length of the string and the
     * code page used to encode the string
     * @param buffer
     * @param length
     * @param codepage
     * @return
     * @throws java.io.IOException
     */
    public static String encGetString(ByteBuffer buffer, int length, int codepage) throws IOException
    {
        byte[] text = new byte[length];
        buffer.read(text, 0, length);
        return CBusUtil.getStringFromBytes(text, codepage);
    }

   public static String trimEnd(String text, char[] trimChars) {
      int lastRemovePos = -1;
      for (int i = text.length() - 1; i >= 0; i--) {
          boolean remove = false;
          for (int t = 0; t < trimChars.length; t++) {
              if (text.charAt(i) == trimChars[t]) {
               lastRemovePos = i;
               remove = true;
               break;
              }
          }
          if (!remove) {
              break;
          }
      }
      if (lastRemovePos == -1) {
          return text;
      } else if (lastRemovePos == 0) {
          return "";
      } else {
          return text.substring(0, lastRemovePos);
      }
   }

   /**
    * The method reads a point index from a ByteBuffer.
    * A first byte of 133 is a prefix indicating that the enhanced
    * point index follows in the next two bytes.
    * @param buffer
    * @return
    * @throws java.io.IOException 
    */
   public static int readPointIndex(ByteBuffer buffer) throws IOException { 
	   int index = buffer.readUnsignedByte();
	   if (index == 133) {
		   index = buffer.readUnsignedShort();
       } 
	   return index;
   }
   
   public static int getPointIndexSize(int valueInt)
	{
		int size = 1;
		//if value is greater than 127 then 3, else 1.
		if(valueInt > 127)
			size = 3;
		return size;
	}
   
   public static String removeEmptySpace(String str)
   {
	   String s = str;
	   s = s.trim(); // remove any leading and trailing spaces
	   int nIndex = s.indexOf(" "); // get the index of the first space in the string
	   if (nIndex != -1) // if index is not -1 ie space is found
		   s = s.substring(0, nIndex); // get substring of string from start to first space
	   return s;
   }   
}
