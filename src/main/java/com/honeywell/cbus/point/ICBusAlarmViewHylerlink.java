/*
 * Lets a point read and change an ORD for its alarm view hyperlink.
 */
package com.honeywell.cbus.point;

import javax.baja.naming.BOrd;

/**
 * Gives access to the alarm view hyperlink.
 */
public interface ICBusAlarmViewHylerlink {
    public BOrd getAlarmViewHyperlink();
    public void setAlarmViewHyperlink(BOrd ord);
}
