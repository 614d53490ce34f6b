/*
 * Defines four value-format codes as a frozen enum. Each is an int ordinal from 1 to 4 paired with
 * one shared instance, and make turns an ordinal or a tag back into that instance.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * SusiAttributeFormatEnum
 */
public final class BSusiAttributeFormatEnum
  extends BFrozenEnum
{

    /**
     * Ordinals start at 1; 0 is not a declared value.
     */
    public static final int TYPE_FLOAT = 1;
    public static final int TYPE_INT = 2;
    public static final int TYPE_OEM_STRING = 3;
    public static final int DEVICE_STATUS_LIST = 4;

  public static final BSusiAttributeFormatEnum type_float = new BSusiAttributeFormatEnum(TYPE_FLOAT);
  public static final BSusiAttributeFormatEnum type_int = new BSusiAttributeFormatEnum(TYPE_INT);
  public static final BSusiAttributeFormatEnum type_oem_string = new BSusiAttributeFormatEnum(TYPE_OEM_STRING);
  public static final BSusiAttributeFormatEnum device_status_list = new BSusiAttributeFormatEnum(DEVICE_STATUS_LIST);

/////////////////////////////////////////////////////////////////
// Enum Range
/////////////////////////////////////////////////////////////////

  public static BSusiAttributeFormatEnum make(int ordinal)
  {
    // Uses type_float only to reach the range shared by all four instances; make(4) yields
    // device_status_list.
    return (BSusiAttributeFormatEnum)type_float.getRange().get(ordinal,false);
  }
  public static BSusiAttributeFormatEnum make(String tag)
  {
    return (BSusiAttributeFormatEnum)type_float.getRange().get(tag);
  }

/////////////////////////////////////////////////////////////////
// Constructor
/////////////////////////////////////////////////////////////////

  private BSusiAttributeFormatEnum(int ordinal) { super(ordinal); }

  /**
   * DEFAULT is type_float (ordinal 1) and must stay below that field to compile.
   */
  public static final BSusiAttributeFormatEnum DEFAULT = type_float;

/////////////////////////////////////////////////////////////////
// Type
/////////////////////////////////////////////////////////////////

    @Override
  public Type getType() { return TYPE; }
  /**
   * Runtime type descriptor returned by getType.
   */
  public static final javax.baja.sys.Type TYPE = Sys.loadType(BSusiAttributeFormatEnum.class);

}
