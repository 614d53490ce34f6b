/*
 * Workbench notification that opens an information dialog saying the point limit is reached and
 * the license is missing or needs an upgrade.
 */
package com.honeywell.cbus.ui;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.util.BClNotification;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.workbench.BWbShell;

/**
 * Notification that shows a dialog telling that the point limit is reached.
 *
 */
public class BCBusPointLimitReachedNotification extends BClNotification
{

    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////
  
    @Override
    public Type getType() { return TYPE; }
    /** Type for this object. */
    public static final Type TYPE = Sys.loadType(BCBusPointLimitReachedNotification.class);

  
  /**
   * The object and context arguments are unused. Both strings come from the network lexicon, with
   * the given English text used as defaults.
   */
  public void handle(BObject bObject, BWbShell bWbShell, Context context)
  {
      BDialog.info(bWbShell,
              BCBusNetwork._lex.get("CBusPointDeviceExt.PointLimitReachedTitel","Point limit reached!"),
              BCBusNetwork._lex.get("CBusPointDeviceExt.PointLimitReachedMessage","Not licensed or license should be upgraded!"));
  }
  
}
