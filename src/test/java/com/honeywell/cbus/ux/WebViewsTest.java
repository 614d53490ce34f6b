/*
 * Checks which browser views the agent lists of CBus types offer. webView walks the agents in
 * order, skipping any whose type cannot be loaded or made and any that are not JavaScript views.
 * For the first JavaScript view it requires both its first build file and its JS file to contain
 * "define(", then returns its JsInfo. The schedule types must name the licence message view. Each
 * writable must name the point view while its proxy's point type is an output or value type, and
 * no JavaScript view while it is a remote or flexible type.
 */
package com.honeywell.cbus.ux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.honeywell.cbus.point.BCBusBooleanWritable;
import com.honeywell.cbus.point.BCBusEnumWritable;
import com.honeywell.cbus.point.BCBusNumericWritable;
import com.honeywell.cbus.point.BCBusProxyExt;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.schedule.BCBusScheduleDeviceExt;
import com.honeywell.cbus.schedule.BCBusTimeProgram;

import java.io.InputStream;

import javax.baja.agent.AgentInfo;
import javax.baja.control.BControlPoint;
import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.BJsBuild;
import javax.baja.web.js.JsInfo;

import org.junit.Test;

/** The web views a page finds among the agents of a component's type, and the JavaScript they name. */
public class WebViewsTest
{
  /** The JavaScript view among the agents: its JsInfo, whose module and build files must be there; null if none. */
  private static JsInfo webView(AgentInfo[] agents) throws Exception
  {
    // Returns on the first JavaScript agent, so later ones are never checked; null when the list
    // holds none.
    for (AgentInfo a : agents)
    {
      Object agent;
      try { agent = Sys.getType(a.getAgentId()).getInstance(); }
      catch (RuntimeException | LinkageError e) { continue; }   // an agent whose type cannot be found or made
      if (!(agent instanceof BIJavaScript)) continue;
      JsInfo info = ((BIJavaScript) agent).getJsInfo(null);
      // Only the first build file of the view's build is opened and checked.
      BOrd build = ((BJsBuild) info.getBuildType().getInstance()).getBuildFiles()[0];
      for (BOrd file : new BOrd[] { build, info.getJsOrd() })
        try (InputStream in = ((BIFile) file.get()).getInputStream())
        {
          // The file is read whole and decoded as UTF-8 before the search.
          assertTrue(file + " is a module", new String(readAll(in), "UTF-8").contains("define("));
        }
      return info;
    }
    return null;
  }

  @Test
  public void timeProgramViewWithoutLicenceShowsTheLicenceMessage() throws Exception
  {
    // Both the schedule extension and the time program type must name the same licence message
    // view.
    for (Type on : new Type[] { BCBusScheduleDeviceExt.TYPE, BCBusTimeProgram.TYPE })
      assertEquals("module://clCBus/rc/clLicenseMsgView.js", webView(on.getTypeInfo().getAgents()).getJsOrd().toString());
  }

  @Test
  public void dataPointViewOnTheWritablesExceptRemoteAndFlexiblePoints() throws Exception
  {
    BControlPoint[] points = { new BCBusNumericWritable(), new BCBusBooleanWritable(), new BCBusEnumWritable() };
    BCBusPointType[] shown = { BCBusPointType.AnalogOutput, BCBusPointType.DigitalOutput, BCBusPointType.DigitalValue };
    BCBusPointType[] hidden = { BCBusPointType.AnalogRemote, BCBusPointType.DigitalRemote, BCBusPointType.FlexiblePoint };
    // The three arrays are parallel: the point at i is shown with shown[i] and hidden with
    // hidden[i].
    for (int i = 0; i < points.length; i++)
    {
      BCBusProxyExt ext = new BCBusProxyExt();
      points[i].setProxyExt(ext);
      ext.setPointType(shown[i]);
      // Agents are listed again after each type change, so the lists reflect the proxy's current
      // point type.
      assertEquals("module://clCBus/rc/points/js/ClCBusPointView.js", webView(points[i].getAgents(null).list()).getJsOrd().toString());
      ext.setPointType(hidden[i]);
      assertNull(points[i] + " " + hidden[i], webView(points[i].getAgents(null).list()));
    }
  }

  private static byte[] readAll(InputStream in) throws java.io.IOException
  {
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    byte[] b = new byte[4096];
    // Copies 4096-byte chunks until read gives -1; with a non-empty buffer read never returns 0,
    // so the > 0 test ends only at end of stream.
    for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
    return out.toByteArray();
  }
}
