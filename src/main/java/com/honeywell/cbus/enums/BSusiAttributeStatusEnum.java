/*
 * Maps attribute status codes 0 through 7 to a fixed set of BFrozenEnum instances, so a numeric
 * code can be turned into a shared object with make(int) and a tag with make(String). Each
 * uppercase int constant gives an ordinal, and the lowercase instance of the same name carries it.
 * The private constructor keeps these eight objects the only ones.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSusiAttributeStatusEnum extends BFrozenEnum   
{
	
   /**
    * Ordinals here start at 0 and run without gaps to 7; attribute_ok at 0 is also DEFAULT.
    */
   public static final int ATTRIBUTE_OK = 0;
   public static final int ATTRIBUTE_UNKNOWN = 1;
   public static final int ATTRIBUTE_NOT_SUPPORTED_FOR_THIS_POINT = 2;
   public static final int ATTRIBUTE_CANNOT_BE_SET_INTO_UPDATE_MODE = 3;
   public static final int ATTRIBUTE_CANNOT_BE_COMMANDED = 4;
   public static final int ATTRIBUTE_FORMAT_UNKNOWN = 5;
   public static final int ATTRIBUTE_DATA_MISSING = 6;
   public static final int MAXIMUM_NUMBER_OF_ATTRIBUTES_REACHED = 7;
    

  public static final BSusiAttributeStatusEnum attribute_ok = new BSusiAttributeStatusEnum(ATTRIBUTE_OK);
  public static final BSusiAttributeStatusEnum attribute_unknown = new BSusiAttributeStatusEnum(ATTRIBUTE_UNKNOWN);
  public static final BSusiAttributeStatusEnum attribute_not_supported_for_this_point = new BSusiAttributeStatusEnum(ATTRIBUTE_NOT_SUPPORTED_FOR_THIS_POINT);
  public static final BSusiAttributeStatusEnum attribute_cannot_be_set_into_update_mode = new BSusiAttributeStatusEnum(ATTRIBUTE_CANNOT_BE_SET_INTO_UPDATE_MODE);
  public static final BSusiAttributeStatusEnum attribute_cannot_be_commanded = new BSusiAttributeStatusEnum(ATTRIBUTE_CANNOT_BE_COMMANDED);
  public static final BSusiAttributeStatusEnum attribute_format_unknown = new BSusiAttributeStatusEnum(ATTRIBUTE_FORMAT_UNKNOWN);
  public static final BSusiAttributeStatusEnum attribute_data_missing = new BSusiAttributeStatusEnum(ATTRIBUTE_DATA_MISSING);
  public static final BSusiAttributeStatusEnum maximum_number_of_attributes_reached = new BSusiAttributeStatusEnum(MAXIMUM_NUMBER_OF_ATTRIBUTES_REACHED);
    
  public static BSusiAttributeStatusEnum make(int ordinal)
  {
    // Any instance exposes the range of the whole type, so attribute_ok serves only as a handle;
    // make(3) yields attribute_cannot_be_set_into_update_mode.
    return (BSusiAttributeStatusEnum)attribute_ok.getRange().get(ordinal, false);
  }

  public static BSusiAttributeStatusEnum make(String tag)
  {
    return (BSusiAttributeStatusEnum)attribute_ok.getRange().get(tag);
  }

  private BSusiAttributeStatusEnum(int ordinal)
  {
    super(ordinal);
  }
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSusiAttributeStatusEnum.class);
  /**
   * Must stay below the instance it names, because Java rejects a forward reference by simple name
   * in a static initializer.
   */
  public static final BSusiAttributeStatusEnum DEFAULT = attribute_ok; 
}
