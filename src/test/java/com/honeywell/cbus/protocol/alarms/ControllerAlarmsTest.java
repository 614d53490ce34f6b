package com.honeywell.cbus.protocol.alarms;

import static com.honeywell.cbus.BehindLicence.waitFor;
import static org.junit.Assert.*;

import com.honeywell.cbus.BehindLicence;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.enums.BXCnapAlarmCategoryEnum;
import com.honeywell.cbus.point.BCBusNumericWritable;
import com.honeywell.cbus.point.BCBusProxyExt;
import com.honeywell.cbus.point.internal.BCBusPointAttribute;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.util.PointHelper;

import java.util.ArrayList;
import java.util.List;

import javax.baja.alarm.BAckState;
import javax.baja.alarm.BAlarmClass;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.alarm.BSourceState;
import javax.baja.driver.alarm.BAlarmDeviceExt;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BMonth;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;

import org.junit.After;
import org.junit.Test;

import standin.bna.Alarm;
import standin.bna.Controller;

/** Controller alarms: received (central alarm frames, SUSI events), uploaded, acknowledged. */
public class ControllerAlarmsTest
{
  /**
   * Station harness. up() creates it only when the test has not built it already, so a test can
   * configure services, points or controllers before the station starts.
   */
  private BehindLicence s;
  /**
   * The device for controller 1.3, replaced on every call to up().
   */
  private BCBusDevice d;
  private Controller c;
  /**
   * Set by up() from the running station; a test that adds alarm classes resolves it earlier, and
   * up() then overwrites it with the same service.
   */
  private BAlarmService service;

  @After
  public void tearDown() { if (s != null) s.stop(); }

  /**
   * Builds a device that only carries its address; up() adds it to the network under a name made
   * from its controller number.
   */
  private static BCBusDevice device(int channel, int number)
  {
    BCBusDevice dev = new BCBusDevice();
    dev.setChannelNumber(channel);
    dev.setControllerNumber(number);
    return dev;
  }

  /** AHU_North (1.3), and the other devices given, in a started station linked to the BNA; AHU_North pinged. */
  private void up(BCBusDevice... others) throws Exception
  {
    // Keeps a station the test created earlier, so the configuration done before start survives.
    if (s == null) s = new BehindLicence();
    d = device(1, 3);
    s.network.add("ahu", d);
    for (BCBusDevice o : others) s.network.add("d" + o.getControllerNumber(), o);
    s.start();
    assertTrue(s.link());
    c = s.bna.getModel().getController(1, 3);
    service = (BAlarmService) Sys.getService(BAlarmService.TYPE);
    // The ping reads the controller's name. Waiting for it means the device has talked to the
    // controller before any alarm is raised, and the alarm data checked later carries that name as
    // ControllerName.
    d.doPing();
    assertTrue(waitFor(() -> "AHU_North".equals(d.getControllerName()), 10000));
  }

  /**
   * Scans the whole database on every call and returns a fresh snapshot. Counts taken with it
   * therefore see merged returns as well as new records.
   */
  private List<BAlarmRecord> records()
  {
    List<BAlarmRecord> l = new ArrayList<BAlarmRecord>();
    Cursor<BAlarmRecord> cu = service.getAlarmDb().getDbConnection(null).scan();
    while (cu.next()) l.add(cu.get());
    return l;
  }

  /**
   * Returns the first record whose msgText alarm data equals the text and whose source state
   * matches. Records without msgText get the default null, which never equals the text, so they
   * are skipped.
   */
  private BAlarmRecord find(String msgText, BSourceState state)
  {
    for (BAlarmRecord r : records())
      if (msgText.equals(r.getAlarmData().gets("msgText", null)) && r.getSourceState() == state) return r;
    return null;
  }

  /** The record with this text in this state, waited for. */
  private BAlarmRecord record(String msgText, BSourceState state) throws Exception
  {
    // Polls for up to 10 s, and the message names the text and state so a timeout shows which
    // record never came. The lambda's result is not kept, so the record is looked up once more
    // after the wait.
    assertTrue(msgText + " " + state, waitFor(() -> find(msgText, state) != null, 10000));
    return find(msgText, state);
  }

