/*
 * Keeps a control point's CBus attribute properties in step with the attribute definitions its
 * network holds, and converts their values to and from the raw Float, Integer, String or Date
 * values carried by a CbusAttribute. Attribute creation decides, per point, whether the properties
 * live directly on the point or in the proxy extension's config component. The value setters and
 * getters later look in whichever of those two places holds each property. Other helpers hide or
 * show emergency action slots, OR flag bits into CBus proxy extensions, collect CBus points
 * through point folders, copy the active priority level into an out with a bad status, and map
 * unknown unit facets onto database units by symbol.
 */
package com.honeywell.cbus.util;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BCBusAIsubtypeEnum;
import com.honeywell.cbus.enums.BCBusAOsubtypeEnum;
import com.honeywell.cbus.enums.BCBusAlarmSeverityEnum;
import com.honeywell.cbus.enums.BCBusAlarmStatusEnum;
import com.honeywell.cbus.enums.BCBusContactTypeEnum;
import com.honeywell.cbus.enums.BCBusEnabledDisabledEnum;
import com.honeywell.cbus.enums.BCBusLedModeEnum;
import com.honeywell.cbus.enums.BCBusNoResponseEnum;
import com.honeywell.cbus.enums.BCBusOverrideStatusEnum;
import com.honeywell.cbus.enums.BCBusPDsubtypeEnum;
import com.honeywell.cbus.enums.BCBusPointOperatingModeEnum;
import com.honeywell.cbus.enums.BCBusRAsubtypeEnum;
import com.honeywell.cbus.enums.BCBusRDsubtypeEnum;
import com.honeywell.cbus.enums.BCBusSafetyPositionEnum;
import com.honeywell.cbus.point.BCBusBooleanWritable;
import com.honeywell.cbus.point.BCBusEnumWritable;
import com.honeywell.cbus.point.BCBusNumericWritable;
import com.honeywell.cbus.point.BCBusPointDeviceExt;
import com.honeywell.cbus.point.BCBusPointFolder;
import com.honeywell.cbus.point.BCBusProxyExt;
import com.honeywell.cbus.point.internal.BCBusPointAttribute;
import com.honeywell.cbus.protocol.commands.CbusAttribute;
import com.honeywell.cbus.protocol.enums.BValueType;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BIWritablePoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringWritable;
import javax.baja.control.enums.BPriorityLevel;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.SlotCursor;
import javax.baja.units.BUnit;
import javax.baja.units.UnitDatabase;

/**
 * Stateless apart from the unit lookup fields at the end; every method is static and takes the
 * point or component it works on.
 */
public class PointHelper {

  /**
   * Get the CBus ProxyExt from the Control Point
   * Precondition: ProxyExt (of point) is a CBusProxyExt
   * 
   * @param pnt
   * 
   * @return the CBus ProxyExt of the given point
   */
  public static BCBusProxyExt getProxyExt(BControlPoint pnt) {
      // The cast throws ClassCastException for any other proxy extension, so every helper below
      // that starts from a point has the same precondition.
      return (BCBusProxyExt)pnt.getProxyExt();
  }

  /**
   * Get the System from the Control Point
   * Precondition: ProxyExt (of point) is a CBusProxyExt
   * 
   * @param pnt
   * 
   * @return the Network (System) of the given point
   */
  public static BCBusNetwork getNetwork(BControlPoint pnt) {
      return PointHelper.getProxyExt(pnt).getCBusNetwork();
  }

  /**
   * For the given control point, get all associated attributes from the 
   * BCBusPointAttributes
   * 
   * @param pnt
   * 
   * @return the attributes for the point type of the given point
   */
  public static ArrayList getAssociatedAttributes(BControlPoint pnt) {
      // The list is raw and holds BCBusPointAttribute objects, which callers cast one by one;
      // callers also treat a null result as "no attributes for this point type" and stop.
      return PointHelper.getNetwork(pnt).getPointAttributes().getPointAttributesForCBusPointType(PointHelper.getProxyExt(pnt).getPointType());
  }

  /**
   * For the given control point, move all associated attributes
   * to the config object of the point. Attributes found directly on the
   * point are removed and recreated in the config object.
   * 
   * @param pnt
   */
  public static void moveAttributesToConfigObject(BControlPoint pnt) {
      // Get Associated Attributes of the point
      ArrayList attributes = PointHelper.getAssociatedAttributes(pnt);
      // A null list means the point type has no attribute definitions, so the config component is
      // left hidden and nothing is moved.
      if (attributes == null)
          return;

      // Delete point "config" hidden flag
      BCBusProxyExt ext = PointHelper.getProxyExt(pnt);
      // Clearing only the HIDDEN bit with a mask keeps every other flag on the config slot as it
      // was.
      Slot configSlot = ext.getSlot("config");
      int flags = ext.getFlags(configSlot);
      flags &= ~Flags.HIDDEN;
      ext.setFlags(configSlot, flags);

      // Create Attributes, recreate existing if necessary
      BCBusPointAttribute attribute = null;
      // Each point-level property is removed first, so that createAttribute then finds no copy on
      // the point and targets the config component instead.
      for (int i = 0; i < attributes.size(); i++) {
          attribute = (BCBusPointAttribute)attributes.get(i);
          // Try to get existing
          Property property = pnt.getProperty(SlotPath.escape(attribute.getAttributeName()));
          // A value held on the point is not carried over: if the config component already has the
          // property, createAttribute keeps that value, otherwise the property gets the type
          // default.
          if (property != null) {
              // Remove
              pnt.remove(property, null);
          }
          // Add
          PointHelper.createAttribute(pnt, attribute, true);
      }
  }

