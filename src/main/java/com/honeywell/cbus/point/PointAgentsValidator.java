/*
 * Decides whether the CBus data point view agent is offered for a control point. The agent is
 * dropped when the point's proxy is a BCBusProxyExt whose point type is in a fixed static list.
 * Points with no proxy or a non-CBus proxy keep the view.
 */
package com.honeywell.cbus.point;

import com.honeywell.cbus.protocol.enums.BCBusPointType;

import java.util.ArrayList;
import java.util.List;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.sys.Context;

public class PointAgentsValidator 
{

  public static final AgentList isCBusPointViewAgentRequired(AgentList agentList, final BControlPoint p, Context cx)
  {
    // The given agent list is changed in place and also returned; the loop stops after the first
    // removal.
    final AgentInfo[] as = agentList.list();
    AgentInfo ai;
    for (int i=0; i<as.length; i++) {
      ai = as[i];
      // The data point view is removed for the point types held in the list below
      if (ai.getAgentId().equals("clCBus:ClCBusDataPointView") && isCBusPointViewNotRequired(p)) {
        agentList.remove(ai);
        break;
      }
    }    

    return agentList;
  }
   
  private static final boolean isCBusPointViewNotRequired(BControlPoint pt)
  {
    if (pt == null)
    {
      return false;
    }
    BAbstractProxyExt pointProxy = pt.getProxyExt();
    if ((pointProxy == null) || !(pointProxy instanceof BCBusProxyExt))
    {
      return false;
    }
    // Slots are loaded first so the point type is read from the proxy's loaded properties.
    pointProxy.loadSlots();
    if (list.contains(((BCBusProxyExt)pointProxy).getPointType()))
      {
        return true;
      }
      return false;
  }

  /**
   * Point types for which the data point view is hidden; filled once in the static block below.
   */
  private static final List<BCBusPointType> list = new ArrayList<BCBusPointType>();
  static 
  {
    list.add(BCBusPointType.Universal);
    list.add(BCBusPointType.Undefined);
    list.add(BCBusPointType.AnalogRemote);
    list.add(BCBusPointType.DigitalRemote);
    list.add(BCBusPointType.FlexiblePoint);
    list.add(BCBusPointType.Invalid);
    list.add(BCBusPointType.XRegister);
    list.add(BCBusPointType.YRegister);
    list.add(BCBusPointType.WildCardType);
  }
}
