/*
 * Holds one CBus value with its type, in separate fields for integer, float, time, system
 * parameter and string content. The ordinal of m_Type decides which field getValue returns. It
 * also decides whether writeTypeAndFourByteField writes a four-byte payload after the type byte.
 * The numeric setters leave m_Type unchanged, so code in this package sets it directly.
 */
package com.honeywell.cbus.point.internal;

import com.honeywell.cbus.protocol.enums.BCbusValueTypeEnum;

import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BAbsTime;

public class XCnapValue
{
  /**
   * A new value has type Invalid, the current time, a five-byte zero system parameter and active
   * state -1.
   */
  public XCnapValue()
  {
    m_Type = BCbusValueTypeEnum.Invalid;
    m_DigOrIntValue = 0;
    m_FloatValue = 0;
    m_TimeValue = BAbsTime.now();
    m_SysParValue = new byte[] {0, 0, 0, 0, 0};
    m_EngUnit = 0;
    m_ActiveState = -1;
    m_StringValue = null;
  }

  public Object getValue()
  {
    Object value = null;
    // Integer-like ordinals come back boxed as Integer and the float ordinal as Float; system
    // parameter ordinals return the stored array itself, and any ordinal not listed returns null.
    switch (m_Type.getOrdinal())
    {
    case 0:
    case 96:
    case 192:
    case 224:
      value = new Integer(m_DigOrIntValue);
      break;
    case 128:
      value = new Float(m_FloatValue);
      break;
    case 1:
      value = m_TimeValue;
      break;
    case 32:
      value = m_StringValue;
      break;
    case 34:
    case 64:
      value = m_SysParValue;
      break;
    default:
      break;
    }
    return value;
  }

  public boolean isFourByteField()
  {
    // Lists the same ordinals that writeTypeAndFourByteField follows with four bytes, so callers
    // can tell in advance whether a payload will be written.
    boolean status = false;
    switch (m_Type.getOrdinal())
    {
    case 0:
    case 34:
    case 96:
    case 128:
    case 192:
    case 224:
      status = true;
      break;
    default:
      status = false;
    }
    return status;
  }

  public void writeTypeAndFourByteField(ByteBuffer wr)
  {
    // The cast keeps the low eight bits of the ordinal, so 192 is written as the byte 0xC0.
    wr.writeByte( (byte)m_Type.getOrdinal());
    switch (m_Type.getOrdinal())
    {
    case 0:
    case 96:
    case 192:
    case 224:
      wr.writeInt(m_DigOrIntValue);
      break;
    case 34:
    {
      // always four bytes, padded with zeros
      for (int i = 0; i < 4; i++)
      {
        // Writes exactly four bytes whatever the array length: the default five-byte array loses
        // its last byte, a two-byte array {1, 2} is written as 1, 2, 0, 0, and a null array gives
        // four zeros.
        if (m_SysParValue != null && m_SysParValue.length > i)
          wr.writeByte(m_SysParValue[i]);
        else
          wr.writeByte((byte)0);
      }
    }
    break;
    case 128:
      wr.writeFloat(m_FloatValue);
      break;
    default:
      break;
    }
  }

  public int getDigital()
  {
    return m_DigOrIntValue;
  }

  public void setDigital(int m_DigOrIntValue)
  {
    this.m_DigOrIntValue = m_DigOrIntValue;
  }

  public float getFloat()
  {
    return m_FloatValue;
  }

  public void setFloat(float m_FloatValue)
  {
    this.m_FloatValue = m_FloatValue;
  }

  public BAbsTime getTime()
  {
    return m_TimeValue;
  }

  public void setTime(BAbsTime m_TimeValue)
  {
    this.m_TimeValue = m_TimeValue;
  }

  public byte[] getSystemParameter()
  {
    return m_SysParValue;
  }

  public void setSystemParameter(byte[] m_SysParValue)
  {
    this.m_SysParValue = m_SysParValue;
  }

  public int getEngineeringUnit()
  {
    return m_EngUnit;
  }

  public void setEngineeringUnit(int m_EngUnit)
  {
    this.m_EngUnit = m_EngUnit;
  }

  public int getActiveState()
  {
    return m_ActiveState;
  }

  public void setActiveState(int m_ActiveState)
  {
    this.m_ActiveState = m_ActiveState;
  }

  public String getStringValue()
  {
    return m_StringValue;
  }

  public void setStringValue(String m_StringValue)
  {
    this.m_StringValue = m_StringValue;
    // Setting a string also switches the type to String, unlike the other setters.
    this.m_Type = BCbusValueTypeEnum.String;
  }

  BCbusValueTypeEnum m_Type;
  int m_DigOrIntValue;
  float m_FloatValue;
  BAbsTime m_TimeValue;
  byte[] m_SysParValue;
  int m_EngUnit;
  int m_ActiveState;
  String m_StringValue;

}