  /**
   * For the given control point, create all associated attributes. If 
   * the first attribute already exists directly on the point, the config
   * object is hidden and all attributes are created on the point,
   * otherwise they are created in the config object
   * 
   * @param pnt
   */
  public static void createAttributes(BControlPoint pnt) {
      
      // if moveAttributesToConfig property is set in CbusNetwork (wire sheet), 
      // then move all attributes to Config object. 
      if (PointHelper.getNetwork(pnt).getMoveAttributesToConfig()) {
          // The network-wide option takes precedence over whatever layout the point already has,
          // and the layout check below is skipped.
          PointHelper.moveAttributesToConfigObject(pnt);
          return;
      }
      
      // Get Associated Attributes of the point
      ArrayList attributes = PointHelper.getAssociatedAttributes(pnt);
      // As in moveAttributesToConfigObject, a null list means nothing to create.
      if (attributes == null)
          return;

      // by default the attributes are created in the config object
      boolean configReadOnly = true;

      // The variable named configReadOnly is passed as createAttribute's createInConfig argument,
      // so true means "create in the config component".
      BCBusPointAttribute attribute = null;
      for (int i = 0; i < attributes.size(); i++) {
          // Only the first attribute in the list decides the layout. If it already exists on the
          // point, for example on a point created before the config component was used, every
          // attribute of that point is kept or created on the point, including ones that are
          // missing there.
          attribute = (BCBusPointAttribute)attributes.get(i);
          // If the first attribute exists on the point, keep all attributes on the point
          // and hide the config object
          if (i == 0 && pnt.get(SlotPath.escape(attribute.getAttributeName())) != null) {
              configReadOnly = false;
              //Set Point "config" Hidden Flag
              BCBusProxyExt ext = PointHelper.getProxyExt(pnt);
              // Setting HIDDEN with OR leaves the other flags of the config slot untouched; this
              // runs at most once because it is guarded by i == 0.
              Slot configSlot = ext.getSlot("config");
              int flags = ext.getFlags(configSlot);
              flags |= Flags.HIDDEN;
              ext.setFlags(configSlot, flags);   
          }
          // Create the attribute either in the config object or on the point
          PointHelper.createAttribute(pnt, attribute, configReadOnly);
      }
  }

  /**
   * Create the Property/Attribute on the point/config
   * 
   * @param pnt
   * @param attribute
   * @param createInConfig
   */
  private static void createAttribute(BControlPoint pnt, BCBusPointAttribute attribute, boolean createInConfig) {
      // Any exception is logged through CBusConsts.exception and swallowed, so one bad attribute
      // does not stop the caller's loop over the remaining attributes.
      try {
          // Decide, where Attributes should be created: on the point or in the config object
          BComponent destination = pnt;
          if (createInConfig) {
              destination = PointHelper.getProxyExt(pnt).getConfig();
          }
          
          // Property already exists: only ensure the operator flag of required attributes
          if (destination.get(SlotPath.escape(attribute.getAttributeName())) != null) {
              // An existing property keeps its value and flags except for the OPERATOR bit, which
              // may be added for some attribute ids.
              PointHelper.applyOperatorFlagForRequiredAttributes(destination, attribute);
              return;
          }

      // Create Property
      int flags = 0;
      // Flags are built up bit by bit. For example, attribute 0 always gets READONLY and HIDDEN,
      // and gets SUMMARY as well when it is marked visible in the wire sheet.
      if (attribute.getVisibleInWireSheet())
          flags = flags | Flags.SUMMARY;
      // Attributes 49, 0 and 16 are read-only whatever their writable setting says; they can still
      // be changed through setAttributeValue, which writes with a programmatic context.
      if (!attribute.getWritable() || attribute.getAttributeId() == 49 ||
              attribute.getAttributeId() == 0 || attribute.getAttributeId() == 16) 
          flags = flags | Flags.READONLY;
      // Attributes 0 and 16 are hidden
      if (attribute.getAttributeId() == 0 || attribute.getAttributeId() == 16)
          flags = flags | Flags.HIDDEN;

      // Ids with a dedicated enum type are matched first. Every other id falls through to a
      // default value chosen by the attribute's value type ordinal.
      switch (attribute.getAttributeId()) {
          case 14:
              // subtypes
              switch (PointHelper.getProxyExt(pnt).getPointType().getOrdinal()) {
                  case 1:
                      destination.add(SlotPath.escape(attribute.getAttributeName()), BCBusAIsubtypeEnum.DEFAULT, flags);
                      break;
                  case 4:
                      destination.add(SlotPath.escape(attribute.getAttributeName()), BCBusAOsubtypeEnum.DEFAULT, flags);
                      break;
                  case 8:
                      destination.add(SlotPath.escape(attribute.getAttributeName()), BCBusPDsubtypeEnum.DEFAULT, flags);
                      break;
                  case 9:
                      destination.add(SlotPath.escape(attribute.getAttributeName()), BCBusRAsubtypeEnum.DEFAULT, flags);
                      break;
                  case 10:
                      destination.add(SlotPath.escape(attribute.getAttributeName()), BCBusRDsubtypeEnum.DEFAULT, flags);
                      break;
                  default:
                      destination.add(SlotPath.escape(attribute.getAttributeName()), BInteger.make("0"), flags);
                      break;
              }
              break;
          case 24:
              // Numeric points take their unit list from the device's analog engineering units and
              // all other points take it from the digital ones. setAttributeValue and
              // getAttributeValue follow the same numeric test, so the three methods must stay
              // aligned.
              if (PointHelper.getProxyExt(pnt).isNumeric())
                  destination.add(SlotPath.escape(attribute.getAttributeName()),
                      PointHelper.getProxyExt(pnt).getCBusDevice().getAnalogEngineeringUnits().getUnitsEnum(), flags);
              else
                  destination.add(SlotPath.escape(attribute.getAttributeName()), 
                      PointHelper.getProxyExt(pnt).getCBusDevice().getDigitalEngineeringUnits().getUnitsEnum(), flags);                    
              break;
          // Point descriptors are made OPERATOR
          case 22:
              // Ids 22, 103, 50, 56, 57, 60 and 51 are the ones created with the OPERATOR flag.
              // applyOperatorFlagForRequiredAttributes only restores that flag for 22, 51, 103 and
              // 50.
              flags = flags | Flags.OPERATOR;
              destination.add(SlotPath.escape(attribute.getAttributeName()), 
                  PointHelper.getProxyExt(pnt).getCBusDevice().getPointDescriptors().getDescriptorsEnum(), flags);
              break;
          case 23:
              destination.add(SlotPath.escape(attribute.getAttributeName()), 
                      PointHelper.getProxyExt(pnt).getCBusDevice().getAlarmTexts().getAlarmTextsEnum(), flags);
              break;
          case 26:
              destination.add(SlotPath.escape(attribute.getAttributeName()), 
                      PointHelper.getProxyExt(pnt).getCBusDevice().getIoCharacteristics().getIoCharacteristicsEnum(), flags);
              break;
          case 103:
              flags = flags | Flags.OPERATOR;
              destination.add(SlotPath.escape(attribute.getAttributeName()), BCBusNoResponseEnum.DEFAULT, flags);
              break;
          case 50:
          case 56:
          case 57:
          case 60:
              flags = flags | Flags.OPERATOR;
              destination.add(SlotPath.escape(attribute.getAttributeName()), BCBusEnabledDisabledEnum.DEFAULT, flags);
              break;
           case 51:
              flags = flags | Flags.OPERATOR;
              destination.add(SlotPath.escape(attribute.getAttributeName()), BCBusAlarmStatusEnum.DEFAULT, flags);
              break;
           case 59:
              destination.add(SlotPath.escape(attribute.getAttributeName()), BCBusAlarmSeverityEnum.DEFAULT, flags);
              break;
           case 110:
              destination.add(SlotPath.escape(attribute.getAttributeName()), BCBusLedModeEnum.DEFAULT, flags);
              break;
           case 49:
              // Attribute 49 starts at Auto rather than at an enum DEFAULT.
              destination.add(SlotPath.escape(attribute.getAttributeName()), BCBusPointOperatingModeEnum.Auto, flags);
              break;
           case 70:
              destination.add(SlotPath.escape(attribute.getAttributeName()), BCBusOverrideStatusEnum.DEFAULT, flags);
              break;
           case 108:
              destination.add(SlotPath.escape(attribute.getAttributeName()), BCBusContactTypeEnum.DEFAULT, flags);
              break;
           case 109:
              destination.add(SlotPath.escape(attribute.getAttributeName()), BCBusSafetyPositionEnum.DEFAULT, flags);
              break;           
           default:
              // Value type ordinals 96, 192 and 224 all store integers, 0 stores a boolean, 1 and
              // 32 store strings, and 128 stores a float. Any other ordinal adds no property at
              // all, and later reads and writes of that attribute then log it as missing.
              switch (attribute.getValueType().getOrdinal()) {
              case 96:
              case 192:
              case 224:
                  destination.add(SlotPath.escape(attribute.getAttributeName()), BInteger.make("0"), flags);
                  break;
              case 0:
                  destination.add(SlotPath.escape(attribute.getAttributeName()), BBoolean.make(false), flags);
                  break;
              case 1:
              case 32:
                  // Ordinal 1 is a string here because setAttributeValue and getAttributeValue
                  // keep its Date value as formatted text.
                  destination.add(SlotPath.escape(attribute.getAttributeName()), BString.make(""), flags);
                  break;
              case 128:
                  destination.add(SlotPath.escape(attribute.getAttributeName()), BFloat.make("0"), flags);
                  break;
          }
          break;
        }
      } catch (Exception e) {
          // After this log the property may be missing, and later reads and writes of it report it
          // as missing for the point.
          CBusConsts.exception("unable to createAttribute", e);
      }
  }