  /** The stored record now (a return to normal merges its own alarm data into it). */
  private BAlarmRecord now(BAlarmRecord r) { return service.getAlarmDb().getDbConnection(null).getRecord(r.getUuid()); }

  /**
   * Resolves the record's first source ord to the station object, so tests can check its identity
   * with assertSame.
   */
  private static BObject source(BAlarmRecord r) { return r.getSource().get(0).resolve().get(); }

  private static String data(BAlarmRecord r, String key) { return r.getAlarmData().gets(key, null); }

  @Test
  public void raisedAlarmReachesTheAlarmServiceAndItsReturnUpdatesTheRecord() throws Exception
  {
    up();
    // The controller clock gives the alarm its time stamp; the record is expected to keep exactly
    // this local time.
    c.setClockMillis(BAbsTime.make(2024, BMonth.march, 5, 10, 30).getMillis());
    Alarm a = c.raiseAlarm(0, 0, 17, true, "Low battery");
    BAlarmRecord r = record("Low battery", BSourceState.offnormal);
    // An alarm raised with point 0.0 has no proxy point, so the expected source is a
    // BAlarmSourceAcknowledger.
    assertTrue(source(r) instanceof BAlarmSourceAcknowledger);
    assertEquals(BAbsTime.make(2024, BMonth.march, 5, 10, 30), r.getTimestamp());
    assertEquals("AHU_North", data(r, "ControllerName"));
    assertEquals("XL_LowBattery", data(r, "CondnText"));
    assertEquals("Yes", data(r, "Critical"));
    // Acknowledgement to the controller happens after the record is stored, without a call from
    // the test, so it is polled.
    assertTrue("acknowledged to the controller", waitFor(a::isAcknowledged, 5000));

    // The return must merge into the offnormal record: the same UUID, a normal time set, and still
    // one record in the database.
    c.alarmToNormal(a);
    BAlarmRecord n = record("Low battery", BSourceState.normal);
    assertEquals(r.getUuid(), n.getUuid());
    assertEquals(2024, n.getNormalTime().getYear());
    assertEquals(1, records().size());
  }

  @Test
  public void pointAlarmsComeFromTheirProxyOrAVirtualSourceWithTheClassOfTheirCriticality() throws Exception
  {
    // The station is built first so the alarm classes, the point's proxy address and hyperlink,
    // and the point limit are all in place before up() starts it.
    s = new BehindLicence();
    service = (BAlarmService) s.station.resolve("/Services/AlarmService");
    service.add("critical", new BAlarmClass());
    service.add("nonCritical", new BAlarmClass());
    BCBusNumericWritable point = new BCBusNumericWritable();
    BCBusProxyExt proxy = new BCBusProxyExt();
    proxy.setPointType(BCBusPointType.make(1));
    proxy.setPointIndex(1);
    point.setProxyExt(proxy);
    point.set(BCBusNumericWritable.alarmViewHyperlink, BOrd.make("station:|slot:/Views/Ahu"));
    s.network.setPointLimit(10);
    up();
    d.getPoints().add("SupplyAirTemp", point);
    // The device's alarm extensions send critical and non-critical alarms to the two classes by
    // name.
    d.getCriticalAlarms().setString(BAlarmDeviceExt.alarmClass, "critical");
    d.getNonCriticalAlarms().setString(BAlarmDeviceExt.alarmClass, "nonCritical");
    // Reads the point's attributes, then waits until attribute 22 holds 1 and the device's
    // descriptor enum has a tag for 1. The alarm data can then name the point's descriptor.
    point.readPointAttributes();
    BCBusPointAttribute descr = s.network.getPointAttributes().getPointAttribute(proxy.getPointType(), 22);
    assertTrue(waitFor(() -> Integer.valueOf(1).equals(PointHelper.getAttributeValue(point, descr).Value)
        && d.getPointDescriptors().getDescriptorsEnum().getRange().getDisplayTag(1, null).startsWith("[1]"), 20000));

    // Point 1.1 matches the proxy's type and index, so this alarm's source is the proxy. Point 1.2
    // has no proxy and gets a virtual source, and point 0.0 belongs to the device.
    Alarm high = c.raiseAlarm(1, 1, 1, true, "High warning");
    c.raiseAlarm(1, 2, 3, false, "Low warning");
    c.raiseAlarm(0, 0, 16, true, "Power failure");
    BAlarmRecord r = record("High warning", BSourceState.offnormal);
    assertSame(proxy, source(r));
    assertEquals("critical", r.getAlarmClass());
    assertEquals("station:|slot:/Views/Ahu", data(r, "hyperlinkOrd"));
    assertEquals("Supply air temperature", data(r, "PointDescriptor"));
    assertEquals("21.5 °C", data(r, "PointValue"));
    assertEquals("SupplyAirTemp", data(r, "sourceName"));
    BAlarmRecord low = record("Low warning", BSourceState.offnormal);
    assertTrue(source(low) instanceof BAlarmSourceAcknowledger);
    assertEquals("nonCritical", low.getAlarmClass());
    // The system alarm is stored in alert state with the device's sys alarms extension as its
    // source.
    assertSame(d.getSysAlarms(), source(record("Power failure", BSourceState.alert)));

    c.alarmToNormal(high);
    // The record is re-read through now(), because r was fetched before the return arrived.
    assertTrue(waitFor(() -> now(r).isNormal(), 10000));
  }

