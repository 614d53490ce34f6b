/*
 * Loads point attribute definitions from an XML template in the clCBus module when the component
 * starts, and answers lookups of those definitions by CBus point type. Template object IDs are
 * mapped to BCBusPointType values. Each online-visible attribute becomes a BCBusPointAttribute in
 * a per-type map keyed by attribute id. Failures are logged rather than thrown, so every lookup
 * may return null.
 */
package com.honeywell.cbus.point.internal;

import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BValueType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

/**
 * BCBusPointAttributes contains the attributes for each different point type
 *
 */
public class BCBusPointAttributes
  extends BComponent
{

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusPointAttributes.class);

  private static final Logger LOGGER = Logger.getLogger("ClCbus.BCBusPointAttributes");
  /**
   * Maps each BCBusPointType to a HashMap from Integer attribute id to BCBusPointAttribute; filled
   * only by loadAttributesFromFile.
   */
  HashMap _attributesByPointType = new HashMap();

  /**
   * return the CBus point attributes for the specified CBusPoint type
   */
  public ArrayList getPointAttributesForCBusPointType(BCBusPointType pointType)
  {
    // Returns null rather than an empty list when the type has no loaded attributes.
    HashMap pointAttributeMap = (HashMap)_attributesByPointType.get(pointType);
    if (pointAttributeMap == null)
    {
      return null;
    }

    // Sort the point attributes by slot number
    ArrayList list = new ArrayList(pointAttributeMap.values());
    Collections.sort(list);    
    return list;
  }

  /**
   * return the given point attribute by type for the specified CBusPoint type
   */
  public BCBusPointAttribute getPointAttribute(BCBusPointType pointType, int attributeType)
  {
    HashMap pointAttributeMap = (HashMap)_attributesByPointType.get(pointType);
    if (pointAttributeMap == null)
    {
      return null;
    }
    // The int is boxed to an Integer key, which equals the boxed ids stored by
    // loadAttributesFromFile; an unknown id gives null.
    return ((BCBusPointAttribute)pointAttributeMap.get(new Integer(attributeType)));
  }

  /**
   * return the given point attribute by name for the specified CBusPoint type
   */
  public BCBusPointAttribute getPointAttribute(BCBusPointType pointType, String attributeName)
  {
    HashMap pointAttributeMap = (HashMap)_attributesByPointType.get(pointType);
    if (pointAttributeMap == null)
    {
      return null;
    }
    // A linear scan with case-sensitive equals; if two attributes share a name, which one is
    // returned depends on HashMap iteration order.
    Iterator iter = pointAttributeMap.values().iterator();
    while (iter.hasNext())
    {
      BCBusPointAttribute attr = (BCBusPointAttribute)iter.next();
      if (attr.getAttributeName().equals(attributeName))
      {
        return attr;
      }
    }
    return null;
  }

  @Override
  public void started()
    throws Exception
  {
    // Loading runs on every start; a second start reuses the existing per-type maps, so entries
    // with the same id are replaced and the rest remain.
    super.started();

    // Load the attributes from ArenaDatapointTemplate.xml file
    try
    {
      loadAttributesFromFile();
    }
    catch (Exception ex)
    {
      // A failure to resolve or parse the file is only logged, leaving whatever types were loaded
      // before the failure; the component still starts.
      LOGGER.log(Level.SEVERE, ex.getMessage()+ex);
    }
  }

  /**
   * Maps a template object ID to a point type, ignoring case; IDs not listed, and POS3OUTPUT, give
   * null and the loader skips them.
   */
  private BCBusPointType convertToPointType(String strType)
  {
    BCBusPointType pointType = null;
    if (strType.compareToIgnoreCase("ANALOGINPUT") == 0)
    {
      pointType = BCBusPointType.AnalogInput;
    }
    else if (strType.compareToIgnoreCase("ANALOGOUTPUT") == 0)
    {
      pointType = BCBusPointType.AnalogOutput;
    }
    else if (strType.compareToIgnoreCase("DIGITALINPUT") == 0)
    {
      pointType = BCBusPointType.DigitalInput;
    }
    else if (strType.compareToIgnoreCase("DIGITALOUTPUT") == 0)
    {
      pointType = BCBusPointType.DigitalOutput;
    }
    else if (strType.compareToIgnoreCase("FLEX_DO_FEEDBACK_DI") == 0)
    {
      // Three flexible object IDs all map to FlexiblePoint, so their attributes merge into one
      // map, and a later object's attribute with the same id replaces an earlier one.
      pointType = BCBusPointType.FlexiblePoint;
    }
    else if (strType.compareToIgnoreCase("FLEX_MULTISTAGE") == 0)
    {
      pointType = BCBusPointType.FlexiblePoint;
    }
    else if (strType.compareToIgnoreCase("FLEX_PULSE2") == 0)
    {
      pointType = BCBusPointType.FlexiblePoint;
    }
    else if (strType.compareToIgnoreCase("PSEUDOANALOG") == 0)
    {
      pointType = BCBusPointType.AnalogValue;
    }
    else if (strType.compareToIgnoreCase("PSEUDODIGITAL") == 0)
    {
      pointType = BCBusPointType.DigitalValue;
    }
    else if (strType.compareToIgnoreCase("PSEUDOPULSE") == 0)
    {
      pointType = BCBusPointType.CounterValue;
    }
    else if (strType.compareToIgnoreCase("REMOTEANALOG") == 0)
    {
      pointType = BCBusPointType.AnalogRemote;
    }
    else if (strType.compareToIgnoreCase("REMOTEDIGITAL") == 0)
    {
      pointType = BCBusPointType.DigitalRemote;
    }
    else if (strType.compareToIgnoreCase("TOTALIZER") == 0)
    {
      pointType = BCBusPointType.CounterInput;
    }
    else if (strType.compareToIgnoreCase("POS3OUTPUT") == 0)
    {
      // no point type is mapped for this object
      pointType = null;
    }

    return pointType;
  }

  private double convertToDouble(String strValue)
  {
    // Null, empty or "false" in any case gives 0 and "true" gives 1. Other text goes to
    // Double.parseDouble, whose NumberFormatException reaches the per-attribute catch in
    // loadAttributesFromFile. Example: "12.5" gives 12.5.
    double dblValue;
    if ((strValue == null) ||
        (strValue.compareToIgnoreCase("false") == 0) ||
        (strValue.length() == 0))
      dblValue = 0;
    else
    if (strValue.compareToIgnoreCase("true") == 0)
      dblValue = 1;
    else
      dblValue = Double.parseDouble(strValue);
    return dblValue;
  }

  private BCBusPointAttribute createCBusPointAttribute(int attributeType, String attributeName,
            String dataType, String writable, String minLimit, String maxLimit,
            String defaultValue, String visibleInWireSheet, String slotNo)
  {
    // Data type text is matched ignoring case; unmatched text leaves BValueType.DEFAULT.
    BValueType valueType = BValueType.DEFAULT;
    if (dataType.compareToIgnoreCase("System.String") == 0)
      valueType = BValueType.String;
    else
    if (dataType.compareToIgnoreCase("System.Byte") == 0)
      valueType = BValueType.UInt8;
    else
    if (dataType.compareToIgnoreCase("System.UInt16") == 0)
      valueType = BValueType.UInt16;
    else
    if (dataType.compareToIgnoreCase("System.Int32") == 0)
      valueType = BValueType.Int;
    else
    if (dataType.compareToIgnoreCase("System.Boolean") == 0)
      valueType = BValueType.Digital;
    else
    if (dataType.compareToIgnoreCase("System.Single") == 0)
      valueType = BValueType.Float;
    else
    if (dataType.compareToIgnoreCase("Time") == 0)
      valueType = BValueType.Time;
    else
    if (dataType.compareToIgnoreCase("TechAddr") == 0)
      valueType = BValueType.TechAddr;
    else
    if (dataType.compareToIgnoreCase("SysParam") == 0)
      valueType = BValueType.SysParam;

    boolean isWritable = false;
    // Only the text "1" marks an attribute writable; "true" or "0" gives false.
    if (writable.compareToIgnoreCase("1") == 0)
       isWritable = true;

    boolean isVisibleInWireSheet = false;
    if ((visibleInWireSheet != null) && (visibleInWireSheet.compareToIgnoreCase("1") == 0))
      isVisibleInWireSheet = true;

    int slotNumber = Integer.MAX_VALUE; // attributes without a slot number sort last
    if (slotNo != null)
    {
      // A non-numeric slot number throws NumberFormatException, which drops only this attribute in
      // the loader.
      slotNumber = Integer.parseInt(slotNo);
    }

    return new BCBusPointAttribute(attributeType, attributeName, valueType,
                    isWritable, convertToDouble(minLimit), convertToDouble(maxLimit),
                    convertToDouble(defaultValue), isVisibleInWireSheet, slotNumber);
  }

  private void loadAttributesFromFile()
    throws IOException, Exception
  {
    BOrd fileOrd = BOrd.make("module://clCBus/configFiles/ArenaDatapointTemplate.xml");
    BIFile file = (BIFile)fileOrd.resolve(this).get();
    // The file is resolved relative to this component and parsed into an element tree; each Object
    // element under CBus describes one point type.
    XElem arenaDataPointTemplate = XParser.make(file.getInputStream()).parse(true);
    XElem CBus = arenaDataPointTemplate.elem("CBus");

    XElem[] objects = CBus.elems("Object");
    for(int objectIndex = 0; objectIndex < objects.length; objectIndex++)
    {
      // A missing ID attribute yields an empty string, which maps to no point type, so that object
      // is skipped.
      String objType = objects[objectIndex].get("ID", "");
      BCBusPointType pointType = convertToPointType(objType);
      if (pointType != null)
      {
        HashMap pointAttributeMap = (HashMap)_attributesByPointType.get(pointType);
        // The per-type map is created on first use and kept, so several objects that map to the
        // same type add to one map.
        if (pointAttributeMap == null)
        {
          pointAttributeMap = new HashMap();
          _attributesByPointType.put(pointType, pointAttributeMap);
        }
        XElem[] attributes = objects[objectIndex].elems("Attribute");

        for(int attrIndex=0; attrIndex < attributes.length; attrIndex++)
        {
          String visibleInWireSheet = null;
          String slotNo = null;
          BCBusPointAttribute pointAttribute = null;
          // Each attribute has its own try block, so an exception from a missing element or a bad
          // number logs and skips only that attribute.
          try
          {
            String attrId = attributes[attrIndex].elem("AttributeID").string();
            if ((attrId != null) && (attrId.length() != 0))
            {
              Integer attributeType = new Integer(Integer.parseInt(attrId));

              // attribute 21 is skipped
              if (attributeType.intValue() == 21)
              {
                continue;
              }

              String onlineVisible = attributes[attrIndex].elem("OnlineVisible").string();
              // Only attributes whose OnlineVisible text is "1" are stored; all others are ignored
              // without a log entry.
              if (onlineVisible.compareToIgnoreCase("1") == 0)
              {
                 String attributeName = attributes[attrIndex].elem("Name").string();
                 String dataType = attributes[attrIndex].elem("DataType").string();
                 String writable = attributes[attrIndex].elem("OnlineWritable").string();
                 String minLimit = attributes[attrIndex].elem("MinLimit").string();
                 String maxLimit = attributes[attrIndex].elem("MaxLimit").string();
                 String defaultValue = attributes[attrIndex].elem("DefaultValue").string();

                 // VisibleInWireSheet and SlotNumber are optional; when absent they stay null,
                 // which gives false and Integer.MAX_VALUE.
                 XElem xelem = attributes[attrIndex].elem("VisibleInWireSheet");
                 if (xelem != null)
                 {
                   visibleInWireSheet = xelem.string();
                 }
                 xelem = attributes[attrIndex].elem("SlotNumber");
                 if (xelem != null)
                 {
                   slotNo = xelem.string();
                 }

                 pointAttribute = createCBusPointAttribute(attributeType, attributeName,
                                                          dataType, writable, minLimit, maxLimit,
                                                          defaultValue, visibleInWireSheet, slotNo);
                 // A later attribute with the same id under the same point type replaces the
                 // earlier one.
                 pointAttributeMap.put(attributeType, pointAttribute);
              }
            }
          }
          catch (Exception ex)
          {
            LOGGER.log(Level.SEVERE, ex.getMessage()+ex);
          }
        }
      }
    }
  }

}
