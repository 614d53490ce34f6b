/*
 * Tests BCBusDevice against a controller of the BNA that BehindLicence serves. link() sets up a
 * running, linked network with one device and keeps the model of the same controller. Through that
 * model the test changes what the controller reports and reads back what the device wrote to it.
 * Most tests first load the application files: a ping starts the load, and the wait ends when the
 * device reports it completed. Clock.advance moves the station clock past the device's re-read
 * intervals without real waiting.
 */
package com.honeywell.cbus.device;

import static com.honeywell.cbus.BehindLicence.waitFor;
import static org.junit.Assert.*;

import com.honeywell.cbus.BehindLicence;
import com.honeywell.cbus.enums.BCountryCodeEnum;
import com.honeywell.cbus.job.BCBusFlashApplicationJob;
import com.honeywell.cbus.protocol.enums.BControllerState;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BMonth;
import javax.baja.sys.Clock;

import org.junit.After;
import org.junit.Test;

import standin.bna.Controller;

public class BCBusDeviceTest
{
  private BehindLicence s;
  private BCBusDevice d;
  private Controller c;
  /** held, so the handler added to it is not lost with a collected logger */
  private static final Logger notifications = Logger.getLogger("baja.notification");

  @After
  public void tearDown() { if (s != null) s.stop(); }

  /**
   * s is assigned before linkedDevice runs, so tearDown still stops the fixture when linking
   * throws.
   */
  private void link(int channel, int number) throws Exception
  {
    s = new BehindLicence();
    d = s.linkedDevice("dev", channel, number);
    // The controller model is looked up with the same channel and number the device was given.
    c = s.bna.getModel().getController(channel, number);
  }

  private void loadFiles() throws Exception
  {
    BehindLicence.loadFiles(d);
  }

  /**
   * Range tags are slot-path escaped, so they are unescaped before they are compared with plain
   * texts such as "[1] Supply air temperature".
   */
  private static String tag(BDynamicEnum e, int ordinal)
  {
    return SlotPath.unescape(e.getRange().getTag(ordinal));
  }

  @Test
  public void pingOkReadsControllerInfoAndClock() throws Exception
  {
    link(1, 3);
    loadFiles();
    assertEquals("AHU_North", d.getControllerName());
    assertEquals("AHU_2024", d.getProgramName());
    assertEquals("2.6.0", d.getFirmwareVersion());
    assertEquals(BControllerState.Ok, d.getControllerStatus());
    assertEquals(BCountryCodeEnum.make(49), d.getCountryCode());
    assertEquals("Xl500", d.getControllerType());

    // the clock is read again only after 90 s
    c.setClockMillis(BAbsTime.make(2024, BMonth.march, 5, 10, 30).getMillis());
    Clock.advance(91 * 1000L);
    d.doPing();
    // The clock is read asynchronously after the ping, so the year is polled before hour and
    // minute are checked.
    assertTrue(waitFor(() -> d.getDeviceTime().getYear() == 2024, 10000));
    assertEquals(10, d.getDeviceTime().getHour());
    assertEquals(30, d.getDeviceTime().getMinute());
  }

  @Test
  public void loadsTheApplicationFilesIntoTheTextLists() throws Exception
  {
    link(1, 3);
    loadFiles();
    assertEquals("[1] Supply air temperature", tag(d.getPointDescriptors().getDescriptorsEnum(), 1));
    assertEquals("1 °C [1] ", tag(d.getAnalogEngineeringUnits().getUnitsEnum(), 0));
    assertEquals(" 2- Closed / Open", tag(d.getDigitalEngineeringUnits().getUnitsEnum(), 1));
    assertEquals("[1] NTC20k", tag(d.getIoCharacteristics().getIoCharacteristicsEnum(), 1));
    assertEquals("[2] Frost protection", tag(d.getAlarmTexts().getAlarmTextsEnum(), 2));
    assertEquals(3, d.getFileVersionIPL());
    assertTrue("the loader let the device go", s.network.addToApplFileLoader(d));
  }

  @Test
  public void reloadControllerFilesReadsThemAgain() throws Exception
  {
    link(1, 3);
    loadFiles();
    // Only the controller's copy changes here; the device's list shows the new text only after the
    // reload reads the files again.
    c.setDescriptor(3, "Exhaust fan");
    d.reloadControllerFiles();
    assertTrue(waitFor(() -> "[3] Exhaust fan".equals(tag(d.getPointDescriptors().getDescriptorsEnum(), 3)), 20000));
  }

