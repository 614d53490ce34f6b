/*
 * Tests how a linked point follows changes to its proxy's name, type and index, and how the stale
 * point subscriber drops a point a minute after it comes up. It also tests how a check against the
 * controller faults points the controller lacks and disables duplicates, and how marked duplicates
 * are re-enabled.
 */
package com.honeywell.cbus.point;

import static com.honeywell.cbus.BehindLicence.waitFor;
import static org.junit.Assert.*;

import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.util.CBusUtil;

import javax.baja.control.BControlPoint;
import javax.baja.sys.Clock;
import javax.baja.sys.Subscriber;

import org.junit.After;
import org.junit.Test;

public class BCBusPointCheckTest
{
  private LinkedPoints l;

  @After
  public void tearDown() { if (l != null) l.stop(); }

  /**
   * The out status as text, for example "21.5 {ok}", so value and status are compared in one step.
   */
  private static String out(BControlPoint p) { return p.getOutStatusValue().toString(); }

  @Test
  public void changingTypeIndexAndNameReaddressesTheProxy() throws Exception
  {
    l = new LinkedPoints();
    l.s.network.setPointLimit(100);
    BCBusNumericWritable p = l.add(new BCBusNumericWritable(), 1, 1);
    BCBusProxyExt proxy = LinkedPoints.proxy(p);
    // Subscribing starts the polls; the first value must arrive before the proxy is readdressed.
    new Subscriber().subscribe(p);
    assertTrue(waitFor(() -> out(p).equals("21.5 {ok}"), 15000));

    // another index: its value, and a refresh setup the controller takes only with the new name
    proxy.setPointName("ReturnAirTemp");
    proxy.setPointIndex(2);
    // refreshSetups(1, 2) counts the controller's refresh setups for the new index, so this waits
    // for both the new value and a setup made under the new name.
    assertTrue(waitFor(() -> out(p).equals("23.0 {ok}") && l.c.refreshSetups(1, 2) == 1, 30000));

    // another type: its value and its attributes
    proxy.setPointName("ValveOutput");
    proxy.setPointType(BCBusPointType.AnalogOutput);
    proxy.setPointIndex(3);
    assertTrue(waitFor(() -> out(p).equals("45.0 {ok}"), 15000));
    // The config slots follow the new type: SafetyPosition is present and MaxLimitAlarmValue is
    // absent.
    assertNotNull(proxy.getConfig().get("SafetyPosition"));
    assertNull(proxy.getConfig().get("MaxLimitAlarmValue"));
  }

  @Test
  public void aStalePointIsPickedUpUntilItIsUp() throws Exception
  {
    l = new LinkedPoints();
    l.s.network.setPointLimit(100);
    BCBusNumericWritable p = l.add(new BCBusNumericWritable(), 1, 1);
    // up: value read, unit and description known (point flags 0 and 2)
    assertTrue(waitFor(() -> out(p).equals("21.5 {ok}") && (LinkedPoints.proxy(p).getPointFlags() & 5) == 0, 20000));
    assertTrue(LinkedPoints.proxy(p).isSubscribed());
    // Clock.advance moves the station clock past a minute without real waiting.
    Clock.advance(61 * 1000L);
    assertTrue(waitFor(() -> !LinkedPoints.proxy(p).isSubscribed(), 10000));
  }

  /**
   * Builds a boolean point with the given proxy and adds it unchecked, so missing and duplicate
   * points can reach the database for the later check to find.
   */
  private BControlPoint point(String name, BCBusPointType type, int index) throws Exception
  {
    BCBusProxyExt x = new BCBusProxyExt();
    x.setPointType(type);
    x.setPointIndex(index);
    x.setPointName(name);
    BControlPoint p = new BCBusBooleanWritable();
    p.setProxyExt(x);
    // as a station load does: no checks on add
    l.d.getPoints().add(null, p, 0, null, CBusUtil.programmaticContext);
    return p;
  }

  @Test
  public void checkingAgainstTheControllerTakesMissingPointsDownAndDisablesDuplicates() throws Exception
  {
    l = new LinkedPoints();
    BControlPoint ghost = point("Ghost", BCBusPointType.DigitalOutput, 9);
    BCBusProxyExt fan = LinkedPoints.proxy(point("SupplyFan", BCBusPointType.DigitalOutput, 1));
    BCBusProxyExt twin = LinkedPoints.proxy(point("SupplyFan", BCBusPointType.DigitalOutput, 1));
    // Ghost at index 9 is not on the controller; fan and twin share a type and index.
    l.discover();   // ends with checkExistenceOfPointsInDatabase
    assertTrue(waitFor(() -> ghost.getStatus().isFault() && !fan.getEnabled() && !twin.getEnabled(), 5000));
    assertEquals("Point name, type, or index doesn't match.", LinkedPoints.proxy(ghost).getFaultCause());
    assertEquals("Duplicated point! Set to disabled!", twin.getFaultCause());
    // fan is disabled too, but carries the duplicate mark that enableAllDuplicatePoints acts on
    // below.
    assertTrue("the first of the pair is marked", fan.getDuplicatePoint());

    // the marked one of each pair comes back
    l.s.network.enableAllDuplicatePoints();
    assertTrue(waitFor(() -> fan.getEnabled(), 5000));
    assertFalse(twin.getEnabled());
  }
}
