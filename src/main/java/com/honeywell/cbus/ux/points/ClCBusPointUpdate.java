/*
 * Applies a client request to a writable control point: updatePoint reads the "action", "value"
 * and "pointOrd" entries, resolves the ord to a BControlPoint, then overrides it with the value
 * when the action is "manual" or relinquishes it otherwise. Overrides dispatch on the point's
 * class to a boolean, numeric or enum handler, each building the matching override with the
 * default duration and invoking a named action. Before every invoke, checkInvoke compares the
 * caller's permissions with the action's operator flag. Failures are logged at FINER and reported
 * as false rather than thrown.
 */
package com.honeywell.cbus.ux.points;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericWritable;
import javax.baja.control.util.BBooleanOverride;
import javax.baja.control.util.BEnumOverride;
import javax.baja.control.util.BNumericOverride;
import javax.baja.naming.BOrd;
import javax.baja.security.BPermissions;
import javax.baja.sys.Action;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;

/**
 * ClCBusPointUpdate
 * Handles point state changes on its writables such as Boolean, Numeric & Enum.
 *
 */
public class ClCBusPointUpdate
{

  // /////////////////////////////////////////////////////////////
  // Constants
  // /////////////////////////////////////////////////////////////
  private static final String ACTION_OVERRIDE = "override";
  /**
   * Slot names of the actions invoked on the writables; "auto" releases the override, the others
   * set one.
   */
  private static final String ACTION_AUTO = "auto";
  private static final String ACTION_ACTIVE = "active";
  private static final String ACTION_IN_ACTIVE = "inactive";
  /**
   * The boolean handler compares the value's string form with this, so only "1" means active.
   */
  private static final String TRUE = "1";
  private static final String ERROR_MSG = "Unable to update point: %s with value: %s\t";

  // /////////////////////////////////////////////////////////////
  // Attributes
  // /////////////////////////////////////////////////////////////
  private static final Logger LOGGER = Logger.getLogger("ClCBus.PointOperations");

  /**
   * Update a point with given value.
   * @param map point update parameters
   * @param context execution context
   * @return true if successfully processed or otherwise false
   */
  public boolean updatePoint(Map<String, Object> map, Context context)
  {
    // A missing "action" or "pointOrd" entry makes toString throw on null, which lands in the
    // catch below and returns false.
    try
    {
      String action = map.get("action").toString();
      // Left as an Object and possibly null; only the override path reads it.
      Object value = map.get("value");
      String pointOrd = map.get("pointOrd").toString();
      if (LOGGER.isLoggable(Level.FINEST))
        LOGGER.log(Level.FINEST, String.format("Action:\t%s Value %s\t", action, value));
      BControlPoint controlPoint = findControlPoint(pointOrd);
      if (controlPoint == null)
        return false;

      // Any action other than exactly "manual", such as "override" or "auto", relinquishes the
      // point, and value is then ignored.
      return "manual".equals(action) ? overridePoint(controlPoint, value, context) : relinquishPoint(controlPoint, context);
    }
    catch (Exception exp)
    {
      if (LOGGER.isLoggable(Level.FINER))
        LOGGER.log(Level.FINER, "Unexpected error while updating point value", exp);
    }
    return false;
  }

  private boolean overridePoint(BControlPoint controlPoint, Object value, Context context)
  {
    // Point classes other than these three writables return false with no action invoked.
    if (controlPoint instanceof BBooleanWritable)
      return overrideBooleanWritable((BBooleanWritable)controlPoint, value, context);
    else if (controlPoint instanceof BNumericWritable)
      return overrideNumericWritable((BNumericWritable)controlPoint, value, context);
    else if (controlPoint instanceof BEnumWritable)
      return overrideEnumWritable((BEnumWritable)controlPoint, value, context);
    return false;
  }
  private boolean overrideBooleanWritable(BBooleanWritable controlPoint, Object value, Context context)
  {
    try
    {
      // Example: 1 or "1" selects active; 0, "true" or 1.0 (string "1.0") all select inactive.
      if (value.toString().equals(TRUE))
      {
        if (LOGGER.isLoggable(Level.FINEST))
          LOGGER.log(Level.FINEST, String.format("Started overriding point with active: %s\t", controlPoint.getDisplayName(null)));
        // The override carries the default duration and the target state, and is passed as the
        // argument of the active or inactive action.
        BBooleanOverride booleanOverride = new BBooleanOverride(BRelTime.DEFAULT, true);
        Action action = controlPoint.getAction(ACTION_ACTIVE);
        // Checked before invoking, so a denied caller raises SecurityException, caught below, and
        // the point is left unchanged.
        checkInvoke(controlPoint, action, context);
        controlPoint.invoke(action, booleanOverride, context);
        if (LOGGER.isLoggable(Level.FINEST))
          LOGGER.log(Level.FINEST, String.format("Completed overriding point with active: %s\t", controlPoint.getDisplayName(null)));
      }
      else
      {
        if (LOGGER.isLoggable(Level.FINEST))
          LOGGER.log(Level.FINEST, String.format("Started overriding point with inactive: %s\t", controlPoint.getDisplayName(null)));
        BBooleanOverride booleanOverride = new BBooleanOverride(BRelTime.DEFAULT, false);
        Action action = controlPoint.getAction(ACTION_IN_ACTIVE);
        checkInvoke(controlPoint, action, context);
        controlPoint.invoke(action, booleanOverride, context);
        if (LOGGER.isLoggable(Level.FINEST))
          LOGGER.log(Level.FINEST, String.format("Completed overriding point with inactive %s\t", controlPoint.getDisplayName(null)));
      }
      return true;
    }
    catch (Exception exp)
    {
      if (LOGGER.isLoggable(Level.FINER))
        LOGGER.log(Level.FINER, String.format(ERROR_MSG, controlPoint.getDisplayName(null), value.toString()), exp);
    }
    return false;
  }

