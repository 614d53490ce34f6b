/*
 * Tests the checks made when a point is added to a device: the point limit obtained from the
 * licence, how points are counted against it, and detection of a point that repeats an enabled
 * point's type and index. The first three tests use the LinkedPoints fixture with a controller.
 * The rest build a station, network and device directly through device() and point(), with no
 * controller.
 */
package com.honeywell.cbus.point;

import static org.junit.Assert.*;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.enums.BClNotificationTypeEnum;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.util.CBusUtil;

import javax.baja.control.BControlPoint;

import org.junit.After;
import org.junit.Test;

import standin.station.Station;

public class BCBusPointAddTest
{
  /**
   * l serves the linked tests and station the direct ones; tearDown stops whichever a test set.
   */
  private LinkedPoints l;
  private Station station;

  @After
  public void tearDown()
  {
    if (l != null) l.stop();
    if (station != null) station.stop();
  }

  @Test
  public void withTheLicenceRefusedAnAddReachesThePointLimit() throws Exception
  {
    LinkedPoints.quiet();
    l = new LinkedPoints();
    // No limit is set on the network here, so the add asks for one and is refused; the point is
    // kept, and a limit notification is raised on the points folder.
    BCBusNumericWritable p = l.add(new BCBusNumericWritable(), 1, 1);
    assertTrue(l.noted(BClNotificationTypeEnum.pointLimitReachedNotification));
    assertEquals(l.d.getPoints().getSlotPathOrd(), l.notes.get(0).getSourceSlotPathOrd());
    assertSame("the point is kept", p, l.d.getPoints().get("SupplyAirTemp"));
    // -1 marks an unknown limit, so the next add asks again.
    assertEquals("limit not stored: read again next time", -1, l.s.network.getPointLimit());
  }

  @Test
  public void behindTheLicenceAddsCountUpToThePointLimit() throws Exception
  {
    LinkedPoints.quiet();
    l = new LinkedPoints();
    // With a limit of 2, the first two adds pass and the third raises the notification.
    l.s.network.setPointLimit(2);
    l.add(new BCBusNumericWritable(), 1, 1);
    l.add(new BCBusBooleanWritable(), 3, 1);
    // A short pause, so that a notification for the second add would have arrived before notes is
    // checked.
    Thread.sleep(200);
    assertTrue("the 2nd point of 2 passes", l.notes.isEmpty());
    l.add(new BCBusEnumWritable(), 8, 2);
    assertTrue(l.noted(BClNotificationTypeEnum.pointLimitReachedNotification));
    assertEquals(2, l.s.network.getPointCount());
  }

  @Test
  public void aPointAlreadyInTheDatabaseIsDisabled() throws Exception
  {
    LinkedPoints.quiet();
    l = new LinkedPoints();
    l.s.network.setPointLimit(100);
    BCBusNumericWritable first = l.add(new BCBusNumericWritable(), 1, 1);
    // twin repeats first's type and index, so it is kept but disabled, with a fault cause and a
    // notification, while first stays enabled.
    BCBusNumericWritable twin = l.add(new BCBusNumericWritable(), 1, 1);
    assertTrue(LinkedPoints.proxy(first).getEnabled());
    assertFalse(LinkedPoints.proxy(twin).getEnabled());
    assertEquals("Duplicated point! Set to disabled!", LinkedPoints.proxy(twin).getFaultCause());
    assertTrue(l.noted(BClNotificationTypeEnum.alreadyInDatabaseNotification));
  }

  /** A station with a network, a device and points (no BNA needed for these rules). */
  private BCBusDevice device(BControlPoint... points) throws Exception
  {
    station = new Station();
    BCBusNetwork network = new BCBusNetwork();
    station.getDrivers().add("net", network);
    BCBusDevice d = new BCBusDevice();
    network.add("dev", d);
    for (BControlPoint p : points)
      d.getPoints().add(null, p, 0, null, CBusUtil.programmaticContext);
    return d;
  }

  /**
   * Gives a point a proxy carrying the type, index and enabled flag that the duplicate and limit
   * rules compare.
   */
  private static BControlPoint point(BControlPoint p, BCBusPointType type, int index, boolean enabled)
  {
    BCBusProxyExt x = new BCBusProxyExt();
    x.setPointType(type);
    x.setPointIndex(index);
    x.setEnabled(enabled);
    p.setProxyExt(x);
    return p;
  }

  @Test
  public void pointLimitArithmetic() throws Exception
  {
    // As added() calls it: the point to add is already in the station.
    BCBusDevice d = device(point(new BCBusNumericWritable(), BCBusPointType.AnalogInput, 1, true),
      point(new BCBusBooleanWritable(), BCBusPointType.DigitalInput, 1, true));
    BCBusNetwork network = d.getCBusNetwork();
    // Trace with limit 2: the first call counts the 2 points afresh and 2 is not over 2. A second
    // call within 10 s uses the stored 2 plus the 1 asked for, 3, which is over 2. Backdating the
    // last query by 10001 ms forces a recount, which now finds 3 points.
    network.setPointLimit(2);
    assertFalse(network.isPointLimitReached(1));          // fresh count: 2 points, the 2nd just added
    assertEquals(2, network.getPointCount());
    assertTrue(network.isPointLimitReached(1));           // within 10 s: 2 + 1
    assertEquals(2, network.getPointCount());
    d.getPoints().add(null, point(new BCBusNumericWritable(), BCBusPointType.AnalogOutput, 1, true), 0, null, CBusUtil.programmaticContext);
    // Just over 10 s ago, so the next call recounts instead of reusing the stored count.
    network.setLastPointQuery(System.currentTimeMillis() - 10001);
    assertTrue(network.isPointLimitReached(1));           // recounted: 3
  }

  @Test
  public void duplicatesHaveTheSameTypeAndIndexAndAreEnabled() throws Exception
  {
    BControlPoint ai1 = point(new BCBusNumericWritable(), BCBusPointType.AnalogInput, 1, true);
    BControlPoint ao1 = point(new BCBusNumericWritable(), BCBusPointType.AnalogOutput, 1, true);
    BControlPoint ai1off = point(new BCBusNumericWritable(), BCBusPointType.AnalogInput, 1, false);
    BCBusDevice d = device(ai1, ao1, ai1off);
    BControlPoint candidate = point(new BCBusEnumWritable(), BCBusPointType.AnalogInput, 1, true);
    // candidate matches ai1 in type and index and is enabled. ai1 itself has no match: ao1 differs
    // in type and ai1off is disabled.
    assertTrue(d.isPointAlreadyInDatabase(candidate));
    assertFalse(d.isPointAlreadyInDatabase(ai1));
    // The entry at the given index is checked against the other entries of the array.
    assertNull(d.findDuplicatedPoint(new BControlPoint[] { ai1, ao1, ai1off }, 0));
    assertNull("a disabled point has none", d.findDuplicatedPoint(new BControlPoint[] { ai1off, ai1 }, 0));
    assertSame(ai1, d.findDuplicatedPoint(new BControlPoint[] { candidate, ai1off, ai1 }, 0));
  }
}