   /**
   * If an existing required attribute misses the OPERATOR flag, add it
   * 
   * @param configComp
   * @param attribute
   */
  private static void applyOperatorFlagForRequiredAttributes(BComponent configComp, BCBusPointAttribute attribute) {   
     // The slot is expected to exist, because the only caller has just found the property on this
     // component.
     Slot theSlot = configComp.getSlot(SlotPath.escape(attribute.getAttributeName()));
          if(!Flags.isOperator(configComp, theSlot)) {
          int flags = configComp.getFlags(theSlot);
          // Only ids 22, 51, 103 and 50 are upgraded here; an existing property for 56, 57 or 60
          // without OPERATOR stays without it.
          switch(attribute.getAttributeId()) {
              case 22:
              case 51:
              case 103:
              case 50:
                  flags = flags | Flags.OPERATOR;
                  configComp.setFlags(theSlot, flags);
                  break;
          }
      }          
  }
  
  /**
   * Set the value of the given attribute on the CBusPoint
   * 
   * @param pnt
   * @param attr
   */
  public static void setAttributeValue(BControlPoint pnt, CbusAttribute attr) {
      // Every failure path here logs and returns, and any exception is logged as well, so the
      // caller never learns whether the value was stored.
      try {
          // Get BCBusPointAttribute from Network
          BCBusPointAttribute attribute = PointHelper.getNetwork(pnt).getPointAttributes()
                  .getPointAttribute(PointHelper.getProxyExt(pnt).getPointType(), attr.getAttributeId());
          // The definition is looked up by the point's type and the attribute id, so ids that the
          // network does not define for this point type are skipped without any log.
          if (attribute == null) {
              // Not an official attribute
              return;
          }
          // The lookup order, point first and then config, matches the two layouts that
          // createAttributes can produce; getAttributeValue uses the same order.
          BComponent destination = pnt;
          // Test if property is in point
          if (pnt.get(SlotPath.escape(attribute.getAttributeName())) != null) 
          {
              destination = pnt; 
          } 
          else // not found in point                    
          { 
              destination = PointHelper.getProxyExt(pnt).getConfig(); 
          }
          
          Property property = destination.getProperty(SlotPath.escape(attribute.getAttributeName()));
          // A null property here means the attribute was never created in either place, for
          // example because its value type had no default case in createAttribute.
          if (property == null) {
              CBusConsts.error("Property " + attribute.getAttributeName() + " missing for point "
                      + PointHelper.getProxyExt(pnt).getPointName() + "!");
              return;
          }
          
          // ordinal and range of a DynamicEnum value, set after the switch
          int index = -1;
          // index -1 means "no DynamicEnum to set"; only the ids 24, 22, 23 and 26 assign index
          // and enumRange below.
          BEnumRange enumRange = null;
          switch (attribute.getAttributeId()) {
              case 12:
              case 19:
              case 32:
                  // The raw value arrives as a Float and is cut to an int, so 3.7 is stored as 3.
                  // Any other raw type throws ClassCastException, which the outer catch logs.
                  destination.set(property, BInteger.make(((Float)attr.Value).intValue()),
                      CBusUtil.programmaticContext);
                  break;
              // enums that are default enums in model
              case 103:
                  // Frozen enums are built from the raw Integer as an ordinal; a non-Integer value
                  // throws and is logged by the outer catch.
                  destination.set(property, BCBusNoResponseEnum.make(((Integer)attr.Value).intValue()),
                      CBusUtil.programmaticContext);
                  break;
              case 51:
                  destination.set(property, BCBusAlarmStatusEnum.make(((Integer)attr.Value).intValue()),
                      CBusUtil.programmaticContext);
                  break;
              case 50:
              case 56:
              case 57:
              case 60:
                  destination.set(property, BCBusEnabledDisabledEnum.make(((Integer)attr.Value).intValue()),
                      CBusUtil.programmaticContext);
                  break;
              case 59:
                  destination.set(property, BCBusAlarmSeverityEnum.make(((Integer)attr.Value).intValue()),
                      CBusUtil.programmaticContext);
                  break;
              case 108:
                  destination.set(property, BCBusContactTypeEnum.make(((Integer)attr.Value).intValue()),
                      CBusUtil.programmaticContext);
                  break;
              case 109:
                  destination.set(property, BCBusSafetyPositionEnum.make(((Integer)attr.Value).intValue()),
                      CBusUtil.programmaticContext);
                  break;
              case 110:
                  destination.set(property, BCBusLedModeEnum.make(((Integer)attr.Value).intValue()),
                      CBusUtil.programmaticContext);
                  break;
              case 70:
                  destination.set(property, BCBusOverrideStatusEnum.make(((Integer)attr.Value).intValue()),
                      CBusUtil.programmaticContext);
                  break;
              // The point type ordinals select the same enums as in createAttribute, so the stored
              // value keeps the property's type.
              case 14:
                  // subtypes
                  switch (PointHelper.getProxyExt(pnt).getPointType().getOrdinal()) {
                  case 1:
                      destination.set(property, BCBusAIsubtypeEnum.make(((Integer)attr.Value).intValue()),
                          CBusUtil.programmaticContext);
                      break;
                  case 4:
                      destination.set(property, BCBusAOsubtypeEnum.make(((Integer)attr.Value).intValue()),
                          CBusUtil.programmaticContext);
                      break;
                  case 8:
                      destination.set(property, BCBusPDsubtypeEnum.make(((Integer)attr.Value).intValue()),
                          CBusUtil.programmaticContext);
                      break;
                  case 9:
                      destination.set(property, BCBusRAsubtypeEnum.make(((Integer)attr.Value).intValue()),
                          CBusUtil.programmaticContext);
                      break;
                  case 10:
                      destination.set(property, BCBusRDsubtypeEnum.make(((Integer)attr.Value).intValue()),
                          CBusUtil.programmaticContext);
                      break;
                  default:
                      destination.set(property, BInteger.make(((Integer)attr.Value).intValue()),
                          CBusUtil.programmaticContext);
                      break;
                  }
                  break;
                  
              case 49:
                  destination.set(property, BCBusPointOperatingModeEnum.make(((Integer)attr.Value).intValue()),
                      CBusUtil.programmaticContext);
                  break;
              // Engineering Units, descriptors, alarm text and IO characteristics are DynamicEnums,
              // only ordinal and range are determined here
              case 24:
                  if (PointHelper.getProxyExt(pnt).isNumeric()) {
                      // Numeric units are one-based on the wire: a raw value of 5 becomes ordinal
                      // 4. A raw 0 gives index -1, so nothing is set and no error is logged.
                      index = ((Integer)attr.Value).intValue() - 1;
                      enumRange = PointHelper.getProxyExt(pnt).getCBusDevice()
                          .getAnalogEngineeringUnits().getUnitsEnum().getRange();
                  } else {
                      // Digital units are translated from a state text index to a unit index by
                      // the device's digital engineering units; getAttributeValue applies the
                      // reverse translation.
                      index =
                          PointHelper.getProxyExt(pnt).getCBusDevice().getDigitalEngineeringUnits()
                              .getDigitalEngineeringUnitIndexForStateTextIndex(((Integer)attr.Value).intValue());
                      enumRange = PointHelper.getProxyExt(pnt)
                              .getCBusDevice().getDigitalEngineeringUnits().getUnitsEnum().getRange();
                  }
                  break;
              // Descriptors, alarm texts and IO characteristics use the raw value as the ordinal
              // unchanged, so a raw 0 maps to ordinal 0.
              case 22:
                  enumRange = PointHelper.getProxyExt(pnt)
                          .getCBusDevice().getPointDescriptors().getDescriptorsEnum().getRange();
                  index = ((Integer)attr.Value).intValue();
                  break;
              case 23:
                  enumRange = PointHelper.getProxyExt(pnt)
                          .getCBusDevice().getAlarmTexts().getAlarmTextsEnum().getRange();
                  index = ((Integer)attr.Value).intValue();
                  break;
              case 26:
                  enumRange = PointHelper.getProxyExt(pnt)
                          .getCBusDevice().getIoCharacteristics().getIoCharacteristicsEnum().getRange();
                  index = ((Integer)attr.Value).intValue();
                  break;
                  
              default:
                  // The value type ordinals follow the same grouping as the defaults in
                  // createAttribute. Each branch checks the raw Java type first and logs and
                  // returns when it does not match.
                  switch (attribute.getValueType().getOrdinal()) {
                  case 0:
                      // boolean read/write attributes
                      if (!(attr.Value instanceof Integer)) {
                          CBusConsts.error("Unexpected attribute value type! Point: "
                              + PointHelper.getProxyExt(pnt).getPointName() + " Attribute: "
                              + attribute.getAttributeName() + " !");
                          return;
                      }
                      // Any non-zero integer is true, so a raw 2 stores true and a raw 0 stores
                      // false.
                      destination.set(property, BBoolean.make(((Integer)attr.Value).intValue() != 0 ? true : false),
                          CBusUtil.programmaticContext);
                      break;
                  case 96:
                  case 192:
                  case 224:
                      if (!(attr.Value instanceof Integer)) {
                          CBusConsts.error("Unexpected attribute value type! Point: "
                              + PointHelper.getProxyExt(pnt).getPointName() + " Attribute: "
                              + attribute.getAttributeName() + " !");
                          return;
                      }
                      destination.set(property, BInteger.make(((Integer)attr.Value).intValue()), CBusUtil.programmaticContext);
                      break;
                  case 32:
                      if (!(attr.Value instanceof String)) {
                          CBusConsts.error("Unexpected attribute value type! Point: "
                              + PointHelper.getProxyExt(pnt).getPointName() + " Attribute: "
                              + attribute.getAttributeName() + " !");
                          return;
                      }
                      destination.set(property, BString.make((String)attr.Value), CBusUtil.programmaticContext);
                      break;
                  case 128:
                      if (!(attr.Value instanceof Float)) {
                          CBusConsts.error("Unexpected attribute value type! Point: "
                              + PointHelper.getProxyExt(pnt).getPointName() + " Attribute: "
                              + attribute.getAttributeName() + " !");
                          return;
                      }
                      destination.set(property, BFloat.make(((Float)attr.Value).floatValue()),
                          CBusUtil.programmaticContext);
                      break;
                  case 1:
                      if (!(attr.Value instanceof Date)) {
                          CBusConsts.error("Unexpected attribute value type! Point: "
                              + PointHelper.getProxyExt(pnt).getPointName() + " Attribute: "
                              + attribute.getAttributeName() + " !");
                          return;
                      }
                      // The Date is stored as text in the default locale's short date and time
                      // format. getAttributeValue parses it back with the same format, so both
                      // must run under the same default locale.
                      destination.set(property, BString.make(DateFormat.getInstance().format((Date)attr.Value)),
                          CBusUtil.programmaticContext);
                      break;
                  }
                  break;
          }
          // Set the DynamicEnum only if the ordinal exists in the range
          if (index != -1 && enumRange != null) {
              // An index outside the device's range, for example 12 when the range has only 10
              // entries, is logged and the property keeps its previous value.
              if (enumRange.isOrdinal(index)) {
                  destination.set(property, BDynamicEnum.make(index, enumRange), CBusUtil.programmaticContext);
              }
              else {
                  CBusConsts.error("Point: " + PointHelper.getProxyExt(pnt).getPointName() + ", Attribute: " + attribute.getAttributeName() 
                          + " has no DynamicEnum/text for the ordinal/index: " + index);
              }
          }
      } catch (Exception e) {
          CBusConsts.exception("Unable to setAttributeValue", e);
      }
  }

