/*
 * Calls the point RPC handler with JSON arguments as the web point view does and checks the effect
 * on controller 1.3. up() links a device "AHU" on channel 1, controller 3, raises the network's
 * point limit to 100 and loads the device's files. point() adds a writable whose proxy names a
 * controller type and index. findCBusDevice maps a proxy's ord to its device's slot ord.
 * changePointValue overrides ("manual") or releases ("auto") a point, and answers false to a user
 * whose permissions lack "i".
 */
package com.honeywell.cbus.ux.points;

import static com.honeywell.cbus.BehindLicence.waitFor;
import static org.junit.Assert.*;

import com.honeywell.cbus.BehindLicence;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.point.BCBusBooleanWritable;
import com.honeywell.cbus.point.BCBusEnumWritable;
import com.honeywell.cbus.point.BCBusNumericWritable;
import com.honeywell.cbus.point.BCBusProxyExt;
import com.honeywell.cbus.protocol.enums.BCBusPointType;

import javax.baja.control.BControlPoint;
import javax.baja.rpc.Rpc;
import javax.baja.rpc.TransportType;
import javax.baja.security.BPermissions;
import javax.baja.user.BUser;

import org.junit.After;
import org.junit.Test;

import standin.bna.Point;

/** The web point view's RPC calls, as its JavaScript makes them, through to controller 1.3 of the BNA stand-in. */
public class BClCBusPointRpcTest
{
  /**
   * Handler id passed to every Rpc call in this file.
   */
  private static final String RPC = "clCBus:ClCBusPointRpc";
  /**
   * Holds every permission; the expected-success calls run either as admin or as a user with
   * "rwi".
   */
  private final BUser admin = new BUser("admin", BPermissions.all);
  private BehindLicence s;
  private BCBusDevice d;

  @After
  public void tearDown() { if (s != null) s.stop(); }

  private void up() throws Exception
  {
    s = new BehindLicence();
    d = s.linkedDevice("AHU", 1, 3);
    // The limit is raised before any point is added.
    s.network.setPointLimit(100);
    BehindLicence.loadFiles(d);
  }

  /** A point of the controller's type.index under the device's points. */
  private <P extends BControlPoint> P point(String name, P p, BCBusPointType type, int index)
  {
    BCBusProxyExt ext = new BCBusProxyExt();
    ext.setPointType(type);
    ext.setPointIndex(index);
    ext.setPointName(name);
    p.setProxyExt(ext);
    d.getPoints().add(name, p);
    return p;
  }

  private String change(BUser user, BControlPoint p, String action, String value) throws Exception
  {
    // The value is spliced in raw, so callers pass text already quoted (for example "\"0\"") and
    // numbers bare; pointOrd is the point's slot path.
    return Rpc.callJson(user, RPC, "changePointValue", TransportType.web, null,
      "[{\"action\":\"" + action + "\",\"value\":" + value + ",\"pointOrd\":\"" + p.getSlotPath() + "\"}]");
  }

  /** Point value and manual flag of a controller point. */
  private static String model(Point p) { return p.getAttribute(0) + " " + p.getAttribute(49); }

  @Test
  public void findCBusDeviceAnswersTheDeviceOfAProxy() throws Exception
  {
    up();
    BCBusNumericWritable valve = point("ValveOutput", new BCBusNumericWritable(), BCBusPointType.AnalogOutput, 3);
    // The proxy ord is the point's slot path plus "/proxyExt"; the answer is the device's slot ord
    // as a JSON string.
    assertEquals("\"slot:/Drivers/CBusNetwork/AHU\"", Rpc.callJson(admin, RPC, "findCBusDevice", TransportType.box, null,
      "[{\"proxyOrd\":\"" + valve.getSlotPath() + "/proxyExt\"}]"));
  }

  @Test
  public void changePointValueOverridesAndReleasesThePointInTheController() throws Exception
  {
    up();
    BCBusNumericWritable valve = point("ValveOutput", new BCBusNumericWritable(), BCBusPointType.AnalogOutput, 3);
    BCBusBooleanWritable fan = point("SupplyFan", new BCBusBooleanWritable(), BCBusPointType.DigitalOutput, 1);
    BCBusEnumWritable flap = point("FlapPosition", new BCBusEnumWritable(), BCBusPointType.DigitalValue, 2);
    Point v = s.bna.getModel().getController(1, 3).point(4, 3);
    Point f = s.bna.getModel().getController(1, 3).point(3, 1);
    // v, f and e are the controller's own points that valve, fan and flap address; the waits below
    // read their attributes.
    Point e = s.bna.getModel().getController(1, 3).point(8, 2);

    BUser noInvoke = new BUser("operator", BPermissions.make("rw"));
    // "rw" without "i" is refused: the call answers false and the point stays unoverridden.
    assertEquals("false", change(noInvoke, valve, "manual", "42"));
    assertFalse(valve.getStatus().isOverridden());
    BUser operator = new BUser("operator", BPermissions.make("rwi"));
    assertEquals("true", change(operator, valve, "manual", "42"));
    assertEquals("true", change(operator, fan, "manual", "\"0\""));
    assertEquals("true", change(operator, flap, "manual", "2"));
    // Waits up to 20 s for every controller point to show the written value with its manual flag
    // at 1, for example "42.0 1" for the valve.
    assertTrue(waitFor(() -> model(v).equals("42.0 1") && model(f).equals("0 1") && model(e).equals("2 1"), 20000));
    assertTrue(valve.getStatus().isOverridden());

    // The refused release leaves the point overridden.
    assertEquals("false", change(noInvoke, valve, "auto", "\"\""));
    assertTrue(valve.getStatus().isOverridden());
    for (BControlPoint p : new BControlPoint[] { valve, fan, flap })
      assertEquals("true", change(operator, p, "auto", "\"\""));
    // After the three releases, each controller point's manual flag must drop to 0.
    assertTrue(waitFor(() -> v.getAttribute(49).intValue() == 0 && f.getAttribute(49).intValue() == 0 && e.getAttribute(49).intValue() == 0, 20000));
  }
}