  @Test
  public void susiPointAndSystemEventsReachTheAlarmService() throws Exception
  {
    up();
    c.sendSusiAlarm(3, 1, 3, 2, "Fan state"); // point event: digital state alarm, priority 2 (critical)
    BAlarmRecord r = record("Fan state", BSourceState.offnormal);
    assertTrue(source(r) instanceof BAlarmSourceAcknowledger);
    assertEquals("XL_DigitalPointState", data(r, "CondnText"));
    assertEquals("On", data(r, "PointValue"));
    assertEquals("SupplyFan", data(r, "PointName"));
    assertEquals("Yes", data(r, "Critical"));
    c.sendSusiAlarm(3, 1, 2, 2, "Fan state"); // its return to normal
    // The return is expected to update the same record rather than add one.
    assertEquals(r.getUuid(), record("Fan state", BSourceState.normal).getUuid());

    c.sendSusiAlarm(0, 0, 1019, 1, "App started"); // system event
    BAlarmRecord e = record("App started", BSourceState.alert);
    // A SUSI event with point 0.0 is a system event, so its source is the sys alarms extension, as
    // with central alarm frames.
    assertSame(d.getSysAlarms(), source(e));
    assertEquals("ApplicationStart", data(e, "CondnText"));
    assertEquals("No", data(e, "Critical"));
  }

  @Test
  public void returnToNormalUpdatesTheRecordsOfItsSourceOnly() throws Exception
  {
    up();
    c.raiseAlarm(1, 2, 3, false, "Low warning");
    // Both alarms are on point 1.2 and share one virtual source, so returning only the limit must
    // set both records normal.
    Alarm limit = c.raiseAlarm(1, 2, 4, false, "Low limit"); // same point: same source
    c.raiseAlarm(0, 0, 17, true, "Low battery");
    BAlarmRecord warning = record("Low warning", BSourceState.offnormal);
    BAlarmRecord lowLimit = record("Low limit", BSourceState.offnormal);
    record("Low battery", BSourceState.offnormal);
    c.alarmToNormal(limit);
    assertTrue(waitFor(() -> now(warning).isNormal() && now(lowLimit).isNormal(), 10000));
    // a condition without a pair whose text says OK is a return of a source of its own
    c.raiseAlarm(0, 0, 16, true, "Mains OK");
    assertTrue(source(record("Mains OK", BSourceState.normal)) instanceof BAlarmSourceAcknowledger);
    // The battery alarm belongs to another source and stays offnormal. The four records are the
    // warning, the limit, the battery and Mains OK.
    assertNotNull(find("Low battery", BSourceState.offnormal));
    assertEquals(4, records().size());
  }

