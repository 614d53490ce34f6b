/*
 * Tests the point manager view on device "dev"'s points. Discovery lists the controller's five
 * points, and Add creates a writable of the kind matching each point type. Match and Match By Name
 * copy a discovered point's name or index onto points already in the database. discover() builds
 * the workstation, opens the manager and waits up to 60 s. point() adds a writable by hand and
 * selects it in the manager table, so it must run after discover(). Dialog messages are read with
 * BDialog.takeShown, which is called once before the command so that only that command's messages
 * are checked.
 */
package com.honeywell.cbus.ui;

import static org.junit.Assert.*;

import com.honeywell.cbus.point.BCBusBooleanWritable;
import com.honeywell.cbus.point.BCBusEnumWritable;
import com.honeywell.cbus.point.BCBusNumericWritable;
import com.honeywell.cbus.point.BCBusPointDiscoveryLeaf;
import com.honeywell.cbus.point.BCBusProxyExt;
import com.honeywell.cbus.protocol.enums.BCBusPointType;

import java.util.Arrays;
import java.util.List;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BComponent;
import javax.baja.ui.BDialog;
import javax.baja.workbench.mgr.BLearnTable;
import javax.baja.workbench.mgr.MgrController;

import org.junit.After;
import org.junit.Test;

/** The point manager on the points of controller 1.3 (AHU_North): Discover, Add, Match, Match By Name. */
public class BCBusPointManagerTest
{
  private Workstation w;
  /**
   * Set by discover(); point() and selectLearn() read it.
   */
  private BCBusPointManager m;

  @After
  public void tearDown() { if (w != null) w.stop(); }

  private void discover() throws Exception
  {
    w = new Workstation(true);
    m = w.open(w.d.getPoints());
    m.getController().discover.invoke();
    assertTrue(m.getLearn().waitJob(60000));
  }

  /**
   * Selects the learn row whose point name equals pointName exactly, not trimmed; fails the test
   * when there is none.
   */
  private void selectLearn(String pointName)
  {
    BLearnTable t = m.getLearn().getTable();
    for (int i = 0; i < t.getModel().getRowCount(); i++)
      if (pointName.equals(((BCBusPointDiscoveryLeaf) t.getObjectAt(i)).getPointName()))
      {
        t.getSelection().select(i);
        return;
      }
    throw new AssertionError("no learn row " + pointName);
  }

  /** A numeric point added by hand, its proxy naming an analog input of the controller. */
  private BCBusNumericWritable point(String name, String pointName, int index)
  {
    BCBusNumericWritable p = new BCBusNumericWritable();
    BCBusProxyExt x = new BCBusProxyExt();
    x.setPointName(pointName);
    x.setPointType(BCBusPointType.AnalogInput);
    x.setPointIndex(index);
    p.setProxyExt(x);
    w.d.getPoints().add(name, p);
    // Selects the new point in the manager table by its position among the model rows, so Match
    // has a database point to act on.
    m.getController().getTable().getSelection().select(Arrays.asList(m.getModel().getRows()).indexOf(p));
    return p;
  }

  private static BCBusProxyExt proxy(Object p) { return (BCBusProxyExt) ((BControlPoint) p).getProxyExt(); }

  @Test
  public void discoverListsThePointsAndAddMakesTheirWritables() throws Exception
  {
    discover();
    assertEquals(5, m.getLearn().getRootCount());
    // Selects rows 0 to 4, that is, all five discovered points.
    m.getLearn().getTable().getSelection().select(0, 4, true);
    m.getController().add.invoke();
    BComponent[] rows = m.getModel().getRows();
    assertEquals(5, rows.length);
    for (BComponent p : rows)
    {
      BCBusProxyExt x = proxy(p);
      // Each added point is named after its discovered point name.
      assertEquals(x.getPointName(), p.getName());
      // Digital outputs must become boolean writables and digital values enum writables; every
      // other type becomes a numeric writable.
      switch (x.getPointType().getOrdinal())
      {
        case BCBusPointType.DIGITAL_OUTPUT: assertTrue(p instanceof BCBusBooleanWritable); break;
        case BCBusPointType.DIGITAL_VALUE: assertTrue(p instanceof BCBusEnumWritable); break;
        default: assertTrue(p.getName(), p instanceof BCBusNumericWritable);
      }
    }
    assertEquals(3, proxy(w.d.getPoints().get("ValveOutput")).getPointIndex());
    assertEquals(BCBusPointType.AnalogOutput, proxy(w.d.getPoints().get("ValveOutput")).getPointType());
  }

  @Test
  public void matchTakesTheDiscoveredPointOver() throws Exception
  {
    discover();
    // A point that Match should rename to the discovered name and move from index 7 to that
    // point's index.
    BCBusNumericWritable p = point("Temp", "Old", 7);
    selectLearn("SupplyAirTemp");
    BDialog.takeShown();
    m.getController().match.invoke();
    assertEquals("SupplyAirTemp", p.getName());
    // SupplyAirTemp's index in the controller is 1, which Match copies over the hand-set 7.
    assertEquals(1, proxy(p).getPointIndex());
    assertEquals(1, BDialog.takeShown().stream().filter(s -> s.startsWith("info: One or more points got matched!")).count());
  }

  @Test
  public void matchByNameTakesTheIndexOfThePointWithTheSameTypeAndName() throws Exception
  {
    discover();
    BCBusNumericWritable same = point("ReturnAirTemp", "ReturnAirTemp", 9);
    BCBusNumericWritable other = point("Other", "SupplyAirTemp", 8);  // another name: left alone
    selectLearn("ReturnAirTemp");
    // Every database point is selected, so the command itself must pick out the one whose name
    // matches.
    m.getController().getTable().getSelection().select(0, m.getModel().getRows().length - 1, true);
    BDialog.takeShown();
    // Match By Name is not a field of the controller, so it is found among the commands by its
    // label.
    for (MgrController.IMgrCommand c : m.getController().getCommands())
      if (c.getLabel().equals("Match By Name")) c.invoke();
    // ReturnAirTemp has the same type and name as the learn row, so it takes that row's index, 2.
    assertEquals(2, proxy(same).getPointIndex());
    assertEquals(8, proxy(other).getPointIndex());
    List<String> shown = BDialog.takeShown();
    // The last message shown must report the matched pair, ending in the matched point's slot
    // path.
    assertTrue(shown.toString(), shown.get(shown.size() - 1).endsWith("ReturnAirTemp -> " + same.getSlotPath()));
  }
}