  /* 
   * Set Manual Attributes and Write Value, if present
   */
  public static void setManualAttributeAndPointValues(BControlPoint pnt, boolean isOutManual) {
      // Exceptions are logged and swallowed, including the one thrown when the network has no
      // definition for attribute 0 or 16 on this point type.
      try {
          // Set ManualValue
          CbusAttribute attribute = new CbusAttribute(49);
          attribute.valueType = BValueType.Digital;
          attribute.Value = new Integer((isOutManual) ? 1 : 0);
          PointHelper.setAttributeValue(pnt, attribute);
          // Now get write value, if not empty, set the point value as well
          BStatusValue outSv = PointHelper.getProxyExt(pnt).getWriteValue();
          // A write value with null status stops here, leaving only the mode attribute changed.
          if (outSv.getStatus().isNull())
              return;

          // Set attribute ID depending on manual state
          attribute = new CbusAttribute((isOutManual) ? 0 : 16);
          // The value type is copied from the network definition so that setAttributeValue picks
          // the branch that matches the stored property.
          attribute.valueType = PointHelper.getNetwork(pnt).getPointAttributes()
              .getPointAttribute(PointHelper.getProxyExt(pnt).getPointType(), attribute.getAttributeId()).getValueType();
          // Write the Value
          if (pnt instanceof BNumericWritable)
              attribute.Value = new Float(((BStatusNumeric)outSv).getValue());
          else if (pnt instanceof BBooleanWritable)
              attribute.Value = new Integer(((BStatusBoolean)outSv).getValue() ? 1 : 0);
          else if (pnt instanceof BEnumWritable)
              attribute.Value = new Integer(((BStatusEnum)outSv).getValue().getOrdinal());
          // Now set the value attribute
          PointHelper.setAttributeValue(pnt, attribute);
      } catch (Exception e) {
          CBusConsts.exception("Unable to setManualAttributeAndPointValues", e);
      }
  }

