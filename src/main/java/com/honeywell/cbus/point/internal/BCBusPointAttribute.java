/*
 * Describes one attribute of a CBus point type as BCBusPointAttributes reads it from the datapoint
 * template. It holds the attribute's identity, value type, writability, numeric limits and
 * default, wire sheet visibility and ordering. Every value is a read-only property, normally
 * filled once through the full constructor. Instances compare by slot number alone, which is how
 * BCBusPointAttributes orders the attributes of a point type.
 */
package com.honeywell.cbus.point.internal;

import com.honeywell.cbus.protocol.enums.BValueType;

import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCBusPointAttribute
  extends BComponent implements Comparable
{

////////////////////////////////////////////////////////////////
// Property "attribute id"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>attributeId</i> property.
   *attribute id
   */
   public static final Property attributeId = newProperty(Flags.READONLY, -1, null);

  public int getAttributeId() { return getInt(attributeId); }
  public void setAttributeId(int v) { setInt(attributeId, v, null); }

////////////////////////////////////////////////////////////////
// Property "attributeName"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>attributeName</i> property.
   * Point attribute name
   */
   public static final Property attributeName = newProperty(Flags.READONLY, "", null);

  public String getAttributeName() { return getString(attributeName); }
  public void setAttributeName(String v) { setString(attributeName, v, null); }

////////////////////////////////////////////////////////////////
// Property "valueType"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>valueType</i> property.
   * The value type of the data attribute
   */
   public static final Property valueType = newProperty(Flags.READONLY, BValueType.DEFAULT, null);

  public BValueType getValueType() { return (BValueType)get(valueType); }
  public void setValueType(BValueType v) { set(valueType, v, null); }

////////////////////////////////////////////////////////////////
// Property "writable"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>writable</i> property.
   * Point is writable or not
   */
   public static final Property writable = newProperty(Flags.READONLY, false, null);

  public boolean getWritable() { return getBoolean(writable); }
  public void setWritable(boolean v) { setBoolean(writable, v, null); }

////////////////////////////////////////////////////////////////
// Property "minLimit"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>minLimit</i> property.
   * Minimum range
   */
   public static final Property minLimit = newProperty(Flags.READONLY, 0.0, null);

  public double getMinLimit() { return getDouble(minLimit); }
  public void setMinLimit(double v) { setDouble(minLimit, v, null); }

////////////////////////////////////////////////////////////////
// Property "maxLimit"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>maxLimit</i> property.
   * Maximum range
   */
   public static final Property maxLimit = newProperty(Flags.READONLY, 0.0, null);

  public double getMaxLimit() { return getDouble(maxLimit); }
  public void setMaxLimit(double v) { setDouble(maxLimit, v, null); }

////////////////////////////////////////////////////////////////
// Property "defaultValue"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>defaultValue</i> property.
   * Default value
   */
   public static final Property defaultValue = newProperty(Flags.READONLY, 0.0, null);

  public double getDefaultValue() { return getDouble(defaultValue); }
  public void setDefaultValue(double v) { setDouble(defaultValue, v, null); }

////////////////////////////////////////////////////////////////
// Property "visibleInWireSheet"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>visibleInWireSheet</i> property.
   * Flag for slot visibility in wiresheet
   */
   public static final Property visibleInWireSheet = newProperty(Flags.READONLY, false, null);

  public boolean getVisibleInWireSheet() { return getBoolean(visibleInWireSheet); }
  public void setVisibleInWireSheet(boolean v) { setBoolean(visibleInWireSheet, v, null); }

////////////////////////////////////////////////////////////////
// Property "slotNumber"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>slotNumber</i> property.
   * slot number (order) for attributes in wiresheet
   */
   public static final Property slotNumber = newProperty(Flags.READONLY, -1, null);

  public int getSlotNumber() { return getInt(slotNumber); }
  public void setSlotNumber(int v) { setInt(slotNumber, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusPointAttribute.class);

  /**
   * The no-argument constructor leaves every property at its default.
   */
  public BCBusPointAttribute()
  {
  }

  /**
   * Sets each property through its setter with a null context; values are stored exactly as given,
   * with no range check such as min not exceeding max.
   */
  public BCBusPointAttribute(int _attributeId, String _attributeName,
              BValueType _valueType, boolean _writable,
              double _minLimit, double _maxLimit,
              double _defaultValue, boolean _visibleInWireSheet, int _slotNo)
  {
     setAttributeId(_attributeId);
     setAttributeName(_attributeName);
     setValueType(_valueType);
     setWritable(_writable);
     setMinLimit(_minLimit);
     setMaxLimit(_maxLimit);
     setDefaultValue(_defaultValue);
     setVisibleInWireSheet(_visibleInWireSheet);
     setSlotNumber(_slotNo);
  }

  /**
   * Orders attributes by slot number.
   */
  @Override
  public int compareTo(Object otherAttribute)
  {
    // Compares only slot numbers, so two different attributes with equal slots give 0. The
    // argument must be a BCBusPointAttribute or the cast throws ClassCastException. Example: slots
    // 2 and 5 give -1 for the first against the second.
    if (getSlotNumber() > ((BCBusPointAttribute)otherAttribute).getSlotNumber())
    {
      return 1;
    }
    else if(getSlotNumber() < ((BCBusPointAttribute)otherAttribute).getSlotNumber())
    {
      return -1;
    }
    return 0;
  }
}
