/*
 * Tests BCBusNetwork against the BNA that BehindLicence serves on the loopback address. Each test
 * builds a fresh BehindLicence; starting its station runs the network's own start, which stops at
 * the refused licence check. Tests that need a live BNA link then call link(), which does with
 * public members what initialization does after that check. The network reacts on its own threads,
 * so most assertions poll with waitFor and a timeout rather than checking once.
 */
package com.honeywell.cbus;

import static com.honeywell.cbus.BehindLicence.waitFor;
import static org.junit.Assert.*;

import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.device.BCBusDeviceDiscoveryLeaf;
import com.honeywell.cbus.device.BCBusDeviceDiscoveryPreferences;
import com.honeywell.cbus.device.BCBusDeviceFolder;

import javax.baja.driver.BPingHealth;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;

import org.junit.After;
import org.junit.Test;

public class BCBusNetworkTest
{
  /**
   * Kept in a field so that tearDown stops the ping timer, the station and the BNA even when an
   * assertion fails partway through a test.
   */
  private BehindLicence s;

  @After
  public void tearDown() { if (s != null) s.stop(); }

  @Test
  public void startStopsAtTheLicenceCheck() throws Exception
  {
    s = new BehindLicence().start();
    // The fault cause set by the licence check is the only effect of start; a board time of -1
    // shows that no handshake reached the BNA.
    assertEquals("License expired or not valid!", s.network.getFaultCause());
    assertEquals("no handshake before the licence check", -1, s.bna.getModel().getBoardTime());
  }

  @Test
  public void linkComesUpThroughTheHandshake() throws Exception
  {
    s = new BehindLicence().start();
    // link() returns whether the client opened; after that the BNA reports a set clock and board
    // mode 1.
    assertTrue(s.link());
    assertTrue(s.bna.getModel().getBoardTime() > 0);
    assertEquals("running mode", 1, s.bna.getModel().getBoardMode());
  }

  @Test
  public void sendTimeSynchronizationSetsTheBnaClock() throws Exception
  {
    s = new BehindLicence().start();
    s.link();
    long before = s.bna.getModel().getBoardTime();
    // The check below expects the board time in seconds: the 3,600,000 ms advance must raise it by
    // at least 3600.
    javax.baja.sys.Clock.advance(3600 * 1000L);
    s.network.sendTimeSynchronization();
    assertTrue(waitFor(() -> s.bna.getModel().getBoardTime() >= before + 3600, 5000));
  }

  @Test
  public void closedSocketFailsTheNetworkAndItsDevices() throws Exception
  {
    // The device is added before start, so it already belongs to the network when the station
    // starts.
    s = new BehindLicence();
    BCBusDevice device = device(1, 3);
    s.network.add("dev", device);
    s.start();
    s.link();
    // Stopping the BNA closes its socket; the network sees this on its own thread and takes its
    // devices down with it.
    s.bna.stop();
    assertTrue(waitFor(() -> s.network.isDown(), 5000));
    assertEquals("BNA connection lost since socket is terminated!", lastFailCause(s.network));
    assertTrue(device.isDown());
  }

  @Test
  public void clearingTheBnaAddressTakesTheNetworkDown() throws Exception
  {
    s = new BehindLicence().start();
    s.link();
    s.network.getBnaIpAddress().setIpAddress("");
    assertTrue(waitFor(() -> s.network.isDown(), 5000));
    assertEquals("Unable To establish communication with BNA!", lastFailCause(s.network));
  }

  @Test
  public void aPortChangeReinitialisesTheNetwork() throws Exception
  {
    s = new BehindLicence().start();
    Thread.sleep(500);   // the start thread takes its address snapshot after its init attempt
    // Cleared, so the wait below only passes if a second init attempt writes the licence fault
    // again.
    s.network.setFaultCause("");
    s.network.getBnaIpAddress().setPort(s.network.getBnaIpAddress().getPort() + 1);
    assertTrue("initializeNetwork runs again, up to its licence check",
      waitFor(() -> s.network.getFaultCause().equals("License expired or not valid!"), 5000));
  }

  @Test
  public void aNetworkSavedAsDisabledStartsWithoutInitialisingUntilEnabled() throws Exception
  {
    s = new BehindLicence();
    // Disabled before the station starts, as a network saved in that state would be.
    s.network.setEnabled(false);
    s.station.start();
    Thread.sleep(500);   // the start thread has had its turn
    assertEquals("no init attempt while disabled", "", s.network.getFaultCause());
    s.network.setEnabled(true);
    assertTrue("enabling runs initializeNetwork, up to its licence check",
      waitFor(() -> s.network.getFaultCause().equals("License expired or not valid!"), 5000));
  }

  @Test
  public void aDeviceAddedInsideAFolderGetsItsClashingNumberMarked() throws Exception
  {
    s = new BehindLicence();
    // The twin has the same channel and controller number as "dev" but sits inside a folder, so
    // the clash check must also look below the network's direct children.
    s.network.add("dev", device(1, 3));
    BCBusDeviceFolder folder = new BCBusDeviceFolder();
    s.network.add("folder", folder);
    s.start();
    BCBusDevice twin = device(1, 3);
    folder.add("twin", twin);
    assertTrue(waitFor(() -> twin.getControllerNumber() == -1, 5000));
  }

  @Test
  public void discoveryFindsTheControllersAndAddedDevicesGoUp() throws Exception
  {
    s = new BehindLicence().start();
    s.link();
    BOrd ord = s.network.submitDiscoveryJob(new BCBusDeviceDiscoveryPreferences());
    BJob job = (BJob) ord.get();
    // Discovery walks the controllers of the BNA model, hence the long timeout; the data file is
    // expected to yield three.
    assertTrue(waitFor(() -> job.getJobState().isComplete(), 60000));
    BCBusDeviceDiscoveryLeaf[] leaves = job.getChildren(BCBusDeviceDiscoveryLeaf.class);
    assertEquals(3, leaves.length);

    BCBusDeviceDiscoveryLeaf leaf = leaves[0];
    BCBusDevice device = new BCBusDevice();
    leaf.updateTarget(device);
    s.network.add("first", device);
    // The first leaf is expected to describe the model's first controller, and updateTarget copies
    // its number onto the device.
    assertEquals(s.bna.getModel().getControllers().get(0).getNumber(), device.getControllerNumber());

    BCBusDevice twin = new BCBusDevice();
    // A second device filled from the same leaf clashes with the first and gets -1.
    leaf.updateTarget(twin);
    s.network.add("twin", twin);
    assertTrue(waitFor(() -> twin.getControllerNumber() == -1, 5000));

    device.doPing();
    assertFalse(device.isDown());
    s.bna.getModel().removeController(device.getChannelNumber(), device.getControllerNumber());
    // Each doPing is one try, so the ping is repeated inside the condition until the removed
    // controller takes the device down.
    assertTrue(waitFor(() -> { device.doPing(); return device.isDown(); }, 5000));
  }

  /**
   * The last fail cause lives in the component's "health" child, not on the component itself.
   */
  static String lastFailCause(BComponent c)
  {
    return ((BPingHealth) c.get("health")).getString(BPingHealth.lastFailCause);
  }

  /**
   * Builds a device without adding it, so the caller decides where and when it is added.
   */
  static BCBusDevice device(int channel, int number)
  {
    BCBusDevice d = new BCBusDevice();
    d.setChannelNumber(channel);
    d.setControllerNumber(number);
    return d;
  }
}