  @Test
  public void aNewApplicationRaisesTheAppChangedNotification() throws Exception
  {
    link(1, 3);
    loadFiles();
    // The handler may publish on other threads while the test thread reads, hence a copy-on-write
    // list.
    List<String> raised = new CopyOnWriteArrayList<String>();
    Handler h = new Handler()
    {
      public void publish(LogRecord r) { raised.add(r.getMessage()); }
      public void flush() { }
      public void close() { }
    };
    notifications.addHandler(h);
    try
    {
      c.setFile(22, 4, 7);
      Clock.advance(61 * 1000L);
      d.doPing();                         // reads the APPTT: the IPL version has changed
      // The ping is repeated inside the condition until the device has read the new IPL version.
      assertTrue(waitFor(() -> { d.doPing(); return d.getFileVersionIPL() == 4; }, 20000));
      assertTrue(waitFor(() -> raised.stream().anyMatch(m -> m.contains("appChangedNotification")), 10000));
    }
    finally
    {
      // Removed in finally, because the logger is static and would otherwise keep this handler in
      // later tests.
      notifications.removeHandler(h);
    }
  }

  @Test
  public void sendTimeSynchronizationWritesTheControllerClock() throws Exception
  {
    link(1, 5);
    // The controller clock is set years back, so a clock within 5 s of now can only come from the
    // synchronization.
    c.setClockMillis(BAbsTime.make(2020, BMonth.january, 1, 0, 0).getMillis());
    d.sendTimeSynchronization();
    assertTrue(waitFor(() -> Math.abs(c.getClockMillis() - BAbsTime.now().getMillis()) < 5000, 5000));
  }

  @Test
  public void sendTimeSynchronizationSendsTheWeekdayMondayFirst() throws Exception
  {
    link(1, 5);
    d.sendTimeSynchronization();
    // A weekday of 0 means nothing has been written yet.
    assertTrue(waitFor(() -> c.getWeekday() != 0, 5000));
    // Calendar counts Sunday 1 to Saturday 7, so (day + 5) % 7 + 1 maps Sunday to (1 + 5) % 7 + 1
    // = 7 and Monday to (2 + 5) % 7 + 1 = 1.
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(BAbsTime.now().getMillis());
    // the controller counts Monday 1 to Sunday 7
    assertEquals((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1, c.getWeekday());
  }

  @Test
  public void stopAndStartApplicationChangeTheRunState() throws Exception
  {
    link(1, 5);
    loadFiles();
    // The stale name can only turn back into "Boiler_1" through a fresh read of the controller
    // info.
    d.setControllerName("stale");
    d.stopApplication();
    // the controller info is read again once the run state reads back as stopped
    assertTrue(waitFor(() -> "Boiler_1".equals(d.getControllerName()), 10000));
    assertFalse(c.isRunning());
    d.setControllerName("stale");
    d.startApplication();
    assertTrue(waitFor(() -> "Boiler_1".equals(d.getControllerName()), 10000));
    assertTrue(c.isRunning());
  }

  @Test
  public void flashApplicationErasesAndSavesThenLogsOff() throws Exception
  {
    link(1, 5);
    loadFiles();
    BJob job = flash();
    assertEquals(BJobState.success, job.getJobState());
    // A last flash command of 1 and a logged-off controller show the erase-and-save ran and the
    // session was closed.
    assertEquals(1, c.getLastFlashCommand());
    assertFalse(c.isLoggedOn());
  }

  @Test
  public void flashApplicationFailsWhenTheControllerRefuses() throws Exception
  {
    // The controller on channel 2, number 7 refuses the erase; -1 means no flash command reached
    // it.
    link(2, 7);
    loadFiles();
    BJob job = flash();
    assertEquals(BJobState.failed, job.getJobState());
    assertEquals("erase refused, nothing flashed", -1, c.getLastFlashCommand());
    assertTrue(String.join("\n", job.log().getLines()).contains("NotErasable"));
    assertFalse(c.isLoggedOn());
  }

  @Test
  public void aRefusedLogOnEndsTheWaitAtOnce() throws Exception
  {
    link(1, 5);
    loadFiles();
    // With this log-on error set, the controller refuses the log-on.
    c.setLogOnError(0x82);
    CountDownLatch done = new CountDownLatch(1);
    // sendLogin blocks while it waits for the answer, so it runs on its own daemon thread; the
    // latch shows when it returns, and a hung waiter cannot keep the JVM alive.
    Thread t = new Thread(() -> { d.sendLogin(true); done.countDown(); });
    t.setDaemon(true);
    t.start();
    assertTrue("the log-on waiter wakes on the refusal", done.await(10, TimeUnit.SECONDS));
    assertFalse(d._isLoggedIn);
    assertFalse(c.isLoggedOn());
  }

  private BJob flash() throws Exception
  {
    d.flashApplication();
    // The flash job is found as a child of the station's JobService; the test assumes it is the
    // only such job.
    BJob job = ((BComponent) s.station.getServices().get("JobService")).getChildren(BCBusFlashApplicationJob.class)[0];
    assertTrue(waitFor(() -> job.getJobState().isComplete(), 20000));
    return job;
  }
}
