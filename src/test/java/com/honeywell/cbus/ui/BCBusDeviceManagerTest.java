/*
 * Drives the CBus device manager view in an open workstation. Discover fills the learn table with
 * the controllers found on the network, Add creates a device from a selected learn row, and Match
 * rewrites an existing device's numbers from a learn row. discover() opens the manager by
 * hyperlinking to the network and waits up to 60 s for the learn job. row() finds a learn row by
 * its trimmed controller name.
 */
package com.honeywell.cbus.ui;

import static org.junit.Assert.*;

import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.device.BCBusDeviceDiscoveryLeaf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.workbench.mgr.BLearnTable;

import org.junit.After;
import org.junit.Test;

/** The device manager on the network: Discover, Add, Match (about 22 s each: discovery waits for the network's init). */
public class BCBusDeviceManagerTest
{
  private Workstation w;

  @After
  public void tearDown() { if (w != null) w.stop(); }

  private BCBusDeviceManager discover() throws Exception
  {
    BCBusDeviceManager m = w.open(w.s.network);
    m.getController().discover.invoke();
    assertTrue(m.getLearn().waitJob(60000));
    return m;
  }

  private static int row(BLearnTable t, String controller)
  {
    // Controller names are compared trimmed, because the learn leaves carry them untrimmed, as the
    // trim calls in this file show.
    for (int i = 0; i < t.getModel().getRowCount(); i++)
      if (controller.equals(((BCBusDeviceDiscoveryLeaf) t.getObjectAt(i)).getControllerName().trim())) return i;
    // Throwing AssertionError fails the calling test with the missing name.
    throw new AssertionError("no learn row " + controller);
  }

  @Test
  public void discoverListsTheControllersAndAddMakesDevices() throws Exception
  {
    w = new Workstation(false);
    BCBusDeviceManager m = discover();
    List<String> found = new ArrayList<String>();
    for (Object o : m.getLearn().getRoots())
    {
      BCBusDeviceDiscoveryLeaf l = (BCBusDeviceDiscoveryLeaf) o;
      found.add(l.getControllerName().trim() + " " + l.getChannelNumber() + "." + l.getControllerNumber());
    }
    // Sorting in natural order makes the comparison independent of the order in which controllers
    // were discovered.
    found.sort(null);
    assertEquals(Arrays.asList("AHU_North 1.3", "Boiler_1 1.5", "Zone_East 2.7"), found);

    BLearnTable t = m.getLearn().getTable();
    // The Zone_East row is on channel 2 as controller 7, so Add must copy those numbers into the
    // new device.
    t.getSelection().select(row(t, "Zone_East"));
    m.getController().add.invoke();
    BComponent[] rows = m.getModel().getRows();
    // The network started without "dev", so the added device is its only row.
    assertEquals(1, rows.length);
    BCBusDevice added = (BCBusDevice) rows[0];
    assertSame(w.s.network, added.getParent());
    assertEquals("Zone_East", added.getControllerName());
    assertEquals(2, added.getChannelNumber());
    assertEquals(7, added.getControllerNumber());
  }

  @Test
  public void matchMovesADeviceOntoAControllerNoOtherDeviceHas() throws Exception
  {
    w = new Workstation(true);                          // "dev" is 1.3
    BCBusDevice old = new BCBusDevice();
    old.setChannelNumber(1);
    old.setControllerNumber(9);
    w.s.network.add("old", old);
    BCBusDeviceManager m = discover();
    BLearnTable t = m.getLearn().getTable();
    // Match needs a device selected in the manager's own table; the row is found by the device's
    // position among the model rows.
    m.getController().getTable().getSelection().select(Arrays.asList(m.getModel().getRows()).indexOf(old));

    t.getSelection().select(row(t, "AHU_North"));      // 1.3 belongs to "dev": not matchable with "old"
    m.getController().match.invoke();
    // The refused match leaves the number at 9.
    assertEquals(9, old.getControllerNumber());

    t.getSelection().select(row(t, "Boiler_1"));
    m.getController().match.invoke();
    assertEquals(5, old.getControllerNumber());
    assertEquals("Boiler_1", old.getControllerName());
  }
}