  private boolean overrideNumericWritable(BNumericWritable controlPoint, Object value, Context context)
  {
    try
    {
      if (LOGGER.isLoggable(Level.FINEST))
        LOGGER.log(Level.FINEST, String.format("Started updating point: %s with value: %s\t", controlPoint.getDisplayName(null), value.toString()));
      // Parsing comes before the action lookup, so "12.5" overrides to 12.5 while "abc" throws
      // NumberFormatException and returns false without invoking anything.
      BNumericOverride numericOverride = new BNumericOverride(BRelTime.DEFAULT, Double.parseDouble(value.toString()));
      Action action = controlPoint.getAction(ACTION_OVERRIDE);
      checkInvoke(controlPoint, action, context);
      controlPoint.invoke(action, numericOverride, context);
      if (LOGGER.isLoggable(Level.FINEST))
        LOGGER.log(Level.FINEST, String.format("Completed updating point: %s with value: %s\t", controlPoint.getDisplayName(null), value.toString()));	
      return true;
    }
    catch (Exception exp)
    {
      if (LOGGER.isLoggable(Level.FINER))
        LOGGER.log(Level.FINER, String.format(ERROR_MSG, controlPoint.getDisplayName(null), value.toString()), exp);
    }
    return false;
  }

  private boolean overrideEnumWritable(BEnumWritable controlPoint, Object value, Context context)
  {
    try
    {
      if (LOGGER.isLoggable(Level.FINEST))
        LOGGER.log(Level.FINEST, String.format("Started updating point: %s with value: %s\t", controlPoint.getDisplayName(null), value.toString()));
      // The value must be an integer ordinal as text: "2" gives an enum of ordinal 2, while "2.0"
      // fails to parse and returns false.
      BDynamicEnum data = BDynamicEnum.make(Integer.parseInt(value.toString()));
      BEnumOverride enumOverride = new BEnumOverride(BRelTime.DEFAULT, data);
      Action action = controlPoint.getAction(ACTION_OVERRIDE);
      checkInvoke(controlPoint, action, context);
      controlPoint.invoke(action, enumOverride, context);
      if (LOGGER.isLoggable(Level.FINEST))
        LOGGER.log(Level.FINEST, String.format("Completed updating point: %s with value: %s\t", controlPoint.getDisplayName(null), value.toString()));	
      return true;
    }
    catch (Exception exp)
    {
      if (LOGGER.isLoggable(Level.FINER))
        LOGGER.log(Level.FINER, String.format(ERROR_MSG, controlPoint.getDisplayName(null), value.toString()), exp);
    }
    return false;
  }

  private boolean relinquishPoint(BControlPoint controlPoint, Context context)
  {
    try
    {
      // Same three writable types that overridePoint accepts; any other point falls through and
      // returns false.
      if (controlPoint instanceof BBooleanWritable || controlPoint instanceof BNumericWritable || controlPoint instanceof BEnumWritable)
      {
        if (LOGGER.isLoggable(Level.FINEST))
          LOGGER.log(Level.FINEST, String.format("Started relinquishing point: %s\t", controlPoint.getDisplayName(null)));
        Action action = controlPoint.getAction(ACTION_AUTO);
        checkInvoke(controlPoint, action, context);
        // The auto action takes no argument, hence null.
        controlPoint.invoke(action, null, context);
        if (LOGGER.isLoggable(Level.FINEST))
          LOGGER.log(Level.FINEST, String.format("Completed relinquishing point: %s\t", controlPoint.getDisplayName(null)));
        return true;
      }
    }
    catch (Exception exp)
    {
      if (LOGGER.isLoggable(Level.FINER))
        LOGGER.log(Level.FINER, String.format("Unexpected error while relinquishing the point: %s\t", controlPoint.getDisplayName(null)), exp);
    }
    return false;
  }

  /**
   * Returns null when the ord does not resolve; a resolved object that is not a BControlPoint
   * fails the cast, is caught too, and so also yields null, making updatePoint return false.
   */
  private BControlPoint findControlPoint(String pointOrd)
  {
    BControlPoint controlPoint = null;
    try
    {
      controlPoint = (BControlPoint)BOrd.make(pointOrd).resolve().get();
    }
    catch (Exception exp)
    {
      if (LOGGER.isLoggable(Level.FINER))
        LOGGER.log(Level.FINER, String.format("Unable to find the point with given path: %s\t", pointOrd), exp);
    }
    return controlPoint;
  }

  /**
   * Actions flagged operator need operator invoke permission and all others need admin invoke;
   * throwing instead of returning lets each caller's catch turn a denial into false.
   */
  private static void checkInvoke(BControlPoint controlPoint, Action action, Context context)
  {
    BPermissions permissions = controlPoint.getPermissions(context);
    boolean permitted = Flags.isOperator(controlPoint, action) ? permissions.hasOperatorInvoke() : permissions.hasAdminInvoke();
    if (!permitted)
      throw new SecurityException("Missing invoke permission for action: " + action.getName());
  }
}