  /**
   * Get the value of the given attribute from the CBusPoint
   * 
   * @param pnt
   * @param attribute
   * 
   * @return the CbusAttribute with attribute id and value for the given Attribute
   */
  public static CbusAttribute getAttributeValue(BControlPoint pnt, BCBusPointAttribute attribute) {
      // Returns null after logging when the property is missing, its value has the wrong type, a
      // date string does not parse, or any exception is thrown; callers must check for null.
      try {
      // Get Property from point
          BComponent origin = pnt;
          // Test if property is in point
          if (pnt.get(SlotPath.escape(attribute.getAttributeName())) != null) {
              origin = pnt; 
          } else { 
              // not found in point
              origin = PointHelper.getProxyExt(pnt).getConfig(); 
          }
          // The result carries the definition's id and value type, so the caller can encode Value
          // without looking the attribute up again.
          CbusAttribute attr = new CbusAttribute(attribute.getAttributeId());
          attr.valueType = attribute.getValueType();
          Property property = origin.getProperty(SlotPath.escape(attribute.getAttributeName()));
          if (property == null) {
              CBusConsts.error("Property " + attribute.getAttributeName() + " missing for point "
                      + PointHelper.getProxyExt(pnt).getPointName() + "!");
              return null;
          }
          // Get Value
          BValue tempValue = origin.get(property);
          switch (attribute.getAttributeId()) {
              case 12:
              case 19:
              case 32:
                  // The reverse of setAttributeValue's Float-to-int step: a stored 3 is returned
                  // as the Float 3.0.
                  attr.Value = new Float(((BInteger)tempValue).getFloat());
                  break;
              // All BFrozenEnums
              case 103:
              case 51:
              case 50:
              case 56:
              case 57:
              case 60:
              case 59:
              case 108:
              case 109:
              case 110:
              case 70:
                  // These ids are created as frozen enums in createAttribute, so the ordinal is
                  // the raw value that setAttributeValue would accept back.
                  attr.Value = new Integer(((BFrozenEnum)tempValue).getOrdinal());
                  break;
              case 49:
                  attr.Value = new Integer(((BCBusPointOperatingModeEnum)tempValue).getOrdinal());
                  break;
              // Subtypes are BFrozenEnums, others are BIntegers
              case 14:
                  // Only point types 1, 4, 8, 9 and 10 hold a subtype enum; every other type holds
                  // the BInteger default from createAttribute.
                  switch (PointHelper.getProxyExt(pnt).getPointType().getOrdinal()) {
                  case 1:
                  case 4:
                  case 8:
                  case 9:
                  case 10:
                      attr.Value = new Integer(((BFrozenEnum)tempValue).getOrdinal());
                      break;
                  default:
                      attr.Value = new Integer(((BInteger)tempValue).getInt());
                      break;
                  }
                  break;
                  // All BDynamicEnums
              case 24:
              case 22:
              case 23:
              case 26:
                  // A property whose value was replaced by something other than a DynamicEnum is
                  // reported instead of being cast, which would otherwise throw.
                  if (!(tempValue instanceof BDynamicEnum)) {
                      CBusConsts.error("Unexpected attribute value type! Point: "
                          + PointHelper.getProxyExt(pnt).getPointName() + " Attribute: " + attribute.getAttributeName()
                          + " !");
                      return null;
                  }
                  int val = ((BDynamicEnum)tempValue).getOrdinal();
                  if (attribute.getAttributeId() == 24) {
                      // Undoes the minus one of setAttributeValue: ordinal 4 goes out as 5.
                      if (PointHelper.getProxyExt(pnt).isNumeric())
                          val = val + 1;
                      else {
                          // Translate ordinal to state text index
                          val = PointHelper.getProxyExt(pnt).getCBusDevice().getDigitalEngineeringUnits()
                              .getStateTextIndexForDigitalEngineeringUnitIndex(val);
                      }
                  }
                  attr.Value = new Integer(val);
                  break;
              default:
                  switch (attribute.getValueType().getOrdinal()) {
                      case 0:
                          // boolean read/write attributes
                          if (!(tempValue instanceof BBoolean)) {
                            CBusConsts.error("Unexpected attribute value type! Point: "
                                + PointHelper.getProxyExt(pnt).getPointName() + " Attribute: "
                                + attribute.getAttributeName() + " !");
                            return null;
                        }
                        // true goes out as 1 and false as 0, matching the non-zero test on input.
                        attr.Value = new Integer(((BBoolean)tempValue).getBoolean() ? 1 : 0);
                        break;
                      case 96:
                      case 192:
                      case 224:
                        if (!(tempValue instanceof BInteger)) {
                            CBusConsts.error("Unexpected attribute value type! Point: "
                                + PointHelper.getProxyExt(pnt).getPointName() + " Attribute: "
                                + attribute.getAttributeName() + " !");
                            return null;
                        }
                        attr.Value = new Integer(((BInteger)tempValue).getInt());
                        break;
                      case 32:
                        if (!(tempValue instanceof BString)) {
                            CBusConsts.error("Unexpected attribute value type! Point: "
                                + PointHelper.getProxyExt(pnt).getPointName() + " Attribute: "
                                + attribute.getAttributeName() + " !");
                            return null;
                        }
                        attr.Value = new String(((BString)tempValue).getString());
                        break;
                      case 128:
                        if (!(tempValue instanceof BFloat)) {
                            CBusConsts.error("Unexpected attribute value type! Point: "
                                + PointHelper.getProxyExt(pnt).getPointName() + " Attribute: "
                                + attribute.getAttributeName() + " !");
                            return null;
                        }
                        attr.Value = new Float(((BFloat)tempValue).getFloat());
                        break;
                      case 1:
                        if (!(tempValue instanceof BString)) {
                            CBusConsts.error("Unexpected attribute value type! Point: "
                                + PointHelper.getProxyExt(pnt).getPointName() + " Attribute: "
                                + attribute.getAttributeName() + " !");
                            return null;
                        }
                        try {
                            // Parsing uses the same default format that setAttributeValue used to
                            // store the text; text in another format ends in the ParseException
                            // branch.
                            attr.Value = DateFormat.getInstance().parse(new String(((BString)tempValue).getString()));
                        } catch (ParseException e) {
                            CBusConsts.error("Wrong format! Point: " + PointHelper.getProxyExt(pnt).getPointName()
                                + " Attribute: " + attribute.getAttributeName() + " ! " + e.getMessage());
                            return null;
                        }
                        break;
                      }
                    break;
          }
          return attr;
      } catch (Exception e) {
          CBusConsts.exception("Unable to getAttributeValue", e);
      }
      // Reached only after the catch above, so any exception gives the same null result as the
      // explicit failure returns.
      return null;
  }

