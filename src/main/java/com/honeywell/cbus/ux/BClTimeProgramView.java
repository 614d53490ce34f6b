/*
 * Supplies the browser view for the module's schedule device extensions and time programs,
 * choosing the script on each request by license. getJsInfo runs the license check every time and
 * returns one of two JsInfo constants built once at class load, both tied to the module's JS build
 * type; the singleton holds no other state.
 */
package com.honeywell.cbus.ux;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.license.Feature;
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
 * BClTimeProgramView is a singleton which provides the time-program view on CBusTimeProgram and CBusScheduleDeviceExt.
 * Falls back to a license message view when no matching feature license is available.
 */
@NiagaraType(agent = @AgentOn(
                         types = {"clCBus:CBusScheduleDeviceExt",
                          "clCBus:CBusTimeProgram"},
                         requiredPermissions = "ri")
                    )
@NiagaraSingleton
public class BClTimeProgramView extends BSingleton implements BIJavaScript, BIFormFactorMax {
  

  private BClTimeProgramView() {}
  
  public JsInfo getJsInfo(Context cx) {
    return verifyLicense();
  }
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BClTimeProgramView.class);
  
  public static final BClTimeProgramView INSTANCE = new BClTimeProgramView();

	// Tries the first vendor and feature pair, and only if that lookup throws tries the second;
	// f.check() then throws when the feature is not usable, so any failure in lookup or check is
	// logged as a warning and yields the license-message view instead of an exception.
	private JsInfo verifyLicense() 	{
		try {
			Feature f = null;
			try {
				f = Sys.getLicenseManager().checkFeature("Honeywell", "honCbus");
			} catch (Exception e) {
				f = Sys.getLicenseManager().checkFeature("HoneywellCentraLine", "clCbus");
			}
			f.check();
			return jsInfoOfTimeProgramView;
		} catch (Exception e) {
			Logger.getLogger("clCbusSchedule").log(Level.WARNING, "No such feature license available !!"+ e);
		}
		return jsInfoOfLicense;
	}

  // Both constants share one JS build type, so whichever view is chosen loads from the same
  // bundled module script.
  private static final JsInfo jsInfoOfTimeProgramView = JsInfo.make(BOrd.make("module://clCBus/rc/clTimeProgramView.js"), BClCBusJsBuild.TYPE);
	private static final JsInfo jsInfoOfLicense = JsInfo.make(BOrd.make("module://clCBus/rc/clLicenseMsgView.js"), BClCBusJsBuild.TYPE);
	public static final String CLC_BUS = "clCbus";
	public static final String CENTRALINE_VENDOR = "HoneywellCentraLine";

}
