/*
 * Checks that notifications the station raises for device "dev" reach the open workstation as
 * dialogs, read back as text through BDialog.takeShown. A fresh fixture with the device is built
 * before each test. addPoint adds an analog input writable as a user would, pausing first so that
 * rate-limited notifications are raised again. The tests cover the application-changed message,
 * the point-limit message, the duplicate-point message that also disables the second point, and
 * the parameter text file import, whose file choice is a queued dialog answer.
 */
package com.honeywell.cbus.ui;

import static org.junit.Assert.*;

import com.honeywell.cbus.point.BCBusNumericWritable;
import com.honeywell.cbus.point.BCBusProxyExt;
import com.honeywell.cbus.protocol.enums.BCBusPointType;

import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.ui.BDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Station notifications reach the open workstation's BClNotificationHandler, which opens their dialogs. */
public class NotificationsTest
{
  private Workstation w;

  @Before
  public void setUp() throws Exception { w = new Workstation(true); }

  @After
  public void tearDown() { w.stop(); }

  /** A user's add of an analog input point with this index to the device's points. */
  private BCBusNumericWritable addPoint(String name, int index) throws Exception
  {
    Thread.sleep(3100);                 // limit and duplicate notifications are raised at most once in 3 s
    BCBusNumericWritable p = new BCBusNumericWritable();
    BCBusProxyExt x = new BCBusProxyExt();
    x.setPointType(BCBusPointType.AnalogInput);
    x.setPointIndex(index);
    p.setProxyExt(x);
    w.d.getPoints().add(name, p);
    return p;
  }

  @Test
  public void appChanged() throws Exception
  {
    w.d.raiseAppChangedNotification();
    // The whole list of shown messages must be exactly this one title and text pair.
    assertEquals("[Application Changed!: Application of Controller 'dev' changed! If points are added, deleted or renamed then "
      + "please discover and rematch points in Datapoint manager again!]", BDialog.takeShown().toString());
  }

  @Test
  public void pointLimitReachedOnAUserAdd() throws Exception
  {
    addPoint("p", 1);
    // This fixture never raises the network's point limit, and the first user add then reports the
    // limit.
    assertEquals("[Point limit reached!: Not licensed or license should be upgraded!]", BDialog.takeShown().toString());
  }

  @Test
  public void pointAlreadyInDatabaseDisablesTheSecondPoint() throws Exception
  {
    addPoint("p", 1);
    // Same type and index 1 as "p", so this point is the duplicate.
    BCBusNumericWritable twin = addPoint("twin", 1);
    List<String> shown = BDialog.takeShown();
    assertTrue(shown.toString(), shown.contains("Point already in database!: Point already in database! Point with same type and index "
      + "already exists! Duplicated Points will be disabled!"));
    // The duplicate's proxy is disabled, not the first point's.
    assertFalse(((BCBusProxyExt) twin.getProxyExt()).getEnabled());
  }

  @Test
  public void importParameterTextFileImportsTheChosenFile() throws Exception
  {
    // Queued as the answer of the file dialog that the import action opens.
    BDialog.queueAnswer(BOrd.make("file:/src/test/resources/com/honeywell/cbus/parameter/parameters-cp850.txt"));
    // The action is looked up by name and invoked with no argument and no context.
    w.d.getParameters().invoke(w.d.getParameters().getAction("importParameterTxtFile"), null, null);
    // The description holds a non-ASCII letter, which comes out right only if the file is read in
    // its code page.
    assertEquals("Zuluft Sollwert Tür", w.d.getParametersCache().getParameterFileWithNumber(1).getParameterWithNumber(1).getDescription());
  }
}