  /* hides the emergency actions of the given point */
  public static  void hideEmergencyActions(BControlPoint pnt) {
      
      // Boolean writables expose active and inactive emergency actions, while every other point
      // kind exposes an override action. Each flag is ORed in, so other flags on these slots
      // remain.
      if (pnt instanceof BBooleanWritable) {
          // Active / Inactive
          Slot theSlot = pnt.getSlot("emergencyActive");
          int flags = pnt.getFlags(theSlot);
          flags |= Flags.HIDDEN;
          pnt.setFlags(theSlot, flags);
          theSlot = pnt.getSlot("emergencyInactive");
          flags = pnt.getFlags(theSlot);
          flags |= Flags.HIDDEN;
          pnt.setFlags(theSlot, flags);
      }
      else {
          // Override
          Slot theSlot = pnt.getSlot("emergencyOverride");
          int flags = pnt.getFlags(theSlot);
          flags |= Flags.HIDDEN;
          pnt.setFlags(theSlot, flags);        
      }
      
      // Auto (all cases)
      Slot theSlot = pnt.getSlot("emergencyAuto");
      // emergencyAuto is hidden for every point kind.
      int flags = pnt.getFlags(theSlot);
      flags |= Flags.HIDDEN;
      pnt.setFlags(theSlot, flags);   
 }
 
 /* unhides the emergency actions of the given point */
 public static void unhideEmergencyActions(BControlPoint pnt) {
      
      // Mirrors hideEmergencyActions slot for slot, clearing only the HIDDEN bit.
      if (pnt instanceof BBooleanWritable) {
          // Active / Inactive
          Slot theSlot = pnt.getSlot("emergencyActive");
          int flags = pnt.getFlags(theSlot);
          flags &= ~Flags.HIDDEN;
          pnt.setFlags(theSlot, flags);
          theSlot = pnt.getSlot("emergencyInactive");
          flags = pnt.getFlags(theSlot);
          flags &= ~Flags.HIDDEN;
          pnt.setFlags(theSlot, flags);
      }
      else {
          // Override
          Slot theSlot = pnt.getSlot("emergencyOverride");
          int flags = pnt.getFlags(theSlot);
          flags &= ~Flags.HIDDEN;
          pnt.setFlags(theSlot, flags);        
      }
      
      // Auto (all cases)
      Slot theSlot = pnt.getSlot("emergencyAuto");
      // emergencyAuto is shown again for every point kind, as hideEmergencyActions hides it for
      // every kind.
      int flags = pnt.getFlags(theSlot);
      flags &= ~Flags.HIDDEN;
      pnt.setFlags(theSlot, flags);   
 }

