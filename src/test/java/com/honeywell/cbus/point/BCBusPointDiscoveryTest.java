/*
 * Tests point discovery. The job lists the controller's points as leaves, and an added leaf
 * becomes a point with the leaf's name, proxy address and the attribute slots of its type. A
 * re-matched point takes the discovered name, and discovery on a down device fails with its reason
 * in the job log.
 */
package com.honeywell.cbus.point;

import static com.honeywell.cbus.BehindLicence.waitFor;
import static org.junit.Assert.*;

import com.honeywell.cbus.protocol.enums.BCBusPointType;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;

import org.junit.After;
import org.junit.Test;

public class BCBusPointDiscoveryTest
{
  private LinkedPoints l;

  @After
  public void tearDown() { if (l != null) l.stop(); }

  @Test
  public void discoveryFindsThePointsAndAnAddedLeafGetsProxyAndAttributeSlots() throws Exception
  {
    l = new LinkedPoints();
    BCBusPointDiscoveryLeaf[] leaves = l.discover();
    // The controller offers five points, and the leaves keep the order checked below.
    assertEquals(5, leaves.length);
    StringBuilder found = new StringBuilder();
    for (BCBusPointDiscoveryLeaf leaf : leaves)
      found.append(leaf.getPointName()).append(' ').append(leaf.getPointType()).append(' ').append(leaf.getPointIndex()).append(", ");
    assertEquals("SupplyAirTemp AnalogInput 1, ReturnAirTemp AnalogInput 2, SupplyFan DigitalOutput 1, "
      + "FlapPosition DigitalValue 2, ValveOutput AnalogOutput 3, ", found.toString());

    // This add yields the ValveOutput point, and the proxy carries the leaf's type and index.
    BCBusNumericWritable valve = l.add(new BCBusNumericWritable(), 4, 3);
    assertEquals("ValveOutput", valve.getName());
    BCBusProxyExt proxy = LinkedPoints.proxy(valve);
    assertEquals(BCBusPointType.AnalogOutput, proxy.getPointType());
    assertEquals(3, proxy.getPointIndex());
    // the analog output's attributes from the template, in the proxy's config
    assertNotNull(proxy.getConfig().get("SafetyPosition"));
    assertNotNull(proxy.getConfig().get("PointValue"));
    assertNull(proxy.getConfig().get("MaxLimitAlarmValue"));
  }

  /** Re-matching a point whose slot name has an escaped space and no display name of its own: the
      point shows the discovered name, not the old one. */
  @Test
  public void anUpdatedPointWithAnEscapedNameShowsTheDiscoveredName() throws Exception
  {
    BCBusPointFolder folder = new BCBusPointFolder();
    BCBusNumericWritable point = new BCBusNumericWritable();
    // "$20" is the slot-name escape for a space; the point has no display name of its own, so its
    // display name comes from the slot name.
    folder.add("Room$20Temp", point);
    BCBusPointDiscoveryLeaf leaf = new BCBusPointDiscoveryLeaf();
    leaf.setPointName("Supply Temp");
    leaf.setPointType(BCBusPointType.AnalogInput);
    leaf.setPointIndex(1);

    // updateTarget renames the slot with the discovered name escaped, so "Supply Temp" becomes
    // "Supply$20Temp" and the display name follows it.
    leaf.updateTarget(point);
    assertEquals("Supply$20Temp", point.getName());
    assertEquals("Supply Temp", point.getDisplayName(null));
  }

  @Test
  public void discoveryOnADownDeviceFails() throws Exception
  {
    l = new LinkedPoints();
    // The device is marked down before the job starts, so the job must end failed with the reason
    // in its log.
    l.d.pingFail("test");
    BJob job = (BJob) l.d.getPoints().submitDiscoveryJob(new BCBusPointDiscoveryPreferences()).get();
    assertTrue(waitFor(() -> job.getJobState().isComplete(), 5000));
    assertEquals(BJobState.failed, job.getJobState());
    assertTrue(String.join("\n", job.log().getLines()).contains("Device is down!"));
  }
}
