package com.honeywell.cbus.point.internal;

/**
 * Holds flags used to determine how CBus configuration data should be
 * populated into the proxy extensions.
 *
 */
public final class CBusPointFlags
{
  /**
   * Update the numeric facets of the associated BControlPoint
   */
  public static final int UPDATE_NUMERIC_FACETS = 1;
  /**
   * Update the enum facets of the associated BControlPoint
   */
  public static final int UPDATE_ENUM_FACETS    = 2;

  /**
   * Only update the descriptor on the top-level of the BControlPoint 
   */
  public static final int UPDATE_DESCRIPTOR     = 4;
}
