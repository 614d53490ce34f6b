/*
 * Workbench notification that opens an information dialog saying a point with the same type and
 * index is already in the database and that duplicated points will be disabled.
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
 * Notification that shows a dialog telling that a point is already in the database.
 *
 */
public class BCBusPointAlreadyInDatabaseNotification extends BClNotification
{

    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////
  
    @Override
    public Type getType() { return TYPE; }
    /** Type for this object. */
    public static final Type TYPE = Sys.loadType(BCBusPointAlreadyInDatabaseNotification.class);

  
  /**
   * The object and context arguments are unused. Title and message come from the network lexicon
   * keys, falling back to the given English text when a key is missing.
   */
  public void handle(BObject bObject, BWbShell bWbShell, Context context)
  {
      BDialog.info(bWbShell,
              BCBusNetwork._lex.get("CBusPointDeviceExt.PointAlreadyInDatabaseTitel","Point already in database!"),
              BCBusNetwork._lex.get("CBusPointDeviceExt.PointAlreadyInDatabaseMessage","Point already in database! Point with same type and index already exists! Duplicated Points will be disabled!"));
  }
  
}