  /**
   * Adds the given <code>pointFlag</code> to all points in the given device and devices 
   * that belong to the device. The Point Flags are stored in the CBusProxyExt.
   * 
   * @param cBusDevice
   * @param pointFlag
   */
  public static void updatePointFlagsOfAllPoints(BCBusPointDeviceExt cBusDevice, int pointFlag) {
      // The walk is depth first: nested device extensions are handled recursively before the loop
      // continues with their siblings.
      BComponent[] deviceComponents = cBusDevice.getChildComponents();
      for (int i = 0; i < deviceComponents.length; i++) {
          BComponent comp = (BComponent)deviceComponents[i];
          if (comp instanceof BCBusPointDeviceExt) {
              updatePointFlagsOfAllPoints((BCBusPointDeviceExt)comp, pointFlag);
          }
          if (comp instanceof BControlPoint) {
              BControlPoint point = (BControlPoint)comp;
              BAbstractProxyExt ext = point.getProxyExt();
              // Points whose proxy is missing or not a CBus proxy are skipped, so only CBus points
              // get the bit.
              if (ext == null || ext instanceof BNullProxyExt || !(ext instanceof BCBusProxyExt))
                  continue;
              int flags = ((BCBusProxyExt)ext).getPointFlags();
              // Bits are only ORed in and never cleared. Calling again with the same flag leaves
              // the value unchanged, for example 0x01 | 0x01 stays 0x01.
              flags |= pointFlag;
              ((BCBusProxyExt)ext).setPointFlags(flags);
          }
      }
  }
  
  /**
   * @param comp
   * @return true if the given component is a CBus writable point
   */
  public static boolean isCBusPoint(BComponent comp) {
    // Only the three CBus writable classes and their subclasses count; a plain framework writable
    // with a CBus proxy does not.
    if (comp instanceof BCBusBooleanWritable || comp instanceof BCBusEnumWritable || comp instanceof BCBusNumericWritable) 
      return true;
    return false;
  }
  
  /**
   * return all cbus points for the given component
   * @param comp
   * @return the cbus points found in the component and its point folders
   */
  public static BControlPoint[] getCBusPoints(BComponent comp) {
    ArrayList points = new ArrayList();
    getCBusPoints(comp,points);
    // The array holds the points in the order the recursive walk found them.
    return (BControlPoint[])points.toArray(new BControlPoint[points.size()]);
  }
  
  private static void getCBusPoints(BComponent comp, ArrayList points) {
    // A null component yields no points instead of failing.
    if (comp == null)
      return;
    
    // loadSlots makes sure a component's child slots are present before its properties are
    // iterated.
    SlotCursor sc = comp.loadSlots().getProperties();
    // nextComponent steps only over properties whose values are components, so plain values are
    // never inspected.
    while (sc.nextComponent()) {
      BComponent subComp = sc.get().asComponent();
      // Only point folders are searched recursively; CBus points inside any other kind of child
      // component are not collected.
      if (subComp instanceof BCBusPointFolder)
        getCBusPoints(subComp,points);
      else if (isCBusPoint(subComp))
        points.add(subComp);
    }

  }
   
  /**
   * If out, in1-in16 or fallback changed and out has a disabled, down, fault or stale status,
   * copy the value of the active priority level to out.
   * 
   * @param pnt
   */
  public static void updateOutSlot(BControlPoint pnt, Property changedProperty) {

      
      // if not in slot in-range or fallback slot, leave
      if(!isInOutProperty(pnt, changedProperty))
          return;
      
      // write current active level value to out if out has a bad status
      try {
          // Changes to any property other than out, in1 to in16 or fallback return early in the
          // check above. Any exception thrown below leaves the point as it was.
          BStatusValue out = pnt.getOutStatusValue();
          BStatusValue activeLevelValue = getActiveLevelValue(pnt);
          // Only a disabled, down, fault or stale out is overwritten; an out with any other status
          // keeps its value.
          if(out.getStatus().isDisabled() || out.getStatus().isDown() || out.getStatus().isFault() || out.getStatus().isStale()) {
              setOutStatusValue(pnt, out, activeLevelValue);
          }
      } catch(Exception e) {
          // dont update point if there is an exception
          return;
      }
      
  }
  
  /**
   * Property objects are compared by identity with the point's own slots, so only a property taken
   * from this same point can match.
   */
  private static boolean isInOutProperty(BControlPoint pnt, Property changedProperty) {
      String[] properties = {"out", "in1", "in2", "in3", "in4", "in5", "in6", "in7", "in8", "in9", "in10", "in11", "in12", "in13", "in14", "in15", "in16", "fallback"};
      for(String prop : properties) {
          if(changedProperty == pnt.getProperty(prop))
              return true;
      }
      return false;
  }
  
  private static BStatusValue getActiveLevelValue(BControlPoint pnt) {
      try {
          // A point that does not implement BIWritablePoint, or whose lookup fails, falls back to
          // the value of its fallback slot.
          BIWritablePoint bpnt = (BIWritablePoint)pnt;
          return bpnt.getInStatusValue(getActiveLevel(pnt));
      } catch (Exception ex) {
          return (BStatusValue)pnt.get("fallback");
      }
  }
  
  private static BPriorityLevel getActiveLevel(BControlPoint pnt) {
      // in1 has the highest priority: the first valid input from in1 to in16 wins. If in3 and in7
      // are both valid, level 3 is returned.
      for(int i = 1; i <= 16; i++) {
          BStatusValue in = (BStatusValue)pnt.get("in" + i);
          if(in.getStatus().isValid())
              return BPriorityLevel.make(i);
      }
      // With no valid input the fallback level is returned, which getActiveLevelValue then passes
      // to getInStatusValue.
      return BPriorityLevel.fallback;
  }
  
  private static void setOutStatusValue(BControlPoint pnt, BStatusValue out, BStatusValue activeLevelValue) {
               
          // Dispatches on the point class to the typed overload below; a writable of any other
          // kind is left untouched.
          if(pnt instanceof BBooleanWritable) {
              setOutStatusValue((BBooleanWritable) pnt, (BStatusBoolean) out, (BStatusBoolean) activeLevelValue);
          } else if(pnt instanceof BNumericWritable) {
              setOutStatusValue((BNumericWritable)pnt, (BStatusNumeric) out, (BStatusNumeric) activeLevelValue);
          } else if(pnt instanceof BEnumWritable) {
              setOutStatusValue((BEnumWritable)pnt, (BStatusEnum)out, (BStatusEnum)activeLevelValue);
          } else if(pnt instanceof BStringWritable) {
              setOutStatusValue((BStringWritable)pnt, (BStatusString)out, (BStatusString)activeLevelValue);
          }
  }
  
