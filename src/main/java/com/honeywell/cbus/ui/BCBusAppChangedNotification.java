/*
 * Shows an information dialog telling the user that a controller's application changed and that
 * points may need to be rediscovered and rematched. The device's display name is put in place of
 * the "%" in the lexicon message.
 */
package com.honeywell.cbus.ui;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.util.BClNotification;

import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.workbench.BWbShell;

/**
 * BCBusAppChangedNotification.
 * 
 */
public class BCBusAppChangedNotification extends BClNotification
{
    public Type getType() {return TYPE;}
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  public static final Type TYPE = Sys.loadType(BCBusAppChangedNotification.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	public void handle(BObject obj, BWbShell shell, Context cx)
	{
    // The notified object is always treated as a BCBusDevice; any other type fails the cast.
    BCBusDevice device = (BCBusDevice) obj;

    String msg = BCBusNetwork._lex.get("CBusPointDevice.AppChangedNotificationMessage",
            "Application of Controller '%' changed! If points are added, deleted or renamed then please discover and rematch points in Datapoint manager again!");

    // TextUtil.replace swaps each "%" in the text for the device name, so a translated message
    // needs a "%" to show the name.
    msg = TextUtil.replace(msg, "%", device.getDisplayName(null));
    BDialog.info(shell, BCBusNetwork._lex.get("CBusPointDevice.AppChangedNotificationTitel", "Application Changed!"), msg);
	}
}