  @Test
  public void readAllAlarmsUploadsEachControllersHistoryOnce() throws Exception
  {
    s = new BehindLicence();
    BCBusDevice boiler = device(1, 5);
    // Both controllers get the same clock time, so the upload must keep apart a stored live alarm
    // and a logged alarm with equal time stamps.
    long t = BAbsTime.make(2024, BMonth.march, 3, 10, 0).getMillis();
    Controller b = s.bna.getModel().getController(1, 5);
    Controller ahu = s.bna.getModel().getController(1, 3);
    ahu.setClockMillis(t);
    ahu.raiseAlarm(0, 0, 12, true, "Not ready"); // nobody linked: only in the log
    up(boiler);
    boiler.doPing();
    assertTrue(waitFor(() -> "Boiler_1".equals(boiler.getControllerName()), 10000));
    b.setClockMillis(t);
    b.raiseAlarm(0, 0, 16, true, "Burner fault"); // stored live, same time stamp as "Not ready"
    record("Burner fault", BSourceState.alert);

    // Uploads every controller's history. The expected records are Burner fault (live) plus Max
    // limit OK, Power failure and Not ready (uploaded), four in all.
    s.network.readAllAlarms();
    BAlarmRecord max = record("Max limit OK", BSourceState.normal); // the return's text
    // One history entry gives both the raise time and the return time, merged into a single normal
    // record.
    assertEquals(BAbsTime.make(2024, BMonth.march, 1, 6, 10), max.getTimestamp());
    assertEquals(BAbsTime.make(2024, BMonth.march, 1, 7, 45), max.getNormalTime());
    record("Power failure", BSourceState.alert);
    record("Not ready", BSourceState.alert);
    // assertFalse holds the count at 4 for 3 s, so any late duplicate would show up.
    assertFalse("the boiler's stored alarm is not uploaded again", waitFor(() -> records().size() != 4, 3000));

    // Uploading AHU_North's history buffer a second time must match every entry against a stored
    // record.
    d.readAllAlarms(BXCnapAlarmCategoryEnum.HistoryBuffer);
    assertFalse("a second upload adds nothing", waitFor(() -> records().size() != 4, 4000));
  }

  @Test
  public void acknowledgingReachesTheSourceAndUpdatesTheRecord() throws Exception
  {
    up();
    Alarm battery = c.raiseAlarm(0, 0, 17, true, "Low battery");
    c.raiseAlarm(0, 0, 1, true, "High warning");
    c.raiseAlarm(1, 2, 5, false, "Roll over"); // no pair: an alert of a virtual source
    c.raiseAlarm(0, 0, 16, true, "Power failure");
    record("Power failure", BSourceState.alert);
    c.alarmToNormal(battery);
    record("Low battery", BSourceState.normal);
    // Three virtual sources are expected, for the battery, High warning and Roll over. Power
    // failure belongs to the sys alarms extension and is not counted.
    assertEquals(3, d.getAlarmSourceAcknowledgers().getDynamicPropertiesArray().length);

    // ackAlarm takes the UUID as a string and returns success as a BBoolean.
    for (BAlarmRecord r : records())
      assertTrue(service.ackAlarm(BString.make(r.getUuid().toString())).getBoolean());
    // records() rescans, so the acked state comes from the stored copies, not from the records
    // read before.
    for (BAlarmRecord r : records())
    {
      assertEquals(BAckState.acked, r.getAckState());
      assertFalse(r.getAckRequired());
    }
    // acknowledged in normal or alert, a virtual source goes; one still offnormal stays
    BObject[] left = d.getAlarmSourceAcknowledgers().getChildren(BAlarmSourceAcknowledger.class);
    // High warning is the only alarm still offnormal, so its source is the only one that remains.
    assertEquals(1, left.length);
    assertSame(left[0], source(find("High warning", BSourceState.offnormal)));
  }
}
