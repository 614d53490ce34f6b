/*
 * Pairs a control point with the ord used to hyperlink to its alarm view; both values are fixed at
 * construction and only read back through the getters.
 */
package com.honeywell.cbus.util;

import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;

public class AlarmViewHyperLinkItem
{
    private BOrd alarmViewHyperLink = null;
    private BControlPoint point = null;

    public AlarmViewHyperLinkItem(BOrd hyperlink, BControlPoint point)
    {
        this.alarmViewHyperLink = hyperlink;
        this.point = point;
    }

    public BOrd getAlarmViewHyperLink()
    {
        return alarmViewHyperLink;
    }

    public BControlPoint getPoint()
    {
        return point;
    }

    @Override
    public String toString()
    {
        // Renders as the point's display name, a comma, then the ord's string form.
        return point.getDisplayName(null) + ", " + alarmViewHyperLink;
    }
}
