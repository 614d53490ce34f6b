/*
 * Tests the device's parameter extension after the LoadedDevice fixture has loaded the
 * controller's parameter files. It checks the cached files and values, and a discovery job that
 * offers the cache as groups and leaves. It then adds those leaves as parameters in number order
 * and removes some again. The last test checks the notification raised when a parameter text file
 * is asked for. Each test builds its own station, and tearDown stops it, so tests share no state.
 */
package com.honeywell.cbus.parameter;

import static com.honeywell.cbus.BehindLicence.waitFor;
import static org.junit.Assert.*;

import com.honeywell.cbus.BehindLicence;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.enums.BClNotificationTypeEnum;
import com.honeywell.cbus.job.BCBusDiscoverParametersJob;
import com.honeywell.cbus.util.BClNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.baja.job.BJob;
import javax.baja.util.BNotification;

import org.junit.After;
import org.junit.Test;

public class BCBusParameterDeviceExtTest
{
  /**
   * Set by the tests that use the fixture; it stays null in the import test, which builds its own
   * station, so tearDown skips it there.
   */
  private LoadedDevice f;

  @After
  public void tearDown() { if (f != null) f.stop(); }

  @Test
  public void loadingTheFilesFillsTheCache() throws Exception
  {
    f = new LoadedDevice();
    BCBusParameterFile[] files = f.d.getParametersCache().getParameterFiles();
    assertEquals(2, files.length);
    assertEquals(1, files[0].getParamFileNo());
    BCBusParameter[] first = files[0].getParameters();
    assertEquals(3, first.length);
    assertEquals(2, first[1].getParamNo());
    assertEquals(3.0, first[1].getValue().getValue(), 0);
    // The unit is checked twice: as the parameter's own string and as the units facet of its value
    // slot.
    assertEquals("°C", first[1].getUnit());
    assertEquals("°C", first[1].getSlotFacets(BCBusParameter.value).get("units").toString());
    // A parameter without a unit reports an empty string, not null.
    assertEquals("", first[2].getUnit());
    assertEquals(120.0, files[1].getParameterWithNumber(2).getValue().getValue(), 0);
  }

  @Test
  public void discoveryOffersTheCacheAndAddedLeavesBecomeParameters() throws Exception
  {
    f = new LoadedDevice();
    BCBusParameterDeviceExt ext = f.d.getParameters();
    // get() on the returned handle yields the job, which runs on its own thread, so the test waits
    // up to 10 s for a complete state before reading its children.
    BJob job = (BJob) ext.submitDiscoveryJob(new BCBusParameterDiscoveryPreferences()).get();
    assertTrue(job instanceof BCBusDiscoverParametersJob);
    assertTrue(waitFor(() -> job.getJobState().isComplete(), 10000));
    BCBusParameterDiscoveryGroup[] groups = job.getChildren(BCBusParameterDiscoveryGroup.class);
    assertEquals(2, groups.length);
    // Group descriptions are "#" plus the file number and leaf names are "#file.parameter", so
    // groups[1] is file 2 and leaves[2] is parameter 3 of file 1.
    assertEquals("#2", groups[1].getDescription());
    BCBusParameterDiscoveryLeaf[] leaves = groups[0].getChildren(BCBusParameterDiscoveryLeaf.class);
    assertEquals(3, leaves.length);
    assertEquals("#1.3", leaves[2].getLeafName());

    // add as the parameter manager does: file 2 first, leaves in reverse order
    f.add(2, groups[1].getChildren(BCBusParameterDiscoveryLeaf.class)[0].getParamNo());
    // Adding out of order checks that the reorder calls inside add sort files and parameters by
    // number rather than keeping insertion order.
    for (int i = leaves.length - 1; i >= 0; i--) f.add(1, leaves[i].getParamNo());
    BCBusParameter[] added = ext.getParameters();
    assertEquals(4, added.length);
    assertEquals("files and parameters in number order", "1.1 1.2 1.3 2.1", numbers(added));
    // A parameter added to the running station is started at once and carries its Set action.
    assertTrue(added[0].isRunning());
    assertNotNull("the Set action", added[0].getAction("Set"));

    // delete a parameter and a file
    ext.getParameterFileWithNumber(1).remove(added[1]);
    ext.remove(ext.getParameterFileWithNumber(2));
    assertEquals("1.1 1.3", numbers(ext.getParameters()));
  }

  /**
   * Formats parameters as "file.no" joined by spaces, for example "1.1 1.3", so one string compare
   * checks both content and order.
   */
  private static String numbers(BCBusParameter[] ps)
  {
    StringBuilder sb = new StringBuilder();
    for (BCBusParameter p : ps) sb.append(sb.length() > 0 ? " " : "").append(p.getParamFileNo()).append('.').append(p.getParamNo());
    return sb.toString();
  }

  @Test
  public void importRaisesTheTextFileNotification() throws Exception
  {
    BehindLicence s = new BehindLicence();
    BCBusDevice d = new BCBusDevice();
    s.network.add("dev", d);
    // Every notification handed to the static receivers list lands in raised; the receiver is
    // removed in finally so later tests do not feed it.
    List<BNotification> raised = new ArrayList<BNotification>();
    Consumer<BNotification> receiver = raised::add;
    BNotification.receivers.add(receiver);
    try
    {
      s.start();
      // No file path is given here; the test expects exactly one notification asking for the text
      // file, sourced at the extension's slot path and tagged with an "ip:" host id.
      d.getParameters().importParameterTxtFile();
    }
    finally
    {
      BNotification.receivers.remove(receiver);
      s.stop();
    }
    assertEquals(1, raised.size());
    BClNotification n = (BClNotification) raised.get(0);
    assertEquals(BClNotificationTypeEnum.paramTextFileNotification, n.getNotificationType());
    assertEquals(d.getParameters().getSlotPathOrd(), n.getSourceSlotPathOrd());
    assertTrue(n.getHostId().startsWith("ip:"));
  }
}
