/*
 * Registers a fixed browser view for the module's boolean, numeric and enum writable points,
 * offered to users holding read permission on them. Unlike the time-program view, it runs no
 * license check: getJsInfo ignores the context and always returns the same JsInfo constant, which
 * is tied to the module's JS build type so the view loads from that bundle.
 */
package com.honeywell.cbus.ux.points;

import com.honeywell.cbus.ux.BClCBusJsBuild;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BIFormFactorMax;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;

/**
 * Provides the .js view file to be loaded with CBUS Writable points.
 *
 */
@NiagaraType(
  agent = @AgentOn(
    types = {
      "clCBus:CBusBooleanWritable",
      "clCBus:CBusNumericWritable",
      "clCBus:CBusEnumWritable"
    },
    requiredPermissions = "r"
  )
)
@NiagaraSingleton
public final class BClCBusDataPointView extends BSingleton implements BIJavaScript, BIFormFactorMax
{
  // Private so that INSTANCE, created at class load, is the only instance, as the singleton
  // annotation expects.
  private BClCBusDataPointView()
  {
  }

  public JsInfo getJsInfo(Context context)
  {

    // The same preloaded JsInfo is returned to every caller whatever the context, so nothing here
    // varies per user or per point.
    return dataPointView;
  }


  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BClCBusDataPointView.class);
  
  public static final BClCBusDataPointView INSTANCE = new BClCBusDataPointView();


  ////////////////////////////////////////////////////////////////
  // Class Constants
  ////////////////////////////////////////////////////////////////
  private static final JsInfo dataPointView  = JsInfo.make(BOrd.make("module://clCBus/rc/points/js/ClCBusPointView.js"), BClCBusJsBuild.TYPE);
}
