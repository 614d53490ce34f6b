/*
 * Names the two byte orders as a frozen enumeration, bigEndian at ordinal 1 and littleEndian at 2.
 * Each is a singleton built from its int constant. The make methods map an ordinal or tag to one
 * of those two objects through the range all instances share, and DEFAULT is bigEndian.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Enumeration for Endianness. While most hardware platforms use 8-bit bytes, 
 * the ordering of bytes within multi-byte values may vary from platform to platform, 
 * and can be determined in isolation by comparing how large numbers are stored:  
 * with a big-endian integer representation a larger number would have 
 * less leading zero bytes than a smaller number, for example 
 * <ul>
 * <li>0x5432 would be represented as (0x00)*2+(0x54)(0x32)
 * <li>0x123456 would be represented as (0x00)+(0x12)(0x34)(0x56)
 * <li>0x28451582 would be represented as (0x28)(0x45)(0x15)(0x82)
 * </ul>
 * where a little-endian integer representation of the same value would place 
 * most significant byte as a highest byte index:
 * <ul>
 * <li>0x5432 would be represented as (0x32)(0x54)+(0x00)*2
 * <li>0x123456 would be represented as (0x56)(0x34)(0x12)+(0x00)
 * <li>0x28451582 would be represented as (0x82)(0x15)(0x45)(0x28)
 * </ul>
 * Each of these two representations has its benefits and drawbacks over the other, 
 * though each is a consistent optimization for a particular calculation.
 * <p>
 * In a big-endian system, to parse a sequence of bytes as numbers, the most significant 
 * bytes are encountered first, leading to arithmetic operations that accumulate the 
 * current value by shifting it by one byte position and adding the next byte 
 * until all bytes have been handled 
 * <ul>
 * <li>Given the 32-bit number number 0x28451582, a simple computation
 * <ul>  
 * <li>0x28<<8 = 0x2800
 * <li>0x2800|0x45 = 0x2845
 * <li>0x2845<<8 = 0x284500
 * <li>0x284500|0x15 = 0x284515
 * <li>0x284515<<8 = 0x28451500
 * <li>0x28451500|0x82 = 0x28451582
 * </ul>
 * here is how the memory layout would look like for both big and little endian 
 * systems 
 * <table border="1" rules="all" frame="border" cellspacing="0" cellpadding="3" summary="big and little endian table">
 * <colgroup align="left" valign="middle" span="3">
 * <col width="25%">
 * <col width="30%">
 * <col width="45%">
 * </colgroup>
 * <tr><th align="left" valign="middle">Addr</th><th align="left" valign="center">Big-endian</th>
 * <th align="left" valign="middle">Little-endian</th></tr>
 * <tr><td align="left" valign="bottom">0xXXXXXXX0</td><td align="left" valign="bottom">0x28</td><td 
 * align="left" valign="bottom">0x82</td></tr>
 * <tr><td align="left" valign="baseline">0xXXXXXXX1</td><td align="left" valign="baseline">0x45</td><td 
 * align="left" valign="baseline">0x15</td></tr>
 * <tr><td align="left" valign="baseline">0xXXXXXXX2</td><td align="left" valign="baseline">0x15</td><td 
 * align="left" valign="baseline">0x45</td></tr>
 * <tr><td align="left" valign="baseline">0xXXXXXXX3</td><td align="left" valign="baseline">0x82</td><td 
 * align="left" valign="baseline">0x28</td></tr>
 * </table>
 * </ul>
 * <p>
 * The little-endian system has the property that the same value can be read from memory 
 * at different lengths without using different addresses (even when alignment restrictions 
 * are imposed).  For example, the 32-bit memory contents 78 56 34 12 will yield either 
 * 0x78, 0x5678, or 0x12345678 when read at the same address, depending on the width of 
 * the engaged load instruction. 
 * <p>
 * But on a big-endian system, you would need to use three different addresses, at 
 * different offsets, to perform the three loads
 */
 public final class BSusiEndianEnum
   extends BFrozenEnum
{

//specific members

  public final static int BIG_ENDIAN = 1;
  /**
   * Ordinals start at 1, so 0 is not one of the declared byte orders.
   */
  public final static int LITTLE_ENDIAN = 2;

  /**
   * Exactly two instances are declared, and the private constructor stops any other code from
   * creating more.
   */
  public static final BSusiEndianEnum bigEndian = new BSusiEndianEnum(BIG_ENDIAN);
  public static final BSusiEndianEnum littleEndian = new BSusiEndianEnum(LITTLE_ENDIAN);

  /**
   * Looks the ordinal up in the range reached through bigEndian, which littleEndian shares.
   * make(2) returns littleEndian, and make(1) returns the same object as DEFAULT.
   */
  public static BSusiEndianEnum make(int ordinal)
  {
    return (BSusiEndianEnum)bigEndian.getRange().get(ordinal, false);
  }

  /**
   * Resolves a tag through the same shared range as make(int) and casts the result to this class.
   */
  public static BSusiEndianEnum make(String tag)
  {
    return (BSusiEndianEnum)bigEndian.getRange().get(tag);
  }

  /**
   * Private, so the two fields above remain the only members. The ordinal passed here is handed
   * straight to BFrozenEnum.
   */
  private BSusiEndianEnum(int ordinal) { super(ordinal); }
  /**
   * An alias for bigEndian, not a third member. It sits below bigEndian because static fields
   * initialize in textual order, and an earlier reference would be null.
   */
  public static final BSusiEndianEnum DEFAULT = bigEndian; 

//type definition

  public Type getType() { return TYPE; }
  /**
   * The last static initializer, run after both instances exist. getType returns this one object
   * for either member.
   */
  public static final Type TYPE = Sys.loadType(BSusiEndianEnum.class);
 }