  private static void setOutStatusValue(BBooleanWritable pnt, BStatusBoolean out, BStatusBoolean activeLevelValue) {
      // only change if values are not the same
      if (out.getValue() == activeLevelValue.getValue())
          return;
      // The new value is set on the out status value returned by getOutStatusValue, and the level
      // is then recalculated and recorded under activeLevel.
      out.setValue(activeLevelValue.getValue());
      out.setStatus("activeLevel", BDynamicEnum.make(getActiveLevel(pnt)));

  }
  
  private static void setOutStatusValue(BNumericWritable pnt, BStatusNumeric out, BStatusNumeric activeLevelValue) {
      // only change if values are not the same
      if (out.getValue() == activeLevelValue.getValue())
          return;
      // The double values are compared with ==, so a NaN in both out and the active level never
      // counts as equal and is written again.
      out.setValue(activeLevelValue.getValue());
      out.setStatus("activeLevel", BDynamicEnum.make(getActiveLevel(pnt)));

  }
  
  /**
   * Enums are compared by ordinal only, so two values with equal ordinals but different ranges
   * count as the same.
   */
  private static void setOutStatusValue(BEnumWritable pnt, BStatusEnum out, BStatusEnum activeLevelValue) {
     // only change if values are not the same
     if (out.getValue().getOrdinal() == activeLevelValue.getValue().getOrdinal())
         return;
     out.setValue(activeLevelValue.getValue());
     out.setStatus("activeLevel", BDynamicEnum.make(getActiveLevel(pnt)));
  }
  
  private static void setOutStatusValue(BStringWritable pnt, BStatusString out, BStatusString activeLevelValue) {
      // only change if values are not the same
      if (out.getValue().equals(activeLevelValue.getValue()))
          return;
      // Strings are compared with equals, so a null out value throws a NullPointerException here;
      // updateOutSlot catches it and skips the update.
      out.setValue(activeLevelValue.getValue());
      out.setStatus("activeLevel", BDynamicEnum.make(getActiveLevel(pnt)));
  }

  public static void setCbusUnknownUnits(BControlPoint pnt) {
      // Points without a units facet are left unchanged.
      BFacets fac = pnt.getFacets();
      
      if(fac.getFacet("units") != null) {
          
          BUnit unit = (BUnit)fac.getFacet("units");
          
          // first test baja: if the unit is known in the unit database
          UnitDatabase.Quantity q = ud.getQuantity(unit);
          // A unit the default database already knows is kept as it is, so only unknown or custom
          // units are remapped.
          if(q != null)
              return;
          
          // continue with custom and unknown units
          if (unit.getSymbol() == null)
              return;
          // The first attempt compares lowercased symbols. Only if it finds nothing is the search
          // repeated with non-alphanumeric characters removed from both sides, so that "deg-F" and
          // "degF" both become "degf".
          if(mapCorrectUnit(unit.getSymbol(), pnt, true, false))
              return;
          else
              // again, but now remove any special chars
              mapCorrectUnit(unit.getSymbol(), pnt, true, true);
      }
    
  }
  
  /**
   * Shared by every call of mapCorrectUnit, including the nested one, and the nested call's result
   * reaches its caller through this field.
   */
  private static boolean unitFound = false;
  private static boolean mapCorrectUnit(String baUnitSymbol, BControlPoint pnt, boolean isExactMatchSearch, boolean removeSpecialChars) {
      // Reset on each call, so a match left over from an earlier call is not reported again.
      unitFound = false;

      baUnitSymbol = baUnitSymbol.toLowerCase();
      
      if(removeSpecialChars) {
          baUnitSymbol = baUnitSymbol.replaceAll("[^a-zA-Z0-9]", "");
      }
      // An empty symbol, or one made only of special characters, matches no unit.
      if(baUnitSymbol.length() == 0)
          return false;
      // Units are searched in database order, quantity by quantity, and the first match wins; this
      // order decides which unit is picked when several could match.
      for(int q = 0; q < quantities.length; q++) {
          BUnit[] units = quantities[q].getUnits();
          for(int u = 0; u < units.length; u++) {
              BUnit unit = units[u];
              // Both symbols are lowercased the same way, so the comparison ignores case: "KW"
              // matches "kw".
              String cbusUnitSymbol = unit.getSymbol().toLowerCase();
              
              if(removeSpecialChars) {
                  cbusUnitSymbol = cbusUnitSymbol.replaceAll("[^a-zA-Z0-9]", "");
              }
              unitFound = isUnitFound(baUnitSymbol, cbusUnitSymbol, isExactMatchSearch, pnt, unit);
              
              // if unit was found, return, we are fine
              if(unitFound)
                  return true;
          }
      }
      
      // A failed exact search is retried once as a substring search with the same stripping
      // setting. The nested call is made with isExactMatchSearch false, so it cannot retry again.
      if(!unitFound && isExactMatchSearch) {
          // otherwise loop again with less strong search
          
          mapCorrectUnit(baUnitSymbol, pnt, false, removeSpecialChars);
      }
      // After a nested substring search this returns the nested call's result, because that call
      // overwrote unitFound.
      return unitFound;
  }
  
  private static boolean isUnitFound(String baUnitSymbol, String cbusUnitSymbol, boolean isExactMatchSearch, BControlPoint pnt, BUnit unit) {
      if(isExactMatchSearch) {
          if(cbusUnitSymbol.equals(baUnitSymbol)) {
              mapUnit(pnt, unit);
              return true;
          }
      } else {
          // The substring test checks that the database symbol contains the point's symbol. A
          // short symbol such as "c" can therefore match the first unit whose symbol merely
          // contains that letter.
          if(cbusUnitSymbol.contains(baUnitSymbol)) {
              mapUnit(pnt, unit);
              return true;
          }
      }
      return false;
  }
  
  private static void mapUnit(BControlPoint pnt, BUnit unit) {
      BFacets fac = pnt.getFacets();
      // Merging keeps every other facet of the point and replaces only the units entry.
      pnt.setFacets(BFacets.make(fac, BFacets.make("units", unit)));
  }
  
  /**
   * Initialised when the class loads; ud must come before quantities, which is read from it.
   */
  private static UnitDatabase ud = UnitDatabase.getDefault();
  /**
   * The quantity list is read once when the class loads and reused for every unit search
   * afterwards.
   */
  private static UnitDatabase.Quantity[] quantities = ud.getQuantities();
}
